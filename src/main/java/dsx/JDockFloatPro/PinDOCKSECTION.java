/*
 * Draws a strip of tabs for pinned bars and opens a bar in a popup when its tab is hovered or
 * clicked. AddPin, RemovePin and OnCaptionChanged edit m_PinBarList. RelayoutPins then works out
 * how far crossing pin sections overlap this one, and RelayoutTabs lays the tabs end to end from
 * that offset; OnPaint and CheckPoint read those spans. A mouse move arms m_Timer and a
 * toolkit-wide listener that records the latest screen position in static fields. On each tick
 * OnTimer re-checks that position through CheckPoint, and calls Reset once the pointer is off the
 * strip and no popup of this section is open. PopupBar builds a PinPopupFrame, whose dispose calls
 * Reset and hands the bar back to its dock site.
 */
package dsx.JDockFloatPro;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

import javax.swing.JFrame;
import javax.swing.Timer;

/**
 * Strip of tabs, one per bar in m_PinBarList, laid end to end along the section. Hovering over or
 * pressing a tab opens its bar in a PinPopupFrame, as the bar's m_iInvokeUnpinned allows.
 */
class PinDOCKSECTION extends ToolBarDOCKSECTION {
    /**
     * Lengths by which crossing pin sections overlap this strip at its start and end, set by
     * RelayoutPins; PopupBar shortens the popup by them.
     */
    protected int m_iBegin, m_iEnd;
    /**
     * -1 while m_Timer is stopped and 1 once OnMouseMove or PopupBar has started it; Reset returns
     * it to -1.
     */
    protected int m_iTimerIndex;
    /**
     * Index of the tab last hovered or pressed, or -1; a hover opens a tab only when this already
     * holds that tab's index.
     */
    protected int m_iPinIndex;
    /**
     * The 250 ms given here stays the timer's initial delay; setDelay in OnMouseMove and PopupBar
     * changes only the delay between later ticks.
     */
    protected Timer m_Timer = new Timer(250, null);

    /**
     * Static, so all sections share it: the toolkit listener sets it on MOUSE_EXITED and clears it
     * on MOUSE_ENTERED, from any component.
     */
    protected static boolean m_bExited = false;
    /**
     * The single toolkit listener for all sections, replaced each time OnMouseMove arms a timer.
     */
    protected static AWTEventListener m_AWTListener = null;
    /**
     * Latest pointer position in screen coordinates, written by OnGlobalMouseMove and read by
     * OnTimer.
     */
    protected static Point m_ptRecentMouse = new Point();

    protected static int HEIGHT = 24;
    protected int m_iDockSide;
    /**
     * CTabPosText entries in tab order, each holding its bar, its texts and its iBegin..iEnd span
     * along the strip.
     */
    CArrayPtr m_PinBarList = new CArrayPtr();

