/*
 * Provides a Swing panel that can be docked to a side of a main dock site, grouped with other
 * windows as tabs in a block, floated in its own mini frame, or unpinned to a pin tab on an edge.
 * A drag starts when a mouse press reaches syncOnNcLButtonDown through the dock site. Move then
 * hit-tests the pointer through CanDock and draws outline strips around the proposed rectangle.
 * EndDrag docks, tabs or floats the dragged windows using the scratch TmpDockContext that CanDock
 * filled. Each window keeps a current and a previous placement (frame, block, section index and
 * side), and SwapDockFrame exchanges the two. Static state is shared by every window: the outline
 * strips, the drag mode flag, the global window list and a single AWT listener.
 */
package dsx.JDockFloatPro;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.RandomAccessFile;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.text.JTextComponent;

public class DockFloatWindow extends JPanel {

	/**
	 * Callback object handed to a frame's FrameCanDock. GetSize lets this window trim the proposed
	 * dock size, and SaveParm records in the drag context which side and which target block the
	 * frame chose.
	 */
	class CMyDockCheck implements DockCheck {
		public void GetSize(SIZE sizeNewDock,int level,RECT rcClientFree,boolean bPureDocking){
			DockFloatWindow.this.GetPossibleDockSize(sizeNewDock,level,rcClientFree,bPureDocking);
		}
		public void SaveParm(byte btDockStyle,DockFloatWindow pBar,byte btMinStyle) {
			DockFloatWindow.this.SaveTmpDockParm(btDockStyle,pBar,btMinStyle);
		}
	}

	/**
	 * Passed with every FrameCanDock call in CanDock, so a frame can call back into this window
	 * while it tests a drop.
	 */
	CMyDockCheck m_pCheckInterface=new CMyDockCheck();


	/**
	 * Scratch state of the drag in progress: proposed side, section, block, target frame and
	 * screen position. CanDock and Move fill it, EndDrag consumes it, and syncOnNcLButtonDown
	 * resets its side to -1 at each press.
	 */
	TmpDockContext m_pTmpContext=new TmpDockContext();



	/**
	 * One bit per side inside m_iSides. Bit n matches side value n, so DOCKLEFT (0) is bit 1 and
	 * DOCKBOTTOM (3) is bit 8; a mask of 5 allows left and right only.
	 */
	public static final int  DOCKLEFTMASK=1;
	public static final int  DOCKTOPMASK=2;
	public static final int	 DOCKRIGHTMASK=4;
	public static final int	 DOCKBOTTOMMASK=8;


	protected static boolean m_bMac=false;


	/** Docking side */
	public static final int  DOCKLEFT=0;
	/**
	 * Values 0 to 3 double as bit positions in m_iSides and as indexes into a frame's
	 * m_ppDockStacks and m_ppPinSections, which is why the region constants below share the same
	 * numbers.
	 */
	public static final int  DOCKTOP=1;
	public static final int	 DOCKRIGHT=2;
	public static final int	 DOCKBOTTOM=3;
	/**
	 * Reported through fireDockStyleChanged whenever the window lands in a frame that does not
	 * dock many windows. EndDrag also treats a proposed style at or above this value as a float
	 * request.
	 */
	public static final int	 FLOAT=4;


    /** Docking region */
	public static final int  LEFTSIDE=0;
	public static final int  TOPSIDE=1;
	public static final int	 RIGHTSIDE=2;
	public static final int	 BOTTOMSIDE=3;
	/**
	 * Stored in m_iCaptionSide and m_iUnpinnedLocation to mean automatic. GetPinSide then uses the
	 * current dock side, and relayoutDragLabel chooses the caption edge from the dock orientation.
	 */
	public static final int	 AUTOSIDE=7;


	/** Dock Popup style */
	public static final int  MOUSEMOVEPOPUP=0;
	/**
	 * setInvokeUnpinAction clamps any argument into the range of these three values, and
	 * m_iInvokeUnpinned starts at MOUSEMOVEPOPUP.
	 */
	public static final int  MOUSECLICKPOPUP=1;
	public static final int  MOUSEMOVECLICKPOPUP=2;



	/**
	 * PINNED windows sit in their frame normally. UNPINNED windows are hidden there, registered
	 * with the dock site through AddPin and shown as a popup by ShowPopupBar. RestorePreState
	 * chooses NOPIN when the saved flags lack HAVEPINMASK.
	 */
	public static final int  NOPIN=0;
	public static final int  PINNED=1;
	public static final int  UNPINNED=2;


	/**
	 * Held in the static m_iDragClickFlag. A block drag moves every tab of a multi-tab block, a
	 * tab drag moves only this window, and a mini drag moves every window found in the mini
	 * frame's first section.
	 */
	protected static final int  DRAGONBLOCK=0;
	protected static final int  DRAGONTAB=1;
	protected static final int  DRAGONMINI=2;

	/**
	 * Bits of PersistInfo.dwMisc. RestorePreState reads the drag-area, pin and can-float bits
	 * directly, and it reads FDINTABMASK and FDNOFIXEDPINMASK from the block's saved entries.
	 */
	protected static final int  FDVISIBLEMASK=1;
	protected static final int  FDCURRENTMASK=2;
	protected static final int  FDINTABMASK=4;
	protected static final int  FDNOFIXEDPINMASK=8;
	protected static final int  HASDRAGAREAMASK=16;
	protected static final int  HAVEPINMASK=32;
	/**
	 * These three masks hold small numbers. RestorePreState shifts the unpinned location right by
	 * 7 (range 0..7), the dockable sides right by 12 (a four-bit side mask) and the caption side
	 * right by 17 (range 0..7).
	 */
	protected static final int	  UNPINNEDLOCATIONMASK=0x380;
	protected static final int  INVOKEUNPINNEDMASK=0xC00;
	protected static final int  PERSISTDOCKABLEMASK=0xf000;
	protected static final int  CANFLOATMASK=0x10000;
	protected static final int  CAPTIONSIDEMASK=0xe0000;


	/**
	 * Results of getHiddenType. Values are tested in order, so a visible window is VISIBLESTATE
	 * even if it is also unpinned.
	 */
	public static final int  VISIBLESTATE=0;
	public static final int  HIDDENINUNPINNED=1;
	public static final int  HIDDENINTAB=2;
	public static final int  HIDDENINNORMAL=3;



	/**
	 * Caption bar. addDragLabel creates it, and relayoutDragLabel moves it between the
	 * BorderLayout edges. A window built without a parent never gets one, because initEnv returns
	 * before addDragLabel.
	 */
	protected DragLabel m_DragLabel;


	/**
	 * When false, fireHideOrShow sends nothing. Callers clear it around setVisible or removal of
	 * companion windows so those windows move without telling listeners, then set it back to true.
	 */
	protected boolean m_bFireEvent=true;


	/**
	 * Outline strips drawn around the track rectangle while a drag runs inside a frame. They are
	 * static because only one drag runs at a time; InitFloatStuff creates them and CancelLoop
	 * disposes them and sets them to null.
	 */
	protected static SlenderWindow m_wndLeft;
    protected static SlenderWindow m_wndRight;
    protected static SlenderWindow m_wndTop;
    protected static SlenderWindow m_wndBottom;

    /**
     * Extra strips used only while dropping onto a caption. moveWindows creates them so the
     * outline takes the shape of a tab below the target, and removes them again when the drop
     * target changes.
     */
    protected static SlenderWindow m_wndBottomLeft;
    protected static SlenderWindow m_wndBottomRight;
    protected static SlenderWindow m_wndTabLeft;
    protected static SlenderWindow m_wndTabRight;

    /**
     * Lightweight equivalents of the strips for windows inside a DockFloatPanel. They are added to
     * the panel's layered pane on DRAG_LAYER and removed with ReleaseDragPanel.
     */
    protected static SlenderPane m_PanelLeft;
    protected static SlenderPane m_PanelRight;
    protected static SlenderPane m_PanelTop;
    protected static SlenderPane m_PanelBottom;

    protected static SlenderPane m_PanelBottomLeft;
    protected static SlenderPane m_PanelBottomRight;
    protected static SlenderPane m_PanelTabLeft;
    protected static SlenderPane m_PanelTabRight;


	protected static final int FRAMEWIDTH=4;

    protected Point m_ptPreFloating;//Lastest floating position
    protected SIZE m_sizePreFloating;//Lastest floating size
    protected boolean m_bMoved; //Dragging tracking flag

    /**
     * Key under which the dock site finds the saved layout; GetVirtualToken falls back to the
     * caption title when this is null or empty.
     */
    protected String m_sPersistToken;

    protected Image m_Image=null;

    /**
     * 7 lets relayoutDragLabel choose the caption edge; values 0..3 fix it at left, top, right or
     * bottom.
     */
    protected int m_iCaptionSide = 7;
    protected int m_iDragLabelWH = DragLabel.DRAGLABELWH;
    /**
     * Hold m_sizePreFloating while a mini-frame drag temporarily replaces it with the mini frame's
     * size; CancelLoop copies them back for DRAGONMINI drags.
     */
    private static int m_iPreFloatingX;
    private static int m_iPreFloatingY;
    /**
     * Proposed dock size during a drag. syncOnNcLButtonDown seeds it from m_sizeNewDock, CanDock
     * lets frames adjust it, and EndDrag copies it back except in mini drags.
     */
    protected static SIZE m_sizeTmp=new SIZE();
    protected boolean m_bLBDown;
    /**
     * Set when the window is placed and shown, cleared when it is hidden or turned into a pin.
     * syncFloatControlBar only moves an existing mini frame, rather than rebuilding one, while it
     * is true.
     */
    protected boolean m_bRun;
    /**
     * Visibility captured by unload before it hides the window.
     */
    protected boolean m_bShow;


    /**
     * Screen rectangles of the drag outline. m_rcCurrentTrack is what moveWindows draws, what
     * FloatMove applies to a mini frame and where EndDrag reads the new floating position.
     */
    protected RECT m_rcLastTrack;
    protected RECT m_rcCurrentTrack;
    protected SIZE m_sizeLast;
    protected boolean m_bDitherLast;
	/**
	 * Recorded at mouse press: the pointer offset inside the track rectangle and that rectangle's
	 * size. Move scales the offsets so the grab point keeps its proportion. Pressing 30 px into a
	 * 120 px wide bar with a proposed width of 240 gives left = x - 240*30/120 = x - 60.
	 */
	protected int m_iXRelative;
	protected int m_iXWidth;
	protected int m_iYRelative;
	protected int m_iYHeight;
	protected boolean m_bHasDragArea;
	/**
	 * Set to 1 by HandleDifNewAndCur after it removes the window from its frame, and set to 0 by
	 * DispatchNcLButtonDown.
	 */
	protected int m_iFrameRemoved;
	/**
	 * Read by syncDockControlBar when the window has no frame: 0 docks it into the main dock site
	 * and sets this to 1, any other value builds a mini frame. Float sets it to 1 before floating.
	 */
	protected int m_iFloatFrameID;

	/**
	 * Focused descendant remembered when the window is deactivated, so setActivateState can give
	 * focus back to it on activation.
	 */
	protected Component m_preFocusCom;


	/**
	 * How the window is hosted. NOPARENT windows are plain panels: setVisible shows or hides them
	 * directly and initStates does nothing. FRAMEPARENT windows use the static base frame.
	 * PANELPARENT windows live in a DockFloatPanel and float in internal frames.
	 */
	protected static final int NOPARENT=0;
	protected static final int FRAMEPARENT=1;
	protected static final int PANELPARENT=2;


	protected int m_iDockToParent=NOPARENT;
	protected DockFloatPanel m_pParentPanel=null;
	/**
	 * Set by setInitialLayoutReference. RestorePreState places a window with no saved layout next
	 * to this reference, as long as both have the same parent panel.
	 */
	protected DockFloatWindow m_pRootBar;
	/**
	 * Every constructed window is appended here. initStates makes sure this window is listed and
	 * then drops the first still-uninitialized entry with the same token, and unload(false)
	 * removes the window.
	 */
	protected static CArrayPtr m_pArrayPtr=null;


	/**
	 * While set, Move discards every dock target so the outline follows the pointer as a floating
	 * rectangle.
	 */
	protected static boolean m_bControlKeyDown=false;
	/**
	 * Last drag point; onControlKeyDown and onControlKeyUp replay it through Move so the outline
	 * updates as soon as the key changes, without a mouse move.
	 */
	protected static Point m_ptLastMove=new Point();
	/**
	 * Scratch rectangle reused by CanDock: a floating frame's bounds grown by 12 px on every side
	 * for hit testing.
	 */
	private static RECT grcexpand=new RECT();


	protected boolean m_bNewSec;



    protected int m_hWnd;
    protected CMiFrameWnd m_pMiFrameWnd;
    protected int m_hDC;
    protected Graphics m_hWndForDC;
    /**
     * The Pre fields mirror the Cur fields (frame, block, section index, side) and describe the
     * alternative placement. SwapDockFrame and ProcessDbClick exchange the two sets, which is how
     * a double click toggles between docked and floating.
     */
    protected byte m_btPreDockStyle;
    protected byte m_btCurDockStyle;
    protected int m_iCurSecIndex;
    protected boolean m_bActive;
    protected int m_iPreSecIndex;
    protected Point m_ptLeftTopPos;
    /**
     * When true, CanDock skips every floating frame, so the window can only dock into the main
     * dock site or float alone.
     */
    protected boolean m_bFloatInSingle=false;

    /**
     * Block in the frame's dock tree that holds this window; its pdragtab is non-null when several
     * windows share the block as tabs.
     */
    protected CDockBlock m_pCurBlock;
    protected CDockBlock m_pPreBlock;
    /**
     * True while the window lives in a mini frame instead of being docked in the main dock site.
     */
    protected boolean m_bFloating;
    /**
     * Set once by initStates. Until then setSyncVisible only shows or hides the panel, and dockIt
     * and floatIt return false.
     */
    protected boolean m_bInitialized;
    /**
     * Dockable side mask tested bit by bit against side values 0..3. initParm sets 0xffff so every
     * side is allowed.
     */
    protected int m_iSides;
    protected boolean m_bCanFloat=true;
    protected short m_iDragAreaLocation;
    protected short m_iInvokeUnpinned=MOUSEMOVEPOPUP;
    protected short m_iUnpinnedLocation=7;

	/**
	 * Guards HookMsg so the global AWT listener is installed only once, by the first window
	 * constructed.
	 */
	protected static boolean m_bHooked=false;

	protected static int m_iDragClickFlag=DRAGONBLOCK;
    /**
     * Set at press time when the drag moves a whole mini frame that holds a single block or
     * window. CanDock then refuses to drop that frame onto itself, and EndDrag floats by only
     * moving the existing frame.
     */
    protected static boolean m_bminisingle;


	protected static int m_iDrawFocusState=0;


	/**
	 * Cleared at press time when none of the dragged windows may float; Move then keeps the
	 * outline at the window's own bounds instead of following the pointer.
	 */
	protected static boolean m_bDragFloatable=true;

	byte m_btTmpMinStyle;
	/**
	 * Size the window takes when docked. SetWindowPos records it while docked, and its cx and cy
	 * are exchanged when the dock side changes between horizontal and vertical.
	 */
	SIZE m_sizeNewDock;
	/**
	 * Current and previous host frames plus the main dock site; a frame whose m_bDockMany is false
	 * is a mini frame.
	 */
	CBaseFrame m_pCurDockFrame;
	CBaseFrame m_pPreDockFrame;
	CBaseFrame m_pDockSite;

	protected int m_iPinStyle=PINNED;
	protected int m_iCustomButtonWH=0;
	protected static RandomAccessFile mRAOut=null;


	/**
	 * Called back from FrameCanDock. For top or bottom docking the width becomes the free client
	 * width unless the frame is docking purely, and the depth becomes level when floating or not
	 * docking purely; left and right use the same rules with the axes exchanged. A caption drop
	 * keeps the proposed depth and returns early.
	 */
	public void GetPossibleDockSize(SIZE sizeNewDock,int level,RECT rcClientFree,boolean bPureDocking) {
		int lastx,lasty;
		lastx=sizeNewDock.cx;
		lasty=sizeNewDock.cy;
		if(m_pTmpContext.m_btDockStyle==TOPSIDE || m_pTmpContext.m_btDockStyle==BOTTOMSIDE){
			if(!bPureDocking)
				sizeNewDock.cx=rcClientFree.right-rcClientFree.left;
			if(m_pTmpContext.m_bDockToCaption)
				return;
			if(m_bFloating || !bPureDocking)
				sizeNewDock.cy=level;
		}
		else{
			if(!bPureDocking)
				sizeNewDock.cy=rcClientFree.bottom-rcClientFree.top;
			if(m_pTmpContext.m_bDockToCaption)
				return;
			if(m_bFloating || !bPureDocking)
				sizeNewDock.cx=level;
		}
		// Keeps the far edge fixed for bottom and right docks. Docking bottom with a proposed
		// height of 300 at y 500 and level 120 gives cy 120 and moves y by 180 to 680, so the
		// bottom stays at 800.
		if(m_pTmpContext.m_btDockStyle==BOTTOMSIDE){
			m_pTmpContext.m_iY+=(lasty-sizeNewDock.cy);
		}
		else if(m_pTmpContext.m_btDockStyle==RIGHTSIDE){
			m_pTmpContext.m_iX+=(lastx-sizeNewDock.cx);
		}
	}

	/**
	 * Records the side the frame chose. With a bar, it also records the block to split and the min
	 * style, which later becomes the new block's alignment in CreateNewBlock. A null bar clears
	 * the block, so the drop targets a section rather than a split, and leaves the min style as it
	 * was.
	 */
	public void SaveTmpDockParm(byte btDockStyle,DockFloatWindow pBar,byte btMinStyle){
		m_pTmpContext.m_btDockStyle=btDockStyle;
		if(pBar!=null){
			m_pTmpContext.m_pBlock=pBar.m_pCurBlock;
			m_pTmpContext.m_btMinStyle=btMinStyle;
		}
		else
			m_pTmpContext.m_pBlock=null;
	}

	/**
	 * The panel itself never takes focus; focus is tracked among its children by setActivateState.
	 */
	public boolean isFocusable(){
		return false;
	}


	/**
	 * Resets placement and drag state to floating and pinned, with no frame, block or section, and
	 * every side allowed. Called at construction, by clearParm and by unload.
	 */
	protected void initParm(){
		m_iSides=0xffff;

		m_iPinStyle=PINNED;
		m_iUnpinnedLocation=7;
		m_bHasDragArea=true;
		m_iInvokeUnpinned=MOUSEMOVEPOPUP;
		m_bSizeSet=false;
		m_bInitialized=false;
		m_ptPreFloating=new Point();
        m_sizePreFloating=new SIZE();
		m_sizeNewDock = new SIZE();
		m_sizeLast=new SIZE();
		m_rcCurrentTrack=new RECT();
		m_sizeTmp=new SIZE();
		m_rcLastTrack=new RECT();
		m_ptLeftTopPos=new Point();
		m_rcold=new RECT();
		m_tmpdockstyle=new byte[1];
		m_bFloating=true;
		m_bRun = true;
		m_bActive = true;
		m_ptPreFloating.x=0;
        m_ptPreFloating.y=0;
		// Negative pre-floating sizes mark "not set yet"; initDockSize replaces them with 200 by
		// 150.
		m_sizePreFloating.cx=-140;
		m_sizePreFloating.cy=-200;
		m_iFloatFrameID=0;
		m_pRootBar=null;

		m_pCurBlock=null;
        m_pPreBlock=null;
		m_pMiFrameWnd=null;
        m_pPreDockFrame=null;
        m_pCurDockFrame=m_pPreDockFrame=null;
		CBaseFrame.SetRectEmpty(m_rcCurrentTrack);
		CBaseFrame.SetRectEmpty(m_rcLastTrack);
		m_sizeLast.cy = m_sizeLast.cx = 0;
		m_btCurDockStyle=0;
		m_btPreDockStyle=0;
		m_pCurBlock = null;
		// -1 means no section; unload and CheckAdjustPinSec test for index >= 0 before touching a
		// section.
		m_iCurSecIndex = -1;
	}

