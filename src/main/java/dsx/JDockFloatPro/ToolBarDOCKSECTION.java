/*
 * Lays out a docked section of toolbars inside one JPanel (m_hWnd) that uses no layout manager,
 * and keeps the bars in a chain of CDockBlock nodes rooted at m_pDockState. In that chain each
 * inner node holds one bar in its pfchild and continues through pschild, and the last node may
 * hold a bar itself. GetLocationInfo flattens the chain into a list of LocationInfo entries with
 * preferred sizes. RelayoutUnExpanded, PrepareExpandOrShrink and ShrinkBlockInExpandedMode turn
 * that list into bar bounds, wrapping into several rows when needed, and report thickness changes
 * to the dock frame through ReAdjustSec. AddToLink and DetachBlock edit the chain, AddFDToBlock
 * and Relayout handle drops, and SaveBlocks writes the chain to an ObjectOutputStream.
 */
package dsx.JDockFloatPro;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.swing.JPanel;
import javax.swing.JToolBar;

//===================================================================
// A sub-class of the DOCKSECTION class
//===================================================================

class ToolBarDOCKSECTION extends DOCKSECTION {
    /**
     * Panel that holds the docked bars as direct children. With a null layout, each bar is placed
     * only by the setBounds and SetWindowPos calls made in this class. removeSliderWnd sets it to
     * null and refreshDockWindow builds a new one, so methods that can run after removal test it
     * first.
     */
    protected JPanel m_hWnd;
    //number of rows/columns the toolbars are wrapped into
    protected int m_iCurSubSecCount = 1;
    //height/width of each row/column
    protected int[] m_iSubSecHW = null;
    /**
     * True once the panel has been added to the dock site's content pane and m_rc copied from the
     * first rectangle refreshDockWindow received. removeSliderWnd clears it, so the next refresh
     * repeats both steps.
     */
    protected boolean m_bHavePos;

    /**
     * The panel starts at zero size. Its real bounds come from m_rc, which refreshDockWindow
     * copies from the first rectangle it is given.
     */
    public ToolBarDOCKSECTION() {
        m_iSecID = 1;
        m_bHavePos = false;
        m_iWH = 0;

        m_hWnd = new JPanel() {
            // super.paint draws the background and the bars first, so paintSectionBorder and
            // OnPaint draw over them. Both are empty here, so by default only the bars appear.
            public void paint(Graphics g) {
                //paint the components before the border
                super.paint(g);
                Rectangle r = getBounds();
                paintSectionBorder(g, r);
                OnPaint(g);
            }
        };
        // Runs after m_hWnd exists so an override can attach listeners to the panel.
        // refreshDockWindow repeats the same step when it rebuilds the panel.
        InstallMouseEvents();
        m_hWnd.setSize(0, 0);
        m_hWnd.setVisible(true);
        m_hWnd.setLayout(null);
    }

    //need a overwritten function
    protected void paintSectionBorder(Graphics g, Rectangle r) {
    }

    protected void InstallMouseEvents() {
    }

    /**
     * Reports that no tab removal took place, whatever bar is passed.
     */
    boolean RemoveFromTab(DockFloatWindow fd) {
        return false;
    }

    /**
     * Loads m_rc from the panel's rectangle as CBaseFrame.GetClientRect reports it.
     */
    protected void RecalSecRect() {
        CBaseFrame.GetClientRect(m_hWnd, m_rc);
    }

    //将m_hWnd中所有的客户自定制工具栏移到相应的DOCKFLOATWND的m_toolBar中
    protected void RestoreCustToolBar() {
        // Reverses GetCustToolBar: for every DockFloatToolBar child, the first GetCount entries of
        // m_PopupButtons are added back to that bar's m_toolBar. In Swing, adding a component to a
        // container takes it out of its former parent, so the buttons move rather than being
        // copied. Other child types are ignored.
        Component[] components = m_hWnd.getComponents();
        int m = components.length;
        DockFloatToolBar bar;
        JToolBar tb;
        for (int i = 0; i < m; i++) {
            if (components[i] instanceof DockFloatToolBar) {
                bar = (DockFloatToolBar) (components[i]);
                tb = bar.m_toolBar;
                for (int j = 0; j < bar.m_PopupButtons.GetCount(); j++) {
                    tb.add((Component) bar.m_PopupButtons.m_ppPtr[j]);
                }
                // The toolbar is laid out and the bar repainted so the returned buttons show at
                // once.
                tb.layout();
                bar.repaint();
            }
        }
    }

    //将m_hWnd中所有的客户自定制工具栏放到中一个JToolBar中返回
    protected JToolBar GetCustToolBar() {
        DockFloatToolBar bar;
        // Collects the popup buttons of every DockFloatToolBar child, in child order and then
        // m_PopupButtons order, into one new JToolBar. Because Swing's add reparents, the buttons
        // leave their toolbars until RestoreCustToolBar puts them back.
        JToolBar tb = new JToolBar();
        Component[] components = m_hWnd.getComponents();
        int m = components.length;
        for (int i = 0; i < m; i++) {
            if (components[i] instanceof DockFloatToolBar) {
                bar = (DockFloatToolBar) (components[i]);
                for (int j = 0; j < bar.m_PopupButtons.GetCount(); j++) {
                    tb.add((Component) bar.m_PopupButtons.m_ppPtr[j]);
                }
            }
        }
        return tb;
    }

    /**
     * True when p lies before pfd along the layout axis. For dock styles 0 and 2 that means above
     * its top edge; otherwise it means left of its left edge. p must be in the same coordinates as
     * the rectangle CBaseFrame.GetClientRect gives for pfd.
     */
    protected boolean BeforeWnd(DockFloatWindow pfd, Point p) {
        boolean bbefore;
        RECT rect = new RECT();
        CBaseFrame.GetClientRect(pfd, rect);
        if (m_pSliderWnd.m_btDockStyle == 0 ||
                m_pSliderWnd.m_btDockStyle == 2) {
            if (p.y < rect.top)
                bbefore = true;
            else
                bbefore = false;
        } else {
            if (p.x < rect.left)
                bbefore = true;
            else
                bbefore = false;
        }
        return bbefore;
    }

    /**
     * Walks the chain from m_pDockState and returns the first block whose bar lies after p
     * according to BeforeWnd. The blocks tested are each node's pfchild and, at the end, the last
     * node itself when it holds a bar. Blocks that are empty or hold no bar are skipped. isec[0]
     * gets the m_iCurSecIndex of the last bar tested. A null result means p lies after every bar,
     * and AddToLink then appends at the end.
     */
    protected CDockBlock GetDockBeforeAfter(Point p, int[] isec) {
        CDockBlock pdockblock, pdockparent;
        pdockblock = m_pDockState;
        while (true) {
            // A node without children ends the chain, and its own bar is the last one to test.
            if (pdockblock.pfchild == null && pdockblock.pschild == null) {
                if (pdockblock.pfloatdockbar != null && pdockblock.bempty == false) {
                    isec[0] = pdockblock.pfloatdockbar.m_iCurSecIndex;
                    if (BeforeWnd(pdockblock.pfloatdockbar, p))
                        return pdockblock;
                }
                break;
            } else if (pdockblock.pfchild != null && pdockblock.pfchild.pfloatdockbar != null
                    && pdockblock.pfchild.bempty == false) {
                pdockparent = pdockblock.pfchild;
                isec[0] = pdockparent.pfloatdockbar.m_iCurSecIndex;
                if (BeforeWnd(pdockparent.pfloatdockbar, p))
                    return pdockparent;
            }
            //goto the child link
            if (pdockblock.pschild == null)
                break;
            // The chain continues only through pschild; pfchild nodes are leaves holding one bar
            // each.
            pdockblock = pdockblock.pschild;
        }
        return null;
    }

    /**
     * Floating bars are reported absent without a search. A docked bar counts only when it is, by
     * identity, a direct child of the panel.
     */
    protected boolean FindBar(DockFloatWindow vbar) {
        Component[] subwnd;
        if (vbar.m_bFloating == true)
            return false;
        subwnd = m_hWnd.getComponents();
        int m = subwnd.length;
        for (int i = 0; i < m; i++) {
            if (subwnd[i] instanceof DockFloatWindow &&
                    ((DockFloatWindow) subwnd[i]) == vbar) {
                return true;
            }
        }
        return false;
    }

    /**
     * AddToLink gives the root a pfchild only when a second bar is linked, and DetachBlock folds
     * it back into the root. So a root without pfchild holds at most one bar, directly.
     */
    protected boolean HasOneBar() {
        if (m_pDockState.pfchild != null) return false;
        else
            return true;
    }

    /**
     * Returns a byte code for dropping the dragged bar at p. powner[0] always ends null, and
     * isec[0] is reset to 0 and then left to InnerSection. Bars for which CanDockGeneric is false
     * get a centre-band test first. Every other case returns InnerSection's result, except that
     * dragging the only bar of this section over it gives -1.
     */
    protected byte CheckDockInBlock(CBaseFrame dockframe, TmpDockContext tmpcontext,
                                    Point p, SIZE szfd, int iexclude, DockFloatWindow[] powner,
                                    int[] isec) {
        DockFloatWindow pbar = tmpcontext.m_pBar;
        boolean isin_bar = FindBar(pbar);
        isec[0] = 0;
        powner[0] = null;
        int iround = 0;

        RECT rcblock = new RECT();
        CBaseFrame.GetWindowRect(m_hWnd, rcblock);
        // Centre band: for styles 1 and 3, p must lie in the middle half of the block's height and
        // inside its horizontal span; for styles 0 and 2, in the middle half of its width and
        // inside its vertical span. Example: top 100, bottom 140 gives idelt 40, so the band is
        // 110 < y < 130.
        if (pbar.CanDockGeneric() == false) {
            iround = 0;
            int idelt, iwh;
            idelt = rcblock.bottom - rcblock.top;
            iwh = rcblock.right - rcblock.left;
            if (m_pSliderWnd.m_btDockStyle == 1 ||
                    m_pSliderWnd.m_btDockStyle == 3) {
                if (p.y > rcblock.top + idelt / 4 && p.y < rcblock.top + idelt * 3 / 4 &&
                        p.x > rcblock.left && p.x < rcblock.right)
                    iround = 1;
            } else {
                if (p.x > rcblock.left + iwh / 4 && p.x < rcblock.left + iwh * 3 / 4 &&
                        p.y > rcblock.top && p.y < rcblock.bottom)
                    iround = 1;
            }
            if (iround != 0) {
                powner[0] = null;
                SIZE suggestedsize = new SIZE();
                RECT rectLoc = new RECT();
                // The section's dock style is copied into the bar's temporary context so
                // GetPossibleDockSize measures the bar for this section's orientation.
                pbar.m_pTmpContext.m_btDockStyle = m_pSliderWnd.m_btDockStyle;
                pbar.GetPossibleDockSize(suggestedsize, iexclude, rectLoc, false);
                // A centre hit always yields an odd code, 2*style+1: style 0 gives 1 and style 3
                // gives 7.
                return (byte) (2 * m_pSliderWnd.m_btDockStyle + 1);
            } else if ((iround = InnerSection(rcblock, p, isec)) != -1) {
                //拖动的工具栏已是本区中唯一的一个时，返回无拖放
                if (isin_bar && HasOneBar()) {
                    // The dragged bar is already the section's sole bar, so there is nothing to
                    // drop; isec[0] is put back to 0.
                    isec[0] = 0;
                    return -1;
                } else {
                    return (byte) iround;
                }
            } else
                return (byte) iround;
        } else {
            if ((iround = InnerSection(rcblock, p, isec)) != -1) {
                // On a hit, szfd takes the section's thickness: m_rc's height for styles 0 and 2,
                // its width otherwise. The other szfd field is left as the caller set it.
                if (m_pSliderWnd.m_btDockStyle == 0 ||
                        m_pSliderWnd.m_btDockStyle == 2)
                    szfd.cy = m_rc.bottom - m_rc.top;
                else
                    szfd.cx = m_rc.right - m_rc.left;
            }
            return (byte) iround;
        }
    }