    public PinDOCKSECTION() {
        m_iBegin = m_iEnd = 0;
        m_iTimerIndex = -1;
        m_iPinIndex = -1;
        m_Timer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                OnTimer();
            }
        });
    }

    /**
     * Does nothing while m_hWnd is null, so it must run after the window exists; moves arm the
     * hover timer and left-button presses test for a click on a tab.
     */
    protected void InstallMouseEvents() {
        if(null != m_hWnd) {
            m_hWnd.addMouseMotionListener(new MouseMotionAdapter() {
                public void mouseMoved(MouseEvent e) {
                    OnMouseMove(e.getPoint());
                }
            });
            m_hWnd.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent mouseEvent) {
                }
                public void mousePressed(MouseEvent e) {
                    // Only presses that include the left button count; other buttons leave
                    // m_iPinIndex as it was.
                    if((e.getModifiers() & InputEvent.BUTTON1_MASK) != InputEvent.BUTTON1_MASK)
                        return;
                    CheckPoint(e.getPoint(), false);
                }
            });
        }
    }
    protected void ProcessMousePressed(MouseEvent e) {
    }

    protected void refreshDockWindow(DockFloatWindow skip, RECT rc) {
        super.refreshDockWindow(null, rc);
    }
    /**
     * Ignores the point and the commit flag; a pin strip only re-places its tabs.
     */
    protected void Relayout(DockFloatWindow notused, Point ptScreen, boolean bCommit) {
        RelayoutPins();
    }
    protected void ShrinkBlock(CBaseFrame notused, byte btDockStyle, int[] prevSize) {
        super.ShrinkBlock(notused, btDockStyle, prevSize);
    }
    protected void Reset() {
        // Stops the timer only if it was armed; afterwards the next mouse move over the strip arms
        // it again, and a hover once more needs two checks to open a tab.
        if (m_iTimerIndex >= 0) m_Timer.stop();
        m_iTimerIndex = -1;
        m_iPinIndex = -1;
    }
    /**
     * Tests the point, after CBaseFrame.ScreenToClient on it, against the span from the first
     * tab's iBegin to the last tab's iEnd, across the full strip; with no tabs, rc stays a freshly
     * built RECT.
     */
    protected boolean InSection(Point ptScreen) {
        CBaseFrame.ScreenToClient(m_hWnd, ptScreen);
        RECT rc = new RECT();
        int iCount = m_PinBarList.GetCount();
        if(iCount >= 1) {
            int iIndex = iCount-1;
            // dock styles 0 and 2 lay the tabs out vertically
            if(m_pSliderWnd.m_btDockStyle == 0
                    || m_pSliderWnd.m_btDockStyle == 2) {
                rc.left = 0;
                rc.right = m_rc.right - m_rc.left;
                rc.top = ((CTabPosText)m_PinBarList.m_ppPtr[0]).iBegin;
                rc.bottom = ((CTabPosText)m_PinBarList.m_ppPtr[iIndex]).iEnd;
            }
            else {
                rc.top = 0;
                rc.bottom = m_rc.bottom - m_rc.top;
                rc.left = ((CTabPosText)m_PinBarList.m_ppPtr[0]).iBegin;
                rc.right = ((CTabPosText)m_PinBarList.m_ppPtr[iIndex]).iEnd;
            }
        }
        if(CBaseFrame.PtInRect(rc, ptScreen)) return true;
        return false;
    }

    void OnMouseLeave() {
    }

    //called by m_Timer;
    void OnTimer() {
        // Two copies of the latest pointer position: ptScreen becomes client coordinates for the
        // strip test, while pt stays in screen coordinates for the popup handler.
        Point ptScreen = new Point(), pt;
        ptScreen.x = m_ptRecentMouse.x;
        ptScreen.y = m_ptRecentMouse.y;
		pt = new Point();
		pt.x = ptScreen.x;
		pt.y = ptScreen.y;

        CBaseFrame.ScreenToClient(m_hWnd, ptScreen);
        RECT rc = new RECT();
        // The client rectangle is moved to the origin so that it matches client coordinates.
        CBaseFrame.GetClientRect(m_hWnd, rc);
        rc.right -= rc.left;
        rc.bottom -= rc.top;
        rc.left = 0;
        rc.top = 0;
        // After an exit, x = -100 lies left of the rect, which starts at 0, so the strip test
        // fails and the popup handler receives the same off-window x.
        if(m_bExited) {
            ptScreen.x = -100;
			pt.x = -100;
        }

        // Still over the strip: re-check as a hover. Off the strip: stop the timer, unless this
        // section's popup is showing, in which case ticks go on so the popup keeps getting
        // positions.
        if(CBaseFrame.PtInRect(rc, ptScreen))
            CheckPoint(ptScreen, true);
        else if (CBaseFrame.m_pPinPopupFrame == null
                || CBaseFrame.m_pPinPopupFrame.m_pSec != this)
            Reset();

        // Runs on every tick, with pt in screen coordinates, whether or not the pointer is over
        // the strip.
        DockFloatFrame.baseFrame.HandleMouseInputInPopup(null, MouseEvent.MOUSE_MOVED, pt);
    }

    //bHover: true: on mouse move; false: on mouse left button down;
    void CheckPoint(Point ptClient, boolean bHover) {
        RECT rc = new RECT();
        CBaseFrame.GetClientRect(m_hWnd, rc);
        rc.right -= rc.left;
        rc.bottom -= rc.top;
        rc.left = rc.top = 0;
        int iIndex;
        int iCount = m_PinBarList.GetCount();
        CTabPosText pBarText;
        boolean bPopup = false, bToPin = false;
        // Tests each tab in order and returns at the first whose span contains the point along the
        // strip's axis; the bounds are strict, so a point exactly on iBegin or iEnd matches no
        // tab.
        for (iIndex = 0; iIndex < iCount; iIndex++) {
            pBarText =(CTabPosText) m_PinBarList.m_ppPtr[iIndex];
            // False when the trigger does not fit the bar's setting, that is a click on a
            // hover-opened bar or a hover over a click-opened bar; such a tab is marked but not
            // opened.
            bToPin = !((pBarText.pBar.m_iInvokeUnpinned == DockFloatWindow.MOUSEMOVEPOPUP && !bHover)
                    || (pBarText.pBar.m_iInvokeUnpinned == DockFloatWindow.MOUSECLICKPOPUP && bHover));
            if(CBaseFrame.PtInRect(rc, ptClient)) {
                // True when the popup already shows this bar, so the bar is not opened twice.
                bPopup = (CBaseFrame.m_pPinPopupFrame != null && CBaseFrame.m_pPinPopupFrame.m_pBar == pBarText.pBar);
                // Sections in neither style 1 nor style 3 run vertically, so their tabs are
                // matched on y and the others on x.
                if(m_pSliderWnd.m_btDockStyle != 1
                        && m_pSliderWnd.m_btDockStyle != 3) {
                    if(ptClient.y > pBarText.iBegin && ptClient.y < pBarText.iEnd) {
                        // A press marks the tab at once, so it opens now; a hover opens only if
                        // the previous check already marked this tab. Example: the first hover
                        // over tab 2 with m_iPinIndex -1 only stores 2, and the next timer tick
                        // still over tab 2 opens it.
                        if(!bHover)
                            m_iPinIndex = iIndex;
                        if (m_iPinIndex == iIndex && !bPopup && bToPin) {
                            DockFloatFrame.baseFrame.m_bHookMouseDown = false;
                            PopupBar(pBarText.pBar);
                            return;
                        }
                        m_iPinIndex = iIndex;
                        return;//find it and popup, then return;
                    }
                }
                else {
                    if(ptClient.x > pBarText.iBegin && ptClient.x < pBarText.iEnd) {
                        if(!bHover)
                            m_iPinIndex = iIndex;
                        if (m_iPinIndex == iIndex && !bPopup && bToPin) {
                            DockFloatFrame.baseFrame.m_bHookMouseDown = false;
                            PopupBar(pBarText.pBar);
                            return;
                        }
                        m_iPinIndex = iIndex;
                        return;//find it and popup, then return;
                    }
                }
            }
        }
    }

    void OnGlobalMouseMove(MouseEvent e) {
        Component c = (Component)e.getSource();
        // Events without a source component are ignored; otherwise the point is turned into screen
        // coordinates and stored in the shared m_ptRecentMouse.
        if(c != null) {
            Point point = e.getPoint();
            CBaseFrame.ClientToScreen(c, point);
			m_ptRecentMouse.x = point.x;
			m_ptRecentMouse.y = point.y;
        }
    }

    //event of mouse move from m_hWnd only;
    //so needn't check where the current mouse in ;
    void OnMouseMove(Point ptClient) {
        // While the timer is armed, further moves over the strip are ignored, because the timer
        // follows the pointer through the global listener.
        if (m_iTimerIndex > 0) return;
        // Ticks after the first come every 350 ms; the first still waits the 250 ms initial delay.
        m_Timer.setDelay(350);
        m_Timer.start();
        m_iTimerIndex = 1;
        // Registered with the toolkit, so moves, enters and exits are seen over every component,
        // not just m_hWnd. Each arming replaces the listener that the one before registered.
        Toolkit.getDefaultToolkit().removeAWTEventListener(m_AWTListener);
        m_AWTListener = new AWTEventListener() {
            public void eventDispatched(AWTEvent event) {
				// Only moves, enters and exits are acted on; other mouse events pass through
				// untouched.
				if (event.getID() == MouseEvent.MOUSE_MOVED) {
                    MouseEvent mouseEvent = (MouseEvent)event;
                    OnGlobalMouseMove(mouseEvent);
                }
				else if (event.getID() == MouseEvent.MOUSE_ENTERED) {
					// Entering any component clears the exit flag, so OnTimer goes back to using
					// the recorded position.
					m_bExited = false;
				}
				else if (event.getID() == MouseEvent.MOUSE_EXITED) {
                    m_bExited = true;
                }
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(m_AWTListener,
                AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);

        // Checks the move point at once, so the first hover marks its tab and the first tick can
        // already open it.
        CheckPoint(ptClient, true);
    }

    /**
     * Paints the gray background, then draws each tab as a three-sided outline open toward one
     * edge, filled with the window background, holding its text and, when the bar has an image,
     * that image at the far end of the tab.
     */
    protected void OnPaint(Graphics dc) {
        byte btStyle = m_pSliderWnd.m_btDockStyle;
        int iCount, iIndex;
        iCount = m_PinBarList.GetCount();
        CTabPosText pBarText;
        RECT rcBlock = new RECT(), rc = new RECT();

        CBaseFrame.GetClientRect(m_hWnd, rc);
        rc.right -= rc.left;
        rc.left = 0;
        rc.bottom -= rc.top;
        rc.top = 0;

        dc.setColor(new Color(224, 224, 224));
        dc.fillRect(rc.left, rc.top, rc.right-rc.left, rc.bottom-rc.top);
        CBaseFrame pSite = null;
        Font font = null;
        for (iIndex = 0; iIndex < iCount; iIndex++) {
            pBarText =(CTabPosText) m_PinBarList.m_ppPtr[iIndex];
            Image pImage = pBarText.pBar.m_Image;
            // The font is chosen once, from the first tab's dock site, or the window font when the
            // site has none, and is used for every tab.
            if(pSite == null) {
                pSite = pBarText.pBar.m_pDockSite;
                font = pSite.m_SectionFont;
                if(font == null) font = m_hWnd.getFont();
                dc.setFont(font);
            }

            Dimension dim = new Dimension();
			int[] pBotSpace = new int[1];
            CBaseFrame.GetTextSize(dim, font, pBarText.sText, pBotSpace);
            Point pt = new Point();
            boolean bImage = false;
            if ((btStyle != 1)
                    && (btStyle != 3)) {
                dc.setColor(SystemColor.controlShadow);
                Graphics2D pDraw = (Graphics2D)dc;
                AffineTransform transform0 = pDraw.getTransform();
                // A quarter-turn rotation followed by translate(0, -w), where w is the section
                // width, maps user point (x, y) to screen (w - y, x): user x runs down the strip
                // and user y counts in from the right edge. For w = 24, user (10, 3) lands at
                // screen (21, 10).
                pDraw.rotate(1.5707963267945);
                pDraw.translate(0, -(m_rc.right - m_rc.left));
                rcBlock.left = pBarText.iBegin;
                rcBlock.right = pBarText.iEnd;
                // Style 0 leaves the outline open at the large-y side; the other vertical style
                // leaves it open at y = 0.
                if(btStyle == 0) {
                    rcBlock.top = 3;
                    rcBlock.bottom = rc.right;
                    dc.drawLine(rcBlock.left, rcBlock.top, rcBlock.left, rcBlock.bottom);
                    dc.drawLine(rcBlock.left, rcBlock.top, rcBlock.right, rcBlock.top);
                    dc.drawLine(rcBlock.right, rcBlock.top, rcBlock.right, rcBlock.bottom);
                    // The image x is centered across the strip in unrotated coordinates, because
                    // the image is drawn after the transform is restored.
                    pt.x = rc.left + (rc.right - rc.left - CTabPosText.m_iImageHW) / 2;
                }
                else {
                    rcBlock.top = 0;
                    rcBlock.bottom = rc.right-2;
                    pDraw.drawLine(rcBlock.left, rcBlock.bottom, rcBlock.left, rcBlock.top);
                    pDraw.drawLine(rcBlock.right, rcBlock.top, rcBlock.right, rcBlock.bottom);
                    pDraw.drawLine(rcBlock.left, rcBlock.bottom, rcBlock.right, rcBlock.bottom);
                    pt.x = rc.left + (rc.right - rc.left - CTabPosText.m_iImageHW) / 2 + 1;
                    --rcBlock.bottom;
                }
                // The fill starts 2 px in so it does not paint over the left border line.
                rcBlock.left += 2;
                pDraw.setColor(m_hWnd.getBackground());
                pDraw.fillRect(rcBlock.left, rcBlock.top, rcBlock.right-rcBlock.left, rcBlock.bottom-rcBlock.top);
                // The image y sits at the tab's end, inside the m_iImageHW space that RelayoutTabs
                // reserved.
                pt.y = rcBlock.right - CTabPosText.m_iImageHW;
                bImage = (pImage != null);
                pDraw.setColor(SystemColor.controlText);
                // The baseline is half the text height plus half the block height below the block
                // top, less the space under the baseline. Example: height 14, block 0..21 and
                // bottom space 3 give 7 + 10 + 0 - 3 = 14.
                pDraw.drawString(pBarText.sText, rcBlock.left, dim.height/2 + (rcBlock.bottom - rcBlock.top)/2+rcBlock.top - pBotSpace[0]);
                // Restores the transform before the image and before the next tab are drawn.
                pDraw.setTransform(transform0);
            }
            else {
                rcBlock.left = pBarText.iBegin;
                rcBlock.right = pBarText.iEnd;
                dc.setColor(SystemColor.controlShadow);
                // Style 1 leaves the outline open at the top edge, the other horizontal style at
                // the bottom.
                if(btStyle == 1) {
                    rcBlock.top = 0;
                    rcBlock.bottom = rc.bottom - 3;
                    dc.drawLine(rcBlock.left, rcBlock.top, rcBlock.left, rcBlock.bottom);
                    dc.drawLine(rcBlock.left, rcBlock.bottom, rcBlock.right, rcBlock.bottom);
                    dc.drawLine(rcBlock.right, rcBlock.bottom, rcBlock.right, rcBlock.top);
                }
                else {
                    rcBlock.top = 2;
                    rcBlock.bottom = rc.bottom;
                    dc.drawLine( rcBlock.left, rcBlock.bottom, rcBlock.left, rcBlock.top);
                    dc.drawLine( rcBlock.left, rcBlock.top, rcBlock.right, rcBlock.top);
                    dc.drawLine( rcBlock.right, rcBlock.top, rcBlock.right, rcBlock.bottom);
                    // The fill starts one pixel below the top border drawn at 2, so that line
                    // stays visible.
                    rcBlock.top = 3;
                }
                rcBlock.left += 2;
                dc.setColor(m_hWnd.getBackground());
                dc.fillRect(rcBlock.left, rcBlock.top, rcBlock.right-rcBlock.left, rcBlock.bottom-rcBlock.top);
                // The image goes at the right end of the tab, centered vertically.
                pt.x = rcBlock.right - CTabPosText.m_iImageHW;
                pt.y = rcBlock.top + (rcBlock.bottom - rcBlock.top - CTabPosText.m_iImageHW) / 2;
                bImage = (pImage != null);
                dc.setColor(SystemColor.controlText);
                dc.drawString(pBarText.sText, rcBlock.left, dim.height/2 + (rcBlock.bottom - rcBlock.top)/2+rcBlock.top - pBotSpace[0]);
            }
            if(bImage)
                dc.drawImage(pImage, pt.x, pt.y, CTabPosText.m_iImageHW, CTabPosText.m_iImageHW, m_hWnd);
        }
    }
    /**
     * Clears both out parameters, then tests ptScreen against this section's rect, converted to
     * screen through the dragged bar's dock site content pane; a -1 from InnerSection returns at
     * once and leaves size untouched.
     */
    protected byte CheckDockInBlock(CBaseFrame pSite, TmpDockContext pDC, Point ptScreen, SIZE size, int notused, DockFloatWindow[] pBar, int[] pOffset) {
        pOffset[0] = 0;
        pBar[0] = null;

        RECT rc = new RECT(); //self rect in which to dock;
        rc.Copy(m_rc);
        CBaseFrame.RectClientToScreen(pDC.m_pBar.m_pDockSite.getContentPane(), rc);
        byte btSiteDock = InnerSection(rc, ptScreen, pOffset);
        if(btSiteDock == -1) return btSiteDock;

        // On a dock, size takes this section's height for styles 0 and 2 and its width otherwise.
        if ((m_pSliderWnd.m_btDockStyle == 0)
                || (m_pSliderWnd.m_btDockStyle == 2))
            size.cy = m_rc.bottom - m_rc.top;
        else
            size.cx = m_rc.right - m_rc.left;

        return btSiteDock;
    }

    /**
     * Places the popup beside the strip's window rect, on the side given by m_iDockSide, 6 px
     * larger than the bar and shortened along the strip by m_iBegin and m_iEnd.
     */
    protected void PopupBar(DockFloatWindow pBar) {
        RECT rc = new RECT();
        CBaseFrame.GetWindowRect(m_hWnd, rc);
        int iW = pBar.getWidth() ;
        int iH = pBar.getHeight();
        iW += 6;
        iH += 6;
        // Example for side 0: a strip with left 0, right 24, top 0, bottom 600, m_iBegin = m_iEnd
        // = 24 and a bar 200 wide gives a popup from x 24 to 230 and y 24 to 576.
        if(m_iDockSide == 0) {
            rc.left = rc.right;
            rc.right = rc.left + iW;
            rc.top += m_iBegin;
            rc.bottom -= m_iEnd;
        }
        else if(m_iDockSide == 2) {
            rc.right = rc.left;
            rc.left = rc.right - iW;
            rc.top += m_iBegin;
            rc.bottom -= m_iEnd;
        }
        else if(m_iDockSide == 1) {
            rc.left += m_iBegin;
            rc.right -= m_iEnd;
            rc.top = rc.bottom;
            rc.bottom = rc.top + iH;
        }
        else {
            // Any other side opens the popup above the strip.
            rc.bottom = rc.top;
            rc.top -= iH;
            rc.left += m_iBegin;
            rc.right -= m_iEnd;
        }

        PinPopupFrame pFrame = new PinPopupFrame((JFrame)DockFloatFrame.baseFrame.getComponent());
        pFrame.m_pSec = this;
        pFrame.m_pBar = pBar;

        // A click can open a popup with no mouse move before it, so an idle timer is started here
        // to keep feeding pointer positions to the popup.
        if(m_iTimerIndex < 0) {
            m_Timer.setDelay(250);
            m_Timer.start();
            m_iTimerIndex = 1;
        }

        pFrame.m_pBar = pBar;

        // Adding the bar to the popup's content pane takes it from its current parent, since a
        // Swing component has one parent; dispose puts it back on its dock site.
        pFrame.getContentPane().add(pBar);
        pBar.HideOrShow(true);
        pBar.fireHideOrShow(true);
        pFrame.setBounds(rc.left, rc.top, rc.right - rc.left, rc.bottom - rc.top);
        pFrame.validate();
        pFrame.setVisible(true);
        pFrame.m_hFriendWnd = m_hWnd;

        DockFloatFrame.baseFrame.OnPinPopup(pFrame);
    }
    /**
     * Hands out the tabs in order and empties m_PinBarList, leaving the caller holding them;
     * returns null when there are none.
     */
    protected CTabPosText[] CopyTabs() {
        int iCount = m_PinBarList.GetCount();
        CTabPosText pBar[];
        if(iCount > 0){
            pBar = new CTabPosText[iCount];
            for(int iIndex = 0; iIndex < iCount; iIndex++) {
                pBar[iIndex] =(CTabPosText) m_PinBarList.m_ppPtr[iIndex];
            }
            m_PinBarList.Reset();
            return pBar;
        }
        return null;
    }
    /**
     * Only the first tab for pBar is updated: both of its texts get copies of sOld and the tabs
     * are laid out again. A bar with no tab is ignored.
     */
    protected void OnCaptionChanged(DockFloatWindow pBar, String sOld) {
        int iCount = m_PinBarList.GetCount();
        for(int iIndex = 0; iIndex < iCount; iIndex++) {
            if(pBar != ((CTabPosText)m_PinBarList.m_ppPtr[iIndex]).pBar) continue;
            CTabPosText pTabPosText =(CTabPosText) m_PinBarList.m_ppPtr[iIndex] ;
            pTabPosText.sOrgText  = new String(sOld);
            pTabPosText.sText = new String(sOld);
            RelayoutPins();
            return;
        }
    }
    protected void AddPin(DockFloatWindow pBar) {
        // A new tab starts with span 0..0 and the bar's drag label title; RelayoutPins then gives
        // it its place at the tail.
        CTabPosText pTabPosText = new CTabPosText(0, 0, pBar.m_DragLabel.getTitle());
        pTabPosText.pBar = pBar;
        m_PinBarList.AddTail(pTabPosText);
        RelayoutPins();
        m_hWnd.repaint();
    }
    /**
     * Removes only the first tab for pBar, lays the tabs out again even if none matched, and
     * returns how many tabs remain.
     */
    protected int RemovePin(DockFloatWindow pBar) {
        int iCount, iIndex;
        iCount = m_PinBarList.GetCount();
        for (iIndex = 0; iIndex < iCount; iIndex++) {
            if (pBar != ((CTabPosText)m_PinBarList.m_ppPtr[iIndex]).pBar) continue;
            m_PinBarList.RemoveAt(iIndex);
            break;
        }
        RelayoutPins();
        m_hWnd.repaint();
        return m_PinBarList.GetCount();
    }
    /**
     * Vertical strips measure their overlap with horizontal pin sections 1 and 3, horizontal
     * strips with vertical sections 0 and 2; only visible sections count, and an overlap that is
     * not positive stays 0.
     */
    protected void RelayoutPins() {
        RECT rc1 = new RECT();
        int x1 = 0;
        int x2 = 0;
        RECT rcClient = new RECT();
        CBaseFrame.GetClientRect(m_hWnd, rcClient);
        if ((m_pSliderWnd.m_btDockStyle != 1)
                && (m_pSliderWnd.m_btDockStyle != 3)) {
            if ((DockFloatFrame.baseFrame.m_ppPinSections[1] != null)
                    && DockFloatFrame.baseFrame.m_ppPinSections[1].m_bVisible) {
                CBaseFrame.GetClientRect(DockFloatFrame.baseFrame.m_ppPinSections[1].m_hWnd, rc1);
                // Example: section 1's rect ending at bottom 24 with this strip's top at 0 gives
                // x1 = 24, so the first tab starts 24 px in.
                if(rc1.bottom > rcClient.top)
                    x1 = (rc1.bottom - rcClient.top);
            }

            if ((DockFloatFrame.baseFrame.m_ppPinSections[3] != null)
                    && DockFloatFrame.baseFrame.m_ppPinSections[3].m_bVisible) {
                CBaseFrame.GetClientRect(DockFloatFrame.baseFrame.m_ppPinSections[3].m_hWnd, rc1);
                if(rcClient.bottom > rc1.top)
                    x2 = (rcClient.bottom - rc1.top);
            }
        }
        else {
            if ((DockFloatFrame.baseFrame.m_ppPinSections[0] != null)
                    && DockFloatFrame.baseFrame.m_ppPinSections[0].m_bVisible) {
                CBaseFrame.GetClientRect(DockFloatFrame.baseFrame.m_ppPinSections[0].m_hWnd, rc1);
                if(rc1.right > rcClient.left)
                    x1 = (rc1.right - rcClient.left);
            }

            if ((DockFloatFrame.baseFrame.m_ppPinSections[2] != null)
                    && DockFloatFrame.baseFrame.m_ppPinSections[2].m_bVisible) {
                CBaseFrame.GetClientRect(DockFloatFrame.baseFrame.m_ppPinSections[2].m_hWnd, rc1);
                if(rcClient.right > rc1.left)
                    x2 = (rcClient.right - rc1.left);
            }
        }
        // Tabs begin after the start overlap; m_iBegin and m_iEnd are kept for PopupBar.
        RelayoutTabs(x1);
        m_iBegin = x1;
        m_iEnd = x2;

        m_hWnd.repaint();
    }
    /**
     * Gives each tab a span that starts where the previous one ended and is as long as the
     * sOrgText width plus 8, plus m_iImageHW when the bar has an image. Example: start 24, text 50
     * and image 16 give 24..98, and the next tab begins at 98.
     */
    protected void RelayoutTabs(int iBegin) {
        if (m_PinBarList == null) return;
        Dimension size = m_hWnd.getSize();
        size.width -= 2;
        if(size.width < 0) size.width = 0;
        Font font = null;
        CTabPosText pBarText;
        int iCount = m_PinBarList.GetCount();
        int iX = iBegin;
        int iIndex;
        int iWidth = 0;
        Dimension sz = new Dimension();
        int[] szWidth = new int[iCount];
        CBaseFrame pSite = null;
        for (iIndex = 0; iIndex < iCount; iIndex++) {
            pBarText =(CTabPosText) m_PinBarList.m_ppPtr[iIndex];
            pBarText.iBegin = iX;
            if(pSite == null) {
                pSite = pBarText.pBar.m_pDockSite;
                font = pSite.m_SectionFont;
                if(font == null) font = m_hWnd.getFont();
            }
            // With a null font, GetTextSize leaves sz unchanged, so the tab reuses the previous
            // width, or 0 for the first tab.
            GetTextSize(sz, font, pBarText.sOrgText);
            pBarText.iEnd = iX + sz.width + 8;
            if (pBarText.pBar.m_Image != null) pBarText.iEnd += CTabPosText.m_iImageHW;
            iWidth = pBarText.iEnd - iX;
            szWidth[iIndex] = iWidth;
            iX = pBarText.iEnd;
        }
    }
    /**
     * Measures with an identity transform and without antialiasing or fractional metrics; the
     * width is cut to an int and the height is the line height.
     */
    protected void GetTextSize(Dimension szret, Font font, String sText) {
        if (font == null) return;
        FontRenderContext frc = new FontRenderContext(null, false, false);
        szret.width = (int)font.getStringBounds(sText, frc).getWidth();
        szret.height = (int)font.getLineMetrics(sText, frc).getHeight();
    }
}