	/**
	 * Installs the global hook even for unmanaged windows, then returns early for NOPARENT, so
	 * those windows get no dock site, caption or drag listeners.
	 */
	protected void initEnv(CBaseFrame pMain,String persistToken){
		m_sPersistToken=persistToken;
		HookMsg();

		if(m_iDockToParent==NOPARENT)
			return;

 		m_pDockSite = pMain;

		initParm();

		// HideOrShow calls JPanel.setVisible directly, because the overridden setVisible would
		// route through the dock site.
		this.HideOrShow(true);

		setLayout(new BorderLayout());

		addDragLabel();

		m_DragLabel.setTitle(m_sPersistToken);

		setBackground(m_pDockSite.getComponent().getBackground());

		// The same adapter serves as mouse and motion listener: press starts a drag, drag moves
		// the outline, release ends it. Click only activates the window.
		MouseAdapter handler=new MouseAdapter(){
					public void mouseClicked(MouseEvent e) {
						onMouseClicked();
					}

					public void mousePressed(MouseEvent e) {
						onMousePressed(e.getPoint());
					}

					public void mouseDragged(MouseEvent e) {
						onMouseDragged(e.getPoint());
					}

					public void mouseReleased(MouseEvent e) {
						// EndDrag, like Move, works in screen coordinates, so the event position
						// is offset by the panel's screen location.
						Point pt=getLocationOnScreen();
						pt.x+=e.getX();
						pt.y+=e.getY();
						EndDrag(pt);
					}
				};
		addMouseListener(handler);
		addMouseMotionListener(handler);
	}

	public boolean isOpaque(){
		return true;
	}


	/**
	 * Relays the pins of an unpinned window, or the tab strip of its block, so the new icon shows.
	 */
	public void setImage(Image img){
		m_Image = img;
		if(m_iPinStyle==UNPINNED && m_pDockSite!=null)
			m_pDockSite.RelayoutPins((byte)0);
		else if(m_pCurBlock!=null && m_pCurBlock.pdragtab!=null)
			m_pCurBlock.pdragtab.Relayout();
	}

	/**
	 * Checked in order: visible, unpinned, present in its block's tab strip, otherwise hidden
	 * normally.
	 */
	public int getHiddenType(){
		if(isVisible())
			return VISIBLESTATE;
		if(m_iPinStyle==UNPINNED)
			return HIDDENINUNPINNED;
		if(m_pCurBlock!=null && m_pCurBlock.pdragtab!=null && m_pCurBlock.pdragtab.InTabs(this))
			return HIDDENINTAB;
		return HIDDENINNORMAL;
	}

	public void setFloatInSingle(boolean b){
		m_bFloatInSingle = b;
	}

	public boolean getFloatInSingle(){
		return m_bFloatInSingle;
	}



	public int getPinStyle(){
		return m_iPinStyle;
	}

	/**
	 * Ignored if the style is unchanged. Outside the main dock site only the field changes.
	 * Otherwise pin state moves through ClickPinArea, which toggles between docked and pin tab.
	 */
	public void setPinStyle(int iPin){
    	if(!CanDockGeneric())
    		return;
		if(m_iPinStyle==iPin)
			return;
		DockFloatWindow pBar = this;
		// Not docked in the main dock site: only remember the style
		if(m_pCurDockFrame==null || m_pCurDockFrame.m_bDockMany==false){
			m_iPinStyle=iPin;
			return;
		}
        boolean b=isVisible();
		// PINNED or UNPINNED requested. A visible pinned window or an unpinned one is toggled by
		// ClickPinArea. A visible NOPIN window is marked pinned first so ClickPinArea unpins it. A
		// hidden NOPIN window only gets a pin tab added.
		if(iPin==PINNED || iPin==UNPINNED){
            if(m_iPinStyle==PINNED && b || m_iPinStyle==UNPINNED){
				ClickPinArea();
            }
			else{
				if(m_iPinStyle==NOPIN && iPin==UNPINNED){
					if(b){
						m_iPinStyle=PINNED;
						ClickPinArea();
					}
					else{
						pBar.m_bRun=true;
						pBar.m_pDockSite.AddPin(GetPinSide(),pBar,true);
					}
				}
			}
			m_iPinStyle=iPin;
			repaint();
		}
		else {

			// Moving to NOPIN from UNPINNED re-pins the window first. The style is set to PINNED
			// before setVisible, so setSyncVisible docks the window instead of opening the pin
			// popup.
			if(m_iPinStyle==UNPINNED)
			{
				pBar.HideOrShow(false);
				pBar.m_pDockSite.RemovePin(GetPinSide(), pBar);
				pBar.m_pDockSite.RelayoutPins((byte)0);
				DockFloatFrame.baseFrame.RemovePinPopup();
				m_bRun=false;
				pBar.m_iPinStyle=PINNED;
				pBar.setVisible(true);
				pBar.m_bRun=true;

			}
			pBar.m_iPinStyle=NOPIN;
			repaint();

		}
	}


	protected void clearParm(){
        initParm();
	}


	/**
	 * Takes the window out of every frame it appears in. It unpins first, activates its tab if it
	 * is hidden in a multi-tab block, hides it, and removes it from the current frame. It then
	 * loads the previous placement into the current fields and removes it from the previous frame
	 * too; a multi-dock current frame prevents that removal only when CanDockGeneric is overridden
	 * to false.
	 */
	void ClearLayout(){
        if(m_iPinStyle==UNPINNED){
			m_pDockSite.RemovePinPopup();
			ClickPinArea();
        }
		if(!isVisible() && m_pCurBlock!=null && m_pCurBlock.pdragtab!=null)
			m_pCurBlock.pdragtab.SelectBarActivate(this);
		setVisible(false);
		boolean bMulti=false;
		if(m_pCurDockFrame!=null){
			bMulti=m_pCurDockFrame.m_bDockMany;
			m_pCurDockFrame.PermRemove(this);
		}

		// From here the Cur fields hold the previous placement, so PermRemove below acts on the
		// previous frame.
		m_btCurDockStyle=m_btPreDockStyle;
        m_iCurSecIndex=m_iPreSecIndex;
        m_pCurBlock=m_pPreBlock;
        if(CanDockGeneric()){
			if(m_pPreDockFrame!=null){
				m_pPreDockFrame.PermRemove(this);
			}
        }
        else{
			if(!bMulti && m_pPreDockFrame!=null){
				m_pPreDockFrame.PermRemove(this);
			}
        }
        clearParm();
	}

	/**
	 * With bRemove the dock site only marks the window removed and it stays in the global list.
	 * Otherwise its layout entry in the main site is dropped when it was docked there (section >=
	 * 0, side 0..3), and it leaves m_pArrayPtr.
	 */
	public void unload(boolean bRemove){
        if(m_iPinStyle==UNPINNED){
			m_pDockSite.RemovePinPopup();
			ClickPinArea();
        }
		if(bRemove)
			m_pDockSite.MarkRemoved(this);
		// A window hidden in a multi-tab block is made the active tab, so isVisible reflects
		// whether it can be hidden and taken out of the content pane.
		m_bShow=isVisible();
		if(m_bShow==false){
			if(m_pCurBlock!=null && m_pCurBlock.pdragtab!=null)
				m_pCurBlock.pdragtab.SelectBarActivate(this);
			m_bShow=isVisible();
		}
		if(m_bShow)
			setVisible(false);
		if(m_pCurDockFrame!=null)
			((JPanel)m_pCurDockFrame.getContentPane()).remove(this);
		if(!bRemove){
			// With no current frame, the previous placement is what the main dock site still
			// records, so it is loaded before PermRemove.
			if(m_pCurDockFrame==null)
			{
				m_btCurDockStyle=m_btPreDockStyle;
        		m_iCurSecIndex=m_iPreSecIndex;
				m_pCurBlock=m_pPreBlock;
			}
			if(m_iCurSecIndex>=0 && m_btCurDockStyle<=3)
				m_pDockSite.PermRemove(this);
		}
		initParm();
		if(!bRemove){
			int count=m_pArrayPtr.GetCount();
			for(int j=0; j<count; j++){

				if(m_pArrayPtr.m_ppPtr[j]==this){
					m_pArrayPtr.RemoveAt(j);
				}
			}
		}
	}

	public void setCaptionFont(Font font){
		if(m_DragLabel!=null){
			m_DragLabel.setFont(font);
			m_DragLabel.repaint();
		}
	}

	/**
	 * Re-runs Move at the last drag point so the outline switches to floating as soon as the key
	 * goes down.
	 */
	protected void onControlKeyDown(){
		m_bControlKeyDown = true;
		Move(m_ptLastMove);
	}

	protected void onControlKeyUp(){
		m_bControlKeyDown = false;
		Move(m_ptLastMove);
	}


	public Image getImagea(){
		return m_Image;
	}

	public void setDragable(boolean b){
		m_bHasDragArea=b;
	}

	public void setPersistToken(String str){
		m_sPersistToken=str;
	}


	public String getPersistToken(){
		return m_sPersistToken;
	}



	/**
	 * Token used to look up the saved layout. An unnamed window is keyed by its caption title
	 * instead, so two unnamed windows with the same title share a layout entry.
	 */
	protected String GetVirtualToken() {
		if(m_sPersistToken==null || m_sPersistToken.length()<=0)
			return m_DragLabel.getTitle();
		else return m_sPersistToken;
	}




	/**
	 * Refusing the window itself keeps RestorePreState from trying to place a window next to
	 * itself.
	 */
	public void setInitialLayoutReference(DockFloatWindow pReference) {
		if(pReference==this)
			return;
		m_pRootBar=pReference;
	}




	/**
	 * Always installs a BorderLayout, whatever is passed, because caption, tab strip and content
	 * are placed by BorderLayout constraints.
	 */
	public void setLayout(LayoutManager lm){
		super.setLayout(new BorderLayout());
	}


	/**
	 * Create one dockable window.
	 *
	 * @param frame Owner floating frame. If the parameter is null, the window is not managed
	 * by the docking framework.
	 * @param persistToken Token from which the saved layout is restored. The persistToken should be unique for
	 * one app window or IDE window
	 *
	 */
	public DockFloatWindow(DockFloatFrame frame,String persistToken) {
		// The frame argument only decides between FRAMEPARENT and NOPARENT; the dock site is
		// always the static DockFloatFrame.baseFrame.
		if(frame==null){
			m_iDockToParent=NOPARENT;
		}
		else
			m_iDockToParent=FRAMEPARENT;
		initEnv(DockFloatFrame.baseFrame,persistToken);
		m_iFloatFrameID=0;
		if(m_pArrayPtr==null)
			m_pArrayPtr=new CArrayPtr();
		m_pArrayPtr.AddTail(this);

	}

	/**
	 * Same as the frame constructor, but the dock site is the panel's own panelFrame, and floating
	 * uses internal frames inside that panel.
	 */
	public DockFloatWindow(DockFloatPanel panel,String persistToken){
		if(panel==null){
			m_iDockToParent=NOPARENT;
		}
		else {
			m_iDockToParent=PANELPARENT;
			m_pParentPanel=panel;
		}

		initEnv(panel==null?null:panel.panelFrame,persistToken);
		m_iFloatFrameID=0;
		if(m_pArrayPtr==null)
			m_pArrayPtr=new CArrayPtr();
		m_pArrayPtr.AddTail(this);
	}




	protected void onMouseClicked(){
		m_pDockSite.ActivateFloatDockWindow(this);
	}

	/**
	 * internalAdd is needed because the public add overloads force every component into CENTER.
	 * The tooltip takes the title as it is at creation.
	 */
	protected void addDragLabel(){
		m_DragLabel=new DragLabel();
		m_DragLabel.setFloatWindow(this);
		internalAdd(m_DragLabel,BorderLayout.NORTH);

		m_DragLabel.setToolTipText(m_DragLabel.getTitle());
	}


	/**
	 * True for the horizontal sides. Comparing it for the old and new side tells whether
	 * m_sizeNewDock must exchange cx and cy.
	 */
	protected boolean DockTopBottom(byte btDock) {
		if(btDock==DOCKTOP || btDock==DOCKBOTTOM)
			return true;
		else return false;
	}


	/**
	 * Unpinned and unmanaged windows are skipped. Deactivation remembers the focused child, and
	 * activation refocuses it only when nothing inside currently has focus. A floating mini frame
	 * is notified, a panel-hosted mini frame is raised in the layered pane, and bForce also
	 * activates the mini frame's own label.
	 */
	protected void setActivateState(boolean b,boolean bForce){

		if(m_iPinStyle==UNPINNED)
			return;
		if(m_iDockToParent==NOPARENT)
			return;

		if(b==false)
			m_preFocusCom=GetFocusComponent(this);
		else{
			Component com=GetFocusComponent(this);
			if(com==null && m_preFocusCom!=null)
				m_preFocusCom.requestFocus();
			if(com!=null)
				m_preFocusCom=com;
		}

		if(b && m_pCurDockFrame!=null && !m_pCurDockFrame.m_bDockMany && m_iDockToParent!=PANELPARENT){
			((SizeWnd)m_pCurDockFrame.m_Component).onWindowActivated();
		}

		m_DragLabel.setActivateState(b);
		if(b==true && m_iDockToParent==PANELPARENT && !m_pCurDockFrame.m_bDockMany && !m_pCurDockFrame.m_bDockMany){
			m_pParentPanel.m_pLayerPane.moveToFront(m_pCurDockFrame.m_Component);
		}
		if(bForce && m_pCurDockFrame!=null && !m_pCurDockFrame.m_bDockMany){
			CMiFrameWnd pFrame=(CMiFrameWnd)m_pCurDockFrame;
			pFrame.activateLabel(b);
		}
	}

	/**
	 * Depth-first search of the component tree; it returns the first component that has focus, or
	 * null when none does.
	 */
	protected Component GetFocusComponent(Container top){
		Component [] comArray=top.getComponents();
		int count=comArray.length;
		for(int i=0; i<count; i++){
			if(comArray[i].hasFocus())
				return comArray[i];
			if(comArray[i] instanceof Container){
				Component c=GetFocusComponent((Container)comArray[i]);
				if(c!=null)
					return c;
			}
		}
		return null;
	}


	private Vector m_Vector=new Vector();

	protected DOCKSECTION createSection(CBaseFrame pFrame){
		return new DOCKSECTION();
	}

	/**
	 * Converts the press to screen coordinates, which OnNcLButtonDown and the drag code expect.
	 */
	protected void onMousePressed(Point p){
		Point pt=getLocationOnScreen();
		pt.x+=p.x;
		pt.y+=p.y;
		OnNcLButtonDown(pt);
	}

	/**
	 * The tab caption is refreshed only when the block shows more than one tab. A pin tab is
	 * refreshed when the window is unpinned on a side 0..3 whose pin section exists.
	 */
	public void setTitle(String title){
		m_DragLabel.setTitle(title);
		if(m_pCurBlock!=null && m_pCurBlock.pdragtab!=null){
			if(m_pCurBlock.pdragtab.m_Tabs.size()>1)
				m_pCurBlock.pdragtab.OnCaptionChanged(this,title);
		}
		if(m_iPinStyle==UNPINNED){
			if(GetPinSide()<=BOTTOMSIDE && m_pCurDockFrame!=null && m_pCurDockFrame.m_ppPinSections[GetPinSide()]!=null)
				m_pCurDockFrame.m_ppPinSections[GetPinSide()].OnCaptionChanged(this,title);
		}
	}

	public String getTitle(){
		return m_DragLabel.getTitle();
	}

	public void setUnpinnedLocation(int location){
		short oldLocation=m_iUnpinnedLocation;
		boolean change=false;
		// An unpinned window docked in the main dock site is re-pinned and then unpinned again at
		// the new location. Not docked there: only remember the location.
		if(oldLocation!=location && m_iPinStyle==UNPINNED && m_pCurDockFrame!=null && m_pCurDockFrame.m_bDockMany){
			// Re-pins now; the second ClickPinArea below unpins again once the new location is
			// stored, so the pin tab moves to the new edge.
			ClickPinArea();
			change = true;
		}
		// Values outside 0..3 become 7, the automatic location; for example 5 is stored as 7.
		if(location<0 || location>3)
			m_iUnpinnedLocation = 7;
		else m_iUnpinnedLocation=(short)location;
		if(oldLocation!=m_iUnpinnedLocation && change && m_iPinStyle==PINNED)
			ClickPinArea();
	}
	public int getUnPinnedLocation(){
		return m_iUnpinnedLocation;
	}

	/**
	 * Clamped into 0..2, so 5 becomes MOUSEMOVECLICKPOPUP and -3 becomes MOUSEMOVEPOPUP.
	 */
	public void setInvokeUnpinAction(int action){
		if(action<0)
			action = 0;
		if(action > 2)
			action = 2;
		m_iInvokeUnpinned=(short)action;

	}
	public int getInvokeUnpinAction(){
		return m_iInvokeUnpinned;
	}

	protected void onMouseDragged(Point p){
		Point pt=getLocationOnScreen();
		pt.x+=p.x;
		pt.y+=p.y;
		Move(pt);
	}

	/**
	 * Null is ignored. The same listener can be added twice and is then called twice.
	 */
	public void addDockFloatListener(DockFloatListener listener){
		if(listener!=null)
			m_Vector.addElement(listener);
	}

	/**
	 * Removes only the first matching entry; listeners are compared by identity.
	 */
	public void removeDockFloatListener(DockFloatListener listener){
		if(listener!=null){
			int count=m_Vector.size();
			for(int i=0; i<count; i++){
				DockFloatListener listener2=(DockFloatListener)m_Vector.elementAt(i);
				if(listener2==listener){
					m_Vector.removeElementAt(i);
					break;
				}
			}
		}
	}

	/**
	 * Sends shown or hidden to every listener unless m_bFireEvent is false. fireDockStyleChanged
	 * below has no such switch.
	 */
	protected void fireHideOrShow(boolean b){
		if(m_bFireEvent==false)
			return ;
		int count=m_Vector.size();
		for(int i=0; i<count; i++){
			DockFloatListener listener=(DockFloatListener)m_Vector.elementAt(i);
			if(b)
				listener.shown();
			else
				listener.hidden();
		}
	}


	protected void fireDockStyleChanged(int dock){
		int count=m_Vector.size();
		for(int i=0; i<count; i++){
			DockFloatListener listener=(DockFloatListener)m_Vector.elementAt(i);
			listener.dockStyleChanged(dock);
		}
	}

	/**
	 * Hit test for a drag point. The side goes into btDockStyle[0] (0..7 means a target, anything
	 * else means none) and the target frame is returned. Floating frames are tried first, each
	 * with a 12 px margin, and the main dock site is the fallback. Frames may change sizeNewDock
	 * and the drag context through m_pCheckInterface.
	 */
	CBaseFrame CanDock(Point pt, byte btDockStyle[], SIZE sizeNewDock)
	{

		// Snapshot of the current placement so frames can tell whether the drop would leave the
		// window where it is.
		m_pTmpContext.m_btCurDockStyle = m_btCurDockStyle;
		m_pTmpContext.m_iCurSecIndex = m_iCurSecIndex;
		m_pTmpContext.m_pCurBlock = m_pCurBlock;
		m_pTmpContext.m_pCurFrame = m_pCurDockFrame;
		m_pTmpContext.m_pBar = this;
		m_pTmpContext.m_bFloating = m_bFloating;

		// CanAdjustPos returns false in this class, so the context is normally marked general.
		if (!CanAdjustPos())
		{
			m_pTmpContext.m_bGeneral = true;
		}
		else
		{
			m_pTmpContext.m_bGeneral = false;
		}

		// A mini drag tests the whole mini frame's rectangle; other drags test this panel's
		// rectangle.
		if (CanDockGeneric() && m_iDragClickFlag == DRAGONMINI)
		{
			CBaseFrame.GetWindowRect(m_pCurDockFrame.getComponent(), m_pTmpContext.m_rcWindow);
		}
		else {

			CBaseFrame.GetWindowRect(this, m_pTmpContext.m_rcWindow);
		}

		// Candidate floating frames: internal frames of the parent panel, or the mini frame of
		// every SizeWnd in the static float list.
		Vector array;
		if(m_iDockToParent==PANELPARENT)
			array=m_pParentPanel.GetInternalFrames();
		else array = SizeWnd.m_pFloatFrames;
		CMiFrameWnd pMiFrameWnd;
		int iCount = array.size();
		RECT rc=new RECT();
		if (m_bFloatInSingle)
			iCount = 0;
		for (int i = 0; i < iCount; i++)
		{
			if(m_iDockToParent==PANELPARENT)
			   	pMiFrameWnd = (CMiFrameWnd) array.get(i);
			else {
				pMiFrameWnd = ((SizeWnd) SizeWnd.m_pFloatFrames.get(i)).m_MiFrameWnd;
			}

			// A frame without a component ends the search at once with null, without asking the
			// main dock site.
			if (pMiFrameWnd.getComponent() == null)
			{
				return null;
			}

			CBaseFrame.GetWindowRect(pMiFrameWnd.getComponent(), rc);

			if (!pMiFrameWnd.m_bGeneral)
			{
				if (CBaseFrame.PtInRect(rc, pt))
				{
				}
			}
			else
			{
				// Expanded frame area used for hit testing
				grcexpand.Copy(rc);
				grcexpand.left-=12;
				grcexpand.right +=12;
				grcexpand.top-=12;
				grcexpand.bottom +=12;
				if (CBaseFrame.PtInRect(grcexpand, pt))
				{
					CBaseFrame pFrame;
					// Dragging a single mini frame over itself gives no target.
					if (pMiFrameWnd == m_pCurDockFrame && m_bminisingle)
					{
						pFrame = null;
						btDockStyle[0] = -1;
						m_pTmpContext.m_btDockStyle = -1;
					}
					else{
						pFrame=pMiFrameWnd.FrameCanDock(m_pTmpContext, m_pCheckInterface, pt, btDockStyle, sizeNewDock);
						// Returns at the first floating frame that yields a style 0..7. Otherwise
						// the frame refused, whatever side it left in the context, and the search
						// falls through to the main dock site.
						if (btDockStyle[0] >= 0 && btDockStyle[0] <= 7)
							return pFrame;
						m_pTmpContext.m_btDockStyle = -1;
					}
					// The point is inside another floating frame proper, not just its margin, so
					// that frame's refusal is final and the main dock site is not tried.
					if (CBaseFrame.PtInRect(rc, pt) && pMiFrameWnd != m_pCurDockFrame)
						return pFrame;
				}
			}
		}


	CBaseFrame GroupFrame = null;

	// Fallback to the main dock site. A new section there may be moved relative to pin sections by
	// CheckWithPinSections, which can change the side and size.
	GroupFrame=m_pDockSite.FrameCanDock(m_pTmpContext,m_pCheckInterface,pt,btDockStyle, sizeNewDock);
	if(btDockStyle[0]<0 || btDockStyle[0]>7)
		return GroupFrame;

	if(m_pTmpContext.m_bNewSec)
		m_pDockSite.CheckWithPinSections(m_pTmpContext,btDockStyle,sizeNewDock);
	return GroupFrame;
	}