    //将一个section中的各个block改到合适位置
    protected void ShrinkBlock(CBaseFrame dockframe, byte dock, int[] iadjust) {
        // The panel's bounds are synced to m_rc and validated before the bars are measured against
        // m_rc's extent.
        m_hWnd.setBounds( m_rc.left,  m_rc.top, m_rc.right - m_rc.left, m_rc.bottom - m_rc.top);
        m_hWnd.validate();
        int count;
        boolean isX;
        boolean ishaspopup;

        LocationInfo pli;
        RECT rcc = new RECT();
        CArrayPtr list = new CArrayPtr();
        short valuexceed;
        GetLocationInfo(list, null);
        count = list.GetCount();
        int[] posexceed = new int[1];
        posexceed[0] = -1;
        int[] exceedindex = new int[1];

        // isX is true for styles 1 and 3, where bars follow each other along x. Lengths are then
        // widths and the available length is m_rc's width.
        if (m_pSliderWnd.m_btDockStyle == 1 || m_pSliderWnd.m_btDockStyle == 3)
            isX = true;
        else
            isX = false;
        boolean[] bPopupTemp = new boolean[1];
        int[] iTotalCount = new int[1];
        CheckHasPopup(isX, list, bPopupTemp, iTotalCount, posexceed, exceedindex);
        ishaspopup = bPopupTemp[0];
        // valuexceed is the length left over after the bars' current on-screen lengths, and is
        // negative when they overflow. The short cast keeps only the low 16 bits of the
        // difference.
        if (isX)
            valuexceed = (short) (m_rc.right - m_rc.left - iTotalCount[0]);
        else
            valuexceed = (short) (m_rc.bottom - m_rc.top - iTotalCount[0]);

        //如果没有popupbutton的话
        if (!ishaspopup && m_iCurSubSecCount <= 1) {
            // When even the current lengths together exceed the section, sliding bars cannot help,
            // so the bars are wrapped into rows instead.
            if (isX && iTotalCount[0] > (m_rc.right - m_rc.left) ||
                    !isX && iTotalCount[0] > (m_rc.bottom - m_rc.top)) {
                //如果不能收缩下来，需要弄个展开模式
                ShrinkBlockInExpandedMode(list, valuexceed, iadjust);
                return;
            }
            //找出第一个超出本区的bar
            for (int i = 0; i < count; i++) {
                // Finds the first bar whose far edge passes the section's end and records its
                // index and start position.
                pli = (LocationInfo) list.m_ppPtr[i];
                CBaseFrame.GetClientRect(pli.pbar, rcc);
                if (isX && rcc.right > m_rc.right - m_rc.left) {
                    posexceed[0] = i;
                    exceedindex[0] = rcc.left;
                    break;
                }
                if (!isX && rcc.bottom > m_rc.bottom - m_rc.top) {
                    posexceed[0] = i;
                    exceedindex[0] = rcc.top;
                    break;
                }
            }

            RECT rcbar = new RECT();

            // Slide step, worked through: section length 200, preferred lengths 50, 60, 70 at
            // starts 0, 60, 140. Bar 2 ends at 210, so exceedindex is 140. m1 = 140-(50+60) = 30
            // is the slack before it, and m2 = 140+70-200 = 10 is the overshoot. When no bar
            // passes the end, posexceed stays -1 and nothing moves.
            if (posexceed[0] >= 0) {
                //  exceedindex is the position
                //  posexceed is the index of the first bar which exceed sizing window
                int m1 = exceedindex[0] - GetSpace(list, 0, posexceed[0], false);
                int m2;
                if (isX) {
                    rcbar.top = 0;
                    rcbar.bottom = ((LocationInfo) list.m_ppPtr[posexceed[0]]).size.cy;
                    m2 = exceedindex[0] + GetSpace(list, posexceed[0], count, false) -
                            (m_rc.right - m_rc.left);
                } else {
                    rcbar.left = 0;
                    rcbar.right = ((LocationInfo) list.m_ppPtr[posexceed[0]]).size.cx;
                    m2 = exceedindex[0] + GetSpace(list, posexceed[0], count, false) -
                            (m_rc.bottom - m_rc.top);
                }

                // Shifts back by the smaller of slack and overshoot, so in the example bar 2 now
                // starts at 130.
                if (m2 > m1)
                    exceedindex[0] -= m1;
                else
                    exceedindex[0] -= m2;
                if (isX)
                    rcbar.right = exceedindex[0];
                else
                    rcbar.bottom = exceedindex[0];

                //adjust backward
                for (int i = 0; i < posexceed[0]; i++) {
                    // Earlier bars are packed edge to edge backward from the new boundary. The
                    // loop stops at the first one that already ends before it; in the example bar
                    // 1 ends at 120 < 130, so it stays.
                    pli = (LocationInfo) list.m_ppPtr[posexceed[0] - 1 - i];
                    CBaseFrame.GetClientRect(pli.pbar, rcc);
                    if (isX) {
                        if (rcc.right < rcbar.right)
                            break;
                        rcbar.left = rcbar.right - pli.size.cx;
                        pli.pbar.SetWindowPos(rcbar);
                        rcbar.right = rcbar.left;
                    } else {
                        if (rcc.bottom < rcbar.bottom)
                            break;
                        rcbar.top = rcbar.bottom - pli.size.cy;
                        pli.pbar.SetWindowPos(rcbar);
                        rcbar.bottom = rcbar.top;
                    }
                }
                // adjust toward and far end
                if (isX)
                    rcbar.left = exceedindex[0];
                else
                    rcbar.top = exceedindex[0];
                // Bars from the first overflowing one on are packed forward at their preferred
                // lengths, so bar 2 in the example occupies 130..200.
                for (int i = posexceed[0]; i < count; i++) {
                    pli = (LocationInfo) list.m_ppPtr[i];
                    if (isX) {
                        rcbar.right = rcbar.left + pli.size.cx;
                        pli.pbar.SetWindowPos(rcbar);
                        rcbar.left = rcbar.right;
                    } else {
                        rcbar.bottom = rcbar.top + pli.size.cy;
                        pli.pbar.SetWindowPos(rcbar);
                        rcbar.top = rcbar.bottom;
                    }
                }
                return;
            }
        } else {
            //这里属于对有些自动换行属性的Slider窗口位置调整
            //如果有隐藏按钮
            ShrinkBlockInExpandedMode(list, valuexceed, iadjust);
        }
    }

    /**
     * Does nothing when the section is hidden. Otherwise it refreshes the panel to its client
     * rectangle shifted by amount: +x for style 0, -x for style 2, +y for style 1, -y for style 3.
     * Example: style 2, left 100, amount 5 gives a refresh rectangle starting at x 95 with the
     * same width.
     */
    protected void MoveBlock(CBaseFrame dockframe, int amount, byte dockstyle) {
        if (!m_bVisible) return;
        Point pt = new Point();

        RECT rc = new RECT();
        CBaseFrame.GetClientRect(m_hWnd, rc);
        pt.x = rc.left;
        pt.y = rc.top;

        if (dockstyle == 0 || dockstyle == 2) {
            pt.y = rc.top;
            if (dockstyle == 0)
                pt.x = rc.left + amount;
            else
                pt.x = rc.left - amount;
        } else {
            pt.x = rc.left;
            if (dockstyle == 1)
                pt.y = rc.top + amount;
            else
                pt.y = rc.top - amount;
        }
        RECT rcrefresh = new RECT();
        rcrefresh.left = pt.x;
        rcrefresh.top = pt.y;
        rcrefresh.right = rcrefresh.left + CBaseFrame.GetRectWidth(rc);
        rcrefresh.bottom = rcrefresh.top + CBaseFrame.GetRectHeight(rc);

        CBaseFrame.RefreshWindow(m_hWnd, rcrefresh);
    }

    protected void GetRemoveRect(DockFloatWindow removedbar, RECT rect) {
        // The answer is the whole section rectangle whatever bar is passed, or all zeros once the
        // panel has been removed.
        if (m_hWnd == null) {
            rect.right = rect.left = rect.bottom = rect.top = 0;
            return;
        }
        CBaseFrame.GetClientRect(m_hWnd, rect);
    }

    /**
     * Unlinks block pa from the chain. At the root only the bar reference is cleared, so the root
     * stays as an empty holder. Otherwise one node, pm, is folded away and cleared at the end.
     * Bars keep back references in m_pCurBlock and m_pPreBlock, so whenever a bar moves to another
     * node those references are repointed.
     */
    protected void DetachBlock(CDockBlock pa) {
        if (pa.pparent == null)
            pa.pfloatdockbar = null;
        else {
            CDockBlock pm;
            // pa is a first child: its parent absorbs the next chain node pm, taking over pm's
            // children, bar and empty flag.
            if (pa == pa.pparent.pfchild) {
                pm = pa.pparent.pschild;
                pa.pparent.pfchild = pm.pfchild;
                pa.pparent.pschild = pm.pschild;
                if (pm.pfchild != null)
                    pm.pfchild.pparent = pa.pparent;
                if (pm.pschild != null)
                    pm.pschild.pparent = pa.pparent;
                pa.pparent.pfloatdockbar = pm.pfloatdockbar;
                pa.pparent.bempty = pm.bempty;
                if (pm.pfloatdockbar != null) {
                    if (pm.pfloatdockbar.m_pCurBlock == pm)
                        pm.pfloatdockbar.m_pCurBlock = pa.pparent;
                    if (pm.pfloatdockbar.m_pPreBlock == pm)
                        pm.pfloatdockbar.m_pPreBlock = pa.pparent;
                }
            } else {
                // pa is the last leaf under the root: the root takes over its other child's bar
                // and becomes the single leaf again.
                if (pa.pparent.pparent == null) {
                    pm = pa.pparent.pfchild;
                    pa.pparent.pschild = null;
                    pa.pparent.pfchild = null;
                    pa.pparent.pfloatdockbar = pm.pfloatdockbar;
                    pa.pparent.bempty = pm.bempty;
                    if (pm.pfloatdockbar != null) {
                        if (pm.pfloatdockbar.m_pCurBlock == pm)
                            pm.pfloatdockbar.m_pCurBlock = pa.pparent;
                        if (pm.pfloatdockbar.m_pPreBlock == pm)
                            pm.pfloatdockbar.m_pPreBlock = pa.pparent;
                    }
                } else {
                    // pa is the last leaf deeper down: the grandparent links straight to the
                    // parent's first child, which becomes the new last leaf. It keeps its own bar,
                    // so no back reference changes.
                    pm = pa.pparent;
                    pm.pparent.pschild = pm.pfchild;
                    pm.pfchild.pparent = pm.pparent;
                }
            }
            pm.pfloatdockbar = null;
            pm.pschild = pm.pfchild = null;
        }
    }

