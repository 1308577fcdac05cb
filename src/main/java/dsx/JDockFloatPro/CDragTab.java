/*
 * A tab strip attached to a floating dock window that groups several DockFloatWindow instances
 * into one block: clicking a tab shows that window in place of the current one, and pressing and
 * dragging a tab moves the shown window. Each tab is a CTabPosText in m_Tabs holding its
 * horizontal extent, its full and shortened title and its window; Relayout recomputes these
 * extents and paint draws only from them, so every list change is followed by Relayout. A drag
 * runs mousePressed → ProcessMousePressed → onMousePressed (OnNcLButtonDown), then mouseDragged →
 * Move, and ends in mouseReleased → EndDrag, or CancelLoop on Escape, Alt or a non-left release.
 * ChangeActivate and RemoveFromTab set m_iActive, floatWnd and m_pDockBlock.pfloatdockbar to the
 * same shown window.
 */
package dsx.JDockFloatPro;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

class CDragTab extends javax.swing.JComponent 
{
    protected boolean m_bActivate = true;
    /**
     * True only between an accepted left press on a tab and its release or cancel; mouseDragged,
     * mouseReleased and onKeyPressed do nothing while it is false.
     */
    protected boolean m_bPressed;
    protected String m_sTitle;
    /**
     * Time in milliseconds of the previous left click on a tab, or 0 when the next click starts a
     * new double-click pair.
     */
    protected long m_lPreTime;
    protected KeyEventHandler m_KeyEventHandler;
    protected CDockBlock m_pDockBlock;
    /**
     * CTabPosText entries in left-to-right display order.
     */
    protected Vector m_Tabs = new Vector();
    /**
     * Index into m_Tabs of the window currently shown; drawTabs draws this tab last as the
     * selected one.
     */
    protected int m_iActive = 0;
    /**
     * The window that drag, cancel and double-click calls are sent to.
     */
    protected DockFloatWindow floatWnd;
    protected static final int TABHEIGHT = 28;
    protected static final int PROPERTYPAGETAB = 0;
    protected static final int DIALOGTAB = 1;
    protected static final int HTEXTBORDERGAP = 4;
    /**
     * drawTabs draws tabs only for PROPERTYPAGETAB; any other style paints just the background.
     */
    protected int m_iTabStyle = PROPERTYPAGETAB;

    CDragTab()
    {
    	setSize( 40, TABHEIGHT);
        setVisible(true);
        
        // Setting any tool tip text registers the component with the Swing tool tip manager, so
        // the overridden getToolTipText(MouseEvent) is asked for the text under the pointer.
        setToolTipText("S");

        m_bPressed=false;
        m_KeyEventHandler = new DragTabKeyEventHandler(this);

        addMouseMotionListener(
            new java.awt.event.MouseMotionAdapter() {
                public void mouseDragged(java.awt.event.MouseEvent e) {
                    if( m_bPressed )                    
                        onMouseDragged(e.getPoint());
                }
            }
            );

        addComponentListener(
            new java.awt.event.ComponentAdapter() {
                public void componentResized(java.awt.event.ComponentEvent e) {
                    onResize( e );
                }
            }
            );

        addMouseListener(
            new java.awt.event.MouseAdapter() {
                public void mouseClicked(java.awt.event.MouseEvent e) {
                    if( ClickTabs( e ) == -1 )
                        return;
                    if( (e.getModifiers() & InputEvent.BUTTON1_MASK) != InputEvent.BUTTON1_MASK )
                        return;
                    //判断是否双击
                    long lTime = System.currentTimeMillis();
                    // Double clicks are detected by hand: a second left click 50 to 600 ms after
                    // the first calls OnDbClick and resets the timer so a third click starts a new
                    // pair. Clicks at 1000 and 1300 ms (300 apart) form a double click; at 1000
                    // and 1700 (700 apart) the second becomes the new first click.
                    if( m_lPreTime != 0 )
                    {
                        long lDlx = lTime - m_lPreTime;
                        if( lDlx > 50 && lDlx < 600 )
                        {
                            m_lPreTime = 0;                            
                            floatWnd.OnDbClick();
                        }
                        else
                           m_lPreTime = lTime;
                    }
                    else
                       m_lPreTime = lTime;
                }
                
                public void mousePressed(java.awt.event.MouseEvent e) {
                	ProcessMousePressed( e );
                }
                
                
                public void mouseReleased(java.awt.event.MouseEvent e) {
                	if( !isVisible() )
                        return;
                    if( !m_bPressed )
                    	return;
                    // Releasing with a button other than the left one ends the drag by cancelling
                    // it rather than dropping.
                    if( (e.getModifiers() & InputEvent.BUTTON1_MASK) != InputEvent.BUTTON1_MASK )
                    {
                        m_bPressed = false;
                        floatWnd.CancelLoop();
                        return;
                    }
                    // EndDrag expects screen coordinates, so the event point is offset by the
                    // strip's screen location; the key handler is removed before EndDrag so keys
                    // no longer reach this strip.
                    Point pt = e.getPoint();
                    Point position = getLocationOnScreen();
                    position.x += pt.x;
                    position.y += pt.y;
                    m_bPressed = false;
                    DockFloatFrame.baseFrame.m_KeyEventHandler = null;
                    floatWnd.EndDrag(position);                    
                }
            }
            );
    }