	protected void HideOrShow(boolean bshow) {
		super.setVisible(bshow);

	}

	/**
	 * Stores the mask. If the low four bits are all set, nothing moves. A zero mask floats an
	 * initialized window that may float. Otherwise a window docked on a side that is no longer
	 * allowed moves to the first allowed side; for a floating window only the remembered docked
	 * placement is moved.
	 */
	public void setDockableMask(int dockable){
		m_iSides=dockable;
		if((m_iSides&0xf)==15)
			return;
		if(m_iSides==0){
			if(m_bCanFloat && m_bInitialized){
				setVisible(true);
				floatIt();
			}
			return;
		}
		// Docked in the main site. The window leaves its side, through its tab strip when it is a
		// tab, and is re-docked on btSide only if it was visible or tabbed. Going from left
		// 250x600 to top gives a dock size of 600x250.
		if(m_pCurDockFrame!=null && m_pCurDockFrame.m_bDockMany){
			byte btDock=m_btCurDockStyle;
			byte btSide=SelectDockFloat(m_btCurDockStyle);
			if(btSide==m_btCurDockStyle)
				return;
			boolean b=false;
			if(InTabs()){
				if(m_pCurBlock!=null && m_pCurBlock.pdragtab!=null)
					m_pCurBlock.pdragtab.SelectBarActivate(this);
				m_pCurDockFrame.RemoveDockBar(this,m_pCurDockFrame);
				b=true;
			}
			else
			{
				b=isVisible();
				if(b)
					m_pCurDockFrame.RemoveDockBar(this,m_pCurDockFrame);
				else
					m_pCurDockFrame.PermRemove(this);
			}
			m_pCurDockFrame=m_pDockSite;
			m_iCurSecIndex=-1;
			m_btCurDockStyle=btSide;
			int tem;
			if(DockTopBottom(btDock) && !DockTopBottom(btSide) ||
						!DockTopBottom(btDock) && DockTopBottom(btSide)){
				tem=m_sizeNewDock.cx;
				m_sizeNewDock.cx=m_sizeNewDock.cy;
				m_sizeNewDock.cy=tem;
			}
			if(b)
				m_pCurDockFrame.DockControlBar(this,null);
			relayoutDragLabel((byte)0);
		}
		else if(m_pCurDockFrame!=null && !m_pCurDockFrame.m_bDockMany){
			// Floating. The previous placement is loaded into the Cur fields only so PermRemove
			// acts on the old docked slot, then the previous placement is set to the new side and
			// the real current placement is restored.
			byte btDock=m_btPreDockStyle;
			byte btSide=SelectDockFloat(m_btPreDockStyle);
			if(btSide==m_btPreDockStyle)
				return;
			byte btCurSTyle=m_btCurDockStyle;
			CBaseFrame pFrame=m_pCurDockFrame;
			CDockBlock pDockBlock=m_pCurBlock;
			int index=m_iCurSecIndex;
			m_btCurDockStyle=m_btPreDockStyle;
			m_pCurDockFrame=m_pPreDockFrame;
			m_pCurBlock=m_pPreBlock;
			m_iCurSecIndex=m_iPreSecIndex;
			if(m_pCurDockFrame!=null)
			{
				m_pCurDockFrame.PermRemove(this);
				m_pPreDockFrame=m_pDockSite;
				m_iPreSecIndex=-1;
				m_btPreDockStyle=btSide;
				m_pPreBlock=null;
				int tem;
				if(DockTopBottom(btDock) && !DockTopBottom(btSide)||
							!DockTopBottom(btDock) && DockTopBottom(btSide)){
					tem=m_sizeNewDock.cx;
					m_sizeNewDock.cx=m_sizeNewDock.cy;
					m_sizeNewDock.cy=tem;
				}
			}
			m_btCurDockStyle=btCurSTyle;
			m_pCurDockFrame=pFrame;
			m_pCurBlock=pDockBlock;
			m_iCurSecIndex=index;
		}
	}

	public int getDockableMask(){
		return m_iSides;
	}


	/**
	 * Turning floating off while in a mini frame docks the window, provided some side is allowed.
	 */
	public void setFloatable(boolean b){
		m_bCanFloat=b;
		if(m_bCanFloat==false)
			if(m_pCurDockFrame!=null && !m_pCurDockFrame.m_bDockMany)
				if(m_iSides!=0)
					dockIt();
	}

	public boolean getFloatable(){
		return m_bCanFloat;
	}


	/**
	 * Negative heights become 0. When this window hosts the shared tab strip of a multi-tab block,
	 * the strip's composite gets a preferred height of the caption height plus 28.
	 */
	public void setCaptionHW(int height){
		if(height<0)
			height=0;
		m_iDragLabelWH = height;
		if(m_pCurBlock!=null && m_pCurBlock.pdragtab!=null &&
			 m_pCurBlock.pdragtab.m_Tabs.size()>1 && m_pCurBlock.pdragtab.floatWnd==this)
		{
			m_DragLabel.m_Composite.setPreferredSize(new Dimension(m_DragLabel.m_Composite.getWidth(),height+28));
			
			doLayout();
			m_DragLabel.m_Composite.doLayout();
		}
		else
			doLayout();
	}

	public int getCaptionHW(){
		return m_iDragLabelWH;
	}


	/**
	 * When this window hosts the shared tab strip, the strip moves between the caption composite
	 * and the south edge as the caption side moves onto or off the bottom. The label is then
	 * re-placed.
	 */
	public void setDragSide(int side){
		if(m_pCurBlock!=null && m_pCurBlock.pdragtab!=null && m_pCurBlock.pdragtab.m_Tabs.size()>1
												&& m_pCurBlock.pdragtab.floatWnd==this){
			if(side!=m_iCaptionSide && m_iCaptionSide==BOTTOMSIDE){
				remove(m_DragLabel.m_Composite);
				internalAdd(m_pCurBlock.pdragtab,BorderLayout.SOUTH);
			}
			else if(side==BOTTOMSIDE){
					
				m_iCaptionSide=side;
				AddDragTab(m_pCurBlock.pdragtab);
			}
		}

		m_iCaptionSide=side;
		relayoutDragLabel((byte)-1);

	}

	public int getDragSide(){
		return m_iCaptionSide;
	}

	/**
	 * The only way to put a component on an edge; the public add overloads below force CENTER so
	 * user content always fills the middle and cannot displace the caption.
	 */
	protected void internalAdd(Component com,Object obj){
		super.add(com,obj);
	}


    public Component add(String s,Component com)
	{
		super.add(com,BorderLayout.CENTER);
		return com;
	}

	public void add(Component com,Object obj){
		super.add(com,BorderLayout.CENTER);
	}

	/**
	 * Only the first setSize after initParm takes effect. Later sizing goes through SetWindowPos,
	 * which calls super.setSize directly.
	 */
	private boolean m_bSizeSet;
	public void setSize(int x,int y){
		if(m_bSizeSet==false){
			m_bSizeSet=true;
			super.setSize(x,y);
		}
	}
	public void setSize(Dimension d){
		if(m_bSizeSet==false){
			m_bSizeSet=true;
			super.setSize(d);
		}
	}



    /**
     * Applies bounds and validates; while docked it also records the size as the dock size, so
     * floating sizes never overwrite it.
     */
    protected void SetWindowPos(int x,int y,int width,int height)
	{
		super.setLocation(x,y);
		super.setSize(width,height);
		validate();
		if(m_bFloating==false){
			m_sizeNewDock.cx=width;
			m_sizeNewDock.cy=height;
		}
	}

	protected  void SetWindowPos(RECT rc){
		SetWindowPos(rc.left,rc.top,CBaseFrame.GetRectWidth(rc),CBaseFrame.GetRectHeight(rc));
	}

    /**
     * Managed windows are routed through the dock site's setSyncVisible rather than shown
     * directly.
     */
    public void setVisible(boolean bshow)
	{
		if(m_iDockToParent==NOPARENT){
			HideOrShow(bshow);
			return;

		}
		m_pDockSite.setSyncVisible(this,bshow);


	}



	/**
	 * Before initStates it only shows or hides the panel. Showing an unpinned window opens its pin
	 * popup. A window with a frame but no block is docked through DockControlBar. A block in the
	 * main site is re-added and re-docked, and a block in a mini frame is reattached to that
	 * frame. Hiding removes the window from its frame and fires hidden.
	 */
	public void setSyncVisible(boolean bshow){
		String text="Demo";
		if(m_bInitialized==false)
		{
			HideOrShow(bshow);
			return ;
		}
		if(bshow)
		{
			if(!isVisible())
			{
				HideOrShow(true);
				// Unpinned windows show as a popup and return before any event is fired.
				if(m_iPinStyle==UNPINNED)
				{
					if(m_pDockSite!=null)
					{
						DockFloatFrame.baseFrame.m_bHookMouseDown = true;
						DockFloatFrame.baseFrame.ShowPopupBar(this);
					}
					return;
				}


				// No frame: with CanDockGeneric true, as here, the window is only made visible.
				if(m_pCurDockFrame==null){
					if(!CanDockGeneric())
					{
						m_bFloating=false;
						FloatControlBar();
					}
				}
				else
				{
					if(m_pCurBlock==null){
						DockControlBar();
					}
					else{
						if(m_pCurDockFrame.m_bDockMany || !CanDockGeneric()){
							AddToParent(m_pCurDockFrame);
							m_pTmpContext.m_btDockStyle=m_btCurDockStyle;
                            RefreshDockFloatDim();
							fireDockStyleChanged(m_btCurDockStyle);
							m_pCurDockFrame.DockControlBar(this,null);
							HideOrShow(true);
							relayoutDragLabel((byte)-1);
							repaint();
						}
						else{
							m_pMiFrameWnd=(CMiFrameWnd)m_pCurDockFrame;
							CheckCreateMiniFrame();
						}
					}
				}
				m_bRun=true;

			}
		}
		else
		{
			if(!isVisible())
			{
				// A hidden window that is a tab of a multi-tab block is made the active tab so the
				// removal below takes it out. Any other hidden window returns at once with no
				// event.
				if(m_pCurBlock!=null && m_pCurBlock.pdragtab!=null && m_pCurBlock.pdragtab.m_Tabs.size()>1)
					m_pCurBlock.pdragtab.SelectBarActivate(this);
				else
					return;
			}
			else
			{
				// Hiding an unpinned window only closes its popup and fires no event.
				if(m_iPinStyle==UNPINNED){
					m_pDockSite.RemovePinPopup();
					return;
				}

			}
        	boolean bHasgeneral=false;
			// After removal, a window that was hosted anywhere but the main dock site counts as
			// floating.
			if (m_pCurDockFrame!=m_pDockSite)
			{
        		bHasgeneral=true;

			}

			m_pCurDockFrame.RemoveDockBar(this,null);

			m_bFloating=bHasgeneral;
			HideOrShow(false);
			m_bRun=false;
		}
		fireHideOrShow(bshow);
	}

	

	/**
	 * Always true here; the branches for false serve subclasses that override it.
	 */
	protected boolean CanDockGeneric(){
        return true;
	}
	protected void DockControlBar() {
		m_pDockSite.syncDockControlBar(this);
	}
	/**
	 * Chooses a host. With no frame, the main dock site is used when m_iFloatFrameID is 0 and a
	 * mini frame otherwise. An existing mini frame is reattached. b records that a mini frame
	 * already attached the window, so its DockControlBar call is skipped. Listeners get the side,
	 * or FLOAT for a mini frame.
	 */
	protected void syncDockControlBar()
	{
		if(CanDockGeneric() || m_bFloating)
		{
			boolean b=false;
			if(m_pCurDockFrame==null)
			{
				if(m_iFloatFrameID==0)
				{
					m_pCurDockFrame=m_pDockSite;
					m_iFloatFrameID=1;
				}
				else
				{
					CheckCreateMiniFrame();
					b=true;
				// The mini frame has no alternative placement, so the flag returns to 0 and the
				// next call docks into the main site.
				if(m_pPreDockFrame==null)
					m_iFloatFrameID=0;
				}
			}
			else
			{
				if(m_pCurDockFrame.m_bDockMany!=true)
				{

					m_pMiFrameWnd=(CMiFrameWnd)m_pCurDockFrame;
					CheckCreateMiniFrame();
					b=true;
				}
			}
			if(m_pCurDockFrame.m_bDockMany)
			{

				m_bFloating=false;

			}
			else
			{
				m_bFloating=true;
			}

			// The panel is hidden while it is reparented and shown again once AddToParent has
			// placed it.
			HideOrShow(false);
			AddToParent(m_pCurDockFrame);
			if(m_pCurDockFrame!=null && m_pCurDockFrame.m_bDockMany)
			{
				fireDockStyleChanged(m_btCurDockStyle);
			}
			else
				fireDockStyleChanged(FLOAT);

			HideOrShow(true);
            if(!b)
				m_pCurDockFrame.DockControlBar(this,null);
			m_pDockSite.ActivateFloatDockWindow(this);
			m_pCurDockFrame.getContentPane().repaint();

		}
	}

	protected void AddToParent(CBaseFrame pFrame){
		pFrame.AddToParent(this);
	}

	/**
	 * Creates a mini frame (an internal frame in panel mode) only when none exists. A new one
	 * starts with side 0, no section and no block. The window is then attached.
	 */
	protected void CheckCreateMiniFrame()
	{
		if(m_pMiFrameWnd==null)
		{
			if(m_iDockToParent==PANELPARENT)
				m_pMiFrameWnd=new CInternalFrameWnd(false);
			else {
				m_pMiFrameWnd=new CMiFrameWnd(false);
			}
			m_pMiFrameWnd.m_pMainDockSite=m_pDockSite;
			m_btCurDockStyle=0;
        	m_iCurSecIndex=-1;
        	m_pCurBlock=null;
		}
		m_pMiFrameWnd.AttachWindow(this);
	}

	protected void FloatControlBar()
	{
		m_pDockSite.syncFloatControlBar(this);
	}

	protected void RefreshLayouts(){}


	/**
	 * Floats the window, or the whole tab group in a block drag, into a mini frame at
	 * m_ptPreFloating with m_sizePreFloating. From the main site each visible bar keeps its
	 * placement as the previous one, releases an older mini-frame placement, and is removed with
	 * events suppressed unless this is a tab drag. An existing mini frame that is running is just
	 * moved.
	 */
	protected void syncFloatControlBar(){

		getSize();
		RECT rect=new RECT();

		rect.left=m_ptPreFloating.x;
		rect.top=m_ptPreFloating.y;

		rect.right=rect.left+m_sizePreFloating.cx;
		rect.bottom=rect.top+m_sizePreFloating.cy;

		if(m_pCurDockFrame!=null && CanDockGeneric())
		{
			DockFloatWindow bars[];
			if(m_iDragClickFlag==DRAGONBLOCK &&
				 m_pCurBlock.pdragtab!=null && m_pCurBlock.pdragtab.m_Tabs.size()>1)
			bars=m_pCurBlock.pdragtab.GetBars();
			else
			{
				bars=new DockFloatWindow[1];
				bars[0]=this;
			}
			if(m_pCurDockFrame.m_bDockMany)
			{
				int j, iCount ;
				iCount = bars.length;
				int k=0;
				boolean bremoved[]=new boolean[bars.length];
				while(k<bars.length)
				{
					for (j = 0; j < iCount; j++)
					{
						if (bars[j].isVisible() && !bremoved[j])
						{
							// Net effect of this exchange: Cur is unchanged, Pre becomes a copy of
							// Cur, and an older mini frame held as Pre releases the bar.
							int tem=bars[j].m_iCurSecIndex;

							CDockBlock m_pDockBlock = bars[j].m_pCurBlock;
							byte m_bDockStyle = bars[j].m_btCurDockStyle;
							CBaseFrame m_pFrame = bars[j].m_pCurDockFrame;

							bars[j].m_iCurSecIndex=bars[j].m_iPreSecIndex;
							bars[j].m_pCurBlock=bars[j].m_pPreBlock;
							bars[j].m_btCurDockStyle=bars[j].m_btPreDockStyle;
							bars[j].m_pCurDockFrame=bars[j].m_pPreDockFrame;
							if(bars[j].m_pCurDockFrame!=null && !bars[j].m_pCurDockFrame.m_bDockMany)
								bars[j].m_pCurDockFrame.PermRemove(bars[j]);
							bars[j].m_iPreSecIndex=tem;
							bars[j].m_pPreBlock=m_pDockBlock;
							bars[j].m_btPreDockStyle=m_bDockStyle;
							bars[j].m_pPreDockFrame=m_pFrame;
							bars[j].m_pCurDockFrame=m_pFrame;
							bars[j].m_pCurBlock=m_pDockBlock;
							bars[j].m_btCurDockStyle=m_bDockStyle;
							bars[j].m_iCurSecIndex=tem;



							if(bars[j].m_pCurDockFrame!=null){
								if(m_iDragClickFlag!=DRAGONTAB)
									bars[j].m_bFireEvent=false;
								bars[j].m_pCurDockFrame.RemoveDockBar(bars[j],null);
								bars[j].m_bFireEvent=true;
							}

							k++;
							bremoved[j]=true;
						}
				   	}
				}
			 }
			 else
			 {
				 // Leaving a mini frame that holds several children: the tabs are removed and each
				 // bar leaves the frame for good. m_bFloating false makes the code below build a
				 // new frame.
				 if(((CMiFrameWnd)m_pCurDockFrame).MultiChildren(null,false))
				 {
					RemoveTabs(bars);
					for (int i = 0; i < bars.length; i++){

						bars[i].m_pCurDockFrame.PermRemove(bars[i]);
						bars[i].m_pCurDockFrame.AfterRemoveDockBar(bars[i]);
					}
					m_bFloating=false;

				}
				else
					m_bFloating=true;
			 }
		}
		{
			// Running in an existing mini frame: the frame is moved to the track rectangle and
			// nothing else changes.
			if (m_pMiFrameWnd!=null && m_bRun)
				{

					FloatMove();
					return;
				}
			else
			{
				fireDockStyleChanged(FLOAT);
				m_bFloating=true;
				if(m_bRun)
				{
					if(CanDockGeneric() || m_bFloating==false){}
				else
					{
						m_iPreSecIndex=m_iCurSecIndex;
						m_pPreBlock=m_pCurBlock;
						m_btPreDockStyle=m_btCurDockStyle;
						m_pPreDockFrame=m_pCurDockFrame;
						if (m_pCurDockFrame!=null)
							m_pCurDockFrame.RemoveDockBar(this,m_pMiFrameWnd);

					}
				}

			   // A fresh mini frame is built each time: m_pMiFrameWnd is cleared so
			   // CheckCreateMiniFrame creates one.
			   if(CanDockGeneric())
				{
					m_iFloatFrameID=1;
					m_pMiFrameWnd=null;
					CheckCreateMiniFrame();
					relayoutDragLabel((byte)-1);

				}
			   else
				{
			        RefreshLayouts();
					m_pMiFrameWnd=new CMiFrameWnd(false);
					m_pMiFrameWnd.m_pMainDockSite=m_pDockSite;
					m_pMiFrameWnd.m_pFloatDockBar=this;
					m_pMiFrameWnd.CreateEx((Frame)DockFloatFrame.baseFrame.getComponent());

					m_pMiFrameWnd.getContentPane().add(BorderLayout.CENTER,this);
					int x=rect.left;
					int y=rect.top;



					CBaseFrame.SetWindowPos(m_pMiFrameWnd.getComponent(),null,x,y,m_sizePreFloating.cx, m_sizePreFloating.cy, 0);
					m_pMiFrameWnd.getComponent().setVisible(true);
					m_pMiFrameWnd.getContentPane().validate();
					m_pCurDockFrame=m_pMiFrameWnd;
					relayoutDragLabel((byte)-1);

				}
			}
		}
	}