    protected void removeSliderWnd() {
        // The parent container is read before the base call and the panel removed afterward.
        // Clearing m_bHavePos makes the next refreshDockWindow re-add a panel and reload m_rc.
        if (m_hWnd != null) {
            Container parent = m_hWnd.getParent();
            super.removeSliderWnd();
            parent.remove(m_hWnd);
            parent.repaint();
            m_hWnd = null;
            m_bHavePos = false;
        }
    }

    /**
     * Detaches padest, then returns true only when padest is the root and the root is left with no
     * bar and no pschild, that is, when the section holds nothing.
     */
    protected boolean PermRemove(CDockBlock padest) {
        DetachBlock(padest);
        if (padest != m_pDockState) return false;
        if (m_pDockState.pschild == null && m_pDockState.pschild == null &&
                m_pDockState.pfloatdockbar == null) {
            return true;
        } else
            return false;
    }

    /**
     * Relayouts the section after block pb has been marked empty. The return value is true only
     * when pb is the root or every remaining block is empty, and false once another bar is found.
     */
    protected boolean AdjustBlock(CBaseFrame dockframe, CDockBlock pb, RECT rcorigion) {
        boolean bent = true;
        if (m_pDockState == pb) return true;
        CDockBlock tm = m_pDockState;
        // Scans the chain for any non-empty bar, either a childless node or a pfchild with a bar.
        while (tm != null) {
            if (tm.pfchild == null && tm.pschild == null &&
                    tm.bempty == false) {
                bent = false;
                break;
            }
            if (tm.pfchild != null && tm.pfchild.pfloatdockbar != null &&
                    tm.pfchild.bempty == false) {
                bent = false;
                break;
            }
            tm = tm.pschild;
        }
        if (bent == false) {
            // pb.bempty is lifted briefly so GetLocationInfo lists pb and returns its index, and
            // is then restored.
            pb.bempty = false;
            CArrayPtr list = new CArrayPtr();
            int index = GetLocationInfo(list, pb.pfloatdockbar);
            pb.bempty = true;

            LocationInfo pli = null;
            boolean hor;
            byte dst;
            // The orientation comes from the slider window, or from pb's temporary context when
            // there is no slider window. hor is true for styles 1 and 3, where lengths are widths.
            if (m_pSliderWnd != null)
                dst = m_pSliderWnd.m_btDockStyle;
            else
                dst = pb.pfloatdockbar.m_pTmpContext.m_btDockStyle;
            if (dst == 0 || dst == 2)
                hor = false;
            else
                hor = true;

            boolean[] bPopupTemp = new boolean[1];
            int[] iTotalCount = new int[1];
            int[] poindex = new int[1];
            int[] poffindex = new int[1];
            CheckHasPopup(hor, list, bPopupTemp, iTotalCount, poindex, poffindex);

            // pb's entry is dropped so every following size test concerns only the remaining bars.
            pli = (LocationInfo) (list.m_ppPtr[index]);
            list.RemoveAt(index);
            int maxsize = GetMax(list, 0, list.GetCount(), hor);
            int[] isecadjust = new int[1];

            if (hor == true && pli.size.cy >= m_rc.bottom - m_rc.top
                    || hor == false && pli.size.cx >= m_rc.right - m_rc.left) {
                if (hor == true && maxsize < pli.size.cy)
                    isecadjust[0] = maxsize - pli.size.cy;
                else if (hor == false && maxsize < pli.size.cx)
                    isecadjust[0] = maxsize - pli.size.cx;
            }

            // The remaining preferred lengths fit on one line, so custom button sizes are reset
            // and the bars are laid out unwrapped.
            int mtotalspace = GetSpace(list, 0, list.GetCount(), false);
            if (hor == true && mtotalspace <= m_rc.right - m_rc.left ||
                    hor == false && mtotalspace <= m_rc.bottom - m_rc.top) {
                //剩下的bar放得下，复位
                for (int i = 0; i < list.GetCount(); i++) {
                    DockFloatToolMenuBar bar = (DockFloatToolMenuBar) ((LocationInfo) list.m_ppPtr[i]).pbar;
                    bar.ResetCustomButtonHW();
                }
                RelayoutUnExpanded(null, 0, list, hor);
                m_hWnd.repaint();
                return bent;
            }

            // Some bar showed popup buttons. If the bars' minimum lengths fit, the wrap starts
            // from the free length left by their current on-screen lengths; otherwise it starts
            // from 0.
            if (bPopupTemp[0] == true) {
                int minsize2_space = GetMinTotal(list, 0, list.GetCount());
                if (hor == true && minsize2_space <= m_rc.right - m_rc.left ||
                        hor == false && minsize2_space <= m_rc.bottom - m_rc.top) {
                    CArrayPtr orderlist = new CArrayPtr();
                    GetOrderList(list, 0, orderlist);
                    int totalleft = 0;
                    int ccount = orderlist.GetCount();
                    for (int i = 0; i < ccount; i++) {
                        // ccount equals the list size, so this sums the current on-screen lengths
                        // of all remaining bars.
                        pli = (LocationInfo) list.m_ppPtr[i];
                        if (hor)
                            totalleft += pli.pbar.getWidth();
                        else
                            totalleft += pli.pbar.getHeight();
                    }
                    short valuexceed_before;
                    if (hor)
                        valuexceed_before = (short) (m_rc.right - m_rc.left - totalleft);
                    else
                        valuexceed_before = (short) (m_rc.bottom - m_rc.top - totalleft);
                    ShrinkBlockInExpandedMode(list, valuexceed_before, isecadjust);
                    if (isecadjust[0] != 0) {
                        // A non-zero thickness change is passed to the dock frame for this
                        // section's index, so neighbouring sections can move.
                        int index_sec = m_pSliderWnd.m_pDockFrame.GetSecIndex( m_pSliderWnd.m_btDockStyle, this );
                        m_pSliderWnd.m_pDockFrame.ReAdjustSec(this, index_sec, m_pSliderWnd.m_btDockStyle, isecadjust[0]);
                    }
                } else {
                    ShrinkBlockInExpandedMode(list, (short) 0, isecadjust);
                    if (isecadjust[0] != 0) {
                        int index_sec = m_pSliderWnd.m_pDockFrame.GetSecIndex( m_pSliderWnd.m_btDockStyle, this );
                        m_pSliderWnd.m_pDockFrame.ReAdjustSec(this, index_sec, m_pSliderWnd.m_btDockStyle, isecadjust[0]);
                    }
                }
                m_hWnd.repaint();
                return bent;
            }

            // No popups and the preferred lengths still overflow: bars are laid out unwrapped
            // anyway, and HelpRelayoutUnExpanded pulls each one back within the section.
            RelayoutUnExpanded(null, 0, list, hor);
            m_hWnd.repaint();
            return bent;
        }
        return bent;
    }

    /**
     * sz.width becomes the sum of preferred lengths along the layout axis. sz.height becomes the
     * far edge of the last bar on that same axis (y+height for styles 0 and 2, x+width otherwise),
     * or 0 with no bars.
     */
    protected void GetSpace(Dimension sz) {
        CArrayPtr list = new CArrayPtr();
        GetLocationInfo(list, null);
        sz.width = GetSpace(list, 0, list.GetCount(), false);
        sz.height = 0;
        int count = list.GetCount();
        if (count > 0) {
            LocationInfo pli = (LocationInfo) list.m_ppPtr[count - 1];
            Rectangle rect = pli.pbar.getBounds();
            if (m_pSliderWnd.m_btDockStyle != 1 &&
                    m_pSliderWnd.m_btDockStyle != 3)
                sz.height = rect.y + rect.height;
            else
                sz.height = rect.x + rect.width;
        }
    }

    /**
     * Sums lengths along the layout axis for entries start to end-1. Heights are used unless the
     * style is 1 or 3, where widths are used. With bignorebar false the preferred sizes from
     * GetLocationInfo count; with true, the bars' current component sizes. Example: preferred
     * heights 30, 40, 25 with start 1 and end 3 give 65.
     */
    protected int GetSpace(CArrayPtr list, int start, int end, boolean bignorebar) {
        int space = 0;
        byte dst;
        for (int i = start; i < end; i++) {
            LocationInfo pli = (LocationInfo) (list.m_ppPtr[i]);
            if (m_pSliderWnd != null)
                dst = m_pSliderWnd.m_btDockStyle;
            else
                dst = pli.pbar.m_pTmpContext.m_btDockStyle;
            if (dst != 1 && dst != 3) {
                if (!bignorebar)
                    space += pli.size.cy;
                else
                    space += pli.pbar.getHeight();
            } else {
                if (!bignorebar)
                    space += pli.size.cx;
                else
                    space += pli.pbar.getWidth();
            }
        }
        return space;
    }

    /**
     * Lists every non-empty bar of the chain in order, with its preferred size, and returns pfd's
     * position in that list or -1. Because empty blocks are skipped, the index always matches the
     * list position.
     */
    protected int GetLocationInfo(CArrayPtr list, DockFloatWindow pfd) {
        int index = -1;
        int count = 0;
        byte dst;
        //分两种情况，第一种，第一个元素就是bar，第二种第一个元素就是fchild
        CDockBlock pdockblock = m_pDockState;

        while (pdockblock != null) {
            if (pdockblock.pfchild == null && pdockblock.pschild == null) {
                if (pdockblock.bempty == false && pdockblock.pfloatdockbar != null) {
                    LocationInfo pli = new LocationInfo();
                    // The bar's own dock style is swapped for the section's while
                    // GetPossibleDockSize runs and then restored, so the size fits this section
                    // and the bar's context is unchanged.
                    dst = pdockblock.pfloatdockbar.m_pTmpContext.m_btDockStyle;
                    if (m_pSliderWnd != null)
                        pdockblock.pfloatdockbar.m_pTmpContext.m_btDockStyle = m_pSliderWnd.m_btDockStyle;
                    pdockblock.pfloatdockbar.GetPossibleDockSize(pli.size, 0, null, false);
                    pdockblock.pfloatdockbar.m_pTmpContext.m_btDockStyle = dst;
                    pli.pbar = pdockblock.pfloatdockbar;
                    list.AddTail(pli);
                    if (pfd == pdockblock.pfloatdockbar)
                        index = count;
                }
                // The childless node ends the walk. count is not advanced here because nothing
                // follows.
                break;
            }
            if (pdockblock.pfchild != null) {
                CDockBlock pdockparent = pdockblock.pfchild;
                if (pdockparent.pfloatdockbar != null
                        && pdockparent.bempty == false) {
                    if (pdockparent.pfloatdockbar == pfd)
                        index = count;
                    LocationInfo pli = new LocationInfo();
                    dst = pdockparent.pfloatdockbar.m_pTmpContext.m_btDockStyle;
                    if ( m_pSliderWnd != null )
                        pdockparent.pfloatdockbar.m_pTmpContext.m_btDockStyle = m_pSliderWnd.m_btDockStyle;
                    pdockparent.pfloatdockbar.GetPossibleDockSize(pli.size, 0, null, false);
                    pdockparent.pfloatdockbar.m_pTmpContext.m_btDockStyle = dst;
                    pli.pbar = pdockparent.pfloatdockbar;
                    list.AddTail(pli);
                    count++;
                }
            }
            if (pdockblock.pschild == null)
                break;
            pdockblock = pdockblock.pschild;
        }
        return index;
    }