    /**
     * Returns the grouped windows in tab order.
     */
    DockFloatWindow[] GetBars()
    {
        if( m_Tabs == null )
            return null;
        DockFloatWindow[] pFBars = new DockFloatWindow[m_Tabs.size()];
        for( int i = 0 ; i < pFBars.length ; i++ )
           pFBars[i] = ((CTabPosText)m_Tabs.get(i)).pBar;
        return pFBars;
    }

    /**
     * Detaches the strip from pBar, directly or through its drag label's composite when the
     * caption side is 3, then removes pBar's tab and shows the window that becomes active in the
     * same place. Returns false when no tab was left (or the list was already empty) and true
     * otherwise.
     */
    protected boolean RemoveFromTab(DockFloatWindow pBar)
    {
        //解除标题区域与自己的关系
        if( pBar.m_iCaptionSide != 3 )
            pBar.remove( this );
        else if( pBar.m_DragLabel.m_Composite != null )
        {
            pBar.remove( pBar.m_DragLabel.m_Composite );
            pBar.m_DragLabel.m_Composite.remove( pBar.m_DragLabel );
            pBar.m_DragLabel.m_Composite.remove( this );
        }

        int iCount = m_Tabs.size();
        if( iCount == 0 )
            return false;
        CTabPosText tabpos = null;
        Dimension dSize = null;
        Point  pPos = null;
        // The bounds of the window showing before the removal are saved so the window shown
        // afterwards can take its exact place.
        if( iCount >= 2 )
        {
            if( m_iActive < iCount )
            {
                tabpos = (CTabPosText)m_Tabs.get(m_iActive);
                dSize = tabpos.pBar.getSize();
                pPos = tabpos.pBar.getLocation();
            }
        }
        for( int i = 0 ; i < iCount ; i++ )
        {
            CTabPosText tabpos1 = (CTabPosText)m_Tabs.get(i);
            if( tabpos1.pBar != pBar )
               continue;

            //从列表中删除
            m_Tabs.removeElementAt( i );

            // Only a removal at or before the active index moves it. Tabs A,B,C: active 2, remove
            // B (i=1) gives 1, still C; active 1, remove B gives 0 (A); active 0, remove A gives
            // -1, clamped to 0 (B).
            if( m_iActive >= i )
            {
                m_iActive = m_iActive > i ? m_iActive-1 : i-1;
                if( m_iActive < 0 )
                    m_iActive = 0;
            }
            break;
        }
        int iIgnoreCount = m_Tabs.size();
        if( iIgnoreCount >= 1 )
        {

            CTabPosText t = (CTabPosText)m_Tabs.get(m_iActive);
            t.pBar.HideOrShow(true);
            // The newly shown window fires its show event only if the removed window had
            // m_bFireEvent set.
            if(pBar.m_bFireEvent)
            	t.pBar.fireHideOrShow(true);
            
            m_pDockBlock.pfloatdockbar = t.pBar;
            m_pDockBlock.pfloatdockbar.m_pCurDockFrame = t.pBar.m_pCurDockFrame;

            floatWnd = t.pBar;
            
            // The strip is re-attached only when at least two tabs remain; with one window left
            // there is nothing to switch between.
            if( iIgnoreCount >= 2 )
            {
                t.pBar.AddDragTab( this );
            }
            //显示激活的窗口
            t.pBar.SetWindowPos( pPos.x, pPos.y, dSize.width, dSize.height );
        }
        
        // With one tab left the list is cleared and the strip hidden, but the method still returns
        // true; with none it returns false.
        if( iIgnoreCount <= 1 )
        {
            m_Tabs.clear();
            setVisible( false );
            if( iIgnoreCount == 0 )
                return false;
        }        
        Relayout();
        repaint();
        return true;
    }