	protected boolean HandleDockSameBlock(Point pt) {
		return m_pCurBlock.HandleDockSameBlock(this,pt);
	}

	protected void Inactivate() {
		if(m_bActive && !m_bFloating)
		{
			m_bActive=false;
			DrawCaption(m_bActive);
		}
	}

	/**
	 * Exchanges the current and previous placements and docks into the one that was previous. It
	 * returns early when the previous side 0..3 is not allowed, or when the previous frame is a
	 * mini frame and floating is off. Docked left with a mini frame as previous, the window
	 * floats, and left becomes the previous placement.
	 */
	protected void SwapDockFrame()
	{
		if(m_btPreDockStyle<=3 && !DockableSide(m_pPreDockFrame,m_btPreDockStyle))
			return;
		if(m_pPreDockFrame!=null && !m_pPreDockFrame.m_bDockMany && !m_bCanFloat)
			return;
		CBaseFrame pFrame=null;
		CDockBlock pFixedDockState=null;
		pFrame=m_pCurDockFrame;
		pFixedDockState=m_pCurBlock;
		int iTemIndex=m_iCurSecIndex;
		byte btTem=m_btCurDockStyle;
		if(m_pCurDockFrame!=null)
		m_pCurDockFrame.RemoveDockBar(this,null);
		m_pCurDockFrame=m_pPreDockFrame;
		m_pCurBlock=m_pPreBlock;
		m_iCurSecIndex=m_iPreSecIndex;
		m_btCurDockStyle=m_btPreDockStyle;
		m_pPreDockFrame=pFrame;
		m_pPreBlock=pFixedDockState;
		m_iPreSecIndex=iTemIndex;
		m_btPreDockStyle=btTem;
		m_pTmpContext.m_btDockStyle = m_btCurDockStyle;
		this.RefreshDockFloatDim();
		DockControlBar();
		relayoutDragLabel((byte)-1);
	}



	protected void DrawCaption(boolean bActive){}

	protected void OnDbClick(){
		ProcessDbClick();
	}

	/**
	 * Double click handling; unpinned windows ignore it. With CanDockGeneric true, as here, it is
	 * SwapDockFrame; the other branch floats a docked window or docks a floating one onto its
	 * allowed previous side.
	 */
	protected void ProcessDbClick(){
        if(m_iPinStyle==UNPINNED)
        	return;
		WriteDBClickInfo();
		if(!CanDockGeneric())
		{
			if(m_bFloating==false)
			{
				if(m_bCanFloat)
				{
					m_pMiFrameWnd=null;
					FloatControlBar();
				}
			}
			else
			{
				if(dockableSide(m_btPreDockStyle))
				{
					CBaseFrame pFrame = null;
					CDockBlock pFixedDockState = null;
					pFrame = m_pCurDockFrame;
					pFixedDockState = m_pCurBlock;
					int iTemIndex = m_iCurSecIndex;
					byte btTem = m_btCurDockStyle;
					m_pCurDockFrame = m_pPreDockFrame;
					m_pCurBlock = m_pPreBlock;
					m_iCurSecIndex = m_iPreSecIndex;
					m_btCurDockStyle = m_btPreDockStyle;
					m_pPreDockFrame = pFrame;
					m_pPreBlock = pFixedDockState;
					m_iPreSecIndex = iTemIndex;
					m_btPreDockStyle = btTem;
					m_pTmpContext.m_btDockStyle = m_btCurDockStyle;
					RefreshDockFloatDim();
					if (m_bFloating == false)
						return;

					m_bFloating = false;
					if (m_pCurDockFrame == null)
					{
						m_pCurDockFrame = m_pDockSite;
					}

					RECT rcWindow = new RECT();
					HideOrShow(false);
					AddToParent(m_pCurDockFrame);
					fireDockStyleChanged(m_btCurDockStyle);

					m_pCurDockFrame.DockControlBar(this, null);

					HideOrShow(true);

					m_pDockSite.ActivateFloatDockWindow(this);

					// When the window came out of a mini frame, that frame's position is saved as
					// the floating position and its window is disposed.
					if (m_pPreDockFrame != null && !m_pPreDockFrame.m_bDockMany)
					{
						CBaseFrame.GetWindowRect(m_pMiFrameWnd.getComponent(), rcWindow);
						m_ptPreFloating.x = rcWindow.left;
						m_ptPreFloating.y = rcWindow.top;

						((JWindow)m_pMiFrameWnd.getComponent()).dispose();

					}
					m_pCurDockFrame.getContentPane().repaint();
					relayoutDragLabel((byte)-1);
				}
			}
			return;
		}
		SwapDockFrame();
	}

	/**
	 * Hides the window: an unpinned window only closes its popup, any other is removed from its
	 * frame. Always returns true.
	 */
	protected boolean clickHiddenArea(){
		if(m_iPinStyle==UNPINNED)
		{

			DockFloatFrame.baseFrame.RemovePinPopup();

			fireHideOrShow(false);
			return true;
		}


		m_pCurDockFrame.RemoveDockBar(this,null);
		HideOrShow(false);
		m_bRun=false;
		fireHideOrShow(false);
		return true;
	}

	/**
	 * Toggle. A pinned window leaves its frame, becomes a pin tab on GetPinSide and fires hidden.
	 * Otherwise the pin tab is removed and the window is shown again as PINNED, which docks it
	 * through setSyncVisible.
	 */
	protected void ClickPinArea(){
		if(m_iPinStyle==PINNED)
		{
			if(m_iPinStyle==UNPINNED)
			{
				DockFloatFrame.baseFrame.RemovePinPopup();
			}
			m_pCurDockFrame.RemoveDockBar(this,null);
			HideOrShow(false);
			m_bRun=false;
			m_iPinStyle=UNPINNED;
			fireHideOrShow(false);
			m_pDockSite.AddPin(GetPinSide(),this,true);
			m_pDockSite.RelayoutPins((byte)0);
			relayoutDragLabel((byte)-1);
		}
		else
		{
			HideOrShow(false);
			m_pDockSite.RemovePin(GetPinSide(),this);
			m_pDockSite.RelayoutPins((byte)0);
			DockFloatFrame.baseFrame.RemovePinPopup();
			m_bRun=false;
			m_iPinStyle=PINNED;
			setVisible(true);
		}
	}

	/**
	 * The side the pin tab of an unpinned window stands on: locations 0..3 choose it, larger
	 * values use the current dock side.
	 */
	protected byte GetPinSide(){
		if(m_iUnpinnedLocation<=3)
			return (byte)m_iUnpinnedLocation;
		return m_btCurDockStyle;
	}

	protected boolean hasHiddenArea(){
		return true;
	}


   void RefreshDockFloatDim() {
   }
	private static int icus=0;

	
	protected int OnNcLButtonDown(Point ptMouse){
		return m_pDockSite.syncOnNcLButtonDown(this,ptMouse);
	}

	/**
	 * Press handler, run through the dock site. It resets the drag context, works out whether the
	 * drag may float and whether it moves a whole mini frame, captures the track rectangle and the
	 * grab offsets, then creates the outline. A tab group in the main site where no tab allows any
	 * side returns 0 before any drag state is set.
	 */
	protected int syncOnNcLButtonDown(Point ptMouse)
	{
		m_bControlKeyDown = false;
		DockFloatFrame.InitWorkArea();

		m_pTmpContext.m_btDockStyle = -1;
		m_pTmpContext.m_bDockToCaption = false;

		m_bDragFloatable=true;

		if (m_pCurDockFrame!=null && m_pCurDockFrame.m_bDockMany)//Undocked and Docked
		{
			if(m_iDragClickFlag==DRAGONBLOCK 	&&
			   m_pCurBlock.pdragtab!=null &&
			   m_pCurBlock.pdragtab.m_Tabs.size()>1)
			{
				DockFloatWindow bars[]=m_pCurBlock.pdragtab.GetBars();
				int i=0;
				int count=bars.length;
				// Stops at the first bar that allows some side in the low four bits; reaching
				// count means none does.
				for(i=0; i<count && ((bars[i].m_iSides&0xf)==0); i++){}
				if(i==count)
					return 0;
				for(i=0; i<count && !bars[i].m_bCanFloat; i++){}
				if(i==count)
               		m_bDragFloatable=false;
			}
			else
			{
				if(m_bCanFloat==false)
					m_bDragFloatable=false;
			}
		}

		m_bminisingle=false;
		// Only general mini frames count. A tab drag with no other children, a block drag with no
		// other blocks, or any mini drag moves the frame as a whole.
		if(m_pCurDockFrame!=null && !m_pCurDockFrame.m_bDockMany)//Single Frame with Captions
		{
			if (((CMiFrameWnd)m_pCurDockFrame).m_bGeneral)
			{
				if(m_iDragClickFlag==DRAGONTAB)
					m_bminisingle=!((CMiFrameWnd)m_pCurDockFrame).MultiChildren(null,false);
				else
				if(m_iDragClickFlag==DRAGONBLOCK)
					m_bminisingle=!((CMiFrameWnd)m_pCurDockFrame).MultiChildren(null,true);
				else
				if(m_iDragClickFlag==DRAGONMINI)
					m_bminisingle=true;
			}
		}

		if(m_pCurDockFrame!=null && !m_pCurDockFrame.m_bDockMany)
		{

			if(!CanDockGeneric())
				m_bminisingle=true;
		}


		CBaseFrame.GetWindowRect(this,m_rcCurrentTrack);

		// A whole-frame drag tracks the mini frame's rectangle and uses its size as the floating
		// size. The old size is kept in the statics for a mini drag, and CancelLoop restores it.
		if(m_bminisingle){

			if(m_iDragClickFlag==DRAGONMINI)
			{
				m_iPreFloatingX=m_sizePreFloating.cx;
				m_iPreFloatingY=m_sizePreFloating.cy;
			}
			if(m_pCurDockFrame!=null)
				CBaseFrame.GetWindowRect(m_pCurDockFrame.getComponent(), m_rcCurrentTrack);
			m_sizePreFloating.cx=CBaseFrame.GetRectWidth(m_rcCurrentTrack);
			m_sizePreFloating.cy=CBaseFrame.GetRectHeight(m_rcCurrentTrack);
		}

		m_bLBDown=true;

		m_rcLastTrack.left=m_rcLastTrack.right=m_rcLastTrack.bottom=0;

		m_iXRelative=ptMouse.x-m_rcCurrentTrack.left;
		m_iXWidth=CBaseFrame.GetRectWidth(m_rcCurrentTrack);
		m_iYRelative=ptMouse.y-m_rcCurrentTrack.top;
		m_iYHeight=CBaseFrame.GetRectHeight(m_rcCurrentTrack);

		InitLoop();

		OnBeginDrag();


		m_bDitherLast=false;
		m_sizeTmp.cx=m_sizeNewDock.cx;
		m_sizeTmp.cy=m_sizeNewDock.cy;
		m_bMoved=false;
		m_bLBDown=false;

		return 0;
	}

	protected void OnBeginDrag() {

	}

	protected int DispatchNcLButtonDown(int ncHitTest,int point) {
		m_iFrameRemoved=0;
		return m_iFrameRemoved;
	}




	/**
	 * Per drag step. It asks CanDock for a target, vetoes it when the Control key is down or no
	 * dragged window accepts the side, then builds the track rectangle. A target gives the frame's
	 * position and size; a float gives the pointer position with the floating size, clamped to the
	 * screen. The outline strips are then drawn in frame or panel coordinates.
	 */
	protected void Move(Point p) {
		m_ptLastMove.x=p.x;
        m_ptLastMove.y=p.y;
		m_bMoved=true;
		// Panel-hosted drags ignore points outside the panel's inner area and leave the outline
		// where it was.
		if(m_iDockToParent==PANELPARENT)
		{
			RECT rect=new RECT();
			CBaseFrame.GetWindowRect(m_pParentPanel.m_pInnerPanel,rect);
			if(!CBaseFrame.PtInRect(rect,p))
				return;
		}
		m_rcold.Copy(m_rcCurrentTrack);
		boolean bBorderTrack=false;
		m_pTmpContext.m_bDockToCaption=false;
		m_pTmpContext.m_bInTab=false;
		m_pTmpContext.m_pFrame=CanDock(p,m_tmpdockstyle, m_sizeTmp);
		if(m_bControlKeyDown)
		{
			m_tmpdockstyle[0]=-1;
			m_pTmpContext.m_btDockStyle=-1;
		}

		// 8 is used below as the refused marker: it is outside 0..7 but not -1, and the context
		// side is set to -1 with it.
		if(m_tmpdockstyle[0]<=7 && !dockableSide(m_tmpdockstyle[0]) && !CanDockGeneric())
		{
			m_tmpdockstyle[0]=8;
			m_pTmpContext.m_btDockStyle=-1;
		}

		if(CanDockGeneric() && m_tmpdockstyle[0]<=7)
		{
        	// A block drag needs only one tab that accepts the target side; if none does, the
        	// target is refused.
        	if(m_iDragClickFlag==DRAGONBLOCK 	&& m_pCurBlock.pdragtab!=null &&
				 m_pCurBlock.pdragtab.m_Tabs.size()>1)
			{
				DockFloatWindow bars[]=m_pCurBlock.pdragtab.GetBars();
				int i=0, count=bars.length;
				for(i=0; i<count && !(bars[i].DockableSide(m_pTmpContext.m_pFrame,m_tmpdockstyle[0])); i++){}
				if(i==count)
           			m_tmpdockstyle[0]=8;
			}
			else if(m_iDragClickFlag==DRAGONMINI)
			{
				// A mini drag checks every window found in the mini frame's first section in the
				// same way.
				CArrayPtr m_DockSection = new CArrayPtr();
				((DOCKSECTION)m_pCurDockFrame.m_ppDockStacks[0].m_DockSection.m_ppPtr[0]).m_pDockState.GetWindows(m_DockSection);
				int i=0, count=m_DockSection.GetCount();
				for(i=0; i<count && !(((DockFloatWindow)m_DockSection.m_ppPtr[i]).DockableSide(m_pTmpContext.m_pFrame,m_tmpdockstyle[0])); i++){}
				if(i==count)
					m_tmpdockstyle[0]=8;
			}
			else if(DockableSide(m_pTmpContext.m_pFrame,m_pTmpContext.m_btDockStyle)==false)
				m_tmpdockstyle[0]=8;
			if(m_tmpdockstyle[0]==8)
			{
				m_pTmpContext.m_btDockStyle = -1;
				m_pTmpContext.m_bDockToCaption=false;
			}
		}

		if(m_tmpdockstyle[0]!=-1 && m_tmpdockstyle[0]<=7){
			if(CanDockGeneric())
			{
				// A new section snaps the outline to the nearest visible section before it, or to
				// the client area minus the foreign window widths when there is none, so the
				// outline spans the space the section will take.
				if(m_pTmpContext.m_bNewSec)
				{
					if(m_pTmpContext.m_iSecIndex>=0 && m_pTmpContext.m_pFrame!=null){
						int iCount=m_pTmpContext.m_pFrame.m_ppDockStacks[m_tmpdockstyle[0]].m_DockSection.GetCount();
						int iIndex=m_pTmpContext.m_iSecIndex-1;
						if(iIndex<iCount)
						{
							DOCKSECTION pSection=null;
							// Nearest visible section before the new one
							for(int i=0; i<=iIndex; i++)
							{
								pSection=(DOCKSECTION)m_pTmpContext.m_pFrame.m_ppDockStacks[m_tmpdockstyle[0]].m_DockSection.m_ppPtr[iIndex-i];
								if(pSection.m_bVisible)
									break;
								pSection=null;
							}
							RECT rc=new RECT();
							if(pSection!=null)
								rc.Copy(pSection.m_rc);
							else
							{
								CBaseFrame.GetClientRect(m_pTmpContext.m_pFrame.getContentPane(),rc);
								rc.left+=m_pTmpContext.m_pFrame.m_iForeignWndHW[0];
								rc.right-=m_pTmpContext.m_pFrame.m_iForeignWndHW[2];
								rc.top+=m_pTmpContext.m_pFrame.m_iForeignWndHW[1];
								rc.bottom-=m_pTmpContext.m_pFrame.m_iForeignWndHW[3];
							}
							if(m_tmpdockstyle[0]!=DOCKLEFT && m_tmpdockstyle[0]!=DOCKRIGHT)
							{
								m_sizeTmp.cx=rc.right-rc.left;
								p.x=rc.left;
								p.y=0;
								CBaseFrame.ClientToScreen(m_pTmpContext.m_pFrame.getContentPane(),p);
								m_pTmpContext.m_iX=p.x;
							}
							else
							{
								m_sizeTmp.cy=rc.bottom-rc.top;
								p.x=0;
								p.y=rc.top;
								CBaseFrame.ClientToScreen(m_pTmpContext.m_pFrame.getContentPane(),p);
								m_pTmpContext.m_iY=p.y;
							}
						}
					}
				}
				m_rcCurrentTrack.left=m_pTmpContext.m_iX;
				m_rcCurrentTrack.top=m_pTmpContext.m_iY;
			}
			else
			{
				// Only reached when CanDockGeneric is false: the proposed size is placed around
				// the pointer in proportion to the grab offsets.
				m_rcCurrentTrack.left=p.x-(m_sizeTmp.cx*m_iXRelative/m_iXWidth);
				m_rcCurrentTrack.top=p.y-m_sizeTmp.cy*m_iYRelative/m_iYHeight;
			}
			m_rcCurrentTrack.right=m_rcCurrentTrack.left+m_sizeTmp.cx;
			m_rcCurrentTrack.bottom=m_rcCurrentTrack.top+m_sizeTmp.cy;
			bBorderTrack=true;
        }
		else
		{
			if(m_bDragFloatable==false)
			{
				RECT rc = new RECT();
				CBaseFrame.GetWindowRect(this,rc);
				m_rcCurrentTrack.Copy(rc);
			}
			else
			{
				// At least 15 px of the floating outline stay on screen and its top never goes
				// above 0. With screen bounds x 0 and width 1920, a left of 1910 becomes 1905.
				m_rcCurrentTrack.left=p.x-(m_sizePreFloating.cx*m_iXRelative/m_iXWidth);
				m_rcCurrentTrack.top=p.y-m_sizePreFloating.cy*m_iYRelative/m_iYHeight;
				Rectangle rcValid;

				rcValid=DockFloatFrame.m_rcScreenBounds;


				if(m_rcCurrentTrack.top<0)
					m_rcCurrentTrack.top=0;

				if(m_rcCurrentTrack.top+15>rcValid.y+rcValid.height)
					m_rcCurrentTrack.top=rcValid.y+rcValid.height-15;

				if(m_rcCurrentTrack.left+m_sizePreFloating.cx -15<rcValid.x)
					m_rcCurrentTrack.left=rcValid.x+15-(m_sizePreFloating.cx );

				if(m_rcCurrentTrack.left+15>rcValid.x+rcValid.width)
					m_rcCurrentTrack.left=rcValid.x+rcValid.width-15;
				m_rcCurrentTrack.right=m_rcCurrentTrack.left+m_sizePreFloating.cx;
				m_rcCurrentTrack.bottom=m_rcCurrentTrack.top+m_sizePreFloating.cy;
			}
		}
		// A tab drag that is still over a tab strip cancels the outline and returns. Otherwise the
		// outline is created now, because InitLoop skipped it for tab drags.
		if(m_iDragClickFlag==DRAGONTAB)
		{
			if(m_pTmpContext.m_bInTab){
				CancelLoop();
				return;
			}
			InitFloatStuff();
		}
		if(m_iDockToParent==PANELPARENT){
			MoveFocusPanes(bBorderTrack);
			return;
		}
		else
		{
			m_wndTop.setDockState(bBorderTrack);
			m_wndBottom.setDockState(bBorderTrack);
			m_wndLeft.setDockState(bBorderTrack);
			m_wndRight.setDockState(bBorderTrack);
			moveWindows(m_rcCurrentTrack.left,m_rcCurrentTrack.top,
								m_rcCurrentTrack.right-m_rcCurrentTrack.left,
				m_rcCurrentTrack.bottom-m_rcCurrentTrack.top);
			// Strips are revalidated only when the matching dimension changed since the last step.
			if(m_rcold.right-m_rcold.left!=m_rcCurrentTrack.right-m_rcCurrentTrack.left)
			{
		 		m_wndTop.validate();
		 		m_wndBottom.validate();
			}
			if(m_rcold.bottom-m_rcold.top!=m_rcCurrentTrack.bottom-m_rcCurrentTrack.top)
			{
		 		m_wndLeft.validate();
		 		m_wndRight.validate();
			}
		}
	}

