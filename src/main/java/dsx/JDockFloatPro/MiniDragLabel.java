/*
 * Title strip for a mini frame that holds several floating bars. A press on its close box hides
 * each bar of the block that reports a hidden area. Any other press hands the drag to the first
 * visible bar, after converting the point to screen coordinates. A double click goes to the shared
 * multi-bar handler. Both handlers reach the bars through the first section of the mini frame's
 * first dock stack, so setMiniFrame must be called before them.
 */
package dsx.JDockFloatPro;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

class MiniDragLabel extends DragLabel
{
protected CMiFrameWnd m_pMiniFrame;

protected void setMiniFrame(CMiFrameWnd pMiniFrame)
	{
	m_pMiniFrame = pMiniFrame;	
	}
protected int onMousePressed(Point pPoint)
	{
	CDockBlock pDockState = (((DOCKSECTION)m_pMiniFrame.m_ppDockStacks[0].m_DockSection.m_ppPtr[0]).m_pDockState);
	if (CBaseFrame.PtInRect(m_rcClose, pPoint))
		{//ended up pressing the close rect, let's hide all the float 
		//dockbars
		CArrayPtr pAllBars = new CArrayPtr();
		pDockState.GetWindows(pAllBars);
		int nCnt = pAllBars.GetCount();
		for (int i=0; i<nCnt; i++)
			{
			DockFloatWindow bar = ((DockFloatWindow)pAllBars.m_ppPtr[i]);
			if (bar.hasHiddenArea())
				bar.setVisible(false);
			}
		return(-1);
		}
	Point p = this.getLocationOnScreen();
	p.x += pPoint.x; p.y += pPoint.y;
	//use the first item's movingbar as the moving bar
	floatWnd = pDockState.FindFirstVisible().pfloatdockbar;
	DockFloatFrame.baseFrame.m_KeyEventHandler = this.m_KeyEventHandler;
	DockFloatWindow.m_iDragClickFlag= DockFloatWindow.DRAGONMINI;
	return(floatWnd.OnNcLButtonDown(p));
	}
public Dimension getPreferredSize() 
	{
	// Writes into the static DragLabel dimension and returns that object, so every caller shares
	// the same 130 by 18 instance.
	DragLabel.m_dimension.width = 130;
	DragLabel.m_dimension.height = 16+2;
	return(DragLabel.m_dimension);
	}
public void paint(Graphics g)
	{
	Rectangle rc = this.getBounds();
	// Leaves the bottom two pixels, the extra 2 in the preferred height, out of the painted title.
	rc.height -= 2;
	DockFloatWindow floatWnd = this.floatWnd;
	this.floatWnd = null;//in order to paint the CLOSE box also
	paintTitleBackground(true, rc.x, rc.y, rc.width, rc.height, g, true);
	draw3DRect(g, rc, 0);
	this.floatWnd= floatWnd;
	}
protected void OnDbClick()
	{
	DbClickInMulti((((DOCKSECTION)m_pMiniFrame.m_ppDockStacks[0].m_DockSection.m_ppPtr[0]).m_pDockState));
	}
}
