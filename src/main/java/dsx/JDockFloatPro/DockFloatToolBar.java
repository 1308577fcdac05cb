/*
 * Hosts a Swing JToolBar inside a bar that can dock or float. It sizes the toolbar for horizontal
 * or vertical docking, moves buttons that do not fit into a popup, and places a drag label and a
 * customize button around the toolbar. setToolBar installs the toolbar with a ToolBarLayout.
 * GetPossibleDockSize measures the outer bar from the shared m_pLayout button data and records the
 * insets and the m_iHX/m_iHY/m_iVX/m_iVY extents; RefreshPopupButtons and relayoutDragLabel use
 * those results to set bounds. Measuring reads the dock style from m_pTmpContext, not
 * m_btCurDockStyle, and styles 0 and 2 are laid out vertically and the other styles horizontally.
 */
package dsx.JDockFloatPro;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * The bar holds m_tbPanel at Center, and m_tbPanel holds the toolbar at its own centre;
 * relayoutDragLabel places the drag label and customize button on the edges that suit the current
 * orientation.
 */
public class DockFloatToolBar extends DockFloatToolMenuBar {
    /**
     * 
     * That is the toolBar!
     * 
     */
    protected JToolBar       m_toolBar;
    
    /**
     * If the toolbar was docked horizontally in top or bottom, 
     * these are toolbar's width and height
     */
    protected Dimension       m_hDockDim;
    
    /**
     * If the toolbar was docked in left or right, 
     * these are toolbar's width and height
     */
    protected Dimension       m_vDockDim;
    
    protected Dimension       m_hFloatDim;
    
    protected Dimension       m_vFloatDim;
    
    /**
     * Default separator width
     */    
    private int      m_iSepWidth;
    
    /**
     * One layout manager per bar, installed on whichever JToolBar setToolBar receives, so
     * replacing the toolbar reuses it.
     */
    private ToolBarLayout       m_pLayoutManager = new ToolBarLayout(this);
    
    private static  int  m_iFlickerAdjust = 26;
        
    /**
     * Inset widths captured by the last GetPossibleDockSize call; relayoutDragLabel subtracts them
     * from the toolbar bounds so the toolbar fits inside this bar's border.
     */
    private int      m_iLeftBorder;
    private int      m_iTopBorder;
    private int      m_iRightBorder;
    private int      m_iBottomBorder;
    