    protected void OnPaint(Graphics dc) {

    }

    protected void UpdateLeftTopPos(DockFloatWindow pbar, RECT rectpos) {}

    /**
     * Rebuilds the panel when it has been removed. With a null bar it only refreshes to rectpos.
     * The first bar also mounts the panel on that bar's dock site and fixes m_rc from rectpos.
     */
    protected void refreshDockWindow(DockFloatWindow pobj_in2, RECT rectpos) {
        DockFloatWindow pobj_in = pobj_in2;
        if (m_hWnd == null) {

            m_hWnd = new JPanel() {
                public void paint(Graphics g) {
                    super.paint(g);
                    Rectangle r = getBounds();
                    paintSectionBorder(g, r);
                    OnPaint(g);
                }
            };
            InstallMouseEvents();
            m_hWnd.setVisible(true);
            m_hWnd.setLayout(null);
        }
        if (pobj_in == null) {
            CBaseFrame.RefreshWindow(m_hWnd, rectpos);
            return;
        }
        if (m_bHavePos == false) {
            Container c = pobj_in.m_pDockSite.getContentPane();
            c.add(m_hWnd);
            // The panel copies the dock site's background so empty space matches the frame.
            m_hWnd.setBackground(pobj_in.m_pDockSite.getComponent().getBackground());
            m_rc.Copy(rectpos);
            m_bHavePos = true;
        }
        CBaseFrame.RefreshWindow(m_hWnd, rectpos);
        // AddFDToBlock adds the bar as a child and lays it out only when the chain already
        // contains it; otherwise it returns with the bar merely added.
        AddFDToBlock(null, pobj_in);
        m_hWnd.validate();
    }

    /**
     * For ichildren 0 or 1 the bar goes before pdockblock. For other values it goes before the
     * node after pdockblock, and a null target appends at the end.
     */
    void CreateNewLink(DockFloatWindow pfd, CDockBlock pdockblock, int ichildren) {
        if (pdockblock == null) return;
        if (ichildren == 0 || ichildren == 1)
            AddToLink(pfd, pdockblock);
        else {
            CDockBlock pdockparent = pdockblock.pparent;
            // When pdockblock is the root or its parent's last child, nothing follows it, so the
            // bar is appended at the end.
            if (pdockparent == null || pdockparent.pschild == pdockblock)
                pdockblock = null;
            else {
                if (pdockparent.pschild.pfchild == null
                        && pdockparent.pschild.pschild == null)
                    pdockblock = pdockparent.pschild;
                else if (pdockparent.pschild.pfchild != null)
                    pdockblock = pdockparent.pschild.pfchild;
            }
            AddToLink(pfd, pdockblock);
        }
    }

    /**
     * With ualign true, p is taken as a screen point and converted in place, so the caller's Point
     * changes. The bar's section index is set before linking.
     */
    protected void CreateNewLink(DockFloatWindow pfd, Point p, boolean ualign) {
        CDockBlock pdockblock;
        int[] isec = new int[1];

        if (ualign)
            CBaseFrame.ScreenToClient(m_hWnd, p);
        pdockblock = GetDockBeforeAfter(p, isec);
        pfd.m_iCurSecIndex = (byte) isec[0];
        AddToLink(pfd, pdockblock);
    }

    /**
     * Inserts pfd into the chain before pdockblock, or at the end when pdockblock is null, and
     * points pfd.m_pCurBlock at its new node.
     */
    protected void AddToLink(DockFloatWindow pfd, CDockBlock pdockblock) {
        // An empty, childless root takes the first bar directly.
        if (m_pDockState.pfchild == null && m_pDockState.pschild == null
                && m_pDockState.pfloatdockbar == null) {
            m_pDockState.pfloatdockbar = pfd;
            pfd.m_pCurBlock = m_pDockState;
            return;
        }
        CDockBlock pnew = new CDockBlock();
        pnew.pfloatdockbar = pfd;
        pfd.m_pCurBlock = pnew;
        // Append: the last node's bar moves into a new first child pmoved, and the new bar becomes
        // the new last node.
        if (pdockblock == null) {
            //append behind the last block of the link
            CDockBlock plast;
            for (plast = m_pDockState; plast.pschild != null; plast = plast.pschild)
                ;
            CDockBlock pmoved = new CDockBlock();
            pmoved.pfloatdockbar = plast.pfloatdockbar;
            pmoved.bempty = plast.bempty;
            if (plast.pfloatdockbar != null) {
                if (plast.pfloatdockbar.m_pCurBlock == plast)
                    plast.pfloatdockbar.m_pCurBlock = pmoved;
                if (plast.pfloatdockbar.m_pPreBlock == plast)
                    plast.pfloatdockbar.m_pPreBlock = pmoved;
            }
            plast.pfloatdockbar = null;
            plast.pfchild = pmoved;
            pmoved.pparent = plast;
            plast.pschild = pnew;
            pnew.pparent = plast;
            return;
        }
        CDockBlock pmid = new CDockBlock();
        // pdockblock is the root holding a bar: the root turns inner, with the new bar as first
        // child and its old bar moved into pmid as the last leaf. pdockblock must hold a bar here.
        if (pdockblock.pparent == null) {
            pmid.pfloatdockbar = pdockblock.pfloatdockbar;
            pmid.bempty = pdockblock.bempty;
            if (pdockblock.pfloatdockbar.m_pCurBlock == pdockblock)
                pdockblock.pfloatdockbar.m_pCurBlock = pmid;
            if (pdockblock.pfloatdockbar.m_pPreBlock == pdockblock)
                pdockblock.pfloatdockbar.m_pPreBlock = pmid;
            pdockblock.pfchild = pnew;
            pnew.pparent = pdockblock;
            pdockblock.pschild = pmid;
            pmid.pparent = pdockblock;
            pdockblock.pfloatdockbar = null;
        } else if (pdockblock.pparent.pschild == pdockblock) {
            pmid.pparent = pdockblock.pparent;
            pdockblock.pparent.pschild = pmid;
            pmid.pschild = pdockblock;
            pdockblock.pparent = pmid;
            pmid.pfchild = pnew;
            pnew.pparent = pmid;
        } else {
            // pdockblock is a first child: pmid takes it over together with the rest of the chain,
            // and the parent's first child becomes the new bar.
            CDockBlock pnext = pdockblock.pparent.pschild;
            pmid.pparent = pdockblock.pparent;
            pdockblock.pparent.pschild = pmid;
            pmid.pschild = pnext;
            pnext.pparent = pmid;
            pmid.pfchild = pdockblock;
            pdockblock.pparent = pmid;
            pmid.pparent.pfchild = pnew;
            pnew.pparent = pmid.pparent;
        }
    }

