/*
 * Places a toolbar's child components at stored rectangles read from a position list. The list
 * comes either from a bar's layout or from a layout object passed in directly. For a docked bar
 * with no direct layout, the dock style picks the horizontal or vertical list, and each child is
 * centred across the bar. In every other case the list comes from GetPosInfo. The preferred and
 * minimum sizes are fixed constants, and the add and remove hooks keep no state.
 */
package dsx.JDockFloatPro;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

////////////////////////////////////////////////////////////
// ToolBarLayout class
////////////////////////////////////////////////////////////

class ToolBarLayout implements LayoutManager
{
	/**
	 * Each constructor sets only one of these two fields, and layoutContainer checks which one is
	 * non-null to find its positions.
	 */
	private DockFloatToolMenuBar m_pDFBar;
	private Layout m_pLayout;

	ToolBarLayout(DockFloatToolMenuBar pS)
	{
		m_pDFBar=pS;
	}

	ToolBarLayout(Layout pLayout)
	{
		m_pLayout=pLayout;
	}

	public void addLayoutComponent(String s,Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	public Dimension preferredLayoutSize(Container target)
	{
		return new Dimension(100,20);
	}

	public Dimension minimumLayoutSize(Container target)
	{
		return new Dimension(20,200);
	}

	public void layoutContainer(Container target)
	{
		try
		{
			if((m_pDFBar==null||m_pDFBar.m_pLayout==null)&&m_pLayout==null)
			{
				return;
			}
			CArrayPtr pPos=null;
			if(m_pLayout==null&&m_pDFBar.m_bFloating==false)
			{
				CArrayPtr pHorizontalPos=null;
				CArrayPtr pVerticalPos=null;
				if(m_pDFBar!=null)
				{
					pHorizontalPos=m_pDFBar.m_pLayout.m_pHorizontalPos;
					pVerticalPos=m_pDFBar.m_pLayout.m_pVerticalPos;
				}
				else
				{
					pHorizontalPos=m_pLayout.m_pHorizontalPos;
					pVerticalPos=m_pLayout.m_pVerticalPos;
				}
				// dock styles 1 and 3 use the horizontal positions, all others the vertical ones
				if(m_pDFBar.m_btCurDockStyle==1||
					m_pDFBar.m_btCurDockStyle==3)
				{
					pPos=pHorizontalPos;
				}
				else
				{
					pPos=pVerticalPos;
				}
			}
			else
			{
				if(m_pLayout!=null)
					pPos=m_pLayout.GetPosInfo();
				else
					pPos=m_pDFBar.m_pLayout.GetPosInfo();
			}
			if(pPos==null)
			{
				return;
			}
			Component[] pComps=target.getComponents();
			if(pComps!=null)
			{
				int nLen=pComps.length;
				// Only as many children as there are stored rectangles get bounds; any extra
				// children keep their previous bounds.
				if(nLen>pPos.GetCount()) nLen=pPos.GetCount();
				Rectangle rcTmp=null;
				int x=0,y=0;
				for(int i=0;i<nLen;i++)
				{
					rcTmp=(Rectangle)pPos.m_ppPtr[i];
					x=rcTmp.x;
					y=rcTmp.y;

					if(m_pLayout==null&&m_pDFBar.m_bFloating==false)
					{
						if(m_pDFBar.m_btCurDockStyle==1||
							m_pDFBar.m_btCurDockStyle==3)
						{
							// Docked with style 1 or 3, each child is centred vertically: a bar 30
							// high with an item 20 high gives y=5.
							y=(target.getHeight()-rcTmp.height)/2;
						}
						else
						{
							// With the other dock styles, a child is centred horizontally, except
							// that a width of 65535 is placed at x=0.
							if(rcTmp.width!=65535)
								x=(target.getWidth()-rcTmp.width)/2;
							else
								x=0;
						}
					}
					// The one-pixel downward shift applies to every layout driven by a bar and to
					// any floating bar.
					if(m_pLayout==null||m_pDFBar!=null&&m_pDFBar.m_bFloating)
					{
						y+=1;
					}
					pComps[i].setBounds(x,y,rcTmp.width,rcTmp.height);
				}
			}
		}
		catch(Exception e)
		{
			// A failure, such as an entry that is not a Rectangle, is printed and ends the loop,
			// so the remaining children keep their old bounds.
			e.printStackTrace();
		}
	}
};