    /**
     * Shares pDragTab's Vector object rather than copying it, so both strips see later changes to
     * the list; pDragTab's list must be non-empty with a valid active index.
     */
    void MoveTabs( CDragTab pDragTab )
    {
        m_Tabs = pDragTab.m_Tabs;
        m_iActive = pDragTab.m_iActive;
        floatWnd = ((CTabPosText)pDragTab.m_Tabs.get(m_iActive)).pBar;
    }
    /**
     * A window already in the list is ignored; the new tab's 0,0 extent is replaced by Relayout.
     */
    void Add(DockFloatWindow pBar)
    {
        int iIgnoreCount = m_Tabs.size();
        for( int i = 0 ; i < iIgnoreCount ; i++ )
            if( ((CTabPosText)m_Tabs.get(i)).pBar == pBar )
               return;
       
        String strTitle = pBar.m_DragLabel.getTitle();
        CTabPosText  pText = new CTabPosText( 0, 0, strTitle);
        pText.pBar = pBar;
        m_Tabs.add( pText );
        Relayout();
    }
    /**
     * Same as Add but inserts at iSeq, which Vector.add rejects with an exception when it exceeds
     * the current size.
     */
    void Add(DockFloatWindow pBar, int iSeq)
    {
    	int iIgnoreCount = m_Tabs.size();
        for( int i = 0 ; i < iIgnoreCount ; i++ )
            if( ((CTabPosText)m_Tabs.get(i)).pBar == pBar )
               return;
       
        String strTitle = pBar.m_DragLabel.getTitle();
        CTabPosText  pText = new CTabPosText( 0, 0, strTitle);
        pText.pBar = pBar;
        m_Tabs.add( iSeq, pText );
        Relayout();
    }
    protected void onResize(java.awt.event.ComponentEvent e)
    {

        Relayout();
    }
    void SelectBarActivate( DockFloatWindow pBar )
    {
        int iCount = m_Tabs.size();
        //找出Bar
        for( int i = 0 ; i < iCount ; i++ )
        {
            if( ((CTabPosText)m_Tabs.get(i)).pBar == pBar )
            {
                ChangeActivate(i);
                break;
            }
        }
    }
    //布置所有标签的位置
    protected void Relayout()
    {
        if( m_Tabs == null )
            return;
        Dimension size = getSize();
        size.width -= 2;
        if( size.width < 0 )
            size.width = 0;
        Font  font = getFont();
        int   iCount = m_Tabs.size();
        int   itotalWidth = 0;
        CTabPosText  tabpos = null;        
        Dimension  dSpot = new Dimension();
        int[]   widths = new int[iCount];
        for( int i = 0 ; i < iCount ; i++ )
        {
            tabpos = (CTabPosText)m_Tabs.get(i);
            tabpos.iBegin = itotalWidth;
            CBaseFrame.GetTextSize( dSpot, font, tabpos.sOrgText, null);
            tabpos.iEnd = itotalWidth + dSpot.width + HTEXTBORDERGAP * 2;
            if( tabpos.pBar.m_Image != null )
                tabpos.iEnd += CTabPosText.m_iImageHW;
            widths[i] = tabpos.iEnd - itotalWidth;
            itotalWidth = tabpos.iEnd;
        }
        if( itotalWidth > size.width )
        {
            for( int i = 0 ; i < iCount ; i++ )
            {
                tabpos = (CTabPosText)m_Tabs.get(i);
                tabpos.iBegin = tabpos.iBegin * size.width / itotalWidth;
                tabpos.iEnd = tabpos.iEnd * size.width / itotalWidth;
            }
        }
        for( int i = 0 ; i < iCount ; i++ )
        {
            tabpos = (CTabPosText)m_Tabs.get(i);
            int iOldWidth = tabpos.iEnd - tabpos.iBegin;
            int iImageHW = 0;
            if( tabpos.pBar.m_Image != null )
                iImageHW = CTabPosText.m_iImageHW;
            tabpos.sText = CBaseFrame.ShrinkText( getFont(), tabpos.sOrgText, iOldWidth, widths[i], HTEXTBORDERGAP, iImageHW );
        }
        repaint();
    }

    /**
     * Only acts during a drag; clears the global key handler so keys stop reaching this strip.
     */
    protected void cancelDrag()
    {
        if( m_bPressed )
        {
            m_bPressed = false;
            floatWnd.CancelLoop();
            DockFloatFrame.baseFrame.m_KeyEventHandler = null;
        }
    }