    /**
     * Adds pbar to the panel and lays the section out around it. It either keeps one line,
     * squeezes neighbours to make room at the drop point, or wraps into rows, depending on what
     * fits.
     */
    protected void AddFDToBlock(CBaseFrame dockframe, DockFloatWindow pbar) {
        DockFloatWindow pfdbar = pbar;
        if (pbar.getParent() != m_hWnd) {
            m_hWnd.add(pbar);
        }
        SIZE size = new SIZE();
        pfdbar.GetPossibleDockSize(size, 0, null, false);

        CArrayPtr list = new CArrayPtr();
        // The returned index is pbar's list position or -1. pbar then gets the next value of the
        // shared static m_iOrderIndex, so GetOrderList ranks it after every bar stamped before it.
        int index = GetLocationInfo(list, pfdbar);
        ((DockFloatToolMenuBar) pbar).m_iOrder = DockFloatToolMenuBar.m_iOrderIndex++;

        int count = list.GetCount();
        boolean[] bPopupTemp = new boolean[1];
        bPopupTemp[0] = false;
        int[] iTotalCount = new int[1];
        int[] poindex = new int[1];
        int[] poffindex = new int[1];
        boolean bVertical;
        if (m_pSliderWnd.m_btDockStyle == 0 ||
                m_pSliderWnd.m_btDockStyle == 2)
            bVertical = false;
        else
            bVertical = true;
        // A bar not found in the chain stays added to the panel but is not laid out.
        if (index < 0)
            return;
        // The new bar is left out while CheckHasPopup runs, so iTotalCount holds only the other
        // bars' current lengths, and is then put back at the same index.
        LocationInfo pli = (LocationInfo) (list.m_ppPtr[index]);
        list.RemoveAt(index);
        CheckHasPopup(bVertical, list, bPopupTemp, iTotalCount, poindex, poffindex);
        list.AddAt(pli, index);
        int n = ((DockFloatToolMenuBar)pfdbar).GetMaxLength( bVertical );
        // One line is kept only when no other bar shows popups and their current lengths plus the
        // new bar's maximum length fit.
        if (bPopupTemp[0] == false && ( bVertical && (m_rc.right - m_rc.left >= iTotalCount[0] + n) ||
                !bVertical && (m_rc.bottom - m_rc.top >= iTotalCount[0] + n) ) ) {
            RelayoutUnExpanded((DockFloatToolMenuBar)pfdbar, index, list, bVertical);
        } else {
            // If the minimum lengths fit, lengths are shared: other bars start from their current
            // size, and the new bar from its reference length capped at its maximum.
            int minsize2_space = GetMinTotal( list, 0, list.GetCount() );
            if( bVertical && minsize2_space <= m_rc.right - m_rc.left ||
                    !bVertical && minsize2_space <= m_rc.bottom - m_rc.top   ) {

                CArrayPtr orderlist = new CArrayPtr();
                GetOrderList(list, 0, orderlist);
                for (int i = 0; i < count; i++) {
                    pli = (LocationInfo) (list.m_ppPtr[i]);
                    if (pli.pbar != pfdbar) {
                        pli.size.cx = pli.pbar.getWidth();
                        pli.size.cy = pli.pbar.getHeight();
                        if (bVertical)
                            pli.iadjust = pli.pbar.getWidth();
                        else
                            pli.iadjust = pli.pbar.getHeight();
                    } else {
                        n = ((DockFloatToolMenuBar)pbar).GetMaxLength( bVertical );
                        if( ((DockFloatToolMenuBar)pfdbar).m_iRefLen > n  )
                            ((DockFloatToolMenuBar)pfdbar).m_iRefLen = n;
                        pli.iadjust = ((DockFloatToolMenuBar)pfdbar).m_iRefLen;
                    }
                }
                //drop position of the new bar, in client coordinates
                Point ptOrder = ((DockFloatToolMenuBar)pfdbar).m_ptLeftTopPos;
                if (((DockFloatToolMenuBar)pfdbar).m_bScreen) {
                    if (ptOrder.x < 0) {
                        ptOrder.x = 0;
                        ptOrder.y = 0;
                    }
                    else
                        CBaseFrame.ScreenToClient(m_hWnd, ptOrder);
                }
                //the neighbours of the new bar give up the space it is dropped on
                if (index > 0) {
                    // Example: the previous bar starts at 40 and the drop point is at 100, so its
                    // reference length becomes 60, or its minimum length if that is larger. The
                    // same is done for the next bar from the drop point to its end.
                    pli = (LocationInfo) (list.m_ppPtr[index - 1]);
                    RECT rectpbar = new RECT();
                    CBaseFrame.GetClientRect( pli.pbar, rectpbar );
                    int minpbarwidth = ((DockFloatToolMenuBar)pli.pbar).GetMinLength();
                    if ( bVertical && rectpbar.right >= ptOrder.x) {
                        if( ptOrder.x - rectpbar.left > minpbarwidth  )
                            ((DockFloatToolMenuBar)pli.pbar).m_iRefLen = ptOrder.x - rectpbar.left;
                        else
                            ((DockFloatToolMenuBar)pli.pbar).m_iRefLen = minpbarwidth;
                        pli.iadjust = ((DockFloatToolMenuBar)pli.pbar).m_iRefLen;
                    }
                    else if (!bVertical && rectpbar.bottom >= ptOrder.y ) {
                        if( ptOrder.y - rectpbar.top > minpbarwidth  )
                            ((DockFloatToolMenuBar)pli.pbar).m_iRefLen = ptOrder.y - rectpbar.top;
                        else
                            ((DockFloatToolMenuBar)pli.pbar).m_iRefLen = minpbarwidth;
                        pli.iadjust = ((DockFloatToolMenuBar)pli.pbar).m_iRefLen;
                    }
                }
                if (index < count -1 ) {
                    pli = (LocationInfo) (list.m_ppPtr[index + 1]);
                    RECT rectpbar = new RECT();
                    CBaseFrame.GetClientRect( pli.pbar, rectpbar );
                    int minpbarwidth = ((DockFloatToolMenuBar)pli.pbar).GetMinLength();
                    if ( bVertical && rectpbar.left <= ptOrder.x) {
                        if( rectpbar.right - ptOrder.x > minpbarwidth  )
                            ((DockFloatToolMenuBar)pli.pbar).m_iRefLen = rectpbar.right - ptOrder.x;
                        else
                            ((DockFloatToolMenuBar)pli.pbar).m_iRefLen = minpbarwidth;
                        pli.iadjust = ((DockFloatToolMenuBar)pli.pbar).m_iRefLen;
                    }
                    else if (!bVertical && rectpbar.top <= ptOrder.y ) {
                        if( rectpbar.bottom - ptOrder.y > minpbarwidth  )
                            ((DockFloatToolMenuBar)pli.pbar).m_iRefLen = rectpbar.bottom - ptOrder.y;
                        else
                            ((DockFloatToolMenuBar)pli.pbar).m_iRefLen = minpbarwidth;
                        pli.iadjust = ((DockFloatToolMenuBar)pli.pbar).m_iRefLen;
                    }
                }

                // totalx sums the lengths chosen above, and valuexceed is what the section has
                // left, which may be negative.
                int totalx=0;
                for (int i = 0; i < count; i++) {
                    pli = (LocationInfo) (list.m_ppPtr[i]);
                    if (pli.pbar == pfdbar)
                        totalx = totalx + ((DockFloatToolMenuBar)pfdbar).m_iRefLen;
                    else
                        totalx = totalx + pli.iadjust;
                }
                int spacewh = m_rc.right - m_rc.left;
                if(!bVertical)
                    spacewh = m_rc.bottom - m_rc.top;
                short valuexceed = (short) (spacewh - totalx);
                int[] maxsec = new int[1];
                // PrepareExpandOrShrink moves lengths toward the reference lengths and places all
                // bars on one line, returning the largest thickness in maxsec[0].
                PrepareExpandOrShrink(list, 0, 0, list.GetCount(), orderlist, valuexceed, bVertical, spacewh, 0, maxsec);
                // The section is resized to that thickness, and the dock frame is told of any
                // change.
                maxsec[0] = CompareSecWH(bVertical, maxsec[0]);
                if (maxsec[0] != 0) {
                    int targetwh = m_pSliderWnd.m_pDockFrame.GetSecIndex( m_pSliderWnd.m_btDockStyle, this );
                    m_pSliderWnd.m_pDockFrame.ReAdjustSec(this, targetwh, m_pSliderWnd.m_btDockStyle, maxsec[0]);
                }
            }
            else{
                // Even minimum lengths overflow, so the bars are wrapped into rows with no extra
                // length.
                int[] nouse = new int[1];
                ShrinkBlockInExpandedMode(list, (short) 0, nouse);
            }
        }
    }

    /**
     * Places the bars on one line at their preferred lengths and resizes the section to the
     * thickest bar. When a dragged bar dfbar sits at list index pos, the bars before it are
     * confined to end by its drop point.
     */
    protected void RelayoutUnExpanded(DockFloatToolMenuBar dfbar, int pos, CArrayPtr list, boolean bVertical) {
        if (list.GetCount() <= 0)
            return;
        int pap[] = new int[1];
        pap[0] = 0;
        int sumwh = 0;

        int maxwh1 = GetMax(list, 0, list.GetCount(), bVertical);
        int change = CompareSecWH(bVertical, maxwh1);
        if (dfbar != null) {
            for (int i = 0; i < list.GetCount(); i++) {
                LocationInfo pli = (LocationInfo) (list.m_ppPtr[i]);
                if (bVertical)
                    sumwh += pli.size.cx;
                else
                    sumwh += pli.size.cy;
            }
            Point pt = new Point();
            pt.x = dfbar.m_ptLeftTopPos.x;
            pt.y = dfbar.m_ptLeftTopPos.y;
            //the position is in screen coordinates while m_bScreen is set
            if (dfbar.m_bScreen) {
                CBaseFrame.ScreenToClient(m_hWnd, pt);
            }

            // Worked example: section 300, lengths 80, 100, 90, pos 1, drop x 180. find_pos 80,
            // down 190; 180+190 > 300 gives jtmp 110, which is not below 80. So bar 0 must end by
            // 110.
            int find_pos = GetSpace(list, 0, pos, false);
            int down = sumwh - find_pos;
            int jtmp = 0;
            //假设两个的总长度不超过自身的宽度,否则就只能全部共享了
            if (bVertical) {
                jtmp = pt.x;
                if (jtmp + down > m_rc.right - m_rc.left)
                    jtmp = m_rc.right - m_rc.left - down;
            } else {
                jtmp = pt.y;
                if (jtmp + down > m_rc.bottom - m_rc.top)
                    jtmp = m_rc.bottom - m_rc.top - down;
            }
            if (jtmp < find_pos)
                jtmp = find_pos;

            // pap carries the end of the previous bar from this call into the next, so the later
            // group never starts before the earlier one ends.
            HelpRelayoutUnExpanded(pap, dfbar, list, 0, pos, bVertical, jtmp);
        }
        // Bars from pos on get the full section length; when dfbar is null, pos is 0 in the calls
        // shown, so every bar is placed here.
        int jtmp = bVertical ? m_rc.right - m_rc.left : m_rc.bottom - m_rc.top;
        HelpRelayoutUnExpanded(pap, dfbar, list, pos, list.GetCount(), bVertical, jtmp);

        if (change != 0) {
            int targetwh = m_pSliderWnd.m_pDockFrame.GetSecIndex( m_pSliderWnd.m_btDockStyle, this );
            m_pSliderWnd.m_pDockFrame.ReAdjustSec(this, targetwh, m_pSliderWnd.m_btDockStyle, change);
        }
    }

    /**
     * Largest thickness across the range: heights when bVertical is true, widths otherwise.
     * Example: heights 22, 28, 25 give 28. An empty range gives 0.
     */
    protected int GetMax(CArrayPtr list, int fromindex, int toindex, boolean bVertical) {
        int maxwh = 0;
        LocationInfo pli = null;

        for (int i = fromindex; i < toindex; i++) {
            pli = (LocationInfo) (list.m_ppPtr[i]);
            if (bVertical) {
                if (pli.size.cy > maxwh)
                    maxwh = pli.size.cy;
            } else {
                if (pli.size.cx > maxwh)
                    maxwh = pli.size.cx;
            }
        }
        return maxwh;
    }

    /**
     * Places bars fromindex to toindex-1 one after another. Each starts at its remembered
     * position, but not before pap[0], and is pulled back so it and all later bars fit within
     * space. The thickness always fills the section. Continuing the RelayoutUnExpanded example,
     * bar 1 clamps to 110 and bar 2 starts at 210 and ends at 300.
     */
    void HelpRelayoutUnExpanded(int[] pap, DockFloatToolMenuBar dfbar, CArrayPtr list, int fromindex, int toindex, boolean bVertical, int space) {
        int sumwh = 0;

        for (int i = fromindex; i < toindex; i++) {
            LocationInfo pli = (LocationInfo) (list.m_ppPtr[i]);
            if (bVertical)
                sumwh += pli.size.cx;
            else
                sumwh += pli.size.cy;
        }

        Point pt = new Point();
        for (int i = fromindex; i < toindex; i++) {

            LocationInfo pli = (LocationInfo) (list.m_ppPtr[i]);
            DockFloatToolMenuBar dfbarintoolbar = (DockFloatToolMenuBar) (pli.pbar);
            pt.x = dfbarintoolbar.m_ptLeftTopPos.x;
            pt.y = dfbarintoolbar.m_ptLeftTopPos.y;
            //only the dragged bar still keeps its position in screen coordinates
            if (dfbarintoolbar == dfbar
                    && dfbarintoolbar.m_bScreen)
                CBaseFrame.ScreenToClient(m_hWnd, pt);

            int x, y, w, h;
            if (bVertical) {
                if (pt.x < pap[0]) {
                    pt.x = pap[0];
                }
                // jtmp is negative when this bar plus the ones after it would run past space, and
                // the start moves back by that amount.
                int jtmp = space - pt.x - sumwh;
                if (jtmp < 0)
                    pt.x += jtmp;
                // In this orientation a bar is never placed before the section start, even if that
                // makes the line overflow.
                if (pt.x < 0)
                    pt.x = 0;
                // pap[0] becomes the far edge of this bar, the earliest start for the next one.
                pap[0] = pt.x + pli.size.cx;
                pt.y = 0;
                x = pt.x;
                y = pt.y;
                sumwh -= pli.size.cx;
                w = pli.size.cx;
                h = m_rc.bottom - m_rc.top;
            } else {
                pt.x = 0;
                if (pt.y < pap[0])
                    pt.y = pap[0];

                int jtmp = space - pt.y - sumwh;
                if (jtmp < 0)
                    pt.y += jtmp;
                pap[0] = pt.y + pli.size.cy;
                sumwh -= pli.size.cy;
                x = pt.x;
                y = pt.y;
                h = pli.size.cy;
                w = m_rc.right - m_rc.left;
            }

            if (pt.y <= 2)
                ;

            pli.pbar.setBounds(x, y, w, h);
            // Laid out unwrapped, a bar drops its popup state and its custom button size returns
            // to m_iRealButtonWH.
            if (dfbarintoolbar.m_bHasPopup) {
                dfbarintoolbar.m_bHasPopup = false;
                dfbarintoolbar.m_CustButtonDim.width = DockFloatToolMenuBar.m_iRealButtonWH;
                dfbarintoolbar.m_CustButtonDim.height = DockFloatToolMenuBar.m_iRealButtonWH;
                dfbarintoolbar.m_iCustomButtonWH = DockFloatToolMenuBar.m_iRealButtonWH;
            }
            pli.pbar.validate();

            dfbarintoolbar.ForceLayout();
        }
    }