   /**
    * Panel version of the outline update; the track rectangle is turned into inner-panel
    * coordinates first.
    */
   protected void MoveFocusPanes(boolean bBorderTrack){
	   m_PanelTop.setDockState(bBorderTrack);
		m_PanelBottom.setDockState(bBorderTrack);
		m_PanelLeft.setDockState(bBorderTrack);
		m_PanelRight.setDockState(bBorderTrack);
		Point start=new Point();
		start.x=m_rcCurrentTrack.left;
		start.y=m_rcCurrentTrack.top;
		CBaseFrame.ScreenToClient(m_pParentPanel.m_pInnerPanel,start);
		moveDragPanels(start.x,start.y,
			m_rcCurrentTrack.right-m_rcCurrentTrack.left,
			m_rcCurrentTrack.bottom-m_rcCurrentTrack.top);
		 if(m_rcold.right-m_rcold.left!=m_rcCurrentTrack.right-m_rcCurrentTrack.left)
		 {
		 		m_PanelTop.validate();
		 		m_PanelBottom.validate();
		 }
		 if(m_rcold.bottom-m_rcold.top!=m_rcCurrentTrack.bottom-m_rcCurrentTrack.top)
		 {
		 		m_PanelLeft.validate();
		 		m_PanelRight.validate();
		 }
   }


 //Get Float Windows from Dock Frame
	  CArrayPtr GetWindows(CBaseFrame pSrcFrame, CBaseFrame pDstFrame,boolean bReAttch) {
		CArrayPtr pDockArray = new CArrayPtr();
		DockFloatWindow pBar;
		Component c[]=((JComponent)pSrcFrame.getContentPane()).getComponents();
		for(int i=0; i<c.length; i++){
			if(c[i] instanceof DockFloatWindow){
				pBar=(DockFloatWindow)c[i];
				if(pBar.m_pCurBlock.bempty==true)
					continue;
			if(pBar.m_pCurBlock.pdragtab!=null && pBar.m_pCurBlock.pdragtab.m_Tabs.size()>=1)
			{

				int count=pBar.m_pCurBlock.pdragtab.m_Tabs.size();
				for(int j=0; j<count; j++){

					pSrcFrame.Remove(((CTabPosText)pBar.m_pCurBlock.pdragtab.m_Tabs.get(j)).pBar);
					pDstFrame.Add(((CTabPosText)pBar.m_pCurBlock.pdragtab.m_Tabs.get(j)).pBar);
					pDockArray.AddTail(((CTabPosText)pBar.m_pCurBlock.pdragtab.m_Tabs.get(j)).pBar);
				}
				// When reattaching, the tab strip is also removed from the window that hosted it.
				if(bReAttch)
					pBar.m_pCurBlock.pdragtab.floatWnd.remove(pBar.m_pCurBlock.pdragtab);
				pBar.m_pCurBlock.pdragtab=null;
			}
			else if(c[i].isVisible())
			{
				pSrcFrame.Remove(c[i]);
				pDstFrame.Add(c[i]);
				pDockArray.AddTail(c[i]);
			}
			pBar.m_pCurBlock.bempty=true;
			pBar.m_pCurBlock.AdjustParent();
			}
		}

		int count = pDockArray.GetCount();
		// Mini frame to mini frame: the source no longer holds the moved windows.
		if (!pSrcFrame.m_bDockMany && !pDstFrame.m_bDockMany)
		{
			for (int n = 0; n < count; n++)
			{
				pSrcFrame.PermRemove((DockFloatWindow)pDockArray.m_ppPtr[n]);
			}
		}
		else if (!pSrcFrame.m_bDockMany && pDstFrame.m_bDockMany)
		{
			for (int n = 0; n < count; n++)
			{

				pBar = (DockFloatWindow)pDockArray.m_ppPtr[n];


				// Mini frame to main site: each bar's previous placement is released and replaced
				// by its current one, the same exchange used in syncFloatControlBar. The drag
				// context's section index is passed through the bar's own context so changes made
				// during removal come back.
				byte m_btTmpCurDockStyle = pBar.m_btCurDockStyle;
				CDockBlock m_pTmpCurBlock = pBar.m_pCurBlock;
				CBaseFrame m_pCurDockFrame = pBar.m_pCurDockFrame;
				int m_iCurSecIndex = pBar.m_iCurSecIndex;
				pBar.m_pTmpContext.m_btDockStyle = m_pTmpContext.m_btDockStyle;
				pBar.m_pTmpContext.m_iSecIndex = m_pTmpContext.m_iSecIndex;

				pBar.m_btCurDockStyle = pBar.m_btPreDockStyle;
				pBar.m_pCurBlock = pBar.m_pPreBlock;
				pBar.m_iCurSecIndex = pBar.m_iPreSecIndex;
				pBar.m_pCurDockFrame = pBar.m_pPreDockFrame;
				if(pBar.m_pCurDockFrame!=null){
					pBar.m_pCurDockFrame.PermRemove(pBar);
				}

				m_pTmpContext.m_iSecIndex = pBar.m_pTmpContext.m_iSecIndex;

				pBar.m_pPreDockFrame = m_pCurDockFrame;
				pBar.m_btPreDockStyle = m_btTmpCurDockStyle;
				pBar.m_pPreBlock = m_pTmpCurBlock;
				pBar.m_iPreSecIndex = m_iCurSecIndex;
			}
		}
		DOCKSECTION pDockSection = (DOCKSECTION)pSrcFrame.m_ppDockStacks[0].m_DockSection.m_ppPtr[0];
		pDockSection.m_bVisible = false;
		pSrcFrame.CheckDestroyFrame();
		return pDockArray;
	}


	/**
	 * Returns null when the source is the main site. Otherwise the source frame's block tree is
	 * detached into a new block, its windows move to the destination, and the block is linked in
	 * under side 0 for a new section in a mini frame, or under the dragged side otherwise. Other
	 * windows then refresh their captions.
	 */
	protected CDockBlock HandleMiniDrag(CBaseFrame pSrcFrame,CBaseFrame pDstFrame){
		if(pSrcFrame.m_bDockMany)
			return null;
		CDockBlock m_pDockBlock = new CDockBlock();
		DOCKSECTION pDockSection = (DOCKSECTION)pSrcFrame.m_ppDockStacks[0].m_DockSection.m_ppPtr[0];
		m_pDockBlock.RemoveFromBlock(pDockSection.m_pDockState);
		CArrayPtr pDockBars = GetWindows(pSrcFrame, pDstFrame,false);
		if(!pDstFrame.m_bDockMany && m_pTmpContext.m_bNewSec)
			m_pDockBlock.RefreshNewLink(pDstFrame, (byte)0);
		else
			m_pDockBlock.RefreshNewLink(pDstFrame, m_pTmpContext.m_btDockStyle);
		int count=pDockBars.GetCount();

		for (int i = 0; i < count; i++)
		{
			if (((DockFloatWindow)pDockBars.m_ppPtr[i]) != this)
				((DockFloatWindow)pDockBars.m_ppPtr[i]).relayoutDragLabel((byte)-1);
		}
		return m_pDockBlock;
	}


	/**
	 * Removes the window from its frame toward the target. If the move crosses between a
	 * multi-dock frame and a mini frame, the current placement becomes the previous one and the
	 * old previous frame releases the window. The caller's context, which may belong to another
	 * window, is copied in and out so its section index stays in step.
	 */
	protected void HandleDifNewAndCur(TmpDockContext pTmpContext){
		m_pTmpContext.m_btDockStyle = pTmpContext.m_btDockStyle;
		m_pTmpContext.m_iSecIndex = pTmpContext.m_iSecIndex;
		m_pCurDockFrame.RemoveDockBar(this,pTmpContext.m_pFrame);
		m_iFrameRemoved=1;
		if(m_pCurDockFrame!=pTmpContext.m_pFrame && m_pCurDockFrame!=null &&
						m_pCurDockFrame.m_bDockMany !=pTmpContext.m_pFrame.m_bDockMany)
		{
			byte m_btTmpCurDockStyle = m_btCurDockStyle;
			CBaseFrame m_pCurDockFrameTmp = m_pCurDockFrame;
			int m_iCurSecIndexTmp = m_iCurSecIndex;
			CDockBlock m_pCurBlockTmp = m_pCurBlock;

			m_pCurDockFrame = m_pPreDockFrame;
			m_btCurDockStyle = m_btPreDockStyle;
			m_iCurSecIndex = m_iPreSecIndex;
			m_pCurBlock = m_pPreBlock;
			if(m_pCurDockFrame!=null){
				m_pCurDockFrame.PermRemove(this);
			}
			m_pPreDockFrame = m_pCurDockFrameTmp;
			m_btPreDockStyle = m_btTmpCurDockStyle;
			m_iPreSecIndex = m_iCurSecIndexTmp;
			m_pPreBlock = m_pCurBlockTmp;
		}
		pTmpContext.m_iSecIndex = m_pTmpContext.m_iSecIndex;
	}





	/**
	 * Removes each visible bar exactly once; hidden bars are never removed here.
	 */
	protected void RemoveTabs(DockFloatWindow bars[]){
		int m=0, count=bars.length;
		boolean b[]=new boolean[bars.length];

			while (m < count)
			{
				for (int j = 0; j < count; j++)
				{
					if (bars[j].isVisible() && !b[j])
					{
						m_pCurDockFrame.RemoveDockBar(bars[j], null);
						m++;
						b[j] = true;
					}
				}
			}
	}



	/**
	 * Keeps at least 15 px of the floating frame on screen and its top no higher than the screen.
	 * With screen bounds y 0 and height 1080, a y of 1075 becomes 1065.
	 */
	protected void ValidateFloatDimension() {
		Rectangle rcValid;
		rcValid=DockFloatFrame.m_rcScreenBounds;

		if(m_ptPreFloating.y<rcValid.y)
			m_ptPreFloating.y=rcValid.y;

		if(m_ptPreFloating.x+15>rcValid.x+rcValid.width)
			m_ptPreFloating.x=rcValid.x+rcValid.width-15;

		if(m_ptPreFloating.y+15>rcValid.y+rcValid.height)
			m_ptPreFloating.y=rcValid.y+rcValid.height-15;

		if(m_ptPreFloating.x+m_sizePreFloating.cx-15<rcValid.x)
			m_ptPreFloating.x=rcValid.x+15-(m_sizePreFloating.cx);

	}


	/**
	 * Sets the parent's split ratio as the top or left part over the bottom or right part. With a
	 * 400 px tall old block and a new dock height of 100: aligned top gives 100/300 = 0.33,
	 * aligned bottom gives 300/100 = 3. Ratios below 0.01 are raised to 0.01.
	 */
	protected void UpdateRatio(CDockBlock pSameNew, CDockBlock pCreateNew) {
		CDockBlock pParent = pCreateNew.pparent;
		CDockBlock pSaveOld = pSameNew;
		CDockBlock pSaveNew = pCreateNew;
		RECT rc=new RECT();
		 if(pParent!=null && pSaveOld!=null)
		 {
			pSaveOld.GetBlockRect(rc);
			int height=rc.bottom-rc.top;
			int width=rc.right-rc.left;
			if(pParent.btstyle==DOCKTOP || pParent.btstyle==DOCKBOTTOM)
			{
				if (height>0 && height > m_sizeNewDock.cy && m_sizeNewDock.cy > 0)
				{
					if (pSaveNew.btalign == TOPSIDE)
					{
						pParent.fratio = m_sizeNewDock.cy/(float)(height - m_sizeNewDock.cy);
					}
					else
						pParent.fratio = (float)(height - m_sizeNewDock.cy)/m_sizeNewDock.cy;
				}
			}
			else if (pParent.btstyle == DOCKLEFT || pParent.btstyle == DOCKRIGHT)
			{
				if (width>0 && width > m_sizeNewDock.cx && m_sizeNewDock.cx > 0)
				{
					if (pSaveNew.btalign == LEFTSIDE)
						pParent.fratio = m_sizeNewDock.cx/(float)(width - m_sizeNewDock.cx);
					else
						pParent.fratio = (float)(width - m_sizeNewDock.cx)/m_sizeNewDock.cx;
				}
			}


			if(pParent.fratio<0.01f)
				 pParent.fratio=0.01f;
		 }
	}

