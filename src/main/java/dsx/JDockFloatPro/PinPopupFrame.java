/*
 * Popup window that holds one pinned bar beside its section strip, inside a SizePanel.
 */
package dsx.JDockFloatPro;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

class PinPopupFrame extends SizeWnd {
    protected DockFloatWindow m_pBar = null;
    protected PinDOCKSECTION m_pSec;
    protected Component m_hFriendWnd = null;

    PinPopupFrame(Frame parent) {
        super(parent);
        SizePanel pane = new SizePanel();
        pane.m_pSizeWnd = this;
        setContentPane(pane);
        getContentPane().setLayout(new BorderLayout());
    }
    /**
     * After disposing, stops the section's timer, hides the bar and returns it to its dock site;
     * m_pBar must be set before dispose runs.
     */
    public void dispose() {
        super.dispose();
        if(m_pSec != null) m_pSec.Reset();

        m_pBar.HideOrShow(false);
        m_pBar.fireHideOrShow(false);

        m_pBar.m_pDockSite.Add(m_pBar);
    }
    public boolean isOpaque() {
        return false;
    }
    public void requestFocus() {
    }
}
