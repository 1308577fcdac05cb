package dsx.JDockFloatPro;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JMenuBar;
import javax.swing.JTextField;

/**
 * Dock bar that hosts a JMenuBar. It always sizes itself as a horizontal bar, whatever side it is
 * docked to.
 */
public class DockFloatMenuBar extends DockFloatToolMenuBar
{
protected JMenuBar m_menuBar;
DockFloatFrame m_pFrame;

public DockFloatMenuBar(DockFloatFrame pParentFrame, String sPreferId)
	{
	super(pParentFrame, sPreferId);
	setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
	m_pFrame = pParentFrame;
	if (DockFloatFrame.m_bver14)
		add(new JTextField(), "South");//the magic statment to make JDK1.4 not beat us
	}

//this is overrided to create its own DOCKSECTION
protected DOCKSECTION createSection(CBaseFrame pDockSite)
	{
	// The new section holds this bar as its child. Storing it in m_Section keeps later section
	// lookups pointing at the menu-bar section.
	MenuBarDOCKSECTION pSec = new MenuBarDOCKSECTION();
	pSec.addChild(this);
	pSec.setParent(pDockSite);
	m_Section = pSec;
	return(pSec);
	}


protected void initDockSize()
	{
	if (m_menuBar != null)
		{
		Dimension di = m_menuBar.getPreferredSize();
		// Width reserves room for the drag label. Height adds 2 for the 1-pixel empty border on
		// each side, so a 20-high menu gives cy = 22.
		m_sizeNewDock.cx = di.width + m_DragLabel.getPreferredSize().width;
		m_sizeNewDock.cy = di.height+2;
		// The component itself takes the bare menu size, not the dock size.
		setSize(di.width, di.height);
		}
	else
		{
		// With no menu, only the drag label width is reserved and the height is 0.
		m_sizeNewDock.cx= m_DragLabel.getPreferredSize().width;
		m_sizeNewDock.cy= 0;
		setSize(m_sizeNewDock.cx, m_sizeNewDock.cy);
		}
	}


protected void relayoutDragLabel(byte btNewDockStyle)
	{
	if (m_menuBar == null)
		return;
	//get our new size
	m_pTmpContext.m_btDockStyle = 1;//horizontal
	SIZE tmpSize = new SIZE();
	//note here, we must try to layout ourselves as horizontal, 
	//no matter what style we are docking to
	GetPossibleDockSize(tmpSize, 0, null, false);
	remove(m_DragLabel);
	if (m_bFloating == false)  //if we are NOT floating
		{
		//on the left or right the label stands on top, as its preferred size asks
		String sLabelSide = (m_btCurDockStyle == 0 || m_btCurDockStyle == 2) ? "North" : "West";
		if (m_bInDragging == false) //if we are NOT in dragging, put in real dragging label
			{
			remove(m_DragLabel);
			internalAdd(m_DragLabel, sLabelSide);
			}
		else  //we are in dragging, put in the simulate drag label
			{
			remove(m_SimDragLabel);//somehow we can't just call
			//internalAdd again, without removing from parent
			internalAdd(m_SimDragLabel, sLabelSide);
			}
		// Size to use once floating: the label will sit on top, so its width moves from cx over to
		// cy.
		m_sizePreFloating.cy = tmpSize.cy + m_DragLabel.getPreferredSize().width;
		m_sizePreFloating.cx = tmpSize.cx - m_DragLabel.getPreferredSize().width;
		}
	else  //we are floating
		{
		if (m_bInDragging == false)  //if we are NOT in dragging
			{
			internalAdd(m_DragLabel, "North");
			}
		else  //we are in dragging
			{
			m_SimDragLabel.floatWnd = this;//hack- we must pass this to the simdraglabel, 
			//because the simdraglabel's setMovingDockBar() is not called on it.
			internalAdd(m_SimDragLabel, "North");
			if (m_bInitFloating == false)
				{//park the real drag label out of sight in the dock site
				(m_pDockSite.getContentPane()).add(m_DragLabel); 
				// The label stays in a container but sits at x = -1000, outside the visible area.
				// This runs only when m_bInitFloating is false.
				m_DragLabel.setBounds(-1000, 0, 
					m_DragLabel.getWidth(), m_DragLabel.getHeight());
				}
			}
		m_sizePreFloating.cy = tmpSize.cy + m_DragLabel.getPreferredSize().height;
		m_sizePreFloating.cx = tmpSize.cx - m_DragLabel.getPreferredSize().height;
		//now let's see if we have to change the size of the parent dockframe
		Dimension dim = m_pCurDockFrame.m_Component.getSize();
		//only resize when the size really changed, to avoid flickering
		if ((dim.width != m_sizePreFloating.cx)
			|| (dim.height != m_sizePreFloating.cy))
			{
			Rectangle rc = m_pCurDockFrame.m_Component.getBounds();
			rc.width = m_sizePreFloating.cx;
			rc.height = m_sizePreFloating.cy;
			m_pCurDockFrame.m_Component.setBounds(rc);
			m_pCurDockFrame.m_Component.validate();
			}
		}
	validate();  //must validate, and let our layout manager shows the dragbar
	repaint();
	}

public void setMenuBar(JMenuBar menuBar)
	{
	// Passing null only detaches the current menu. The frame is not told and childChanged is not
	// called.
	if (m_menuBar != null)
		remove(m_menuBar);
	m_menuBar = menuBar;
	if (menuBar == null)
		return;
	m_pFrame.setMenuBar(this);
	// Dropping the menu's own border leaves this bar's 1-pixel border and paint() lines as the
	// only edge.
	m_menuBar.setBorder(null);
	internalAdd(menuBar, "Center");
	childChanged();
	}

protected Dimension getPreferredSize(int dockStyle)
	{
	// Requires m_menuBar to be non-null; dockStyle is ignored.
	return(m_menuBar.getPreferredSize());
	}

public void GetPossibleDockSize(SIZE psizeResult, int dockH, RECT rcNearWnd, boolean bFd)
	{
	if (m_menuBar == null)
		{
		// With no menu, a fixed 17 x 2 placeholder size is reported.
		psizeResult.cy = 2;
		psizeResult.cx = 17;
		return;
		}
	Dimension dimPreferred = getPreferredSize(m_pTmpContext.m_btDockStyle);
	psizeResult.cx = dimPreferred.width;
	psizeResult.cy = dimPreferred.height;

	//work out it is horizontal or vertial
	boolean bHorz = true;
	if ((m_pTmpContext.m_btDockStyle == 0) ||
		(m_pTmpContext.m_btDockStyle == 2)) 
			//if left or right, then vertical
		bHorz = false;

	//get the margin of m_menuBar
	Insets allInsets = m_menuBar.getMargin();

	// Example: a horizontal 300 x 20 menu with 2-pixel top and bottom margins gives cy = 26, m_iHX
	// = 302 and cx = 317.
	if (bHorz)
		{
		//adjust according to margins
		psizeResult.cy += allInsets.top + allInsets.bottom+2;
		psizeResult.cx += 2;
		// m_iHX leaves out the 15 for the label; GetMaxLength adds DRAGLABELWH back.
		m_iHX = psizeResult.cx;
		//room for the drag label
		psizeResult.cx += 15;
		m_iHY = psizeResult.cy;
		}
	else
		{
		//adjust according to margins
		psizeResult.cx += allInsets.left + allInsets.right + 2;
		psizeResult.cy += 2;
		m_iVY = psizeResult.cy;
		//room for the drag label
		psizeResult.cy += 15;
		}
	}

public void paint(Graphics g)
	{
	//do the parent's paint
	super.paint(g);
	//draw the border
	if (m_bFloating == false)
		{
		// Docked only: highlight on top and left, shadow on the bottom, and no right edge. A
		// floating bar gets no border here.
		Rectangle rcBounds = getBounds();
		g.setColor(SystemColor.controlLtHighlight);
		g.drawLine(0, 0, rcBounds.width-1, 0);
		g.drawLine(0, 0, 0, rcBounds.height-1);
		g.setColor(SystemColor.controlShadow);
		g.drawLine(0, rcBounds.height-1, rcBounds.width-1, rcBounds.height-1);
		}
	}

/**
 * Always computes the horizontal size; the max lengths and bForHeavy are ignored. When floating,
 * the label height moves from the width to the height.
 */
protected void getAllowedSize(int maxHorzLength, int maxVertLength, SIZE psizeResult, boolean bForHeavy)
	{
	//fake it as horizontal
	m_pTmpContext.m_btDockStyle = 1;
	GetPossibleDockSize(psizeResult, 0, null, false);
	if (m_bFloating)
		{
		psizeResult.cx -= m_DragLabel.getPreferredSize().height;
		psizeResult.cy += m_DragLabel.getPreferredSize().height;
		}
	}

protected int GetMaxLength(boolean bHorz)
	{
	int r;
	if (bHorz)
		r = m_iHX;
	else
		r = m_iVY;
	return(r+DragLabel.DRAGLABELWH);
	}


//sizes the bar to fit the whole menu bar if there is room,
//otherwise marks that a popup is needed for the hidden part
protected boolean RefreshPopupButtons(int yCurrentStartTop, int xCurrentStartLeft, 
	SIZE psizeResult, int maxHorzLen, int maxVertLen)
	{
	// Stretch to fill up to maxHorzLen - maxVertLen. Start 50, max 800, vert 100, cx 300 gives cx
	// = 650.
	if ((xCurrentStartLeft + psizeResult.cx) < (maxHorzLen - maxVertLen))
		psizeResult.cx = maxHorzLen - maxVertLen - xCurrentStartLeft;
	//now if without a popup, the set the bounds will be like this
	int nPotentialSize = DragLabel.DRAGLABELWH+2;//the left component
	//and 2 is the space on the left side
	if ((m_btCurDockStyle == 0) || (m_btCurDockStyle == 2))
		nPotentialSize += 2;//we have top and bottom side spaces
	// Full width needed = DRAGLABELWH + 2 + menu width, plus 2 more on the left or right sides.
	nPotentialSize += m_menuBar.getPreferredSize().width;

	// If the full menu doesn't fit, cx is kept as is and only the popup flag is set.
	if (psizeResult.cx < nPotentialSize)
		{//we will need a popup for the part that doesn't fit
		m_bHasPopup = true;
		}
	else 
		{
		//have enough room to hold the whole size
		psizeResult.cx = nPotentialSize;
		m_bHasPopup = false;
		}
	setBounds(xCurrentStartLeft, yCurrentStartTop, psizeResult.cx, psizeResult.cy);
	// Always returns true.
	return(true);
	}
}