    //resizes the section to the given height/width and returns the change
    int CompareSecWH(boolean bVertical, int wh) {
        int change = 0;
        // For styles 0 and 2 the thickness is m_rc's width; for 1 and 3 it is the height. Styles 2
        // and 3 move the left or top edge so the far edge stays put. Example: style 2, left 500,
        // right 530, wh 40 gives change 10, left 490, right 530.
        if (!bVertical && wh != m_rc.right - m_rc.left) {
            change = wh - (m_rc.right - m_rc.left);
            if (m_pSliderWnd.m_btDockStyle == 2)
                m_rc.left -= change;
            m_rc.right = m_rc.left + wh;
            m_hWnd.setBounds(m_rc.left, m_rc.top, m_rc.right - m_rc.left, m_rc.bottom - m_rc.top);
        } else if (bVertical && wh != m_rc.bottom - m_rc.top) {
            change = wh - (m_rc.bottom - m_rc.top);
            if (m_pSliderWnd.m_btDockStyle == 3)
                m_rc.top -= change;
            m_rc.bottom = m_rc.top + wh;
            m_hWnd.setBounds(m_rc.left, m_rc.top, m_rc.right - m_rc.left, m_rc.bottom - m_rc.top);
        }
        return change;
    }

    /**
     * Sums GetMinLength over entries fromindex to toindex-1; 0 for an empty range.
     */
    int GetMinTotal(CArrayPtr list, int fromindex, int toindex) {
        int total = 0;
        for (int i = fromindex; i < toindex; i++) {
            total += ((DockFloatToolMenuBar) ((LocationInfo) list.m_ppPtr[i]).pbar).GetMinLength();
        }
        return total;
    }

    //sorts the bars from fromindex on by their docking order
    void GetOrderList(CArrayPtr list, int fromindex, CArrayPtr orderlist) {
        // Insertion sort by m_iOrder; a bar with an equal value is placed after the existing ones.
        // Entries are appended to whatever orderlist already holds, so callers pass an empty list
        // or Reset it first.
        int count = list.GetCount();
        for (int i = fromindex; i < count; i++) {
            int ordercount = orderlist.GetCount();
            boolean binserted = false;
            LocationInfo pli = (LocationInfo) list.m_ppPtr[i];
            for (int j = 0; j < ordercount; j++) {
                LocationInfo plio = (LocationInfo) orderlist.m_ppPtr[j];
                if (((DockFloatToolMenuBar) pli.pbar).m_iOrder < ((DockFloatToolMenuBar) plio.pbar).m_iOrder) {
                    orderlist.AddAt(pli, j);
                    binserted = true;
                    break;
                }
            }
            if (!binserted)
                orderlist.AddTail(pli);
        }
    }

    /**
     * Gives the bars in list[fromindex, toindex) new lengths (iadjust) so their total changes by
     * valuexceed, then positions them from startpos. Growth goes to the most recently stamped bars
     * first, while shrinking takes from the earliest stamped first, following orderlist. maxwh[0]
     * returns the largest thickness.
     */
    public void PrepareExpandOrShrink(CArrayPtr list, int startpos, int fromindex, int toindex, CArrayPtr orderlist,
            short valuexceed, boolean bVertical, int space, int secpos, int[] maxwh) {
        SIZE size = new SIZE();
        int ordercount = orderlist.GetCount();
        int remain;
        // remain is the absolute length still to add or remove.
        if (valuexceed < 0)
            remain = -valuexceed;
        else
            remain = valuexceed;
        int orderindex = 0;
        if (valuexceed >= 0)
            orderindex = ordercount - 1;
        //first bring the bars back toward their reference length
        if (valuexceed > 0) {
            // Growth, phase one: newest bars first, any bar shorter than its reference length,
            // capped at its maximum, is raised toward it.
            for (int i = ordercount - 1; i >= 0; i--) {
                LocationInfo pli = (LocationInfo) orderlist.m_ppPtr[i];
                DockFloatToolMenuBar bar = (DockFloatToolMenuBar) pli.pbar;
                int maxlength = bar.GetMaxLength(bVertical);
                if (bar.m_iRefLen > maxlength)
                    bar.m_iRefLen = maxlength;
                if (pli.iadjust < bar.m_iRefLen) {
                    if (remain + pli.iadjust <= bar.m_iRefLen) {
                        pli.iadjust += remain;
                        remain = 0;
                        break;
                    }
                    remain = remain + pli.iadjust - bar.m_iRefLen;
                    pli.iadjust = bar.m_iRefLen;
                }
            }
        } else {
            // Shrink, phase one, oldest first. Example, valuexceed -20: A has length 100 and
            // reference 90, so A becomes 90 and remain 10. B at 80 with reference 80 is left
            // alone. Phase two then cuts A to 80 if its minimum allows.
            for (int i = 0; i < ordercount; i++) {
                LocationInfo pli = (LocationInfo) orderlist.m_ppPtr[i];
                DockFloatToolMenuBar bar = (DockFloatToolMenuBar) pli.pbar;
                if (pli.iadjust > bar.m_iRefLen) {
                    if (pli.iadjust - remain >= bar.m_iRefLen) {
                        pli.iadjust -= remain;
                        remain = 0;
                        break;
                    }
                    remain -= pli.iadjust - bar.m_iRefLen;
                    pli.iadjust = bar.m_iRefLen;
                }
            }
        }
        //then spread the rest up to the maximum or down to the minimum lengths
        for (int i = 0; i < ordercount && remain > 0; i++) {
            // Phase two spreads what is left: up to each bar's maximum length when growing, down
            // to each bar's minimum when shrinking, moving along orderlist in the same direction
            // as phase one. Length that no bar can absorb is dropped.
            LocationInfo pli = (LocationInfo) orderlist.m_ppPtr[orderindex];
            DockFloatToolMenuBar bar = (DockFloatToolMenuBar) pli.pbar;
            if (valuexceed >= 0) {
                int maxlength = bar.GetMaxLength(bVertical);
                if (bVertical && pli.iadjust < maxlength) {
                    if (maxlength - pli.iadjust >= remain) {
                        pli.iadjust += remain;
                        break;
                    }
                    remain -= maxlength - pli.iadjust;
                    pli.iadjust = maxlength;
                } else if (!bVertical && pli.iadjust < maxlength) {
                    if (maxlength - pli.iadjust >= remain) {
                        pli.iadjust += remain;
                        break;
                    }
                    remain -= maxlength - pli.iadjust;
                    pli.iadjust = maxlength;
                }
            } else {
                int minlength = bar.GetMinLength();
                if (bVertical && pli.iadjust > minlength) {
                    if (pli.iadjust - minlength >= remain) {
                        pli.iadjust -= remain;
                        break;
                    }
                    remain -= pli.iadjust - minlength;
                    pli.iadjust = minlength;
                } else if (!bVertical && pli.iadjust > minlength) {
                    if (pli.iadjust - minlength >= remain) {
                        pli.iadjust -= remain;
                        break;
                    }
                    remain -= pli.iadjust - minlength;
                    pli.iadjust = minlength;
                }
            }
            if (valuexceed >= 0)
                orderindex--;
            else
                orderindex++;
        }
        // Phase three walks in list order. Each bar starts where the previous ended and is at
        // least as thick as the thickest bar before it.
        int pos = startpos;
        maxwh[0] = 0;
        for (int i = fromindex; i < toindex; i++) {
            LocationInfo pli = (LocationInfo) list.m_ppPtr[i];
            int iadjust = pli.iadjust;
            DockFloatToolMenuBar bar = (DockFloatToolMenuBar) pli.pbar;
            if (bVertical) {
                size.cy = pli.size.cy;
                if (size.cy < maxwh[0])
                    size.cy = maxwh[0];
                size.cx = iadjust;
            } else {
                size.cy = iadjust;
                size.cx = pli.size.cx;
                if (size.cx < maxwh[0])
                    size.cx = maxwh[0];
            }
            // RefreshPopupButtons receives the row offset, the bar's start, its size, the full
            // length and the room left after it. size is read again afterward to track the
            // thickness.
            bar.RefreshPopupButtons(secpos, pos, size, space, space - pos - iadjust);
            if (bVertical) {
                if (size.cy > maxwh[0])
                    maxwh[0] = size.cy;
                pos += size.cx;
            } else {
                pos += size.cy;
                if (size.cx > maxwh[0])
                    maxwh[0] = size.cx;
            }
        }
        // Later bars may have raised the maximum, so every bar is set to the final common
        // thickness.
        for (int i = fromindex; i < toindex; i++) {
            ((DockFloatToolMenuBar) ((LocationInfo) list.m_ppPtr[i]).pbar).ReAdjustHW(bVertical, secpos, maxwh[0]);
        }
    }