	/**
	 * Release handler. It removes the outline, then does nothing unless the pointer moved and was
	 * not over a tab strip. A proposed side below FLOAT docks the dragged windows; anything else
	 * floats them.
	 */
	protected void EndDrag(Point point){
		WriteDebugInfo();
		DockFloatWindow pBar = null;
		// end "dragging" mode
		CancelLoop();

		// if bar was dragged, then do the docking/floating thing

		if (!m_bMoved)
			return;

		if(m_pTmpContext.m_bInTab)
			return;


		DockFloatWindow pDockBars[]=null;
		int iCount=0;
		CDockBlock pDockBlock=null;

		if (m_pTmpContext.m_btDockStyle != -1 && m_pTmpContext.m_btDockStyle  < FLOAT)
		{
			pBar = this;
			if(m_iDragClickFlag!=DRAGONMINI)
			{
				// A mini drag keeps the mini frame's stored dock size instead of the proposed one.
				m_sizeNewDock.cx=m_sizeTmp.cx;
				m_sizeNewDock.cy=m_sizeTmp.cy;
			}

			// Dropping back onto the same side, section and block, with no split requested,
			// changes nothing.
			if (m_btCurDockStyle == m_pTmpContext.m_btDockStyle && m_iCurSecIndex == m_pTmpContext.m_iSecIndex && m_pCurBlock == m_pTmpContext.m_pBlock && m_pTmpContext.m_btMinStyle==-1)
				return ;

			boolean bTab=false;
			// Block drag of a multi-tab block. Tabs that refuse the target are hidden without
			// events for the move and shown again afterwards, with events only for those that were
			// hidden before. The leading window pBar is this, or the first visible accepting tab
			// when this one refuses.
			if(m_iDragClickFlag==DRAGONBLOCK &&
				 m_pCurBlock.pdragtab!=null && m_pCurBlock.pdragtab.m_Tabs.size()>1
				)
			{
				bTab=true;
				DockFloatWindow tbars[]=m_pCurBlock.pdragtab.GetBars();
				pDockBars=new DockFloatWindow[tbars.length];
				iCount=0;
				int hiddenCount=0;
				int count=tbars.length;
				DockFloatWindow hiddens[]=new DockFloatWindow[count];
				boolean bVisible[]=new boolean[count];
				for(int i=0; i<count; i++){
					if(tbars[i].DockableSide(m_pTmpContext.m_pFrame,m_pTmpContext.m_btDockStyle))
					{
						pDockBars[iCount++]=tbars[i];
					}
					else
					{
						hiddens[hiddenCount]=tbars[i];
						bVisible[hiddenCount]=hiddens[hiddenCount].isVisible();
						if(hiddens[hiddenCount]==this)
							pBar=null;
						hiddenCount++;
					}
				}

				if(iCount==0)
					return;
				for(int i=0; i<hiddenCount; i++){
					hiddens[i].m_bFireEvent=false;
					hiddens[i].setVisible(false);
					hiddens[i].m_bFireEvent=true;
				}

				if(iCount>0 && pBar==null)
				{
					for(int i=0; i<iCount; i++)
					{
						if(pDockBars[i].isVisible())
						{
							pBar=pDockBars[i];
							break;
						}
					}
				}

				{
					// Each visible accepting tab leaves its frame once, without events.
					boolean b[]=new boolean[iCount];
					for(int j=0; j<iCount; j++)
					{
						for (int k = 0; k < iCount; k++)
						{
							if (pDockBars[k].isVisible() && !b[k])
							{
								pDockBars[k].m_bFireEvent=false;
								pDockBars[k].HandleDifNewAndCur(m_pTmpContext);
								pDockBars[k].m_bFireEvent=true;
								b[k] = true;
							}
						}
				   }
				}

				for(int i=0; i<hiddenCount; i++){
					if(bVisible[i]==false){
						hiddens[i].setVisible(true);
					}
					else
					{
						hiddens[i].m_bFireEvent=false;
						hiddens[i].setVisible(true);
						hiddens[i].m_bFireEvent=true;
					}
				}
			}
			else if(m_iDragClickFlag==DRAGONMINI){
				// Mini drag. Windows of the mini frame that refuse the target are hidden for the
				// move; if every one refuses, nothing happens.
				CArrayPtr m_DockSection = new CArrayPtr();
				((DOCKSECTION)m_pCurDockFrame.m_ppDockStacks[0].m_DockSection.m_ppPtr[0]).m_pDockState.GetWindows(m_DockSection);
				int count2=m_DockSection.GetCount();
				int iCount1=0;
				DockFloatWindow pDockBars2[]=new DockFloatWindow[count2];
				pDockBars=new DockFloatWindow[count2];
				boolean bVisible[]=new boolean[count2];
				iCount=0;
				for(int i=0; i<count2; i++){
					if(!((DockFloatWindow)m_DockSection.m_ppPtr[i]).DockableSide(m_pTmpContext.m_pFrame,m_pTmpContext.m_btDockStyle)){
						pDockBars2[iCount1]=(DockFloatWindow)m_DockSection.m_ppPtr[i];
						bVisible[iCount1]=pDockBars2[iCount1].isVisible();
						iCount1++;
					}
					else{
						pDockBars[iCount]=(DockFloatWindow)m_DockSection.m_ppPtr[i];
						iCount++;
					}
				}


				if(iCount1 ==count2)
					return;
				CBaseFrame pOldFrame=m_pCurDockFrame;
				for(int i=0; i<iCount1; i++){
					if(pDockBars2[i]==this)
						pBar=null;
					pDockBars2[i].m_bFireEvent=false;
					pDockBars2[i].setVisible(false);
					pDockBars2[i].m_bFireEvent=true;
				}




				// A caption drop moves every window into the target frame as tabs; otherwise
				// HandleMiniDrag carries the whole block tree over and the old frame finishes its
				// removal.
				if(m_pTmpContext.m_bDockToCaption)
				{
					CArrayPtr pAdded = GetWindows(this.m_pCurDockFrame, m_pTmpContext.m_pFrame,true);
					int count=pAdded.GetCount();

	                pDockBars=new DockFloatWindow[count];
					for (int i = 0; i < count; i++)
					{
						pDockBars[i] = ((DockFloatWindow)pAdded.m_ppPtr[i]);
						if (pBar == null && pDockBars[i].isVisible())
							pBar = pDockBars[i];
					}
				}
				else
				{
					pDockBlock = HandleMiniDrag(pOldFrame, m_pTmpContext.m_pFrame);
					pOldFrame.AfterRemoveDockBar(null);
				}
				for(int i=0; i<iCount1; i++){
					if(bVisible[i]==false){
						pDockBars2[i].setVisible(true);
					}
					else{
						pDockBars2[i].m_bFireEvent=false;
						pDockBars2[i].setVisible(true);
						pDockBars2[i].m_bFireEvent=true;
					}
				}
			}
			else
			{
				// Single window: it must accept the target side, then it leaves its current frame.
				if(!DockableSide(m_pTmpContext.m_pFrame,m_pTmpContext.m_btDockStyle))
					return;
				pDockBars=new DockFloatWindow[1];
				pDockBars[0]=this;
				HandleDifNewAndCur(m_pTmpContext);

			}



			if(m_iDragClickFlag!=DRAGONMINI && pBar!=null){
				pBar.m_btCurDockStyle=m_pTmpContext.m_btDockStyle;
				pBar.m_iCurSecIndex=m_pTmpContext.m_iSecIndex;
			}

			// Caption drop: every moved window joins the target window's block as a tab, takes the
			// target's placement and reports its new side or FLOAT; this window is then activated.
			if(m_pTmpContext.m_bDockToCaption)
			{
				m_pTmpContext.m_pBlock=m_pTmpContext.m_pDockTo.m_pCurBlock;

				int i=0, count=pDockBars.length;
				for(; i<count; i++){
					pDockBars[i].m_pCurBlock=m_pTmpContext.m_pBlock;
					pDockBars[i].m_pCurBlock.ActivateTab(pDockBars[i]);
					pDockBars[i].m_pCurDockFrame = m_pTmpContext.m_pFrame;
					pDockBars[i].m_btCurDockStyle = m_pTmpContext.m_btDockStyle;
					pDockBars[i].m_iCurSecIndex = m_pTmpContext.m_iSecIndex;
				   if(pDockBars[i].m_pDockSite.m_iDockTitleStyle!=DockFloatFrame.DRAGCAPTION)
					{
						pDockBars[i].relayoutDragLabel((byte)-1);
					}
					if(pDockBars[i].m_pCurDockFrame!=null && pDockBars[i].m_pCurDockFrame.m_bDockMany)
					{
						pDockBars[i].fireDockStyleChanged(pDockBars[i].m_btCurDockStyle);
					}
					else
						pDockBars[i].fireDockStyleChanged(FLOAT);

				}
				m_pCurDockFrame.getContentPane().repaint();
				setActivateState(true,true);
				return;
			}
			if(m_pTmpContext.m_pBlock!=null)
			{
			    // Split drop: the new block sits beside the target block. The section index comes
			    // from the window owning that block, the group forms a tabbed block when several
			    // tabs moved, and the split ratio follows m_sizeNewDock.
			    pBar.m_iCurSecIndex=m_pTmpContext.m_pBlock.pfloatdockbar.m_iCurSecIndex;
				if(m_iDragClickFlag!=DRAGONMINI)
					pDockBlock=new CDockBlock();
				if(bTab)
				{
			        pDockBlock.CreateFromArray(pDockBars,iCount,pBar,m_pTmpContext.m_pFrame);
					for(int i=0; i<iCount; i++){
						pDockBars[i].m_iCurSecIndex=pBar.m_iCurSecIndex;
						pDockBars[i].m_btCurDockStyle=pBar.m_btCurDockStyle;
						pDockBars[i].m_pCurDockFrame = m_pTmpContext.m_pFrame;
					}
				}
				else {

					if(m_iDragClickFlag!=DRAGONMINI)
						pDockBlock.pfloatdockbar=pBar;
				}
				pDockBlock.bempty=true;

				CDockBlock pCreateNew = m_pTmpContext.m_pBlock.pparent;
				CDockBlock pSameNew[] = new CDockBlock[1];
				pBar.CreateNewBlock(m_pTmpContext.m_pBlock,pDockBlock, m_pTmpContext.m_btMinStyle,pSameNew);

				pCreateNew = pSameNew[0];
				if(m_iDragClickFlag!=DRAGONMINI)
					pBar.m_pCurBlock = pDockBlock;
				pBar.UpdateRatio(pCreateNew, pDockBlock);

			}
			else {
				if(m_iDragClickFlag!=DRAGONMINI && pBar!=null)
					pBar.m_pCurBlock=null;
			}




			// A mini frame target holds this window directly; a new section there is created at
			// its edge, or receives the mini group.
			if(m_pTmpContext.m_pFrame.m_bDockMany!=true)
				m_pTmpContext.m_pFrame.Add(this);
			if(m_iDragClickFlag!=DRAGONMINI && pBar!=null)
				pBar.m_btCurDockStyle=m_pTmpContext.m_btDockStyle;

			if(m_pTmpContext.m_pFrame.m_bDockMany!=true)
			{
				if(m_pTmpContext.m_bNewSec)
				{
		            if(m_iDragClickFlag!=DRAGONMINI)
					{
						CMiFrameWnd ppFrame=(CMiFrameWnd)m_pTmpContext.m_pFrame;
						ppFrame.DockToEdge(m_pTmpContext,  m_sizeNewDock);
					}
					else
					{
						CMiFrameWnd ppFrame=(CMiFrameWnd)m_pTmpContext.m_pFrame;
						ppFrame.InsertMiniGroup(pDockBlock,m_pTmpContext, m_sizeNewDock);
					}
				}

			}
			// Section drop with no block. In a mini drag the whole block is docked and the other
			// windows report their new style. Otherwise the leader docks and the other tabs are
			// rebuilt into its block and report.
			if (m_pTmpContext.m_pBlock==null)
			{
		        if(m_iDragClickFlag==DRAGONMINI)
				{
					m_pTmpContext.m_pFrame.DockControlBlock(pDockBlock,(m_pTmpContext.m_btDockStyle),m_pTmpContext.m_iSecIndex);
					for(int i=0; i<iCount; i++){
						if(pDockBars[i]!=this){
							if(pDockBars[i].m_pCurDockFrame!=null && pDockBars[i].m_pCurDockFrame.m_bDockMany)
							{
								pDockBars[i].fireDockStyleChanged(pDockBars[i].m_btCurDockStyle);
							}
							else
								pDockBars[i].fireDockStyleChanged(FLOAT);
						}
					}
				}
				else
				{
			        if (pBar!=null)
					{
					    pBar.m_pCurDockFrame=m_pTmpContext.m_pFrame;

						// Other tabs lead with this window's dock size.
						if(pBar!=this)
							pBar.m_sizeNewDock=m_sizeNewDock;
						m_pTmpContext.m_pFrame.DockControlBar(pBar,null);

						pBar.m_pCurBlock.CreateFromArray(pDockBars,iCount,pBar,m_pTmpContext.m_pFrame);
						for(int i=0; i<iCount; i++){
							if(pDockBars[i]!=this){
								pDockBars[i].m_btCurDockStyle=pBar.m_btCurDockStyle;
								pDockBars[i].m_iCurSecIndex=pBar.m_iCurSecIndex;
								pDockBars[i].m_pCurDockFrame = m_pTmpContext.m_pFrame;
								if(pDockBars[i].m_pDockSite.m_iDockTitleStyle!=DockFloatFrame.DRAGCAPTION)
									pDockBars[i].relayoutDragLabel((byte)-1);
								if(pDockBars[i].m_pCurDockFrame!=null && pDockBars[i].m_pCurDockFrame.m_bDockMany)
								{
									pDockBars[i].fireDockStyleChanged(pDockBars[i].m_btCurDockStyle);
								}
								else
									pDockBars[i].fireDockStyleChanged(FLOAT);

							}
						}
					}
					validate();
					if(m_pCurBlock.pdragtab!=null)
						m_pCurBlock.pdragtab.Relayout();
				}
            }
	        else
			{
				if (m_iDragClickFlag!=DRAGONMINI)
				{
					pBar.m_pCurDockFrame = m_pTmpContext.m_pFrame;
					m_pTmpContext.m_pFrame.DockControlBar(pBar,null);
				}
				else
					m_pTmpContext.m_pFrame.DockControlBlock(pDockBlock,(m_pTmpContext.m_btDockStyle),m_pTmpContext.m_iSecIndex);
			}

			// A mini frame target gets its drag area added.
			if(!m_pTmpContext.m_pFrame.m_bDockMany)
			{
				((CMiFrameWnd)m_pTmpContext.m_pFrame).addDragArea();
			}
			if(pBar!=null){
				if(m_pTmpContext.m_pFrame!=null && m_pTmpContext.m_pFrame.m_bDockMany)
				{
					pBar.fireDockStyleChanged(m_pTmpContext.m_btDockStyle);
				}
				else
					pBar.fireDockStyleChanged(FLOAT);
				pBar.relayoutDragLabel((byte)-1);
				if(m_pTmpContext.m_pFrame!=null){
					m_pTmpContext.m_pFrame.getContentPane().repaint();
				}
				pBar.m_pCurDockFrame=m_pTmpContext.m_pFrame;
			}

			// A new section in the main dock site may need the pin sections moved after it.
			if(m_pTmpContext.m_bNewSec && m_pCurDockFrame.m_bDockMany)
			{
				CheckAdjustPinSec(m_pCurDockFrame, m_pTmpContext.m_btDockStyle, m_iCurSecIndex);
			}
        }
	   	else
	 	{
			// Float. The outline's position becomes the floating position. Unless a single mini
			// frame is simply moved, the floatable windows (the tab group, or this window) float
			// together under a leader, the others are hidden without events for the move, and
			// block drags attach the rest to the leader's new block.
			m_ptPreFloating.x=m_rcCurrentTrack.left;
			m_ptPreFloating.y=m_rcCurrentTrack.top;
			if (m_pCurDockFrame.m_bDockMany || !m_bminisingle)
			{

				DockFloatWindow bars[]=null;
				iCount=0;
				int hiddenCount=0;
				if(m_pCurBlock.pdragtab!=null && m_iDragClickFlag!=DRAGONTAB)
				{
					bars=m_pCurBlock.pdragtab.GetBars();
				}
				if (bars==null || bars.length == 0)
				{
					bars=new DockFloatWindow[1];
					bars[0] = this;
					iCount=1;


				}
				int count=bars.length;
				pDockBars=new DockFloatWindow[count];
				iCount=0;
				DockFloatWindow hiddens[]=new DockFloatWindow[count];
				boolean bVisible[]=new boolean[count];
				for(int i=0; i<count; i++){
					if(bars[i].m_bCanFloat){
						pDockBars[iCount++]=bars[i];
					}
					else
					{
						hiddens[hiddenCount]=bars[i];
						bVisible[hiddenCount]=hiddens[hiddenCount].isVisible();
						hiddenCount++;
					}
				}

				// No window in the group may float, so nothing happens.
				if(hiddenCount==count)
					return;
				pBar=this;
				for(int i=0; i<hiddenCount; i++){
					if(hiddens[i]==this)
						pBar=null;
					hiddens[i].m_bFireEvent=false;
					hiddens[i].setVisible(false);
					hiddens[i].m_bFireEvent=true;
				}

				if(pBar==null)
				{
					for(int i=0; i<iCount; i++)
					{
						if(pDockBars[i].isVisible())
						{
							pBar=pDockBars[i];
							break;
						}
					}
				}


				// Clearing the mini frame makes FloatControlBar build a new one for the leader.
				pBar.m_pMiFrameWnd=null;
				pBar.FloatControlBar();

				if(m_iDragClickFlag ==DRAGONBLOCK && pDockBars!=null)
				{
					pBar.m_pCurBlock.AttchFromArray(pDockBars,iCount,pBar,pBar.m_pCurDockFrame);
					for(int i=0; i<iCount; i++){
						pDockBars[i].m_iCurSecIndex=pBar.m_iCurSecIndex;
						pDockBars[i].m_btCurDockStyle=pBar.m_btCurDockStyle;
						pDockBars[i].m_pMiFrameWnd=(CMiFrameWnd)pBar.m_pCurDockFrame;
						pDockBars[i].m_iFloatFrameID=1;
						if(pDockBars[i]!=this && pDockBars[i].m_pDockSite.m_iDockTitleStyle!=DockFloatFrame.DRAGCAPTION)
						pDockBars[i].relayoutDragLabel((byte)-1);
						if(pDockBars[i]!=this)
							pDockBars[i].fireDockStyleChanged(FLOAT);
					}
				}
				for(int i=0; i<hiddenCount; i++){
					if(bVisible[i]==false){
						hiddens[i].setVisible(true);
					}
					else
					{
						hiddens[i].m_bFireEvent=false;
						hiddens[i].setVisible(true);
						hiddens[i].m_bFireEvent=true;
					}
				}

			}
			else
			{
				FloatMove();
			}

	}
}

	/**
	 * With the automatic caption side (7 or more), windows docked in the main site with a title
	 * style other than DRAGCAPTION get the caption on the west edge when docked top or bottom and
	 * on the north edge when docked left or right. Everywhere else it goes north. A fixed side
	 * puts it on that edge.
	 */
	protected void relayoutDragLabel(byte btSide){
		if(m_iCaptionSide>=7) //Default 7
		{
			remove(m_DragLabel);
			if(m_pCurDockFrame!=null && m_pCurDockFrame.m_bDockMany && m_pDockSite.m_iDockTitleStyle!=DockFloatFrame.DRAGCAPTION)
			{
				if(m_btCurDockStyle!=DOCKLEFT && m_btCurDockStyle!=DOCKRIGHT)
					internalAdd(m_DragLabel,BorderLayout.WEST);
				else
					internalAdd(m_DragLabel,BorderLayout.NORTH);
			}
			else
				internalAdd(m_DragLabel,BorderLayout.NORTH);
		}
		else
		{
			// When this window hosts a shared tab strip the label is not removed, and no label is
			// added on the south edge for it.
			boolean bTabParent=false;
			if(m_pCurBlock!=null && m_pCurBlock.pdragtab!=null &&
			m_pCurBlock.pdragtab.m_Tabs.size()>1 && m_pCurBlock.pdragtab.floatWnd==this){
				bTabParent=true;
			}

			if(!bTabParent)
				remove(m_DragLabel);
			if(m_iCaptionSide == LEFTSIDE)
				internalAdd(m_DragLabel,BorderLayout.WEST);
			else if(m_iCaptionSide == RIGHTSIDE)
				internalAdd(m_DragLabel,BorderLayout.EAST);
			else if(m_iCaptionSide == TOPSIDE)
				internalAdd(m_DragLabel,BorderLayout.NORTH);
			else{
				if(!bTabParent)
					internalAdd(m_DragLabel,BorderLayout.SOUTH);
			}
		}
		validate();
	}




	/**
	 * Each dimension is at least 40: a depth of 25 with 300 available gives 40 by 300.
	 */
	protected void getAllowedSize(int depth,int availableLength,SIZE sizeCurrent,boolean bdockingonly){
		if(depth<40)
			depth=40;
		if(availableLength<40)
			availableLength=40;
		sizeCurrent.cx=depth;
		sizeCurrent.cy=availableLength;
	}
	/**
	 * Returns the requested side when it is 0..3 and allowed, else the lowest allowed side, else
	 * -1. With m_iSides 12 (top... bits 4 and 8) and a request of 0, the result is 2.
	 */
	protected byte SelectDockFloat(byte btRect){
		if(btRect<=BOTTOMSIDE && btRect!=-1){
			if(((m_iSides>>btRect)&1)==1)
				return btRect;
		}
		int i=0;
		for(i=0; i<4; i++){
			if(((m_iSides>>i)&1)==1)
				return (byte)i;
		}
		return (byte)(-1);
	}
	/**
	 * The tab strip goes on the south edge unless the caption is at the bottom, where the caption
	 * label takes it in.
	 */
	protected void AddDragTab(CDragTab dragTab){
		if(m_iCaptionSide !=3){
			internalAdd(dragTab,BorderLayout.SOUTH);
		}
		else
			m_DragLabel.AddTab(dragTab);
	}
	/**
	 * A multi-dock frame accepts sides 0..3 allowed by m_iSides and refuses higher values. A mini
	 * frame accepts sides 0..3 only when the window may float. For a higher value, or a null
	 * frame, the answer is false when floating is allowed and true otherwise; a side of -1 is
	 * accepted.
	 */
	protected boolean DockableSide(CBaseFrame pFrame,byte btSide)
	{
		if(pFrame!=null && pFrame.m_bDockMany && btSide>3)
			return false;
		if(pFrame!=null && btSide<4 && btSide!=-1){
			if(pFrame.m_bDockMany && ((m_iSides>>btSide)&1)==1)
			{
				return true;
			}
			else if(!pFrame.m_bDockMany && m_bCanFloat)
				return true;
			return false;
		}
		if(btSide>3 && m_bCanFloat)
			return false;
		return true;
	}


	/**
	 * Checks the side bit only; 4, 8 and other values of 4 or more give false.
	 */
	protected boolean dockableSide(byte btSide){

		if(btSide<4 && ((m_iSides>>btSide)&1)==1){
			return true;
		}
		return false;
	}

	/**
	 * Depth-first search returning the first text component under top, or null.
	 */
	protected JTextComponent findTextComponent(Container top){
		Component c[]=top.getComponents();
		for(int i=0; i<c.length; i++){
			if(c[i] instanceof JTextComponent)
				return (JTextComponent)c[i];
			if(c[i] instanceof Container){
				JTextComponent tc=findTextComponent((Container)c[i]);
				if(tc!=null)
					return tc;
			}
		}
		return null;
	}



	/**
	 * The dock side while in the main dock site, FLOAT otherwise, including when no frame is set.
	 */
	public byte getDockSide(){
		if(m_pCurDockFrame!=null && m_pCurDockFrame.m_bDockMany)
			return m_btCurDockStyle;
		else
			return FLOAT;
	}



	/**
	 * True unless the current frame docks many windows, so a window without a frame counts as
	 * floated.
	 */
	public boolean isFloated(){
		if(m_pCurDockFrame!=null && m_pCurDockFrame.m_bDockMany)
			return false;
		else
			return true;
	}


	/**
	 * Creates the outline for the drag. Panel mode adds four panes to the layered pane once per
	 * drag. Frame mode creates the four strip windows over the base frame and shows them at the
	 * current track rectangle.
	 */
	protected void InitFloatStuff(){
		if(m_iDockToParent==PANELPARENT){
			if(m_PanelTop!=null)
				return;
			if(m_PanelTop==null)
				m_PanelTop=new SlenderPane(TOPSIDE);
			if(m_PanelLeft==null)
				m_PanelLeft=new SlenderPane(LEFTSIDE);
			if(m_PanelRight==null)
				m_PanelRight=new SlenderPane(RIGHTSIDE);
			if(m_PanelBottom==null)
				m_PanelBottom=new SlenderPane(BOTTOMSIDE);
			m_pParentPanel.m_pLayerPane.add(m_PanelTop,JLayeredPane.DRAG_LAYER);
			m_pParentPanel.m_pLayerPane.add(m_PanelLeft,JLayeredPane.DRAG_LAYER);
			m_pParentPanel.m_pLayerPane.add(m_PanelRight,JLayeredPane.DRAG_LAYER);
			m_pParentPanel.m_pLayerPane.add(m_PanelBottom,JLayeredPane.DRAG_LAYER);
			return;
		}
		if(m_wndTop==null){
			JFrame baseFrame=(JFrame)DockFloatFrame.baseFrame.getComponent();
			if(m_wndTop==null)
				m_wndTop=new SlenderWindow(baseFrame,TOPSIDE);
			if(m_wndLeft==null)
				m_wndLeft=new SlenderWindow(baseFrame,LEFTSIDE);
			if(m_wndRight==null)
				m_wndRight=new SlenderWindow(baseFrame,RIGHTSIDE);
			if(m_wndBottom==null)
				m_wndBottom=new SlenderWindow(baseFrame,BOTTOMSIDE);
			moveWindows(m_rcCurrentTrack.left,m_rcCurrentTrack.top,
				m_rcCurrentTrack.right-m_rcCurrentTrack.left,
				m_rcCurrentTrack.bottom-m_rcCurrentTrack.top);
			m_wndTop.setVisible(true);
			m_wndBottom.setVisible(true);
			m_wndLeft.setVisible(true);
			m_wndRight.setVisible(true);
		}
	}

	/**
	 * Tab drags defer the outline until Move sees the pointer leave the tab strip.
	 */
	protected void InitLoop(){


		m_pTmpContext.m_bDockToCaption=false;
		if(m_iDragClickFlag==DRAGONTAB){
			return;
		}

		 InitFloatStuff();
	}