    /**
     * Both the full and the displayed title are replaced, then Relayout shortens the displayed one
     * again for the current width.
     */
    void OnCaptionChanged(DockFloatWindow pBar, String sNewCaption)
    {
        int iCount = m_Tabs.size();
        //找出Bar
        for( int i = 0 ; i < iCount ; i++ )
        {
            CTabPosText pText = (CTabPosText)m_Tabs.get(i);
            if( pText.pBar == pBar )
            {
                pText.sOrgText = new String( sNewCaption );
                pText.sText = new String( sNewCaption );
                Relayout();
                break;
            }
        }
    }

    /**
     * ChangeActivate runs before the button check, so a press with any button on a tab switches
     * tabs, while only the left button starts a drag. A negative result from onMousePressed means
     * the drag was refused, so the press state and key handler are cleared; otherwise an immediate
     * Move to the press point follows.
     */
    protected void ProcessMousePressed(java.awt.event.MouseEvent e)
    {
    	int  iTab = ClickTabs( e );
        ChangeActivate(iTab);
        if( iTab == -1 )
            return;
        if( (e.getModifiers() & InputEvent.BUTTON1_MASK) != InputEvent.BUTTON1_MASK )
            return;
        m_bPressed = true;
        if(onMousePressed( e.getPoint())>=0)
        	onMouseDragged( e.getPoint());
        else
        {
			m_bPressed= false;
        	DockFloatFrame.baseFrame.m_KeyEventHandler = null;
	    }
    }

    /**
     * Cancels a running drag on Escape, or when the modifiers are exactly ALT_MASK with nothing
     * else held.
     */
    protected void onKeyPressed(KeyEvent keyEvent)
    {
        if(m_bPressed)
        {
        	if(keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE || keyEvent.getModifiers()==InputEvent.ALT_MASK)
        	{
            	cancelDrag();
        	}
        }
    }
    //判断浮动窗口是否在标签Tab列表中
 
    boolean InTabs(DockFloatWindow pBar)
    {
        boolean  bResult = false;
        int iCount = m_Tabs.size();
        for( int i = 0 ; i < iCount ; i++ )
        {
            if( ((CTabPosText)m_Tabs.get(i)).pBar == pBar )
            {
                bResult = true;
                break;
            }
        }
        return bResult;
    }
     /**
      * Does nothing for -1 or the tab already active. The size and location of the window now
      * shown are read before it is hidden, and the new window is placed at those bounds, so
      * switching tabs never moves or resizes the block. The strip is moved onto the new window
      * (docked South, or through its drag label when the caption side is 3), the dock block is
      * pointed at it, and m_lPreTime is reset so the switching click cannot pair into a double
      * click.
      */
     void ChangeActivate(int iTab )
    {
        if(iTab != m_iActive && iTab != -1)
        {
            m_iActive = iTab;
            CTabPosText pTab = (CTabPosText)m_Tabs.get(iTab);

            floatWnd = pTab.pBar;

            //获取当前窗口的位置与尺寸
            Dimension size = m_pDockBlock.pfloatdockbar.getSize();
            Point pPos = m_pDockBlock.pfloatdockbar.getLocation();

            // With caption side 3 the old window's composite is taken out and its drag label put
            // back directly at South before the window is hidden.
            if( m_pDockBlock.pfloatdockbar.m_iCaptionSide == 3 )
            {
               m_pDockBlock.pfloatdockbar.remove( m_pDockBlock.pfloatdockbar.m_DragLabel.m_Composite );
               m_pDockBlock.pfloatdockbar.internalAdd(m_pDockBlock.pfloatdockbar.m_DragLabel, "South" );
            }
            m_pDockBlock.pfloatdockbar.HideOrShow(false);
            m_pDockBlock.pfloatdockbar.fireHideOrShow(false);
            
            pTab.pBar.HideOrShow(true);
            pTab.pBar.fireHideOrShow(true);

            if( pTab.pBar.m_iCaptionSide != 3 )
                pTab.pBar.internalAdd( this, "South");
            else
                pTab.pBar.m_DragLabel.AddTab( this );

            m_pDockBlock.pfloatdockbar = pTab.pBar;
            m_pDockBlock.pfloatdockbar.m_pCurDockFrame = pTab.pBar.m_pCurDockFrame;
            pTab.pBar.m_pCurBlock = m_pDockBlock;

            pTab.pBar.SetWindowPos( pPos.x, pPos.y, size.width, size.height );
            repaint();
            m_lPreTime = 0;            
            pTab.pBar.m_pDockSite.ActivateFloatDockWindow( pTab.pBar );
        }
    }
    /**
     * Converts the press to screen coordinates, marks the drag as started on a tab, and returns
     * OnNcLButtonDown's result, which ProcessMousePressed treats as refused when negative.
     */
    protected int onMousePressed(java.awt.Point point) 
    {
        Point pt = point;
        Point pos = getLocationOnScreen();
        pos.x += pt.x;
        pos.y += pt.y;
        // The global key hook routes keys to this strip during the drag. Every end path (release,
        // cancel, refused press) sets this back to null.
        DockFloatFrame.baseFrame.m_KeyEventHandler = m_KeyEventHandler;
        DockFloatWindow.m_iDragClickFlag = DockFloatWindow.DRAGONTAB;
        floatWnd.m_pTmpContext.m_bInTab = true;
        return floatWnd.OnNcLButtonDown( pos );
    }
    