    /**
     * Wraps the bars into rows at their minimum lengths and sizes the last row from valuexceed. It
     * then grows or shrinks m_rc by the change in total thickness, which is also returned in
     * isecadjust. Earlier rows are laid out only when valuexceed is not positive.
     */
    protected void ShrinkBlockInExpandedMode(CArrayPtr list, short valuexceed, int[] isecadjust) {
        // isecadjust is zeroed first, so callers always get a defined value.
        isecadjust[0] = 0;
        int count = list.GetCount();
        CArrayPtr orderlist = new CArrayPtr();
        GetOrderList(list, 0, orderlist);
        RECT rc = new RECT();
        boolean bVertical;
        if (m_pSliderWnd.m_btDockStyle == 1 || m_pSliderWnd.m_btDockStyle == 3)
            bVertical = true;
        else
            bVertical = false;
        SIZE size = new SIZE();
        int space;
        if (bVertical) {
            size.cy = m_rc.bottom - m_rc.top;
            space = m_rc.right - m_rc.left;
        } else {
            space = m_rc.bottom - m_rc.top;
            size.cx = m_rc.right - m_rc.left;
        }
        int linelen = 0;
        int subindex = 0;
        int linecount = 0;
        int[] minsechw = new int[count];
        //wrap the bars at their minimum length into rows/columns
        for (int i = 0; i < count; i++) {
            LocationInfo pli = (LocationInfo) list.m_ppPtr[i];
            int minlength = ((DockFloatToolMenuBar) pli.pbar).GetMinLength();
            // A bar whose minimum length does not fit starts a new row, and the last bar of the
            // current row grows by the slack. Example: space 200, minimums 80, 70, 90: 80+70 =
            // 150, 240 > 200, so bar 1 becomes 120 and bar 2 opens row 1. A first bar longer than
            // space opens no empty row.
            if (linelen + minlength > space) {
                if (i >= 1) {
                    LocationInfo prev = (LocationInfo) list.m_ppPtr[i - 1];
                    if (space >= linelen)
                        prev.iadjust = space - linelen + prev.iadjust;
                }
                linelen = 0;
                if (linecount > 0)
                    subindex++;
                linecount = 0;
            }
            linecount++;
            pli.iadjust = minlength;
            pli.isubindex = subindex;
            int minhw = ((DockFloatToolMenuBar) pli.pbar).GetMinDockHW(bVertical);
            if (minhw > minsechw[subindex])
                minsechw[subindex] = minhw;
            linelen += minlength;
        }
        // subindex now counts rows.
        subindex++;
        m_iSubSecHW = new int[subindex];
        int prevsechw = 0;
        int secpos = 0;
        int startindex = 0;
        if (subindex > 1) {
            // Each earlier row is laid out at minimum lengths, plus the slack given to its last
            // bar. Its thickness is the largest one read back after RefreshPopupButtons.
            if (valuexceed <= 0) {
                for (int sec = 0; sec < subindex - 1; sec++) {
                    int pos = 0;
                    int sechw = 0;
                    int j = startindex;
                    while (j < count) {
                        if (bVertical)
                            size.cy = m_iSubSecHW[sec];
                        else
                            size.cx = m_iSubSecHW[sec];
                        LocationInfo pli = (LocationInfo) list.m_ppPtr[j];
                        if (pli.isubindex == sec) {
                            DockFloatToolMenuBar bar = (DockFloatToolMenuBar) pli.pbar;
                            if (bVertical)
                                size.cx = pli.iadjust;
                            else
                                size.cy = pli.iadjust;
                            bar.RefreshPopupButtons(secpos, pos, size, space, space - pos - pli.iadjust);
                            if (bVertical) {
                                if (sechw < size.cy)
                                    sechw = size.cy;
                                pos += size.cx;
                            } else {
                                if (sechw < size.cx)
                                    sechw = size.cx;
                                pos += size.cy;
                            }
                            m_iSubSecHW[sec] = sechw;
                            j++;
                            continue;
                        }
                        // Since sec is below the last row, a bar of a later row always exists, so
                        // this branch finishes each earlier row by giving its bars the row's
                        // thickness.
                        for (int k = startindex; k < j; k++) {
                            ((DockFloatToolMenuBar) ((LocationInfo) list.m_ppPtr[k]).pbar).ReAdjustHW(bVertical, secpos, sechw);
                        }
                        break;
                    }
                    // secpos accumulates row thicknesses, giving the next row's offset.
                    secpos += m_iSubSecHW[sec];
                    startindex = j;
                }
            }
            // The last row's sizes are set from their wrapped lengths, and valuexceed becomes the
            // room that row leaves, ready for PrepareExpandOrShrink.
            int lastlen = 0;
            for (int j = startindex; j < count; j++) {
                LocationInfo pli = (LocationInfo) list.m_ppPtr[j];
                if (bVertical)
                    pli.size.cx = pli.iadjust;
                else
                    pli.size.cy = pli.iadjust;
                lastlen += pli.iadjust;
            }
            if (bVertical)
                valuexceed = (short) (m_rc.right - m_rc.left - lastlen);
            else
                valuexceed = (short) (m_rc.bottom - m_rc.top - lastlen);
            // The order list is rebuilt with only the last row's bars, so only they grow or
            // shrink.
            orderlist.Reset();
            GetOrderList(list, startindex, orderlist);
            m_iCurSubSecCount = subindex;
        } else {
            // Everything fits on one row, so lengths start from what is on screen and valuexceed
            // is used as passed.
            secpos = 0;
            startindex = 0;
            for (int i = 0; i < count; i++) {
                LocationInfo pli = (LocationInfo) list.m_ppPtr[i];
                CBaseFrame.GetClientRect((DockFloatToolMenuBar) pli.pbar, rc);
                pli.size.cx = rc.right - rc.left;
                pli.size.cy = rc.bottom - rc.top;
                if (bVertical)
                    pli.iadjust = rc.right - rc.left;
                else
                    pli.iadjust = rc.bottom - rc.top;
            }
        }
        for (int sec = 0; sec < subindex - 1; sec++) {
            prevsechw += m_iSubSecHW[sec];
        }
        int[] lastsechw = new int[1];
        // The last row is placed at offset secpos, and its thickness comes back in lastsechw.
        PrepareExpandOrShrink(list, 0, startindex, list.GetCount(), orderlist, valuexceed, bVertical, space, secpos, lastsechw);
        m_iSubSecHW[subindex - 1] = lastsechw[0];
        int totalhw = prevsechw + lastsechw[0];
        // isecadjust is the new total thickness minus the current one. Example: thickness 28 and
        // two rows of 28 give +28.
        if (bVertical)
            isecadjust[0] = totalhw - (m_rc.bottom - m_rc.top);
        else
            isecadjust[0] = totalhw - (m_rc.right - m_rc.left);
        // The section grows away from its dock edge: right for style 0, left for 2, down for 1, up
        // for 3.
        if (isecadjust[0] != 0) {
            if (m_pSliderWnd.m_btDockStyle == 0)
                m_rc.right += isecadjust[0];
            else if (m_pSliderWnd.m_btDockStyle == 2)
                m_rc.left -= isecadjust[0];
            else if (m_pSliderWnd.m_btDockStyle == 1)
                m_rc.bottom += isecadjust[0];
            else if (m_pSliderWnd.m_btDockStyle == 3)
                m_rc.top -= isecadjust[0];
            m_hWnd.setBounds(m_rc.left, m_rc.top, m_rc.right - m_rc.left, m_rc.bottom - m_rc.top);
            m_iCurSubSecCount = subindex;
        }
    }

    /**
     * Sums the current lengths of every bar into itotal[0]. bhaspopup[0] is true only if a popup
     * bar appears before any overflowing bar. posexceed and exceedpos are written only on
     * overflow, so callers pre-set them.
     */
    protected void CheckHasPopup(boolean bVertical, CArrayPtr list, boolean[] bhaspopup, int[] itotal,
            int[] posexceed, int[] exceedpos) {
        bhaspopup[0] = false;
        itotal[0] = 0;
        int count = list.GetCount();
        RECT rc = new RECT();
        int i;
        for (i = 0; i < count; i++) {
            LocationInfo pli = (LocationInfo) list.m_ppPtr[i];
            CBaseFrame.GetClientRect(pli.pbar, rc);
            if (bVertical)
                itotal[0] += rc.right - rc.left;
            else
                itotal[0] += rc.bottom - rc.top;
            if (((DockFloatToolMenuBar) pli.pbar).m_bHasPopup) {
                bhaspopup[0] = true;
                break;
            }
            if (bVertical && rc.right > m_rc.right - m_rc.left) {
                posexceed[0] = i;
                exceedpos[0] = rc.left;
                break;
            }
            if (!bVertical && rc.bottom > m_rc.bottom - m_rc.top) {
                posexceed[0] = i;
                exceedpos[0] = rc.top;
                break;
            }
        }
        //the bars behind the stop still count toward the total
        for (int j = i + 1; j < count; j++) {
            CBaseFrame.GetClientRect(((LocationInfo) list.m_ppPtr[j]).pbar, rc);
            if (bVertical)
                itotal[0] += rc.right - rc.left;
            else
                itotal[0] += rc.bottom - rc.top;
        }
    }

    /**
     * Handles a bar dragged within this section. The drop rectangle's top-left is converted into
     * panel coordinates. The orientation follows the bar's current dock style.
     */
    protected void Relayout(DockFloatWindow pfd, Point ptscreen, RECT rectscreen) {
        CDockBlock pdockcur;

        Point ptClient = new Point();
        ptClient.x = rectscreen.left;
        ptClient.y = rectscreen.top;
        CBaseFrame.ScreenToClient(m_hWnd, ptClient);

        DockFloatToolMenuBar pbar = (DockFloatToolMenuBar) pfd;

        CArrayPtr list = new CArrayPtr();
        int index = GetLocationInfo(list, pfd);
        if (index > 0)
            ;

        boolean bVertical;
        if (pfd.m_btCurDockStyle == 1 ||
                pfd.m_btCurDockStyle == 3) {
            bVertical = true;
        } else {
            bVertical = false;
        }
        boolean[] bPopupTemp = new boolean[1];
        int[] iTotalCount = new int[1];
        int[] poindex = new int[1];
        int[] poffindex = new int[1];
        CheckHasPopup(bVertical, list, bPopupTemp, iTotalCount, poindex, poffindex);
        // When a bar shows popups, lengths are redistributed around the drop point instead of
        // relinking.
        if (bPopupTemp[0] == true) {
            //有popupbutton的情况
            AdjustItself(list, index, bVertical, ptscreen);
        } else {
            // A popup bar dropped inside its own span along the layout axis stays where it is.
            if (pbar.m_bHasPopup) {
                //drop point still inside the bar: nothing to do
                RECT rectwindow = new RECT();
                CBaseFrame.GetWindowRect(pbar, rectwindow);
                if (bVertical == true) {
                    if (ptscreen.x > rectwindow.left && ptscreen.x < rectwindow.right)
                        return;
                } else {
                    if (ptscreen.y > rectwindow.top && ptscreen.y < rectwindow.bottom)
                        return;
                }
            }
            // Otherwise the bar is unlinked, relinked before the first bar that lies after the
            // drop point, and laid out again with AddFDToBlock.
            DetachBlock(pfd.m_pCurBlock);
            CDockBlock[] array1 = new CDockBlock[1];
            array1[0] = null;
            int[] octemp = new int[1];
            pdockcur = GetDockBeforeAfter(ptClient, octemp);
            array1[0] = pdockcur;
            AddToLink(pfd, array1[0]);

            AddFDToBlock(null, pfd);
            m_hWnd.repaint();
        }
    }