	/**
	 * Normally four 4 px strips frame the rectangle. For a caption drop the bottom becomes a tab
	 * shape 24 px deep. With width 300 and height 200, the sides are 173 tall, the tab's walls sit
	 * at x+14 and x+46, and its bottom strip is at y+193 and 36 px wide.
	 */
	protected void moveWindows(int x,int y,int width,int height){
		m_wndTop.setBounds(x+4,y,width-8,4);
		if(!m_pTmpContext.m_bDockToCaption){
			m_wndLeft.setBounds(x,y,4,height);
			m_wndRight.setBounds(x+width-4,y,4,height);
			m_wndBottom.setBounds(x+4,y+height-4,width-8,4);
			m_wndTop.repaint();
			m_wndLeft.repaint();
			m_wndRight.repaint();
			m_wndBottom.repaint();
			if(m_wndTabLeft!=null){
				m_wndTabLeft.dispose();
				m_wndTabLeft=null;
			}
			if(m_wndTabRight!=null){
				m_wndTabRight.dispose();
				m_wndTabRight=null;
			}
			if(m_wndBottomLeft!=null){
				m_wndBottomLeft.dispose();
				m_wndBottomLeft=null;
			}
			if(m_wndBottomRight!=null){
				m_wndBottomRight.dispose();
				m_wndBottomRight=null;
			}
		}
		else{
			JFrame baseFrame=(JFrame)DockFloatFrame.baseFrame.getComponent();
			if(m_wndBottomLeft==null){
				m_wndBottomLeft=new SlenderWindow(baseFrame,BOTTOMSIDE);
				m_wndBottomRight=new SlenderWindow(baseFrame,BOTTOMSIDE);
				m_wndTabLeft=new SlenderWindow(baseFrame,4);
				m_wndTabRight=new SlenderWindow(baseFrame,5);

				m_wndBottomLeft.setDockState(true);
				m_wndBottomRight.setDockState(true);
				m_wndTabLeft.setDockState(true);
				m_wndTabRight.setDockState(true);

				m_wndTabLeft.setVisible(true);
				m_wndTabRight.setVisible(true);
				m_wndBottomLeft.setVisible(true);
				m_wndBottomRight.setVisible(true);
			}
			int b=24;
			int leftWidth=10;
			int middle=40;
			// Narrow rectangles scale the tab: under 50 px wide the left part is a sixth and the
			// tab two thirds of the width; under 24 px tall the tab has no depth.
			if(width<50){
				leftWidth=width/6;
				middle=4*width/6;
			}
			if(height<b){
				b=0;
			}
			height-=3;
			m_wndLeft.setBounds(x,y,4, height-b);
			m_wndRight.setBounds(x+width-4, y, 4, height-b);
			m_wndBottomLeft.setBounds(x+4,y+height-b-4,leftWidth,4);
			m_wndTabLeft.setBounds(x+leftWidth+4,y+height-b-4,4,b+4-1);
			m_wndTabRight.setBounds(x+leftWidth+middle-4,y+height-b-4,4,b+4-1);
			m_wndBottomRight.setBounds(x+leftWidth+middle,y+height-b-4,width-leftWidth-middle-1, 4);
			m_wndBottom.setBounds(x+4+leftWidth, y+height-4, middle-4, 4);
		}
	}
	/**
	 * Removes a pane from the layered pane by its index.
	 */
	void ReleaseDragPanel(SlenderPane pane){
		 int index=m_pParentPanel.m_pLayerPane.getIndexOf(pane);
		 m_pParentPanel.m_pLayerPane.remove(index);
	}

	/**
	 * Panel version of moveWindows with identical geometry, drawn in inner-panel coordinates.
	 */
	protected void moveDragPanels(int x,int y,int width,int height){
		m_PanelTop.setBounds(x+4,y,width-8,4);
		if(!m_pTmpContext.m_bDockToCaption){
			m_PanelLeft.setBounds(x,y,4,height);
			m_PanelRight.setBounds(x+width-4,y,4,height);
			m_PanelBottom.setBounds(x+4,y+height-4,width-8,4);
			m_PanelTop.repaint();
			m_PanelLeft.repaint();
			m_PanelRight.repaint();
			m_PanelBottom.repaint();
			if(m_PanelTabLeft!=null){
				ReleaseDragPanel(m_PanelTabLeft);
				m_PanelTabLeft=null;
			}
			if(m_PanelTabRight!=null){
				ReleaseDragPanel(m_PanelTabRight);
				m_PanelTabRight=null;
			}
			if(m_PanelBottomLeft!=null){
				ReleaseDragPanel(m_PanelBottomLeft);
				m_PanelBottomLeft=null;
			}
			if(m_PanelBottomRight!=null){
				ReleaseDragPanel(m_PanelBottomRight);
				m_PanelBottomRight=null;
			}
		}
		else{
			if(m_PanelBottomLeft==null){
				m_PanelBottomLeft=new SlenderPane(BOTTOMSIDE);
				m_PanelBottomRight=new SlenderPane(BOTTOMSIDE);
				m_PanelTabLeft=new SlenderPane(4);
				m_PanelTabRight=new SlenderPane(5);

				m_PanelBottomLeft.setDockState(true);
				m_PanelBottomRight.setDockState(true);
				m_PanelTabLeft.setDockState(true);
				m_PanelTabRight.setDockState(true);
				m_pParentPanel.m_pLayerPane.add(m_PanelBottomLeft,JLayeredPane.DRAG_LAYER);
				m_pParentPanel.m_pLayerPane.add(m_PanelBottomRight,JLayeredPane.DRAG_LAYER);
				m_pParentPanel.m_pLayerPane.add(m_PanelTabLeft,JLayeredPane.DRAG_LAYER);
				m_pParentPanel.m_pLayerPane.add(m_PanelTabRight,JLayeredPane.DRAG_LAYER);
				m_PanelBottomLeft.repaint();
				m_PanelBottomRight.repaint();
				m_PanelTabLeft.repaint();
				m_PanelTabRight.repaint();
			}
			int b=24;
			int leftWidth=10;
			int middle=40;
			if(width<50){
				leftWidth=width/6;
				middle=4*width/6;
			}
			if(height<b){
				b=0;
			}
			height-=3;
			m_PanelLeft.setBounds(x,y,4, height-b);
			m_PanelRight.setBounds(x+width-4, y, 4, height-b);
			m_PanelBottomLeft.setBounds(x+4,y+height-b-4,leftWidth,4);
			m_PanelTabLeft.setBounds(x+leftWidth+4,y+height-b-4,4,b+4-1);
			m_PanelTabRight.setBounds(x+leftWidth+middle-4,y+height-b-4,4,b+4-1);
			m_PanelBottomRight.setBounds(x+leftWidth+middle,y+height-b-4,width-leftWidth-middle-1, 4);
			m_PanelBottom.setBounds(x+4+leftWidth, y+height-4, middle-4, 4);
		}

	}


	/**
	 * Ends the outline: restores the floating size saved for a mini drag, disposes every strip
	 * window, removes every pane, repaints the panel, and sets all the statics to null so the next
	 * drag recreates them.
	 */
	protected void CancelLoop(){

		DrawFocusRect(true);
		if(m_iDragClickFlag ==DRAGONMINI)
		{
			m_sizePreFloating.cx=m_iPreFloatingX;
			m_sizePreFloating.cy=m_iPreFloatingY;
		}

		if(m_hWndForDC!=null){
			m_hWndForDC.dispose();
			m_hWndForDC=null;
		}
		if(m_wndTop!=null)
			m_wndTop.dispose();
		if(m_wndBottom!=null)
			m_wndBottom.dispose();
		if(m_wndLeft!=null)
			m_wndLeft.dispose();
		if(m_wndRight!=null)
			m_wndRight.dispose();
		if(m_wndTabLeft!=null)
			m_wndTabLeft.dispose();
		if(m_wndTabRight!=null)
			m_wndTabRight.dispose();
		if(m_wndBottomLeft!=null)
			m_wndBottomLeft.dispose();
		if(m_wndBottomRight!=null)
			m_wndBottomRight.dispose();
		if(m_PanelTop!=null)
			ReleaseDragPanel(m_PanelTop);
		if(m_PanelBottom!=null)
			ReleaseDragPanel(m_PanelBottom);
		if(m_PanelLeft!=null)
			ReleaseDragPanel(m_PanelLeft);
		if(m_PanelRight!=null)
			ReleaseDragPanel(m_PanelRight);
		if(m_PanelTabLeft!=null)
			ReleaseDragPanel(m_PanelTabLeft);
		if(m_PanelTabRight!=null)
			ReleaseDragPanel(m_PanelTabRight);
		if(m_PanelBottomLeft!=null)
			ReleaseDragPanel(m_PanelBottomLeft);
		if(m_PanelBottomRight!=null)
			ReleaseDragPanel(m_PanelBottomRight);
		if(m_iDockToParent==PANELPARENT)
		{
			m_pParentPanel.m_pInnerPanel.validate();
			m_pParentPanel.m_pInnerPanel.repaint();
		}
		m_wndTop=null;
		m_wndBottom=null;
		m_wndLeft=null;
		m_wndRight=null;
		m_wndTabLeft=null;
		m_wndTabRight=null;
		m_wndBottomLeft=null;
		m_wndBottomRight=null;
		m_PanelTop=null;
		m_PanelBottom=null;
		m_PanelLeft=null;
		m_PanelRight=null;
		m_PanelTabLeft=null;
		m_PanelTabRight=null;
		m_PanelBottomLeft=null;
		m_PanelBottomRight=null;

	}

	/**
	 * Track rectangle of the previous Move step, compared with the new one to decide which strips
	 * need revalidating.
	 */
	protected RECT m_rcold;
	/**
	 * One-element out parameter for CanDock's side.
	 */
	protected byte m_tmpdockstyle[];


	protected void DrawFocusRect(boolean bRemoveRect) {}


	private void DrawOutlines(int x1,int y1,int x2,int y2,int dx,int dy){
	}


   /**
    * Runs once per managed window. It ensures the window is in the global list, restores its saved
    * or default layout, marks it initialized, and then drops the first still-uninitialized list
    * entry that has the same token.
    */
   public void initStates(int state)
   {
		if(m_iDockToParent==NOPARENT)
		{

			return ;
		}
	   if(m_bInitialized)
		return;
		boolean bFind=false;
	int count=m_pArrayPtr.GetCount();
		for(int j=0; j<count; j++)
		{

			if(m_pArrayPtr.m_ppPtr[j]==this)
			{
		 	  bFind=true;
		 	  break;

		    }

		}
		if(!bFind)
		  m_pArrayPtr.AddTail(this);
		String token=GetVirtualToken();
		RestorePreState(state,token);
		m_bInitialized=true;
		validate();


		count=m_pArrayPtr.GetCount();
		for(int j=0; j<count; j++)
		{

			DockFloatWindow bar=(DockFloatWindow)m_pArrayPtr.m_ppPtr[j];
			if(!bar.m_bInitialized && bar.GetVirtualToken().equals(token))
		 	{
		 	m_pArrayPtr.RemoveAt(j);
				break;
		 	}
		}

	}


	/**
	 * Needs an initialized, visible window. It unpins first, then swaps to the docked placement if
	 * the window is in a mini frame. Returns true even when nothing changed.
	 */
	public boolean dockIt(){
		if(!m_bInitialized)
			return false;
		if(!isVisible())
			return false;
		if(!CanDockGeneric())
		{
        	if(m_bFloating)
            	SwapDockFrame();
		}
		else
		{
			if(m_iPinStyle==UNPINNED)
				ClickPinArea();
			if(m_pCurDockFrame!=null && !m_pCurDockFrame.m_bDockMany)
				SwapDockFrame();
		}
		return true;
	}

	/**
	 * Like dockIt, but it swaps only when the window is docked in the main site.
	 */
	public boolean floatIt(){
		if(!m_bInitialized)
			return false;
		if(!isVisible())
			return false;
		if(!CanDockGeneric())
		{

			if(!m_bFloating)
			{
				if(m_bCanFloat)
				    FloatControlBar();
			}
		}
		else{
        	if(m_iPinStyle==UNPINNED)
				ClickPinArea();
			if(m_pCurDockFrame!=null)
			{
				if(m_pCurDockFrame.m_bDockMany)
					SwapDockFrame();
			}
		}
		return true;

	}

	/**
	 * A hidden window only records the target: side 0..3 in the main site, falling back to the
	 * first allowed side, or no placement for a float. With m_iSides 10 and dock 0, side 1 is
	 * stored. A visible window docks at once for 0..3, and otherwise floats unless it is already
	 * floating.
	 */
	protected int Dock(int dock){
		if(!isVisible())
		{
			m_bFloating=false;
			m_pTmpContext.m_bNewSec=true;
			if(dock>=0 && dock<=3)
			{
				m_pCurDockFrame=m_pDockSite;
				m_bRun=false;
				m_btCurDockStyle=(byte)dock;
				// Fall back to the first dockable side
				if(((m_iSides>>m_btCurDockStyle)&1)==0)
				{
					int i;
					for(i=0; i<4 && ((m_iSides>>i)&1)==0; i++){}
					if(i!=4)
						m_btCurDockStyle=(byte)i;
				}
			}
			else
			{
				m_pCurDockFrame=null;
				m_pPreDockFrame=null;
				m_pPreBlock=null;
				m_iPreSecIndex=0;
				m_btPreDockStyle=0;
				m_bRun=false;
			}
			initDockSize();
			return 0;
		}
		if(dock>=0 && dock<=3)
		{
			m_btCurDockStyle=(byte)dock;
			m_pTmpContext.m_btDockStyle=(byte)dock;
			initDockSize();
			DockControlBar();
			relayoutDragLabel((byte)-1);
			return 0;
		}
		if(!m_bInitialized)
		{
			initDockSize();
			m_bFloating=false;
			HideOrShow(true);
		}
		else if(m_bFloating)
			return 0;
		Float();
		RefreshLayouts();
		return 0;
	}

	protected void DockToLastSection(){
		Dock(m_pTmpContext.m_btDockStyle);
	}

	protected void initDockSize(){
		new RECT();
		Dimension size=getSize();
		m_sizeNewDock.cx=size.width;
		m_sizeNewDock.cy=size.height;
		// Negative floating sizes mean "not set" and become 200 by 150.
		if(m_sizePreFloating.cx<0 || m_sizePreFloating.cy<0)
		{
			m_sizePreFloating.cx=200;
			m_sizePreFloating.cy=150;
		}
	}

	/**
	 * Returning false makes CanDock mark every drag context as general.
	 */
	protected boolean CanAdjustPos(){
		return false;
	}

	/**
	 * Fills an empty dock size from the current size. A window already in a mini frame stays put.
	 * Without a frame the flag is set to 1 for floating and reset to 0 when there is no previous
	 * frame. Always returns 0.
	 */
	protected int Float(){
		if(m_sizeNewDock.cx<=0 || m_sizeNewDock.cy<=0)
		{
			m_sizeNewDock.cx=getWidth();
			m_sizeNewDock.cy=getHeight();
		}
		if(m_pCurDockFrame!=null && !m_pCurDockFrame.m_bDockMany)
			return 0;
		if(m_pCurDockFrame==null)
			m_iFloatFrameID=1;
		FloatControlBar();
		if(m_pPreDockFrame==null)
			m_iFloatFrameID=0;
		return 0;
	}

	protected void removeFromDockSite(){
		m_pCurDockFrame.Remove(this);
		m_pCurDockFrame.getContentPane().repaint();
	}

	/**
	 * Turns the window into a pin tab sized from its section. When the pin edge's orientation
	 * differs from the dock side, the cross dimension becomes 200: a bottom section of 800x150
	 * pinned to the left gives 200x150. Without a section the size is 200x200.
	 */
	private void CreateNonFixedPin(){

		byte btDockStyle=GetPinSide();
	    m_pDockSite.AddPin(btDockStyle,this,true);
		m_pDockSite.RelayoutPins((byte)0);
		m_iPinStyle=UNPINNED;
		DOCKSECTION pSection=null;

		int count=m_pCurDockFrame.m_ppDockStacks[m_btCurDockStyle].m_DockSection.GetCount();
		if(count>0 && m_iCurSecIndex >=0 && m_iCurSecIndex <count)
		{
			pSection=(DOCKSECTION)m_pCurDockFrame.m_ppDockStacks[m_btCurDockStyle].m_DockSection.m_ppPtr[m_iCurSecIndex];
		}
		int dx,dy;
		if(pSection!=null)
		{
			dx=pSection.m_rc.right-pSection.m_rc.left;
			dy=pSection.m_rc.bottom-pSection.m_rc.top;
			if(m_iUnpinnedLocation<=3)
			{
				if(DockTopBottom(m_btCurDockStyle) && !DockTopBottom(btDockStyle))
					dx=200;
				else if(!DockTopBottom(m_btCurDockStyle) && DockTopBottom(btDockStyle))
					dy=200;
			}
		}
		else
		{
			dx=dy=200;
		}

		this.setBounds(0,0,dx,dy);
	}