    /**
     * The four dimensions start empty, and m_toolBar stays null until setToolBar, so the methods
     * that check it do nothing before then.
     */
    public DockFloatToolBar(DockFloatFrame frame, String s) {
        super(frame, s);        
        m_hDockDim = new Dimension();
        m_vDockDim = new Dimension();
        m_hFloatDim = new Dimension();
        m_vFloatDim = new Dimension();
        
        m_tbPanel = new JPanel();        
        m_tbPanel.setLayout(new BorderLayout());
                
        // m_tbPanel fills the centre; the drag label and customize button are added to the edges
        // later by relayoutDragLabel.
        internalAdd(m_tbPanel, "Center");        
 
        m_iSepWidth = 0;
        
        // Every resize is forwarded to onResize, which only acts while the bar is floating.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                 onResize(e);
            }
        });
    }

    /**
     * Lays out the toolbar's buttons again within its current bounds; does nothing before
     * setToolBar.
     */
    protected void ForceLayout() {
        if(m_toolBar != null) m_toolBar.doLayout();
    }
    
    /**
     * While floating, the toolbar fills the bar except for a 15 pixel strip at the bottom, the
     * same amount relayoutDragLabel subtracts when the floating size matches the last stored
     * layout size. Docked resizes are handled by RefreshPopupButtons instead.
     */
    protected void onResize(ComponentEvent e) {
        Dimension dim = e.getComponent().getSize();
        
        //TODO must guarantee the correct layout! 
        if(m_toolBar != null && m_bFloating)
            m_toolBar.setBounds(0, 0, dim.width, dim.height - 15);
    }
    
    /**
     * Fits the docked bar into the space from (x, y) up to iLimit - iFrameEdge and decides which
     * buttons stay visible and which go to the popup. It returns true without doing anything while
     * floating or with no button info, and returns false when not even the first button fits. The
     * horizontal branch measures against positions in m_ButtonsInfoList; the vertical branch lays
     * out growing prefixes of the buttons in a temporary Layout. Both branches set
     * m_iCustomButtonWH, the room left for the customize button, and m_bHasPopup.
     */
    protected boolean RefreshPopupButtons(int y, int x, SIZE szNew, int iLimit, int iFrameEdge) {
        if(m_bFloating) return true;
        
        // The popup list is rebuilt from scratch on every docked call.
        m_PopupButtons.Reset();
        boolean bNewLayout = true;
        CArrayPtr buttonsInfo = m_pLayout.m_ButtonsInfoList;
        int iCount = buttonsInfo.GetCount();
        if(iCount <= 0) return true;
        
        ButtonsInfo bi = null;
        int i = 0;
        Component comp[] = null;
        
        int iRealLimit;
        
        if(DockTopBottom(m_btCurDockStyle)) 
        {
            int iGaps = GetGaps(true);                    
            comp = m_toolBar.getComponents();
            m_iToolBarWH = m_iHY;
            
            
            //We have a chance to modify the dimension
            if(x + szNew.cx < iLimit - iFrameEdge) {
                szNew.cx = iLimit - iFrameEdge - x;
            }
            
            // The space for buttons is the width less the drag label, less the customize button
            // when customizing, and less the inset gaps from GetGaps.
            int iLeft = szNew.cx - DragLabel.DRAGLABELWH;
            if(m_bCustomize) iLeft -= m_iRealButtonWH;
            
            iRealLimit = iLeft - iGaps;
            
            
            //Which is the hidden button?
            for(i = 0; i < iCount; i++) {
                bi = (ButtonsInfo)buttonsInfo.m_ppPtr[i];
                if(bi.iposition + bi.fwidth > iRealLimit) break;
            }
            
            if(i < iCount) {
                // Once buttons overflow, room for the popup button is also taken, unless
                // customizing already reserved it, and the search walks back to the last button
                // that still fits. Continuing the example with a 20 pixel button, the limit drops
                // to 50, i = 0 is the last fit, and buttons 1 and 2 go to the popup.
                if(!m_bCustomize)
                    iRealLimit -= m_iRealButtonWH;
                
                //The button may be visible or not, based on the
                //iRealLimit
                ButtonsInfo topBi = null;
                for(; i >= 0; i--) {
                    topBi = (ButtonsInfo)buttonsInfo.m_ppPtr[i];
                    if(topBi.iposition + topBi.fwidth <= iRealLimit)
                        break;
                }
                
                // No button fits: the whole width after the drag label becomes the customize area,
                // and the bar is set to m_iMinWH high below.
                if(i < 0) {
                    //All buttons are hidden
                    m_iCustomButtonWH = szNew.cx - DragLabel.DRAGLABELWH;
                    bNewLayout = false;
                }
                else {
                    // The customize area takes everything to the right of the last visible button.
                    m_iCustomButtonWH = szNew.cx - DragLabel.DRAGLABELWH -
                        (int)(topBi.fwidth + topBi.iposition);
                }              
                
                m_bHasPopup = true;
            }
            else {
                // All buttons fit: the bar shrinks to the last button's right edge plus the drag
                // label, the gaps and, when customizing, the customize button.
                m_iCustomButtonWH  = 0;
                if(m_bCustomize) m_iCustomButtonWH = m_iRealButtonWH;
                
                m_bHasPopup = false;     
                
                // i equals iCount here, so i - 1 is the last button.
                bi = (ButtonsInfo)buttonsInfo.m_ppPtr[i - 1];
                szNew.cx = (int)(bi.iposition + bi.fwidth + DragLabel.DRAGLABELWH);
                if(m_bCustomize) {
                    szNew.cx += m_iRealButtonWH;
                }
                szNew.cx += iGaps;                    
            }
            
            
            // With no visible buttons only the bar's own bounds are set, at the minimum height;
            // otherwise the panel spans from the drag label to the start of the customize area, at
            // the full height m_iHY.
            if(i < 0) {
                szNew.cy = m_iMinWH;
                setBounds(x, y, szNew.cx, szNew.cy);
            }
            else {
                szNew.cy = m_iHY;
                setBounds(x, y, szNew.cx, szNew.cy);              
                
                m_CustButtonDim.height = szNew.cy;
                m_tbPanel.setBounds(DragLabel.DRAGLABELWH, 0, szNew.cx - m_iCustomButtonWH - 
                    DragLabel.DRAGLABELWH, szNew.cy);
            }
            
            m_CustButtonDim.width = m_iCustomButtonWH;
            validate();
        }
        else {
            int iGaps = GetGaps(false);   
            if(szNew.cy == getHeight()) {
                // Only the width changed
            }
            
            if(x + szNew.cy < iLimit - iFrameEdge) {
                szNew.cy = iLimit - iFrameEdge - x;
            }
            // iLeft is the height available for buttons below the drag label, after the gaps and,
            // when customizing, the customize button.
            int iLeft = szNew.cy - DragLabel.DRAGLABELWH - iGaps;
            comp = m_toolBar.getComponents();
            int nCount = comp.length;
            Layout tmpLayout = new Layout();
            
            m_iToolBarWH = m_iVX;
            
            SIZE szLayout = new SIZE();	
            // Since we can only get the dimension in the Layout
            
            if(m_bCustomize) iLeft -= m_iRealButtonWH;
            
            CArrayPtr PatchList = new CArrayPtr();
            CArrayPtr tmpArrayPtr;
            
            // Lays out the first 1, 2, ... buttons until the stacked height passes iLeft, so i
            // ends at the first button that does not fit, or at nCount when all fit.
            for(i = 0; i < nCount; i++) {
                
                PatchList.Reset();
                for(int j = 0; j < i + 1; j++)
                    PatchList.AddTail(m_pLayout.m_ButtonsInfoList.m_ppPtr[j]);
                tmpArrayPtr = PatchList;
                
                tmpLayout.GetButtonsInfo(tmpArrayPtr);				
                tmpLayout.GetButtonsDim(szLayout, 0, false);
                
                if(szLayout.cy > iLeft)
                    break;
                
            }
            
            if(i < nCount)
            {
                // As in the horizontal branch, room for the popup button is taken out before
                // searching back for the longest prefix whose height fits.
                if(!m_bCustomize)
                    iLeft -= m_iRealButtonWH;
                
                // Since we can only get the dimension in the Layout 
                
                
                for(i = PatchList.GetCount() - 1; i >= 0; i--)
                {
                    PatchList.Reset();
                    
                    for(int j = 0; j < i; j++)
                        PatchList.AddTail(m_pLayout.m_ButtonsInfoList.m_ppPtr[j]);
                    tmpArrayPtr = PatchList;
                    
                    tmpLayout.GetButtonsInfo(tmpArrayPtr);
                    tmpLayout.GetButtonsDim(szLayout, 0, false);
                    
                    if(szLayout.cy < iLeft)
                    {
                        m_iToolBarWH = szLayout.cx + 4;
                        //TODO hard code
                        i--;
                        break;
                    }
                }
                
                // Nothing fits: the width is raised to m_iMinWH below, and every button goes to
                // the popup.
                if(i < 0)
                {
                    bNewLayout = false;
                    m_iToolBarWH = 0;
                }
                
                // The customize area takes the height left below the visible buttons, using
                // szLayout from the last prefix measured.
                m_iCustomButtonWH = szNew.cy - DragLabel.DRAGLABELWH - szLayout.cy;
                
                m_bHasPopup = true;             
            }
            else
            {
                // No overflow: height and width come from the full layout plus the drag label, the
                // gaps and the customize button, so the bar is no longer than its buttons.
                m_iCustomButtonWH  = 0;
                if(m_bCustomize) m_iCustomButtonWH = m_iRealButtonWH;
                
                m_bHasPopup = false;
                
                // There shall be no hidden buttons
                i = 0;
                m_pLayout.GetButtonsDim(szLayout, 0, true);
                szNew.cy = szLayout.cy + DragLabel.DRAGLABELWH + iGaps;
                m_iToolBarWH = szLayout.cx + 4;
                if(m_bCustomize) {
                    szNew.cy += m_iRealButtonWH;
                }             
                
            }
            
            // A width of 6 or less, including 0 when nothing fits, is raised to m_iMinWH.
            if(m_iToolBarWH <= 6)
                m_iToolBarWH = m_iMinWH;
            
            //Always bounds the component by width and height!
            szNew.cx = m_iToolBarWH;
            setBounds(y, x, m_iToolBarWH, szNew.cy);
            
            // The panel starts below the drag label and ends above the customize area, and the
            // toolbar is then sized to fill the panel.
            m_tbPanel.setBounds(0, DragLabel.DRAGLABELWH, m_iToolBarWH, szNew.cy - 
                m_iCustomButtonWH - DragLabel.DRAGLABELWH);		    
            
            m_CustButtonDim.width  = m_CustButton.getWidth();
            m_CustButtonDim.height = m_iCustomButtonWH;					
            
            m_toolBar.setBounds(0, 0, m_tbPanel.getWidth(), m_tbPanel.getHeight());
            
            validate();            
        }
        
        // Every component after index i goes to the popup, and i = -1 sends all of them. comp is
        // indexed with the same numbers as m_ButtonsInfoList, so both must list the buttons in the
        // same order.
        if(m_bHasPopup)
        {
            
            if(i < 0) i = -1;
            m_PopupButtons.Reset();
            
            for(int j = i + 1; j < iCount; j++)
                m_PopupButtons.AddTail(comp[j]);
            return bNewLayout;	    }	
        
        return bNewLayout;
    }
    
    
    /**
     * Validates first so the insets and layout are current, then measures the dock size for
     * m_pTmpContext's style into m_sizeNewDock and applies it. A negative m_sizePreFloating means
     * no floating size is known yet, so one is measured too, with a width and height correction
     * for styles 1 and 3.
     */
    protected void initDockSize() {
        SIZE szLayout = new SIZE();
        
        validate();
        
        GetPossibleDockSize(szLayout, 0, null, false);
        m_sizeNewDock.cx = szLayout.cx;
        m_sizeNewDock.cy = szLayout.cy;        
        
        setSize(szLayout.cx, szLayout.cy);
        
        if(m_sizePreFloating.cx < 0 || m_sizePreFloating.cy < 0) {
            GetPossibleDockSize(m_sizePreFloating, 0, null, false);
            if(m_pTmpContext.m_btDockStyle == 1 ||
                m_pTmpContext.m_btDockStyle == 3) {
                m_sizePreFloating.cx -= 11;
                m_sizePreFloating.cy += 15;
            }
        }
    }
    
    
    /**
     * Tries to join the last visible section with m_iSecID 1 on the target side, placing this bar
     * after the section's current contents. If there is no such section or the bar does not fit,
     * it falls back to Dock for that style; styles outside 0 to 3 are passed to the superclass.
     */
    protected void DockToLastSection() {
        // Now, if there are ToolBar in this section, add this ToolBar 
        // to it
        
        if(m_pTmpContext.m_btDockStyle > 3 || m_pTmpContext.m_btDockStyle < 0)
        {
            super.DockToLastSection();
            return;
        }
        
        DOCKSECTION pTmpSec = null;
        int i = 0;
        
        CArrayPtr DockSection = m_pDockSite.m_ppDockStacks[m_pTmpContext.m_btDockStyle].m_DockSection;
        
        int iCnt = DockSection.GetCount();
        
        if(iCnt > 0)
        {
            // Searches from the end, so the last matching section wins; pTmpSec stays null when
            // none matches.
            for(i = iCnt - 1; i >= 0; i--)
            {
                pTmpSec = (DOCKSECTION)DockSection.m_ppPtr[i];
                if(	pTmpSec.m_iSecID == 1 && pTmpSec.m_bVisible == true)
                    break;
                else
                    pTmpSec = null;
            }	
            if(pTmpSec != null) {
                initDockSize();
                ToolBarDOCKSECTION pTmpBarSec = (ToolBarDOCKSECTION)pTmpSec;
                
                Point ptNewLoc = new Point();
                // For styles 0 and 2, the section's width must equal the bar's width, and the
                // space reported by GetSpace plus the bar's height must stay under the section
                // height. The bar is then placed at y = dSpace.height.
                if(m_pTmpContext.m_btDockStyle != 1 && 
                    m_pTmpContext.m_btDockStyle != 3) {
                    
                    if(pTmpSec.m_rc.right - pTmpSec.m_rc.left == m_sizeNewDock.cx) {
                        Dimension	dSpace = new Dimension();
                        pTmpBarSec.GetSpace(dSpace);	
                        if(dSpace.width + m_sizeNewDock.cy < pTmpSec.m_rc.bottom - pTmpSec.m_rc.top) {
                            ptNewLoc.y = dSpace.height;
                            ptNewLoc.x = 0;				
                            
                            // The dock state is set before CreateNewLink and DockControlBar, and
                            // m_bFloating is cleared before relayoutDragLabel, which chooses its
                            // layout by that flag.
                            m_pTmpContext.m_iSecIndex = i;
                            m_btCurDockStyle = m_pTmpContext.m_btDockStyle;
                            m_iCurSecIndex = m_pTmpContext.m_iSecIndex;
                            m_bNewSec = false;
                            
                            pTmpBarSec.CreateNewLink(this, ptNewLoc, false);	
                            
                            m_ptLeftTopPos.y = ptNewLoc.y;
                            m_ptLeftTopPos.x = ptNewLoc.x;										
                            
                            m_pTmpContext.m_pFrame = m_pDockSite;
                            fireDockStyleChanged(m_btCurDockStyle);
                            m_pDockSite.DockControlBar(this, null);
                            
                            m_bFloating = false;
                            m_pCurDockFrame = m_pDockSite;
                            HideOrShow(true);
                            
                            relayoutDragLabel((byte)-1);
                            return;
                        }	
                    }
                }
                else {
                    // For the other styles the same test runs with width and height swapped, and
                    // the bar is placed at x = dSpace.height.
                    if(pTmpSec.m_rc.bottom - pTmpSec.m_rc.top == m_sizeNewDock.cy) {
                        Dimension dSpace = new Dimension();
                        pTmpBarSec.GetSpace(dSpace);
                        
                        if(dSpace.width + m_sizeNewDock.cx < pTmpSec.m_rc.right - pTmpSec.m_rc.left) {
                            ptNewLoc.x = dSpace.height;
                            ptNewLoc.y = 0;
                            
                            m_pTmpContext.m_iSecIndex = i;
                            m_btCurDockStyle = m_pTmpContext.m_btDockStyle;
                            m_iCurSecIndex = m_pTmpContext.m_iSecIndex;
                            m_bNewSec = false;
                            
                            pTmpBarSec.CreateNewLink(this, ptNewLoc, false);
                            
                            m_ptLeftTopPos.x = ptNewLoc.x;
                            m_ptLeftTopPos.y = 0;
                            
                            
                            m_pTmpContext.m_pFrame = m_pDockSite;
                            fireDockStyleChanged(m_btCurDockStyle);
                            m_pDockSite.DockControlBar(this, null);
                            
                            m_bFloating = false;
                            m_pCurDockFrame = m_pDockSite;
                            HideOrShow(true);	
                            
                            
                            relayoutDragLabel((byte)-1);	
                            return;
                        }						
                    }		
                }
            }
            
            // Reached when no section qualified or the bar did not fit in it.
            Dock(m_pTmpContext.m_btDockStyle);	
        }
        else
        {
            Dock(m_pTmpContext.m_btDockStyle);	
        }
        
    }
    
    
    /**
     * Rearranges the children for the current state and sizes the toolbar. Docked, it sets
     * m_pTmpContext.m_btDockStyle to 1 or 0 to match the current orientation before
     * GetPossibleDockSize, which also refreshes the border fields. It then moves the drag label
     * and customize button to the matching edges. Floating, it removes the customize button and
     * fits the toolbar to the floating size.
     */
    protected void relayoutDragLabel(byte iFrameEdge) {
        if(m_toolBar == null) return;       
        m_iSepWidth = 0;
        if(!m_bFloating) {			
            SIZE szLayout = new SIZE();
            SIZE szLayout1 = new SIZE();
            
            if(m_btCurDockStyle != 0 && m_btCurDockStyle != 2) {
                m_pTmpContext.m_btDockStyle = 1;
                GetPossibleDockSize(szLayout, 0, null, false);
            }
            else {
                m_pTmpContext.m_btDockStyle = 0;
                GetPossibleDockSize(szLayout1, 0, null, false);
            }
            
            if(m_btCurDockStyle != 0 && m_btCurDockStyle != 2) {				
                internalAdd(m_CustButton,    "East");
                m_CustButtonDim.width = m_iCustomButtonWH;
                // While dragging, m_DragLabel may sit in another container; in that case
                // m_SimDragLabel is shown on that edge instead.
                if(!m_bInDragging) {
                    remove(m_DragLabel);
                    internalAdd(m_DragLabel, "West");
                }
                else {
                    if(m_DragLabel.getParent() != this) {
                        remove(m_SimDragLabel);
                        internalAdd(m_SimDragLabel, "West");
                    }
                    else {
                        remove(m_DragLabel);
                        internalAdd(m_DragLabel, "West");
                    }
                }
                
                int iWidth = getHeight();
                
                // Horizontal: the toolbar's width is the measured outer width less 15 and the side
                // borders, and its height is the bar height less the top and bottom borders.
                m_toolBar.setBounds(0, 0, szLayout.cx - 15 - (m_iLeftBorder + m_iRightBorder), iWidth - (m_iTopBorder + m_iBottomBorder));
            }
            else {
                internalAdd(m_CustButton,    "South");
                m_CustButtonDim.height = m_iCustomButtonWH;				


                if(!m_bInDragging) {
                    remove(m_DragLabel);
                    internalAdd(m_DragLabel, "North");
                }
                else {
                    if(m_DragLabel.getParent() != this) {
                        remove(m_SimDragLabel);
                        internalAdd(m_SimDragLabel, "North");
                    }
                    else {
                        remove(m_DragLabel);
                        internalAdd(m_DragLabel, "North");
                    }
                }
                
                // Vertical: with m_iSepWidth reset to 0, the toolbar starts at x = 1 and spans the
                // panel width less the side borders.
                m_toolBar.setBounds(-m_iSepWidth / 2 + 1, 0, m_tbPanel.getWidth() + m_iSepWidth - 
                    (m_iLeftBorder + m_iRightBorder), szLayout1.cy - (m_iTopBorder + m_iBottomBorder));	
                
            }
            
            validate();			
            if(m_toolBar != null) {
                m_toolBar.doLayout();
            }
            
            repaint();
        }
        else
        {
            remove(m_CustButton);
            remove(m_DragLabel);
            
            if(!m_bInDragging) {			    
                internalAdd(m_DragLabel, "North");
            }
            else {			    
                m_SimDragLabel.floatWnd = this;
                internalAdd(m_SimDragLabel, "North");
                
                // While a floating bar is dragged, the real drag label is parked in the dock
                // site's content pane at x = -1000, outside the visible area, unless floating is
                // still starting.
                if(!m_bInitFloating){
                    m_pDockSite.getContentPane().add(m_DragLabel);
                    m_DragLabel.setBounds(-1000, 0, m_DragLabel.getWidth(), m_DragLabel.getHeight());	//hide
                }
            }
            
            validate();
            
            SIZE sizeFloat = new SIZE();		
            
            // The first and last entries of m_SizeList are the two stored layouts compared below;
            // both stay 0 by 0 when the list is empty.
            int iCount = m_pLayout.m_SizeList.GetCount();	
            SIZE sizeFloat1 = new SIZE();
            
            if(iCount > 0) {
                sizeFloat1.cx = ((SIZE)(m_pLayout.m_SizeList.m_ppPtr[0])).cx;
                sizeFloat1.cy = ((SIZE)(m_pLayout.m_SizeList.m_ppPtr[0])).cy;
                sizeFloat.cx = ((SIZE)(m_pLayout.m_SizeList.m_ppPtr[iCount - 1])).cx;
                sizeFloat.cy = ((SIZE)(m_pLayout.m_SizeList.m_ppPtr[iCount - 1])).cy;		
            }
            
            // The extra width and height combine this bar's borders with the floating frame's
            // content pane insets.
            Insets insets = ((JPanel)m_pCurDockFrame.m_ContentPane).getInsets();
            if(insets == null)
                insets = new Insets(0, 0, 0, 0);
            
            int iExtraWidth = m_iLeftBorder + m_iRightBorder + insets.left + insets.right;
            int iExtraHeight = m_iTopBorder + m_iBottomBorder + insets.top + insets.bottom;
            
            // If the pre-floating size matches the last stored layout, the toolbar gets that size
            // less a 15 pixel strip; if it matches the first, the toolbar gets that size without
            // the strip.
            if(sizeFloat.cx == m_sizePreFloating.cx && sizeFloat.cy == m_sizePreFloating.cy)
            {                
                m_toolBar.setBounds(0, 0, sizeFloat.cx - iExtraWidth, sizeFloat.cy - 15 - iExtraHeight);
            }
            else if(sizeFloat1.cx == m_sizePreFloating.cx && sizeFloat1.cy == m_sizePreFloating.cy)
            {
                m_toolBar.setBounds(-m_iSepWidth / 2 + 1, 0, sizeFloat1.cx + m_iSepWidth - iExtraWidth, sizeFloat1.cy - iExtraHeight);
            }
            else
            {
                Rectangle	r = m_pCurDockFrame.m_Component.getBounds();			    
                
                // Otherwise the size comes from m_sizePreFloating less 6 in each direction and
                // less the drag label height, made non-negative and passed to CompareLayout, then
                // written back. If CompareLayout leaves it unchanged, 106 wide gives 100 for the
                // toolbar and 106 again for the frame, which is then resized to match.
                sizeFloat.cx = m_sizePreFloating.cx - 6;
                sizeFloat.cy = m_sizePreFloating.cy - 6 - DragLabel.DRAGLABELWH;
                
                if(sizeFloat.cx < 0) sizeFloat.cx = -sizeFloat.cx;
                if(sizeFloat.cy < 0) sizeFloat.cy = -sizeFloat.cy;
                
                if(m_pLayout != null)  
                    m_pLayout.CompareLayout(sizeFloat);
                
                m_toolBar.setBounds(0, 0, sizeFloat.cx, sizeFloat.cy);
                
                m_sizePreFloating.cx = sizeFloat.cx + 6;
                m_sizePreFloating.cy = sizeFloat.cy + DragLabel.DRAGLABELWH + 6;
                
                r.width = m_sizePreFloating.cx;
                r.height = m_sizePreFloating.cy;
                m_pCurDockFrame.m_Component.setBounds(r);			
                m_pCurDockFrame.m_Component.validate();
                m_toolBar.doLayout();
            }
        }
        m_tbPanel.validate();		
    }
    
    
    /**
     * A docked bar gets a one-pixel raised edge: highlight on the top and left, shadow on the
     * bottom and right. A floating bar is drawn by the superclass only.
     */
    public void paint(Graphics g)
    {
        super.paint(g);
        
        if(!m_bFloating) {
            Rectangle rc = getBounds();

            g.setColor(SystemColor.controlLtHighlight);
            g.drawLine(0, 0, rc.width - 1, 0);
            g.drawLine(0, 0, 0, rc.height - 1);

            g.setColor(SystemColor.controlShadow);
            g.drawLine(0, rc.height - 1, rc.width - 1, rc.height - 1);
            g.drawLine(rc.width - 1, 0, rc.width - 1, rc.height - 1);
        }
    }
    
    public void removeExtraSpace() {		
        m_iFlickerAdjust = 6;
    }
    
    /**
     * Replaces any earlier toolbar in the panel and shares the new one with m_pLayout. It turns
     * off JToolBar's own floating and removes its border, and childChanged runs last, after the
     * toolbar and layout are in place.
     */
    public void setToolBar(JToolBar tb) {
        if(m_toolBar != null) m_tbPanel.remove(m_toolBar);
        
        m_toolBar = tb;
        m_pLayout.m_pToolBar = m_toolBar;		
        
        m_toolBar.setFloatable(false);
        
        m_toolBar.setBorder(null); // well, forget the border
        
        //use some special layout
        m_toolBar.setLayout(m_pLayoutManager);
        m_tbPanel.add(m_toolBar, "Center");
        
        childChanged();
    }
    
    
    
    
    /**
     * Opens a window showing the current section's customize toolbar; only for a docked bar. A
     * temporary Layout measures that toolbar, and a zero width or height means there is nothing to
     * show. The window opens beside the customize button on the side preferred for the dock style
     * when the screen has room, otherwise on the other side. It overlaps the button by iMargin and
     * is kept inside m_rcScreenBounds.
     */
    protected void OnCustButtonPressed(MouseEvent e) {	
        if(m_bFloating) return;
        ToolBarDOCKSECTION pSec = (ToolBarDOCKSECTION)
        m_pCurDockFrame.m_ppDockStacks[m_btCurDockStyle].m_DockSection.m_ppPtr[m_iCurSecIndex];
        
        JToolBar pBar = pSec.GetCustToolBar();
        
        
        Layout custLayout = new Layout();
        custLayout.m_pToolBar = pBar;
        custLayout.GetButtonsInfo();
        custLayout.GetPossibleLayouts();			
        
        pBar.setLayout(new ToolBarLayout(custLayout));
        
        
        SIZE szMax = new SIZE();
        custLayout.GetResize(szMax, 120, true);
        if(szMax.cx == 0 || szMax.cy == 0) return; // Nothing to show
        
        int iMargin = 3;
        
        m_CustWindow = new CustWindow((Frame)DockFloatFrame.baseFrame.getComponent());
        
        m_CustWindow.m_Sec = pSec;
        
        Insets insets = m_CustWindow.getContentPane().getInsets();
        
        szMax.cx += insets.left + insets.right; //TODO should be much care
        szMax.cy += insets.top + insets.bottom; //TODO should be much care
        
        
        m_CustWindow.getContentPane().add("Center", pBar);
        m_CustWindow.setSize(szMax.cx, szMax.cy);
        
        m_CustWindow.setCustButton(m_CustButton, m_btCurDockStyle);
        
        RECT rc = new RECT();
        CBaseFrame.GetWindowRect(m_CustButton, rc);
        //Real rectangle;
        Rectangle rcScreen = DockFloatFrame.m_rcScreenBounds;	//todo... shall cycle by screen
        
        int iLeft, iTop;
        
        iLeft = 100;
        iTop = 200;	    
        
        if(DockTopBottom(m_btCurDockStyle))
        {
            // That which side shall be allowed
            int iSpaceUp = rc.top - rcScreen.y;
            int iSpaceDown = rcScreen.y + rcScreen.height - rc.bottom;
            
            // Style 1 prefers opening below the button and the other top or bottom style prefers
            // above; each falls back to the opposite side when the screen lacks room.
            if(m_btCurDockStyle == 1) {
                if(iSpaceDown >= szMax.cy) iTop = rc.bottom - iMargin;
                else iTop = rc.top - szMax.cy + iMargin;
            }
            else {
                if(iSpaceUp >= szMax.cy) iTop = rc.top - szMax.cy + iMargin;
                else iTop = rc.bottom - iMargin;
            }
            
            // Centres the window on the button. With rc.right 500, a 20 pixel button and a 120
            // wide window, iLeft = 500 - 50 - 20 = 430, so the window spans 430 to 550, centred on
            // 490, the button's middle. The position is then clamped to the screen.
            iLeft = rc.right - (szMax.cx - m_iRealButtonWH) / 2 - 
                m_iRealButtonWH;	    
            if(iLeft < rcScreen.x) iLeft = rcScreen.x;
            else if(iLeft + szMax.cx > rcScreen.x + rcScreen.width)
                iLeft = rcScreen.x + rcScreen.width - szMax.cx;	    			
        }
        else
        {
            
            int iSpaceLeft = rc.left - rcScreen.x;
            int iSpaceRight = rcScreen.x + rcScreen.width - rc.right;
            
            // Side styles work the same way across: style 0 prefers the right and the other style
            // the left, and iTop is centred and clamped the same way as iLeft above.
            if(m_btCurDockStyle == 0) {
                if(iSpaceRight >= szMax.cx) iLeft = rc.right - iMargin;
                else iLeft = rc.left - szMax.cx + iMargin;
            }
            else {
                if(iSpaceLeft >= szMax.cx) iLeft = rc.left - szMax.cx + iMargin;
                else iLeft = rc.right - iMargin;
            }	    
            
            iTop = rc.bottom - (szMax.cy - m_iRealButtonWH) / 2 - 
                m_iRealButtonWH;		
            
            if(iTop < rcScreen.y) iTop = rcScreen.y;
            else if(iTop + szMax.cy > rcScreen.y + rcScreen.height)
                iTop = rcScreen.y + rcScreen.height - szMax.cy;
            
        }
        
        m_CustWindow.setLocation(iLeft, iTop);
        
        m_CustWindow.show();
    }
    
        
    /**
     * Sizes the floating frame for a requested length (horizontal) or width (vertical), at least
     * 5. The layout size gets 6 added in both directions and the drag label added to the height,
     * so a 100 by 40 layout gives 106 by 46 plus the drag label, the reverse of the subtraction in
     * relayoutDragLabel.
     */
    protected void getAllowedSize(int iLength, int iWidth, SIZE size, boolean bHor) {
        //Size is for the outer frame!
        
        SIZE szLayout = new SIZE();
        int iTmp = iLength;
        if(!bHor) iTmp = iWidth;	//Choose the proper branch
        if(iTmp < 5) iTmp = 5;
        m_pLayout.GetResize(szLayout, iTmp, bHor);			
        
        
        size.cx = szLayout.cx + 6;
        size.cy = szLayout.cy;
        size.cy += 6;
        size.cy += DragLabel.DRAGLABELWH;
    }
    
    
    /**
     * Re-measures m_sizeNewDock for the style in m_pTmpContext.
     */
    void RefreshDockFloatDim() {
        GetPossibleDockSize(m_sizeNewDock, 0, null, false);
    }
    
    protected Dimension getPreferredSize(int iDockStyle) {
        return null;
    }
    
    /**
     * The preferred size is the layout's button dimensions for the style in m_pTmpContext.
     */
    protected Dimension getPreferredSizeS(int iDockStyle) {
        Dimension prefDim = new Dimension();
        
        SIZE size = new SIZE();
        m_pLayout.GetButtonsDim(size, m_pTmpContext.m_btDockStyle, true);
        prefDim.width = size.cx;
        prefDim.height = size.cy;
        
        return prefDim;
    }
    
    /**
     * Sums the insets along the chosen axis plus EDGEWIDTH at each end; the result is 0 when
     * getInsets returns null.
     */
    private int GetGaps(boolean bHor) {
        int iGaps = 0;
        
        Insets ins = getInsets();
        
        if(ins != null) {
            
            if(bHor) {
                iGaps += ins.left + ins.right;
            }
            else {
                iGaps += ins.top + ins.bottom;
            }		
            iGaps += EDGEWIDTH * 2; // From interval of the toolbar layout
        } 
        
        return iGaps;
    }
    
    //SIZE is for the OUTER SIZE
    public void GetPossibleDockSize(SIZE size, int iFrameEdge, RECT rcClientArea, boolean bCalcWidth) {
        // Computes the outer docked size for the style in m_pTmpContext: the layout's button size
        // plus twice the left and top insets; along the row the drag label, EDGEWIDTH at each end
        // and, when customizing, the customize button; and across the row the toolbar margins. It
        // also records the borders and m_iHX/m_iHY or m_iVX/m_iVY for RefreshPopupButtons. With no
        // toolbar the size is 0 by 0.
        m_iSepWidth = 0;
        size.cx = 0;
        size.cy = 0;
        boolean bHor = true;
        
        if(m_pTmpContext.m_btDockStyle == 0 || m_pTmpContext.m_btDockStyle == 2) {
            bHor = false;
        }
        
        if(m_toolBar == null) return;		
        
        Dimension dim;
        
        dim = getPreferredSizeS(m_pTmpContext.m_btDockStyle);
            
        size.cx = dim.width;
        size.cy = dim.height;
        
        Insets margin = m_toolBar.getMargin();
        Insets ins = getInsets();
        
        m_iBottomBorder = m_iTopBorder = m_iRightBorder = m_iLeftBorder = 0;
        
        if(ins != null) {            
            size.cx += 2 * ins.left;
            size.cy += 2 * ins.top;
            
            m_iLeftBorder = ins.left;
            m_iRightBorder = ins.right;
            m_iTopBorder = ins.top;
            m_iBottomBorder = ins.bottom;
        }
        
        // Horizontal: the height gains the top and bottom margins plus 10. m_iHY is that height,
        // and m_iHX is the width plus the edges, without the drag label.
        if(bHor) {
            size.cy += margin.top + margin.bottom;
            size.cy += 10;
            
            m_iHY = size.cy;
            m_iHX = size.cx + 2 * EDGEWIDTH;
            size.cx += DragLabel.DRAGLABELWH;
            size.cx += 2 * EDGEWIDTH; // From interval of the toolbar layout
            
            if(m_bCustomize)
                size.cx += m_iRealButtonWH;
        }
        else {
            // Vertical: m_iVX is the button width plus 4 before the margins are added, matching
            // the 4 that RefreshPopupButtons adds to prefix widths.
            m_iVX = size.cx + 4;
            
            m_iVY = size.cy + 2 * EDGEWIDTH;            
            size.cx += 4 + margin.left + margin.right;
            size.cy += DragLabel.DRAGLABELWH;
            size.cy += 2 * EDGEWIDTH; // From interval of the toolbar layout
            
            if(m_bCustomize)
                size.cy += m_iRealButtonWH;
        }
    }
}