    /**
     * Splits the bars at index into a before group and an after group, clamps the drop point, and
     * resizes each group to fit its side. The new lengths then become every bar's reference
     * length, so later relayouts start from this arrangement.
     */
    protected void AdjustItself(CArrayPtr list, int index, boolean bVer, Point ptscreen) {

        Point pt = new Point();
        pt.x = ptscreen.x;
        pt.y = ptscreen.y;
        CBaseFrame.ScreenToClient(m_hWnd, pt);

        int posexceed, posfar;
        // posexceed and posfar are the minimum and preferred totals before index. totalexceed1 and
        // posfar1 are the same for index onward, and totalfarspace1 and totalfarspace2 are the
        // current on-screen totals.
        posexceed = GetMinTotal(list, 0, index);
        posfar = GetSpace(list, 0, index, false);
        int targetwh = list.GetCount();
        int totalexceed1 = GetMinTotal(list, index, targetwh);
        int posfar1 = GetSpace(list, index, targetwh, false);
        int totalfarspace = posexceed;
        int posfarspace = posfar;
        int totalfarspace1 = GetSpace(list, 0, index, true);
        int totalfarspace2 = GetSpace(list, index, list.GetCount(), true);

        LocationInfo pli = (LocationInfo) (list.m_ppPtr[index]);
        RECT rectdock = new RECT();
        CBaseFrame.GetClientRect(pli.pbar, rectdock);
        boolean bneedadjust = true;

        //the bars before and after the moved bar are adjusted separately
        CArrayPtr b_list = new CArrayPtr();
        CArrayPtr a_list = new CArrayPtr();
        CArrayPtr b_list2 = new CArrayPtr();
        CArrayPtr a_list2 = new CArrayPtr();
        int indx;
        for (indx = 0; indx < index; indx++) {
            LocationInfo plib = (LocationInfo) (list.m_ppPtr[indx]);
            if (bVer)
                plib.iadjust = plib.pbar.getWidth();
            else
                plib.iadjust = plib.pbar.getHeight();
            b_list.AddTail(list.m_ppPtr[indx]);
        }
        for (indx = index; indx < targetwh; indx++) {
            LocationInfo plia = (LocationInfo) (list.m_ppPtr[indx]);
            if (bVer)
                plia.iadjust = plia.pbar.getWidth();
            else
                plia.iadjust = plia.pbar.getHeight();
            a_list.AddTail(list.m_ppPtr[indx]);
        }
        GetOrderList(b_list, 0, b_list2);
        GetOrderList(a_list, 0, a_list2);

        int n = totalfarspace;
        int m = posfarspace;
        int ptpos;
        int space;
        //calculate the border which apex to exceed
        if (bVer) {
            // The split is kept within [max(min before, space - preferred after), min(preferred
            // before, space - min after)]. Example: space 300, before min 60 and preferred 180,
            // after min 70 and preferred 200 give [100, 180], so a drop at 50 becomes 100.
            if (n + posfar1 < m_rc.right - m_rc.left)
                n = m_rc.right - m_rc.left - posfar1;
            if (m + totalexceed1 > m_rc.right - m_rc.left)
                m = m_rc.right - m_rc.left - totalexceed1;
            if (pt.x < n)
                pt.x = n;
            if (pt.x > m)
                pt.x = m;
            // n and m become the change each group needs; with current totals 180 before and 120
            // after, n = -80 and m = 80.
            n = pt.x - totalfarspace1;
            m = m_rc.right - m_rc.left - pt.x - totalfarspace2;
            // A split equal to the bar's current start needs no change.
            if (pt.x == rectdock.left)
                bneedadjust = false;
            ptpos = pt.x;
            space = m_rc.right - m_rc.left;
        } else {
            if (n + posfar1 < m_rc.bottom - m_rc.top)
                n = m_rc.bottom - m_rc.top - posfar1;
            if (m + totalexceed1 > m_rc.bottom - m_rc.top)
                m = m_rc.bottom - m_rc.top - totalexceed1;
            if (pt.y < n)
                pt.y = n;
            if (pt.y > m)
                pt.y = m;
            n = pt.y - totalfarspace1;
            m = m_rc.bottom - m_rc.top - pt.y - totalfarspace2;
            if (pt.y == rectdock.top)
                bneedadjust = false;
            ptpos = pt.y;
            space = m_rc.bottom - m_rc.top;
        }

        if (bneedadjust) {
            int[] maxsec_tmp = new int[1];
            // The before group fills 0..ptpos and the after group ptpos..space; the thicker result
            // sets the section thickness.
            PrepareExpandOrShrink(b_list, 0, 0, b_list.GetCount(), b_list2, (short) n, bVer, ptpos, 0, maxsec_tmp);
            int maxwh = maxsec_tmp[0];

            PrepareExpandOrShrink(a_list, ptpos, 0, a_list.GetCount(), a_list2, (short) m, bVer, space, 0, maxsec_tmp);
            if (maxsec_tmp[0] > maxwh)
                maxwh = maxsec_tmp[0];

            int adjust = CompareSecWH(bVer, maxwh);
            if (adjust != 0) {
                int targetwh1 = m_pSliderWnd.m_pDockFrame.GetSecIndex( m_pSliderWnd.m_btDockStyle, this );
                m_pSliderWnd.m_pDockFrame.ReAdjustSec(this, targetwh1, m_pSliderWnd.m_btDockStyle, adjust);
            }

            for (int i = 0; i < list.GetCount(); i++) {
                LocationInfo plii = (LocationInfo) (list.m_ppPtr[i]);
                ((DockFloatToolMenuBar) (plii.pbar)).ReAdjustHW(bVer, 0, maxwh);
                if (bVer)
                    ((DockFloatToolMenuBar) plii.pbar).m_iRefLen = plii.pbar.getWidth();
                else
                    ((DockFloatToolMenuBar) plii.pbar).m_iRefLen = plii.pbar.getHeight();
            }
        }
    }

    protected void createSliderWnd(CBaseFrame pDockFrame, byte dockStyle) {
        // m_iWH is reset before the base class creates the slider window.
        m_iWH = 0;
        super.createSliderWnd(pDockFrame, dockStyle);
    }

    /**
     * Ignored while the panel has been removed.
     */
    protected void addChild(DockFloatWindow pfd) {
        if (m_hWnd != null)
            m_hWnd.add(pfd);
    }

    /**
     * The panel goes into the frame's content pane only when it exists.
     */
    protected void setParent(CBaseFrame pDockFrame) {
        if (m_hWnd != null) {
            Container con = pDockFrame.getContentPane();
            con.add(m_hWnd);
        }
    }

    protected void SaveExtraSecInfo(ObjectOutputStream ar) throws IOException {
        // Writes one Integer with value 1 as this section's extra information.
        ar.writeObject(new Integer(1));
    }

    /**
     * Writes one bar's record only when the block holds a bar, so the reader must read these
     * objects in the same order: token, left, top, width, height, the pre-floating left, top,
     * right, bottom, the reference length and a property Integer.
     */
    protected void SaveBlock(CBaseFrame dockframe, ObjectOutputStream ar, CDockBlock blockTemp, int[] uiProperty) throws IOException {
        RECT rectpos;
        if (blockTemp.pfloatdockbar != null) {
            ar.writeObject(blockTemp.pfloatdockbar.GetVirtualToken());
            rectpos = new RECT();
            // A visible bar saves its current client rectangle; a hidden one saves its stored
            // top-left and m_sizeNewDock.
            if (blockTemp.pfloatdockbar.isVisible()) {
                CBaseFrame.GetClientRect(blockTemp.pfloatdockbar, rectpos);
            } else {
                rectpos.left = blockTemp.pfloatdockbar.m_ptLeftTopPos.x;
                rectpos.top = blockTemp.pfloatdockbar.m_ptLeftTopPos.y;
                rectpos.right = rectpos.left + blockTemp.pfloatdockbar.m_sizeNewDock.cx;
                rectpos.bottom = rectpos.top + blockTemp.pfloatdockbar.m_sizeNewDock.cy;
            }
            ar.writeObject(new Integer(rectpos.left));
            ar.writeObject(new Integer(rectpos.top));
            // Empty blocks save m_sizeNewDock as their size instead of the rectangle's.
            if (blockTemp.bempty == false) {
                ar.writeObject(new Integer(rectpos.right - rectpos.left));
                ar.writeObject(new Integer(rectpos.bottom - rectpos.top));
            } else {
                ar.writeObject(new Integer(blockTemp.pfloatdockbar.m_sizeNewDock.cx));
                ar.writeObject(new Integer(blockTemp.pfloatdockbar.m_sizeNewDock.cy));
            }
            ar.writeObject(new Integer(blockTemp.pfloatdockbar.m_ptPreFloating.x));
            ar.writeObject(new Integer(blockTemp.pfloatdockbar.m_ptPreFloating.y));
            ar.writeObject(new Integer(blockTemp.pfloatdockbar.m_ptPreFloating.x +
                    blockTemp.pfloatdockbar.m_sizePreFloating.cx));
            ar.writeObject(new Integer(blockTemp.pfloatdockbar.m_ptPreFloating.y +
                    blockTemp.pfloatdockbar.m_sizePreFloating.cy));
            int refLength = ((DockFloatToolMenuBar) blockTemp.pfloatdockbar).m_iRefLen;
            ar.writeObject(new Integer(refLength));
            int iProperty;
            // Visible sets bit 0, otherwise a fixed high mask is used. The low four bits of
            // m_iSides go to bits 12 to 15, and m_bCanFloat sets bit 16.
            if (blockTemp.pfloatdockbar.isVisible()) {
                iProperty = 0x0001;
            } else {
                iProperty = 0xFFFE0000;
            }
            iProperty |= (blockTemp.pfloatdockbar.m_iSides & 0x000F) << 12;
            if (blockTemp.pfloatdockbar.m_bCanFloat) {
                iProperty |= 0x00010000;
            }
            ar.writeObject(new Integer(iProperty));
            //第一位:定浮动Bar标志
            if (blockTemp.pfloatdockbar.isVisible()) {
                if (blockTemp.pfloatdockbar.m_bFloating)
                    uiProperty[0] |= 0x0001;
            } else {
                if (blockTemp.pfloatdockbar.m_pCurDockFrame == null)
                    uiProperty[0] |= 0x0001;
            }
        }
    }

    /**
     * Writes every block that holds a bar, including empty placeholders that GetLocationInfo
     * skips, as a "BLOCK"+n marker, the SaveBlock fields and a flag Integer, then "BLOCKEND" and
     * one more Integer.
     */
    protected void SaveBlocks(CBaseFrame dockframe, ObjectOutputStream ar, CDockBlock blockTemp) throws IOException {
        CDockBlock pdockblock, pdockparent;
        int childCount;
        int[] uiProperty = new int[1];
        uiProperty[0] = 0;
        // Starting flags pack blockTemp's btalign above its btstyle, each shifted 8 more bits.
        // They are written at the end only when no bar was saved.
        uiProperty[0] = blockTemp.btalign;
        uiProperty[0] <<= 8;
        uiProperty[0] |= blockTemp.btstyle;
        uiProperty[0] <<= 8;

        //分两种情况，第一种，第一个元素就是bar，第二种第一个元素就是fchild
        childCount = 0;
        pdockblock = m_pDockState;

        while (pdockblock != null) {
            if (pdockblock.pfchild == null && pdockblock.pschild == null) {
                if (pdockblock.pfloatdockbar != null) {
                    ar.writeObject("BLOCK" + childCount);
                    // Per-bar flags hold the chain node's btstyle in bits 8 and up, with bit 0
                    // filled by SaveBlock.
                    uiProperty[0] = 0;
                    uiProperty[0] |= pdockblock.btstyle;
                    uiProperty[0] <<= 8;
                    SaveBlock(dockframe, ar, pdockblock, uiProperty);
                    ar.writeObject(new Integer(uiProperty[0]));
                    childCount++;
                }
                break;
            }
            if (pdockblock.pfchild != null) {
                pdockparent = pdockblock.pfchild;
                if (pdockparent.pfloatdockbar != null) {
                    ar.writeObject("BLOCK" + childCount);
                    uiProperty[0] = 0;
                    uiProperty[0] |= pdockblock.btstyle;
                    uiProperty[0] <<= 8;
                    SaveBlock(dockframe, ar, pdockparent, uiProperty);
                    ar.writeObject(new Integer(uiProperty[0]));
                    childCount++;
                }
            }
            if (pdockblock.pschild == null)
                break;
            pdockblock = pdockblock.pschild;
        }
        ar.writeObject("BLOCKEND");
        // The trailing Integer is whatever uiProperty last held, which is the last bar's flags
        // when any bar was written.
        ar.writeObject(new Integer(uiProperty[0]));
    }
}