	/**
	 * Builds both placements from saved layout. Slot 0 is the current placement and slot 1 the
	 * previous one, each a frame, side, section and block. Missing data is filled from the
	 * reference window or from a new mini frame, disallowed sides are corrected, and the result is
	 * then shown, pinned or left hidden as saved.
	 */
	protected void RestorePreState(int state,String token){
		int btDockStyle[]=new int[2];
		int iSecIndex[]=new int[2];
		CDockBlock pBlocks[]=new CDockBlock[2];
		CBaseFrame pFrames[]=new CBaseFrame[2];
		Point ptFloating=new Point();
		int sizeFloating[]=new int[2];
		Rectangle bounds=getBounds();
		int iStart=0;
		boolean bNewLayout=false;
		PersistInfo infos[]=new PersistInfo[1];
		int iShow=m_pDockSite.FindWindowPosition(this,iStart,token,pFrames,btDockStyle,iSecIndex,pBlocks,infos);
		if(infos[0]!=null)
		{
			ptFloating.x=infos[0].ptFloating.x;
			ptFloating.y=infos[0].ptFloating.y;
			sizeFloating[0]=infos[0].sizeFloatingX;
			sizeFloating[1]=infos[0].sizeFloatingY;
			// A saved non-positive floating width or height falls back to 200 for both the
			// position and the size.
			if(sizeFloating[0]<=0)
			{
				m_ptPreFloating.x=200;
				m_sizePreFloating.cx=200;
			}
			else
			{
				m_ptPreFloating.x=ptFloating.x;
				m_sizePreFloating.cx=sizeFloating[0];
				bounds.x=m_ptPreFloating.x;
				bounds.width=sizeFloating[0];
			}
			if(sizeFloating[1]<=0)
			{
				m_ptPreFloating.y=200;
				m_sizePreFloating.cy=200;
			}
			else
			{
				m_ptPreFloating.y=ptFloating.y;
				m_sizePreFloating.cy=sizeFloating[1];
				bounds.y=m_ptPreFloating.y;
				bounds.height=sizeFloating[1];
			}
			if((infos[0].dwMisc & HASDRAGAREAMASK)!=0)
				m_bHasDragArea=true;
			else
				m_bHasDragArea=false;
			if((infos[0].dwMisc & HAVEPINMASK)==0)
				m_iPinStyle=NOPIN;
			// Bits 7..9 of dwMisc: with those bits 011 the location is 3, the bottom side.
			m_iUnpinnedLocation=(short)((UNPINNEDLOCATIONMASK & infos[0].dwMisc)>>7);
			if(m_iUnpinnedLocation<0)
				m_iUnpinnedLocation=0;
			if(m_iUnpinnedLocation>7)
				m_iUnpinnedLocation=7;
			// Bits 12..15 become the side mask, so 0x5000 allows left and right.
			m_iSides=(PERSISTDOCKABLEMASK & infos[0].dwMisc)>>12;
			if((infos[0].dwMisc & CANFLOATMASK)!=0)
				m_bCanFloat=true;
			else
				m_bCanFloat=false;
			m_iCaptionSide=(CAPTIONSIDEMASK & infos[0].dwMisc)>>17;
		}
		// No saved layout: use the reference window, if any
		if(pBlocks[0]==null && pBlocks[1]==null)
		{
			// New layout with no saved blocks: the window is placed next to the reference window
			// when both share a parent panel and the reference's side is usable. A state of 0..3
			// splits the reference's block on that side; any other state joins the block as a tab.
			bNewLayout=true;
			iShow=1;
			if(m_pRootBar!=null && m_pRootBar.m_pParentPanel==m_pParentPanel)
			{
				if(!m_pRootBar.isVisible())
					iShow=0;
				boolean bDockable=true;
				pFrames[0]=m_pRootBar.m_pCurDockFrame;
				if(pFrames[0]!=null)
				{
					if(pFrames[0].m_bDockMany)
						bDockable=DockableSide(pFrames[0],m_pRootBar.m_btCurDockStyle);
					else
						bDockable=m_bCanFloat;
				}
				if(bDockable)
				{
					btDockStyle[0]=m_pRootBar.m_btCurDockStyle;
					iSecIndex[0]=m_pRootBar.m_iCurSecIndex;
					if(state<=3)
					{
						pBlocks[0]=new CDockBlock();
						pBlocks[0].bempty=true;
						CDockBlock pSameBlock[]=new CDockBlock[1];
						CreateNewBlock(m_pRootBar.m_pCurBlock,pBlocks[0],(byte)state,pSameBlock);
						m_sizeNewDock.cx=getWidth();
						m_sizeNewDock.cy=getHeight();
						UpdateRatio(pSameBlock[0],pBlocks[0]);
					}
					else
					{
						m_pRootBar.m_pCurBlock.Add(this);
						pBlocks[0]=m_pRootBar.m_pCurBlock;
					}
				}
			}
		}
		// Still nothing: a new mini frame is made. A state of 0..3 docks to that side with the
		// mini frame as alternative; any other state floats with the main site's side 0 as
		// alternative.
		if(pBlocks[0]==null && pBlocks[1]==null)
		{
			iShow=1;
			if(!isVisible())
			{
				iShow=0;
				HideOrShow(true);
			}
			m_pTmpContext.m_btDockStyle=(byte)state;
			CMiFrameWnd pMiFrame;
			if(m_iDockToParent==PANELPARENT)
				pMiFrame=CInternalFrameWnd.CreateInternalObject(bounds);
			else
				pMiFrame=CMiFrameWnd.CreateMiniObject(bounds);
			if(state>=0 && state<=3)
			{
				pFrames[0]=m_pDockSite;
				pFrames[1]=pMiFrame;
				btDockStyle[0]=(byte)state;
				iSecIndex[0]=m_iCurSecIndex;
			}
			else
			{
				pFrames[0]=pMiFrame;
				pFrames[1]=m_pDockSite;
				btDockStyle[1]=0;
				iSecIndex[1]=m_iCurSecIndex;
			}
			if(!pFrames[0].m_bDockMany)
			{
				btDockStyle[0]=0;
				iSecIndex[0]=-1;
				pBlocks[0]=null;
			}
			else
			{
				btDockStyle[1]=0;
				iSecIndex[1]=-1;
				pBlocks[1]=null;
			}
		}
		else if(pBlocks[0]==null || pBlocks[1]==null)
		{
			// Only one placement is known. A known multi-dock placement gets a new mini frame as
			// the other; a known mini frame gets the main site, with the state's side when it is
			// 0..3.
			int iKnown;
			if(pBlocks[0]==null)
				iKnown=1;
			else
				iKnown=0;
			int iOther=iKnown^1;
			if(pFrames[iKnown].m_bDockMany)
			{
				if(m_iDockToParent==PANELPARENT)
					pFrames[iOther]=CInternalFrameWnd.CreateInternalObject(bounds);
				else
					pFrames[iOther]=CMiFrameWnd.CreateMiniObject(bounds);
				btDockStyle[iOther]=0;
				iSecIndex[iOther]=-1;
				pBlocks[iOther]=null;
			}
			else
			{
				pFrames[iOther]=m_pDockSite;
				iSecIndex[iOther]=-1;
				if(state>3)
					btDockStyle[iOther]=0;
				else
					btDockStyle[iOther]=(byte)state;
			}
		}
		if(pFrames[0]!=null)
		{
			if(pFrames[0].m_bDockMany)
			{
				// The current placement is in the main site on a disallowed side. If no side is
				// allowed and floating is, the placements swap; otherwise the window moves to the
				// first allowed side in a new section.
				if(!DockableSide(pFrames[0],(byte)btDockStyle[0]))
				{
					byte btSide=SelectDockFloat((byte)-1);
					if(btSide==-1 && m_bCanFloat)
					{
						// Swap current and previous positions
						m_pCurBlock=pBlocks[0];
						m_iCurSecIndex=iSecIndex[0];
						m_pCurDockFrame=pFrames[0];
						m_btCurDockStyle=(byte)btDockStyle[0];
						pBlocks[0]=pBlocks[1];
						iSecIndex[0]=iSecIndex[1];
						pFrames[0]=pFrames[1];
						btDockStyle[0]=btDockStyle[1];
						pBlocks[1]=m_pCurBlock;
						iSecIndex[1]=m_iCurSecIndex;
						btDockStyle[1]=m_btCurDockStyle;
						pFrames[1]=m_pCurDockFrame;
					}
					else
					{
						int iSide;
						if(btSide!=-1)
							iSide=btSide;
						else
							iSide=btDockStyle[0];
						if(iSide!=btDockStyle[0])
						{
							m_iCurSecIndex=iSecIndex[0];
							m_btCurDockStyle=(byte)btDockStyle[0];
							m_pCurBlock=pBlocks[0];
							pFrames[0].PermRemove(this);
							if(iSide>=4)
								iSide=0;
							iSecIndex[0]=-1;
							btDockStyle[0]=iSide;
							pBlocks[0]=null;
						}
					}
				}
			}
			else if(!m_bCanFloat)
			{
				// Swap current and previous positions
				m_pCurBlock=pBlocks[0];
				// Floating is not allowed, so the docked placement becomes current, and its side
				// is corrected the same way if it is disallowed.
				m_iCurSecIndex=iSecIndex[0];
				m_pCurDockFrame=pFrames[0];
				m_btCurDockStyle=(byte)btDockStyle[0];
				pBlocks[0]=pBlocks[1];
				iSecIndex[0]=iSecIndex[1];
				pFrames[0]=pFrames[1];
				btDockStyle[0]=btDockStyle[1];
				pBlocks[1]=m_pCurBlock;
				iSecIndex[1]=m_iCurSecIndex;
				btDockStyle[1]=m_btCurDockStyle;
				pFrames[1]=m_pCurDockFrame;
				if(!DockableSide(pFrames[0],(byte)btDockStyle[0]))
				{
					byte btSide=SelectDockFloat((byte)-1);
					int iSide;
					if(btSide!=-1)
						iSide=btSide;
					else
						iSide=btDockStyle[0];
					if(iSide!=btDockStyle[0])
					{
						m_iCurSecIndex=iSecIndex[0];
						m_btCurDockStyle=(byte)btDockStyle[0];
						m_pCurBlock=pBlocks[0];
						pFrames[0].PermRemove(this);
						iSecIndex[0]=-1;
						btDockStyle[0]=iSide;
						pBlocks[0]=null;
					}
				}
			}
			else if(btDockStyle[1]<4 && !DockableSide(m_pDockSite,(byte)btDockStyle[1]))
			{
				// The previous side in the main site is disallowed and some side is allowed, so
				// the previous placement moves to that side.
				byte btSide=SelectDockFloat((byte)-1);
				if(btSide!=-1 && btSide!=btDockStyle[1])
				{
					m_iCurSecIndex=iSecIndex[1];
					m_btCurDockStyle=(byte)btDockStyle[1];
					m_pCurBlock=pBlocks[1];
					pFrames[1].PermRemove(this);
					iSecIndex[1]=-1;
					pBlocks[1]=null;
					btDockStyle[1]=btSide;
				}
			}
		}
		// Commits both placements. A block with no owning window takes this one as owner.
		m_iCurSecIndex=iSecIndex[0];
		m_btCurDockStyle=(byte)btDockStyle[0];
		boolean bHasBar=false;
		if(pBlocks[0]!=null && pBlocks[0].pfloatdockbar!=null)
			bHasBar=true;
		if(pBlocks[0]!=null && !bHasBar)
			pBlocks[0].pfloatdockbar=this;
		m_pCurBlock=pBlocks[0];
		m_pPreBlock=pBlocks[1];
		m_pCurDockFrame=pFrames[0];
		m_pPreDockFrame=pFrames[1];
		m_iPreSecIndex=iSecIndex[1];
		m_btPreDockStyle=(byte)btDockStyle[1];
		// A block placement restores the floating geometry, with 200 standing in for missing
		// values; otherwise the dock size comes from the current size.
		if(pBlocks[0]!=null)
		{
			int cx=sizeFloating[0];
			int cy=sizeFloating[1];
			if(cx<=0)
			{
				m_ptPreFloating.x=200;
				m_sizePreFloating.cx=200;
			}
			else
			{
				m_ptPreFloating.x=ptFloating.x;
				m_sizePreFloating.cx=cx;
			}
			if(cy<=0)
			{
				m_ptPreFloating.y=200;
				m_sizePreFloating.cy=200;
			}
			else
			{
				m_ptPreFloating.y=ptFloating.y;
				m_sizePreFloating.cy=cy;
			}
		}
		else
			initDockSize();
		// A new layout that is unpinned, or whose window is hidden, is not shown; a hidden window
		// is also no longer treated as new.
		if(bNewLayout)
		{
			if(m_iPinStyle==UNPINNED)
				iShow=0;
			if(!isVisible())
			{
				iShow=0;
				bNewLayout=false;
			}
		}
		if(!bNewLayout && m_iPinStyle==UNPINNED)
			m_iPinStyle=PINNED;
		m_pTmpContext.m_btDockStyle=(byte)btDockStyle[0];
		relayoutDragLabel((byte)-1);
		// Shown windows dock now.
		if(iShow>0)
		{
			DockControlBar();
			m_pCurDockFrame.m_Component.validate();
			repaint();
		}
		else if(bNewLayout)
		{
			// New unpinned layout: the window borrows the last section to get a block and parent,
			// then becomes a pin tab.
			if(m_pCurBlock==null)
			{
				m_iPinStyle=PINNED;
				m_pCurDockFrame.TakeLastSection(this);
				m_pCurBlock.bempty=true;
				m_pDockSite.AddToParent(this);
				HideOrShow(false);
				m_iPinStyle=UNPINNED;
			}
			CreateNonFixedPin();
			m_bFloating=false;
		}
		else if(m_pCurBlock!=null && m_pCurBlock.m_pPersistInfo!=null && m_pCurBlock.m_pPersistInfo.size()>=1)
		{
			// Saved tab: the window docks and its block's saved owner becomes the active tab
			// again. Otherwise the window stays hidden, becoming a pin tab if its saved flags say
			// so.
			DockFloatWindow pCurBar=m_pCurBlock.pfloatdockbar;
			boolean bInTab=false;
			for(int i=0; i<m_pCurBlock.m_pPersistInfo.size(); i++)
			{
				PersistInfo info=(PersistInfo)m_pCurBlock.m_pPersistInfo.get(i);
				if(info.pBar==this && (info.dwMisc & FDINTABMASK)>0)
					bInTab=true;
			}
			if(bInTab)
			{
				m_pTmpContext.m_btDockStyle=(byte)btDockStyle[0];
				DockControlBar();
				if(pCurBar!=this && m_pCurBlock.pdragtab!=null)
					m_pCurBlock.pdragtab.SelectBarActivate(pCurBar);
				m_pCurDockFrame.m_Component.validate();
				repaint();
			}
			else
			{
				boolean bPin=false;
				for(int i=0; i<m_pCurBlock.m_pPersistInfo.size(); i++)
				{
					PersistInfo info=(PersistInfo)m_pCurBlock.m_pPersistInfo.get(i);
					if(info.pBar==this && (info.dwMisc & FDNOFIXEDPINMASK)!=0)
					{
						bPin=true;
						break;
					}
				}
				if(bPin)
					CreateNonFixedPin();
				m_bFloating=!m_pCurDockFrame.m_bDockMany;
				HideOrShow(false);
				m_bRun=false;
			}
		}
		else
		{
			if(m_pCurBlock==null && m_pCurDockFrame!=null)
			{
				m_pCurDockFrame.TakeLastSection(this);
				if(m_pCurBlock!=null)
					m_pCurBlock.bempty=true;
			}
			m_bFloating=!m_pCurDockFrame.m_bDockMany;
			HideOrShow(false);
			m_bRun=false;
		}
		// Both placements may need pin sections moved after them.
		CheckAdjustPinSec(m_pPreDockFrame,m_btPreDockStyle,m_iPreSecIndex);
		CheckAdjustPinSec(m_pCurDockFrame,m_btCurDockStyle,m_iCurSecIndex);
	}

	/**
	 * Moves the mini frame to the track rectangle; in panel mode the position is made relative to
	 * the frame's parent and the top is kept at 0 or below it.
	 */
	void FloatMove() {
		Point start=new Point();
		start.x=m_rcCurrentTrack.left;
		start.y=m_rcCurrentTrack.top;
		if(m_iDockToParent==PANELPARENT)
		{
			Container parent=m_pCurDockFrame.getComponent().getParent();
			if(parent!=null){
			CBaseFrame.ScreenToClient(parent,start);
			if(start.y<0)
				start.y=0;
			}
		}
		m_pCurDockFrame.getComponent().setBounds(start.x,start.y,CBaseFrame.GetRectWidth(m_rcCurrentTrack),
		CBaseFrame.GetRectHeight(m_rcCurrentTrack));
		m_pCurDockFrame.getContentPane().repaint();
	}



	/**
	 * Global AWT listener installed once. Mouse presses go to the frame's click handling, the
	 * popup input handling and the custom window check. Tab presses on a menu are consumed. When a
	 * key handler is set, every key except three codes is consumed and not passed on; the rest, or
	 * all keys when no handler is set, go to the frame and then the handler.
	 */
	private void HookMsg(){
		if(m_bHooked)
			return;
		m_bHooked=true;
		Toolkit.getDefaultToolkit().addAWTEventListener(
		new AWTEventListener(){

		public void eventDispatched(AWTEvent evt) {
			if(evt.getID()==MouseEvent.MOUSE_MOVED){

			}
			if(evt.getID()==MouseEvent.MOUSE_PRESSED)
			{
				onHookMouseClicked(evt);
				DockFloatFrame.baseFrame.HandleMouseInputInPopup((Component)evt.getSource(),evt.getID(),
				((MouseEvent)evt).getPoint());
				DockFloatToolMenuBar.CheckDestroyCustWindow((MouseEvent)evt);
			}
			else if(evt.getID()==MouseEvent.MOUSE_CLICKED)
			{

			}
			if(evt.getID()==KeyEvent.KEY_PRESSED){
				int code=((KeyEvent)evt).getKeyCode();
				if((evt.getSource() instanceof JMenu) && code==KeyEvent.VK_TAB)
					((InputEvent)evt).consume();
				if(DockFloatFrame.baseFrame.m_KeyEventHandler!=null &&
					   code!=27 && code!=18 && code!=17)
					   ((InputEvent)evt).consume();
				else{
				DockFloatFrame frame=(DockFloatFrame)DockFloatFrame.baseFrame.getComponent();
				if(frame!=null)
					frame.onKeyPressed((KeyEvent)evt);
					if(DockFloatFrame.baseFrame.m_KeyEventHandler!=null)
						DockFloatFrame.baseFrame.m_KeyEventHandler.onKeyPressed((KeyEvent)evt);
				}
			}
			if(evt.getID()==KeyEvent.KEY_RELEASED){
				int code=((KeyEvent)evt).getKeyCode();
				if(DockFloatFrame.baseFrame.m_KeyEventHandler!=null &&
					   code!=27 && code!=18 && code!=17)
					   ((InputEvent)evt).consume();
				else if(DockFloatFrame.baseFrame.m_KeyEventHandler!=null)
					DockFloatFrame.baseFrame.m_KeyEventHandler.onKeyReleased((KeyEvent)evt);
			}

		}
		},AWTEvent.FOCUS_EVENT_MASK|AWTEvent.KEY_EVENT_MASK|AWTEvent.MOUSE_EVENT_MASK);
	}

	/**
	 * A base frame handles the click itself. Otherwise the nearest enclosing DockFloatWindow of
	 * the clicked component is activated.
	 */
	private void onHookMouseClicked(AWTEvent evt){
		DockFloatFrame frame=(DockFloatFrame)DockFloatFrame.baseFrame.getComponent();
		if(frame!=null){
			frame.onMouseClicked(evt);
			return;
		}
		else{
			Object obj=evt.getSource();
			if(obj instanceof Component){
				Component com=(Component)obj;
				while(com!=null){
					if(com instanceof DockFloatWindow){
						DockFloatFrame.baseFrame.ActivateFloatDockWindow((DockFloatWindow)com);
						return;
					}
					com=com.getParent();
				}
			}
		}
	}




	/**
	 * Splits pDockBlock to make room for pBlock on side btRectMinStyle. A parent with exactly one
	 * child gets pBlock in the empty slot. Otherwise pDockBlock's contents move to a new first
	 * child, pBlock becomes the second, and pDockBlock turns into their parent. The sibling takes
	 * the opposite alignment, so a new TOPSIDE block leaves its sibling at BOTTOMSIDE, and the
	 * sibling is returned through pSameBlock.
	 */
	void CreateNewBlock(CDockBlock pDockBlock, CDockBlock pBlock, byte btRectMinStyle, CDockBlock[] pSameBlock) {
		CDockBlock pParentBlock = pDockBlock.pparent;
		pBlock.btalign = btRectMinStyle;
		CDockBlock pSameNewBlock;

		if (pParentBlock != null && (pParentBlock.pfchild == null && pParentBlock.pschild != null ||
								pParentBlock.pfchild != null && pParentBlock.pschild == null))
		{
			pParentBlock.btstyle = pBlock.btalign;
			if (pParentBlock.pfchild == null)
			{
				pSameNewBlock = pParentBlock.pschild;
				pParentBlock.pfchild = pBlock;
			}
			else
			{
				pParentBlock.pschild = pBlock;
				pSameNewBlock = pParentBlock.pfchild;
			}
			pBlock.pparent = pParentBlock;
		}
		else
		{
			// The copy takes the owner, tabs and saved info, and both the owner and the tab strip
			// are pointed at it, because pDockBlock becomes an internal node.
			CDockBlock pBlock1 = new CDockBlock();
			pBlock1.pfloatdockbar = pDockBlock.pfloatdockbar;
			pBlock1.bempty = pDockBlock.bempty;
			pBlock1.m_pPersistInfo = pDockBlock.m_pPersistInfo;
			pBlock1.pdragtab = pDockBlock.pdragtab;
			if(pBlock1.pdragtab!=null)
				pBlock1.pdragtab.m_pDockBlock=pBlock1;
			pBlock1.UpdateBlock(pDockBlock);
			if(pBlock1.pfloatdockbar!=null)
				pBlock1.pfloatdockbar.m_pCurBlock = pBlock1;

			pDockBlock.pfloatdockbar = null;

			pDockBlock.pfchild = pBlock1;
			pDockBlock.pschild = pBlock;

			pBlock1.pparent = pDockBlock;
			pBlock.pparent = pDockBlock;
			pDockBlock.btstyle = pBlock.btalign;
			pDockBlock.m_pPersistInfo = null;
			pSameNewBlock = pDockBlock.pfchild;
		}
		if (btRectMinStyle == TOPSIDE)
			pSameNewBlock.btalign = (byte)BOTTOMSIDE;
		else if (btRectMinStyle == BOTTOMSIDE)
			pSameNewBlock.btalign = (byte)TOPSIDE;
		else if(btRectMinStyle==LEFTSIDE)
			pSameNewBlock.btalign = (byte)RIGHTSIDE;
		else
			pSameNewBlock.btalign = (byte)LEFTSIDE;

		if(pSameBlock!=null)
			pSameBlock[0]=pSameNewBlock;
	}

	protected void CheckAdjustPinSec(CBaseFrame pFrame, int btDockStyle, int iIndex) {
		// Runs only when automatic adjustment is on and the placement is a section in a multi-dock
		// frame. The section's neighbours across the dock direction are compared by index with the
		// pin sections on those sides, and a pin section that comes after its neighbour is
		// adjusted.
		if (CBaseFrame.m_bAutoAdjustPinSec && pFrame != null && pFrame.m_bDockMany && iIndex >= 0)
		{
			DOCKSECTION pSection = (DOCKSECTION)pFrame.m_ppDockStacks[btDockStyle].m_DockSection.m_ppPtr[iIndex];
			int iIndex1 = -1, iIndex2 = -1;
			int align1, align2;
			if (btDockStyle != DOCKLEFT && btDockStyle != DOCKRIGHT)
			{
				align1 = LEFTSIDE;
				align2 = RIGHTSIDE;
			}
			else
			{
				align1 = TOPSIDE;
				align2 = BOTTOMSIDE;
			}

			int iPrzIndex1, iPrzIndex2;
			if (pSection.m_pLTSection == null)
				iPrzIndex1 = -1;
			else
				iPrzIndex1 = pFrame.GetSecIndex(align1, pSection.m_pLTSection);
			if (pSection.m_pRBSection == null)
				iPrzIndex2 = -1;
			else
				iPrzIndex2 = pFrame.GetSecIndex(align2, pSection.m_pRBSection);


			if(m_pDockSite.m_ppPinSections[align1]!=null)
				iIndex1 = pFrame.GetSecIndex(align1, m_pDockSite.m_ppPinSections[align1]);
			if(m_pDockSite.m_ppPinSections[align2]!=null)
				iIndex2 = pFrame.GetSecIndex(align2, m_pDockSite.m_ppPinSections[align2]);
			if (iIndex1 >= 0 && iPrzIndex1 < iIndex1)
				pFrame.AdjustPinSection((byte)align1);
			if (iIndex2 >= 0 && iPrzIndex2 < iIndex2)
				pFrame.AdjustPinSection((byte)align2);

			if(m_pDockSite.m_ppPinSections[btDockStyle]!=null){

			}
		}
	}

	/**
	 * True when this window is listed in its block's tab strip.
	 */
	private boolean InTabs(){
		if(m_pCurBlock!=null && m_pCurBlock.pdragtab!=null &&
		   m_pCurBlock.pdragtab.InTabs(this))
		   return true;
	   	return false;
   }

	protected void WriteDBClickInfo() {

	}

	protected void WriteDebugInfo(){

	}

}