    /**
     * Move is given the pointer in screen coordinates, the same conversion used on press and
     * release.
     */
    protected void onMouseDragged(java.awt.Point point) 
    {
        Point pt = point;
        Point pos = getLocationOnScreen();
        pos.x += pt.x;
        pos.y += pt.y;
        
        floatWnd.Move( pos );                
    }
    /**
     * Bounds are inclusive, so a point on a shared boundary selects the earlier tab: with tabs
     * 0–40 and 40–100, x=40 gives 0. Returns -1 outside every tab.
     */
    protected int ClickTabs(java.awt.event.MouseEvent e)
    {
        Point pt = e.getPoint();
        int iCount = m_Tabs.size();
        for( int i = 0 ; i < iCount ; i++ )
        {
            CTabPosText tabpos = (CTabPosText)m_Tabs.get(i);
            if(pt.x >= tabpos.iBegin && pt.x <= tabpos.iEnd )
            {
                return i;
            }
        }
        return -1;
    }

    protected void setFloatWindow(DockFloatWindow pWnd)
    {
        floatWnd = pWnd;
    }

    public void paint(Graphics g )
    {
        drawTabs( g, m_iActive );
    }

    /**
     * Uses the same hit test as ClickTabs but returns the full title, so a shortened tab still
     * shows its whole caption; empty text elsewhere.
     */
    public String getToolTipText(java.awt.event.MouseEvent e)
    {
        Point pt = e.getPoint();
        int iCount = m_Tabs.size();
        for( int i = 0 ; i < iCount ; i++ )
        {
            CTabPosText tabpos =(CTabPosText)m_Tabs.get(i);
            if(pt.x >= tabpos.iBegin && pt.x <= tabpos.iEnd )
            {
                return tabpos.sOrgText;
            }
        }
        return "";
    }
    
