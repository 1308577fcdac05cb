/*
 * Dock section for a menu bar, built on the toolbar section with its own id, its own drop test and
 * a border drawn on all four sides. When a DockFloatMenuBar is dragged over it, the drop is
 * accepted only near the middle of the section across its thickness. The bar, sized for the
 * section's dock style, must also match the section's thickness exactly. Any other bar falls back
 * to the inherited InnerSection test.
 */
package dsx.JDockFloatPro;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.io.IOException;
import java.io.ObjectOutputStream;

//////////////////////////////////////////////////////////////////////////////////////
//  DOCKSECTION for JMenuBar                                                        //
//////////////////////////////////////////////////////////////////////////////////////
class MenuBarDOCKSECTION extends ToolBarDOCKSECTION
	{
	//section id of a menu bar section
	public MenuBarDOCKSECTION()
		{
		m_iSecID = 2;
		}

	protected void SaveExtraSecInfo(ObjectOutputStream out) throws IOException
		{
		// Written as a boxed Integer holding the same id that the constructor puts in m_iSecID.
		Integer iID = new Integer(2);
		out.writeObject(iID);
		}

	//checks where the dragged bar would dock in this section,
	//returns the docking type or -1,
	//the point is in the screen cordinate
	protected byte CheckDockInBlock(
		CBaseFrame pDockSite, 
		TmpDockContext pContext, 
		Point ptScreenLocation, 
		SIZE sizeCur, 
		int iHiddenWndid,
		DockFloatWindow pbaRet[],
		int iDockWndid[]
		)
		{
		DockFloatWindow pBar = pContext.m_pBar;
		iDockWndid[0]= 0; 
		pbaRet[0] = null;
		RECT rc = new RECT();
		CBaseFrame.GetWindowRect(m_hWnd, rc);
		boolean bInResult = false;
		if (pBar instanceof DockFloatMenuBar)
			{
			int nHei = rc.bottom - rc.top;
			int nWid = rc.right - rc.left;
			//now adjust the parent size range
			if ((m_pSliderWnd.m_btDockStyle == 1) || 
				(m_pSliderWnd.m_btDockStyle == 3))
				{
				// Horizontal styles 1 and 3 accept only the middle half of the height: a section
				// 24 pixels high with its top at 100 accepts y from 107 to 117.
				if ((ptScreenLocation.y>rc.top+nHei/4) && 
					(ptScreenLocation.y<(rc.top+nHei*3/4)) && 
					(ptScreenLocation.x>rc.left) && 
					(ptScreenLocation.x<rc.right)
					)
					bInResult = true;
				}
			else
				{
				if ((ptScreenLocation.x>rc.left+nWid/4) && 
					(ptScreenLocation.x<(rc.left+nWid*3/4)) && 
					(ptScreenLocation.y>rc.top) && 
					(ptScreenLocation.y<rc.bottom)
					)
					bInResult = true;
				}
			if (bInResult)
				{
				pbaRet[0] = null;
				SIZE sizeDummy = new SIZE();
				RECT rcDummy = new RECT();
				//here, use the parent's dockstyle to try to dock
				pBar.m_pTmpContext.m_btDockStyle = m_pSliderWnd.m_btDockStyle;
				// Sizing the bar for the section's own dock style lets the checks below compare it
				// with the section's height or width.
				pBar.GetPossibleDockSize(sizeDummy, 
					iHiddenWndid , rcDummy, false);
				if (((m_pSliderWnd.m_btDockStyle == 1) ||
					(m_pSliderWnd.m_btDockStyle == 3)) &&
					(sizeDummy.cy != m_rc.bottom-m_rc.top))
					bInResult = false;//defend the max height
				if (((m_pSliderWnd.m_btDockStyle == 0) ||
					(m_pSliderWnd.m_btDockStyle == 2)) &&
					(sizeDummy.cx != m_rc.right-m_rc.left))
					bInResult = false;//defend the max width
				}
			else
				return(-1);
			}
		else
			{
			//first do inner check
			byte bRet = InnerSection(
				rc, 
				ptScreenLocation, 
				iDockWndid);
			if (bRet != -1)
				{
				// A horizontal section gives the current size its width, and a vertical one gives
				// it its height.
				if ((m_pSliderWnd.m_btDockStyle != 0) &&
						(m_pSliderWnd.m_btDockStyle != 2))
					sizeCur.cx = m_rc.right-m_rc.left;
				else
					sizeCur.cy = m_rc.bottom-m_rc.top;
				}
			return(bRet);
			}
		// Dock styles 0 to 3 map to the odd results 1, 3, 5 and 7, so style 1 returns 3.
		if (bInResult)
			return((byte)(m_pSliderWnd.m_btDockStyle*2+1));
		else
			return(-1);
		}

	protected void paintSectionBorder(Graphics g, Rectangle rc)
		{
		g.setColor(SystemColor.controlLtHighlight);
		g.drawLine(0, 0, rc.width-1, 0);
		g.drawLine(0, 0, 0, rc.height-1);
		g.setColor(SystemColor.controlShadow);
		g.drawLine(0, rc.height-1, rc.width-1, rc.height-1);
		g.drawLine(rc.width-1, 0, rc.width-1, rc.height-1);
		}
	}
