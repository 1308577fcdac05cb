/*
 * Holds a tab's start and end positions, its shown text, the text it was built with, and its bar.
 */
package dsx.JDockFloatPro;

class CTabPosText{
			protected static int m_iImageHW =22;

			protected CTabPosText(int beg,int end, String strText)
			{
				iBegin = beg;
				iEnd   = end;
				sText  = strText;
				sOrgText = strText;	
			}
			protected int iBegin;
			protected int    iEnd;
			protected String sText;
			protected String sOrgText;
			protected DockFloatWindow  pBar;
		};