    /**
     * Width follows the float window so the strip spans it; the height is always TABHEIGHT.
     */
    public Dimension getPreferredSize()
    {
        if( floatWnd != null )
        {
            Dimension d = floatWnd.getSize();
            d.height = TABHEIGHT;
            return d;
        }
        return new Dimension( 100, TABHEIGHT );
    }
    /**
     * Uses strict bounds, unlike ClickTabs, so a point exactly on a boundary matches no tab. When
     * the point lies in a tab whose window is not pBar, the entries at that index and at m_iActive
     * are swapped and the active index follows to the new position. Returns true whenever the
     * point lies inside any tab, including pBar's own.
     */
    protected boolean CheckSwapTabs(DockFloatWindow pBar, Point screen )
    {
        Point pt = new Point();
        pt.x = screen.x;
        pt.y = screen.y;
        //将屏幕坐标转换成标签区域坐标
        CBaseFrame.ScreenToClient( this, pt );
        int iCount = m_Tabs.size();
        CTabPosText tabpos = null;
        for( int i = 0 ; i < iCount ; i++ )
        {
            tabpos = (CTabPosText)m_Tabs.get(i);
            if( pt.x > tabpos.iBegin && pt.x < tabpos.iEnd )
            {
                if( tabpos.pBar != pBar )
                {                    
                    //交换位置                    
                    m_Tabs.setElementAt( m_Tabs.get(m_iActive), i );
                    m_Tabs.setElementAt( tabpos, m_iActive );
                    m_iActive = i;
                    Relayout();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Nothing, not even the background, is painted for a negative selection.
     */
    private void drawTabs( Graphics g, int iSel )
    {
       if( iSel < 0 )
           return;

       Dimension dSize = getSize();g.setColor(getBackground());
       g.fillRect(0,0,dSize.width, dSize.height);

       int iTabCount = m_Tabs.size();
       // Inactive tabs are drawn first and the selected tab last, so its outline and filled
       // interior lie over its neighbours. The two lines at y=2 and y=3 run from the strip's ends
       // up to the selected tab's edges, leaving a gap under it so it reads as joined to its
       // window.
       if( m_iTabStyle == PROPERTYPAGETAB )
       {
           CTabPosText ptabpos = null;
           for( int i = 0 ; i < iTabCount ; i++ )
           {
               if( i != m_iActive )
               {
                   ptabpos = (CTabPosText)m_Tabs.get(i);
                   drawTab( g, ptabpos.iBegin, ptabpos.iEnd, ptabpos.sText, false, ptabpos.pBar.m_Image );
               }
           }
           ptabpos = (CTabPosText)m_Tabs.get(iSel);
           drawTab( g, ptabpos.iBegin, ptabpos.iEnd, ptabpos.sText, true, ptabpos.pBar.m_Image );

           g.setColor( SystemColor.controlShadow);
           if( ptabpos.iBegin >= 2 ) //如果前面有Tab则绘制这条线
               g.drawLine( 0, 2, ptabpos.iBegin, 2 );
           g.drawLine( ptabpos.iEnd, 2, dSize.width, 2 );
           g.setColor( SystemColor.controlText );
           if( ptabpos.iBegin >= 2 ) //如果前面有Tab则绘制这条线
               g.drawLine( 0, 3, ptabpos.iBegin, 3 );
           g.drawLine( ptabpos.iEnd, 3, dSize.width, 3 );       
       }       
    }

    /**
     * The tab hangs from y=2: inactive tabs close at y=25, and the selected one at 26, one pixel
     * deeper. Its interior is filled with the background colour over anything drawn earlier. An
     * image is drawn at the left and shifts the text right by its size.
     */
    private void drawTab( Graphics g, int iWidthBegin, int iWidthEnd, String sText, boolean bSel, Image image )
    {
        int iUpMargin = 2;
        int iDownMargin = 25;
        if( !bSel )
            iDownMargin = 25;
        else
            iDownMargin = 26;
        g.setColor( SystemColor.controlLtHighlight );
        g.drawLine( iWidthBegin, iUpMargin, iWidthBegin, iDownMargin-2 );
        g.drawLine( iWidthEnd, iUpMargin, iWidthEnd, iDownMargin-2 );
        g.setColor( SystemColor.controlShadow );                
        g.drawLine( iWidthBegin + 2, iDownMargin - 1 , iWidthEnd - 2, iDownMargin - 1 );
        g.drawLine( iWidthEnd - 1, iUpMargin, iWidthEnd - 1, iDownMargin - 2 );        
        g.setColor(SystemColor.controlText);
        g.drawLine( iWidthBegin + 1, iDownMargin - 1, iWidthBegin + 1, iDownMargin - 1 );
        g.drawLine( iWidthBegin + 2, iDownMargin , iWidthEnd - 2, iDownMargin );
        g.drawLine( iWidthEnd - 1, iDownMargin -  1, iWidthEnd - 1, iDownMargin - 1 );
        g.drawLine( iWidthEnd, iUpMargin, iWidthEnd, iDownMargin - 2 );
        if( bSel )
        {
            g.setColor( getBackground() );
            g.fillRect( iWidthBegin + 2, iUpMargin, iWidthEnd - iWidthBegin - 4, iDownMargin - iUpMargin - 2);
        }
        g.setColor(SystemColor.controlText);
        if( image != null )
        {
            g.drawImage( image, iWidthBegin + 2, iUpMargin + 1, CTabPosText.m_iImageHW, CTabPosText.m_iImageHW, this );
            iWidthBegin +=   CTabPosText.m_iImageHW;
        }
        Dimension  dSize = new Dimension();
        int[]   iDescent = new int[1];
        CBaseFrame.GetTextSize( dSize, getFont(), sText,iDescent);
        // The text is centred vertically in the strip: a 16-pixel-high font with descent 4 gives y
        // = (28+16)/2 - 4 = 18.
        g.drawString( sText, iWidthBegin + 4, (TABHEIGHT+dSize.height)/2 - iDescent[0] );
    }

}
