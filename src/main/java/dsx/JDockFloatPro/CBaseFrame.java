/*
 * Lays out docked windows inside a Swing frame. Four stacks of sections (indexes 0 left, 1 top, 2
 * right, 3 bottom, matching the *_MOVE constants) surround a leftover center rectangle, and each
 * dock, undock, pin, resize or fixed-component change reflows them. Docking inserts a section,
 * renumbers later sections through SetSecIndex, relinks orthogonal neighbors with ChangeNeibor and
 * calls MoveSection, which pushes later sections, re-fits the orthogonal stacks through ShrinkSecs
 * and ReAdjustSec, and ends in AdjustLeftOver; removal runs the reverse path through
 * RemoveDockBar, PermRemove and RemoveNeiSec. CanDock, DockToItself, CheckDockCondition and
 * AlignRect turn a screen point into a dock style and a target position stored in a
 * TmpDockContext. LoadStates rebuilds sections from an object stream through staging registration
 * stacks, and the pin methods manage pin sections and one popup frame shared by all instances.
 */
package dsx.JDockFloatPro;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.io.ObjectInputStream;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

class CBaseFrame {
	/**
	 * Window last marked active by ActivateFloatDockWindow; it is switched to the inactive state
	 * when a different window is activated.
	 */
	protected DockFloatWindow m_preFloatDockWindow;
	protected int m_hWnd;
	protected KeyEventHandler m_KeyEventHandler;
	/**
	 * Panel wrapping the center component, set by setCenterPane and cleared by
	 * removeFixedComponent; AdjustLeftOver and onSizeChanged move it onto m_rcLeftOver whenever it
	 * is present.
	 */
	protected Component m_hWndLeftOver;
	protected int m_hMDIClient;
	/**
	 * Center area left free by the four stacks, in content-pane coordinates; rebuilt from
	 * GetStackLimit in AdjustLeftOver and onSizeChanged, and read by MoveSection, Relayout and
	 * CanDock.
	 */
	protected RECT m_rcLeftOver;
	/**
	 * Filled only by Relayout from the preferred sizes of the fixed components; GetStackLimit,
	 * GetStackDisplayHW and CanDock start their measurements past these thicknesses, so the stacks
	 * sit inside the fixed components.
	 */
	protected int[] m_iForeignWndHW = new int[4]; // left,top,right and bottom
	/**
	 * Last client size seen by onSizeChanged; when both are zero the next onSizeChanged only
	 * records the size, and MoveSection seeds them from the content pane on first layout.
	 */
	private int m_iCliWidth, m_iCliHeight;
	/**
	 * Set in the constructor; RemoveDockBar takes its single-bar shortcut only when this and
	 * m_bDockMany are both false.
	 */
	protected boolean m_bGeneral;
	/**
	 * One stack per side. The position of a section in m_DockSection is the index that bars store
	 * as m_iCurSecIndex, so insertions and removals renumber the later sections through
	 * SetSecIndex.
	 */
	DOCKSTACK m_ppDockStacks[] = new DOCKSTACK[4];
	/**
	 * Fixed component per side and the BorderLayout panel that wraps it; SetForeignComponent and
	 * removeFixedComponent keep the two arrays in step.
	 */
	protected Component[] m_ForeignCom = new Component[4];
	protected JPanel[] m_ForeignPanel = new JPanel[4];

	/**
	 * Must be a JFrame, because setComponent and the Add helpers cast it; the content pane taken
	 * from it is cast to JPanel in SetForeignComponent and removeFixedComponent.
	 */
	protected Component m_Component;

	protected Container m_ContentPane;

	protected int m_iDockTitleStyle;

	/**
	 * Edge selectors for GetStackLimit; they share the values 0 to 3 with the stack indexes.
	 */
	protected final static int LEFT_LIMIT = 0;

	protected final static int TOP_LIMIT = 1;

	protected final static int RIGHT_LIMIT = 2;

	protected final static int BOTTOM_LIMIT = 3;

	/**
	 * Stack indexes used throughout: 0 left, 1 top, 2 right, 3 bottom. Code that tests for 0 or 2
	 * means the left and right stacks.
	 */
	protected final static int LEFT_MOVE = 0;

	protected final static int TOP_MOVE = 1;

	protected final static int RIGHT_MOVE = 2;

	protected final static int BOTTOM_MOVE = 3;

	protected final static int IDW_DOCKBAR_LEFT = 0;

	protected final static int IDW_DOCKBAR_TOP = 1;

	protected final static int IDW_DOCKBAR_RIGHT = 2;

	protected final static int IDW_DOCKBAR_BOTTOM = 3;

	/**
	 * AlignRect result codes. Even codes are the outside bands and odd codes the inside bands, and
	 * integer division by 2 gives the side as a stack index.
	 */
	protected final static int IDW_ALIGN_LEFT_OUTSIDE = 0;

	protected final static int IDW_ALIGN_LEFT_INSIDE = 1;

	protected final static int IDW_ALIGN_TOP_OUTSIDE = 2;

	protected final static int IDW_ALIGN_TOP_INSIDE = 3;

	protected final static int IDW_ALIGN_RIGHT_OUTSIDE = 4;

	protected final static int IDW_ALIGN_RIGHT_INSIDE = 5;

	protected final static int IDW_ALIGN_BOTTOM_OUTSIDE = 6;

	protected final static int IDW_ALIGN_BOTTOM_INSIDE = 7;

	protected final static int SLIDER_WND_HW = 5;

	protected final static int MINI_CAPTION_HW = 16;

	/**
	 * Width in pixels of the bands along each edge that AlignRect treats as docking zones.
	 */
	protected final static int CANDOCKHW = 12;

	/**
	 * Passed to SetWindowPos, which does not read its flags argument.
	 */
	protected final static int SWP_NOACTIVATE = 0;

	protected final static int SWP_NOZORDER = 1;

	/**
	 * True for frames with four stacks and pin sections; when false, LoadStates reads a single
	 * stack and treats this object as a CMiFrameWnd.
	 */
	protected boolean m_bDockMany;

	protected static Cursor m_WECursor = new Cursor(Cursor.W_RESIZE_CURSOR);
	protected static Cursor m_SNCursor = new Cursor(Cursor.S_RESIZE_CURSOR);
	protected static Cursor m_SECursor = new Cursor(Cursor.SE_RESIZE_CURSOR);
	protected static Cursor m_NECursor = new Cursor(Cursor.NE_RESIZE_CURSOR);
	protected static Cursor m_SWCursor = new Cursor(Cursor.SW_RESIZE_CURSOR);
	protected static Cursor m_NWCursor = new Cursor(Cursor.NW_RESIZE_CURSOR);

	/**
	 * CanDock returns -1 until this becomes true.
	 */
	protected boolean m_bFrameOpened;

	/**
	 * Lets GetContentRect validate the frame component once, before its first size reading.
	 */
	private boolean m_bValidated;

	/**
	 * Static, so one popup exists across all frames; OnPinPopup disposes the previous popup before
	 * it stores a new one.
	 */
	protected static PinPopupFrame m_pPinPopupFrame = null;

	protected boolean m_bVCSlider = false;

	/**
	 * Staging stacks that LoadStates fills from the stream before they are turned into real
	 * sections.
	 */
	protected REGDOCKSTACK[] m_ppRegDockStacks = new REGDOCKSTACK[4];

	/**
	 * Only allocated for dock-many frames; the pin methods index it directly and so need such a
	 * frame.
	 */
	protected PinDOCKSECTION[] m_ppPinSections = null;

	/**
	 * Set when a press lands inside the popup; after that, HandleMouseInputInPopup evaluates only
	 * press events and ignores the rest.
	 */
	protected boolean m_bHookMouseDown = false;

	/**
	 * Time in milliseconds when the popup was last touched; 0 means unset. Mouse moves within 600
	 * ms of it do not close the popup.
	 */
	protected static long m_iPreCount = 0;

	protected static boolean m_bAutoAdjustPinSec = true;

	protected Font m_SectionFont;

	/**
	 * Builds empty stacks and staging stacks for all four sides, pin-section slots only when
	 * bDockMany is true, and one BorderLayout wrapper panel per side for fixed components. No
	 * component is attached yet, so setComponent must run before any layout call, since those read
	 * m_Component and m_ContentPane.
	 */
	public CBaseFrame(boolean bDockMany) {
		if (bDockMany)
			m_ppPinSections = new PinDOCKSECTION[4];
		m_bGeneral = true;
		m_bFrameOpened = false;
		m_bValidated = false;
		for (int i = 0; i < 4; ++i) {
			m_ppDockStacks[i] = new DOCKSTACK();
			m_ppRegDockStacks[i] = new REGDOCKSTACK();
		}
		m_rcLeftOver = new RECT();
		m_iCliWidth = 0;
		m_iCliHeight = 0;
		m_bDockMany = bDockMany;
		SetRectEmpty(m_rcLeftOver);
		m_hWndLeftOver = null;
		m_hMDIClient = 0;
		// Left and right both at -4000 tell MoveSection that the leftover has not been measured;
		// its first layout replaces it with the full content rectangle.
		m_rcLeftOver.left = -4000;
		m_rcLeftOver.right = -4000;

		int i;
		for (i = 0; i < 4; i++) {
			m_ForeignPanel[i] = new JPanel();
			m_ForeignPanel[i].setLayout(new BorderLayout());
		}

	}

	// if needed, mark removed flags
	protected void MarkRemoved(DockFloatWindow pTmpBar) {
		// Removes the bar from every pin section first, then searches each section's block tree in
		// stack order. The search ends at the first block that MarkRemoveBlock marks, so at most
		// one block is changed.
		int uStackID, uSecID, uSecCount;
		if (m_bDockMany) {
			for (uStackID = 0; uStackID < 4; ++uStackID)
				if (m_ppPinSections[uStackID] != null)
					RemovePin((byte) uStackID, pTmpBar);
		}
		for (uStackID = 0; uStackID < 4; ++uStackID) {
			uSecCount = m_ppDockStacks[uStackID].m_DockSection.GetCount();
			for (uSecID = 0; uSecID < uSecCount; ++uSecID) {
				if (MarkRemoveBlock(
						((DOCKSECTION) (m_ppDockStacks[uStackID].m_DockSection.m_ppPtr[uSecID])).m_pDockState,
						pTmpBar))
					return;
			}
		}
	}

	/**
	 * Searches depth first (first child, second child, then the node itself) for the block that
	 * holds pTmpBar. It replaces the live reference with saved layout data and the bar's token, so
	 * a later search by token finds this block again. It returns true once a block is marked,
	 * which stops every caller up the tree.
	 */
	private boolean MarkRemoveBlock(CDockBlock pState, DockFloatWindow pTmpBar) {
		boolean bMark = false;
		int uPersistCount, i;

		if (pState == null)
			return false;

		if (pState.pfchild != null)
			bMark = MarkRemoveBlock(pState.pfchild, pTmpBar);

		if (bMark)
			return true;

		if (pState.pschild != null)
			bMark = MarkRemoveBlock(pState.pschild, pTmpBar);

		if (bMark)
			return true;

		// Bars that cannot dock generically keep their data in the block fields: pre-floating
		// rectangle, dock corner, reference length and a flags word. Reading the reference length
		// requires the bar to be a DockFloatToolMenuBar.
		if (!pTmpBar.CanDockGeneric()) {
			if (pState.pfloatdockbar == pTmpBar && pTmpBar != null) {
				pState.pfloatdockbar = null;
				pState.sztitle = pTmpBar.GetVirtualToken();
				// for future possible dock
				pState.prc = new RECT();
				pState.prc.left = pTmpBar.m_ptPreFloating.x;
				pState.prc.top = pTmpBar.m_ptPreFloating.y;
				pState.prc.right = pTmpBar.m_ptPreFloating.x
						+ pTmpBar.m_sizePreFloating.cx;
				pState.prc.bottom = pTmpBar.m_ptPreFloating.y
						+ pTmpBar.m_sizePreFloating.cy;
				pState.idockleft = pTmpBar.m_ptLeftTopPos.x;
				pState.idocktop = pTmpBar.m_ptLeftTopPos.y;
				pState.ireflen = ((DockFloatToolMenuBar) pTmpBar).m_iRefLen;
				pState.dwmisc = 0;
				// The flags word is rebuilt from zero. The side mask goes to bit 12 and up, then
				// single bits are added for the float and drag-area options.
				pState.dwmisc |= pTmpBar.m_iSides << 12;
				if (pTmpBar.m_bCanFloat)
					pState.dwmisc |= 0x00010000;
				if (pTmpBar.m_bHasDragArea)
					pState.dwmisc |= 0x00000010;
				// bregempty ends up true in two cases: the bar was shown and floating, or it was
				// hidden and docked in no frame. Otherwise it is false.
				bMark = pTmpBar.m_bShow;
				pState.bregempty = false;
				if (bMark) {
					pState.previsible = true;
					if (pTmpBar.m_bFloating)
						pState.bregempty = true;
				} else {
					pState.previsible = false;
					if (pTmpBar.m_pCurDockFrame == null)
						pState.bregempty = true;
				}
				// The block stays in the tree as an empty placeholder that holds the saved data.
				pState.bempty = true;
				return true;
			}
			return false;
		}

		// Generic bars are recorded in the block's PersistInfo list instead, so a tabbed block can
		// hold saved entries for several bars.
		if (pTmpBar.CanDockGeneric()) {
			if (pState.m_pPersistInfo != null) {
				uPersistCount = pState.m_pPersistInfo.size();
				for (i = 0; i < uPersistCount; ++i) {
					PersistInfo pPersistInfo;
					pPersistInfo = (PersistInfo) pState.m_pPersistInfo.get(i);
					if (pPersistInfo.pBar != null) {
						if (pPersistInfo.pBar == pTmpBar) {
							pPersistInfo.pBar = null;
							pPersistInfo.sToken = pTmpBar.GetVirtualToken();
							pPersistInfo.ptFloating = pTmpBar.m_ptPreFloating;
							pPersistInfo.sizeFloatingX = pTmpBar.m_sizePreFloating.cx;
							pPersistInfo.sizeFloatingY = pTmpBar.m_sizePreFloating.cy;
							// The flags start as visible. An unpinned bar swaps the visible bit
							// for the no-fixed-pin bit, and the current-frame bit is set only when
							// the bar is docked in this frame.
							pPersistInfo.dwMisc = DockFloatWindow.FDVISIBLEMASK;
							if (pTmpBar.m_pCurDockFrame == this)
								pPersistInfo.dwMisc |= DockFloatWindow.FDCURRENTMASK;
							if (pTmpBar.m_iPinStyle == DockFloatWindow.UNPINNED) {
								pPersistInfo.dwMisc |= DockFloatWindow.FDNOFIXEDPINMASK;
								pPersistInfo.dwMisc &= ~DockFloatWindow.FDVISIBLEMASK;
							}
							pPersistInfo.dwMisc |= pTmpBar.m_iSides << 12;
							if (pTmpBar.m_bCanFloat)
								pPersistInfo.dwMisc |= DockFloatWindow.CANFLOATMASK;
							// The location is clamped to 0 before the shift to bit 7 and up,
							// because a negative int shifted left would set the high bits that
							// hold the other flags.
							if (pTmpBar.m_iUnpinnedLocation < 0)
								pTmpBar.m_iUnpinnedLocation = 0;
							// bits 7-13: unpinned location
							pPersistInfo.dwMisc |= pTmpBar.m_iUnpinnedLocation << 7;
							if (pTmpBar.m_bHasDragArea)
								pPersistInfo.dwMisc |= DockFloatWindow.HASDRAGAREAMASK;
							if (pTmpBar.m_iPinStyle != DockFloatWindow.NOPIN)
								pPersistInfo.dwMisc |= DockFloatWindow.HAVEPINMASK;
							return true;
						}
					}
				}
				// A block that already has a list but no entry for this bar is not matched, even
				// if its pfloatdockbar is this bar.
				return false;
			} else {
				// A block without a list whose bar is this one gets its first saved entry from
				// AddToPersist, using the same flags layout.
				if (pState.pfloatdockbar == pTmpBar && pTmpBar != null) {
					int dwMisc = DockFloatWindow.FDVISIBLEMASK;
					if (pTmpBar.m_pCurDockFrame == this)
						dwMisc |= DockFloatWindow.FDCURRENTMASK;
					if (pTmpBar.m_iPinStyle == DockFloatWindow.UNPINNED)
						dwMisc = (dwMisc | DockFloatWindow.FDNOFIXEDPINMASK) & ~DockFloatWindow.FDVISIBLEMASK;
					if (pTmpBar.m_bHasDragArea)
						dwMisc |= DockFloatWindow.HASDRAGAREAMASK;
					dwMisc |= pTmpBar.m_iSides << 12;
					if (pTmpBar.m_bCanFloat)
						dwMisc |= DockFloatWindow.CANFLOATMASK;
					if (pTmpBar.m_iUnpinnedLocation < 0)
						pTmpBar.m_iUnpinnedLocation = 0;
					// bits 7-13: unpinned location
					dwMisc |= pTmpBar.m_iUnpinnedLocation << 7;
					if (pTmpBar.m_iPinStyle != DockFloatWindow.NOPIN)
						dwMisc |= 0x0020;
					pState.AddToPersist(pTmpBar.GetVirtualToken(), dwMisc,
							pTmpBar.m_ptPreFloating, pTmpBar.m_sizePreFloating.cx,
							pTmpBar.m_sizePreFloating.cy);
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Makes com the fixed component of one side (0 left, 1 top, 2 right, 3 bottom). The old
	 * component leaves the wrapper, the wrapper is re-added to the content pane with com in its
	 * center and explicit bounds, and Relayout then shifts the stacks by any change in that side's
	 * preferred thickness. com must be non-null and m_ContentPane must be a JPanel.
	 */
	protected void SetForeignComponent(int index, Component com, int x, int y,
			int width, int height) {
		if (m_ForeignCom[index] != null)
			m_ForeignPanel[index].remove(m_ForeignCom[index]);
		((JPanel) m_ContentPane).remove(m_ForeignPanel[index]);
		m_Component.repaint();
		m_ForeignCom[index] = com;

		m_ForeignCom[index].setVisible(true);
		((JPanel) m_ContentPane).add(m_ForeignPanel[index], "Center");
		m_ForeignPanel[index].add(com, "Center");

		m_ForeignPanel[index].setBounds(x, y, width, height);
		m_ForeignPanel[index].validate();
		Relayout();
	}

	/**
	 * Empty here; RemoveDockBar calls it when it removes a bar from a frame that does not dock
	 * many.
	 */
	protected void CheckDestroyFrame() {

	}

	/**
	 * Empty here; RemoveDockBar calls it near the end of a removal from a frame that does not dock
	 * many.
	 */
	protected void AfterRemoveDockBar(DockFloatWindow pBar) {

	}

	/**
	 * Takes or gives back space along one axis by resizing visible sections whose m_iSecID is 0
	 * and whose inner size is not zero, starting from the last section. It works first in stack
	 * uStackID (0 or 1), then puts any remainder on the opposite stack (uStackID + 2). Amounts
	 * applied to the left or top stack add up in pAdjustL[0], those on the right or bottom stack
	 * in pAdjustR[0], so callers can move the leftover edges by them. A negative iDistToSqueeze
	 * shrinks sections.
	 */
	protected void Squeeze(byte uStackID, int iDistToSqueeze,
			int[] pAdjustL, int[] pAdjustR) {
		int iOrthoDir, iSqueezeScale;
		int uMinWH, uOldMinWH;
		int uSecCount;

		pAdjustL[0] = 0;
		pAdjustR[0] = 0;
		iOrthoDir = uStackID;
		iSqueezeScale = iDistToSqueeze;

		// squeeze this stack first, then pass the remainder to the opposite stack
		while (iSqueezeScale != 0) {
			uSecCount = m_ppDockStacks[iOrthoDir].m_DockSection.GetCount();
			for (int uptr = uSecCount - 1; uptr >= 0; --uptr) {
				DOCKSECTION pTmpSec = (DOCKSECTION) m_ppDockStacks[iOrthoDir].m_DockSection.m_ppPtr[uptr];
				// The usable size is the section's thickness minus two gaps of m_igWH; only this
				// much can be taken from it.
				if (iOrthoDir == 0 || iOrthoDir == 2)
					uOldMinWH = pTmpSec.m_rc.right - pTmpSec.m_rc.left
							- DOCKSECTION.m_igWH * 2;
				else
					uOldMinWH = pTmpSec.m_rc.bottom - pTmpSec.m_rc.top
							- DOCKSECTION.m_igWH * 2;
				if (!pTmpSec.m_bVisible || pTmpSec.m_iSecID != 0
						|| uOldMinWH == 0)
					continue;

				uMinWH = uOldMinWH;
				// Each section gives at most its usable size. Example of shrinking: scale -30 and
				// usable 50 give uMinWH 30, negated to -30, and the scale reaches 0. With usable
				// 20 the section gives -20, and -10 is left for the next section.
				if (iDistToSqueeze > 0) {
					if (uMinWH > iSqueezeScale)
						uMinWH = iSqueezeScale;
				} else {
					if (uMinWH >= -iSqueezeScale)
						uMinWH = -iSqueezeScale;
					uMinWH = -uMinWH;
				}
				iSqueezeScale -= uMinWH;
				AdjustSections(pTmpSec, uMinWH);
				if (iOrthoDir == 2 || iOrthoDir == 3)
					pAdjustR[0] += uMinWH;
				else
					pAdjustL[0] += uMinWH;
				if (iSqueezeScale == 0)
					break;
			}
			// There are at most two passes; any remainder after the right or bottom stack is
			// dropped.
			if (iOrthoDir == 2 || iOrthoDir == 3)
				break;
			// The remainder changes sign for the opposite stack, because a positive move on a
			// right or bottom section narrows it (AdjustSections adds it to rect.left or
			// rect.top).
			iOrthoDir += 2;
			iDistToSqueeze = -iSqueezeScale;
			iSqueezeScale = iDistToSqueeze;
		}
	}

	/**
	 * Reflows the stacks for a new client size, taking iLeftDist as the width and iTopDist as the
	 * height. While the stored size is 0 by 0, a call only records the size and places the
	 * leftover. Later calls shift the right or bottom stack by the change, re-fit the orthogonal
	 * stacks, rebuild the leftover from the stack limits, and squeeze sections when opposite stack
	 * edges cross. Returns 0 only when no content pane is set, else 1.
	 */
	protected synchronized int onSizeChanged(int iLeftDist, int iTopDist) {
		RECT newRect = new RECT();
		int iWidth, iHeight;

		DockFloatToolMenuBar.CheckDestroyCustWindow(null);
		if (m_ContentPane == null)
			return 0;
		iHeight = iTopDist;
		iWidth = iLeftDist;

		if (m_iCliWidth == 0 && m_iCliHeight == 0) {
			m_iCliWidth = iWidth;
			m_iCliHeight = iHeight;
			AdjustLeftOver();
			return 1;
		}

		if (m_iCliWidth != iWidth) {
			// Old width minus new width goes to every right section; going from 800 to 700 passes
			// 100.
			MoveSectionsInStack((byte) RIGHT_MOVE, 0, m_iCliWidth - iWidth);
			// The span -32767 to 32767 makes ShrinkSecs re-fit every section of the top and bottom
			// stacks against the new width.
			ShrinkSecs((byte) TOP_MOVE, -32767, 32767);
			ShrinkSecs((byte) BOTTOM_MOVE, -32767, 32767);
		}

		if (m_iCliHeight != iHeight) {
			MoveSectionsInStack((byte) BOTTOM_MOVE, 0, m_iCliHeight - iHeight);
			ShrinkSecs((byte) LEFT_MOVE, -32767, 32767);
			ShrinkSecs((byte) RIGHT_MOVE, -32767, 32767);
		}

		newRect.left = GetStackLimit((byte) LEFT_MOVE, (byte) RIGHT_LIMIT);
		newRect.top = GetStackLimit((byte) TOP_MOVE, (byte) BOTTOM_LIMIT);
		newRect.right = GetStackLimit((byte) RIGHT_MOVE, (byte) LEFT_LIMIT);
		newRect.bottom = GetStackLimit((byte) BOTTOM_MOVE, (byte) TOP_LIMIT);

		int[] iL = new int[1], iR = new int[1];

		// Crossed edges mean the stacks no longer fit. For example, a left limit of 300 and a
		// right limit of 250 squeeze by -50, and the edges then move by the amounts Squeeze
		// reports.
		if (newRect.right < newRect.left) {
			Squeeze((byte) LEFT_MOVE, newRect.right - newRect.left, iL, iR);
			newRect.left += iL[0];
			newRect.right += iR[0];
		}
		if (newRect.bottom < newRect.top) {
			Squeeze((byte) TOP_MOVE, newRect.bottom - newRect.top, iL, iR);
			newRect.top += iL[0];
			newRect.bottom += iR[0];
		}

		m_iCliWidth = iWidth;
		m_iCliHeight = iHeight;

		m_rcLeftOver.Copy(newRect);
		if (m_hWndLeftOver != null)
			RefreshWindow(m_hWndLeftOver, newRect);

		return 1;
	}

	/**
	 * Marks the block and all its ancestors non-empty, but only when the block itself is already
	 * non-empty; an empty block leaves the chain untouched.
	 */
	protected void UpdateParent(CDockBlock pState) {
		if (!pState.bempty) {
			while (pState != null) {
				pState.bempty = false;
				pState = pState.pparent;
			}
		}
	}

	/**
	 * Returns the position of pTmpSec in the stack, compared by reference, or -1 when it is
	 * absent.
	 */
	protected int GetSecIndex(int iStackID, DOCKSECTION pTmpSec) {
		int i, iMax;

		iMax = m_ppDockStacks[iStackID].m_DockSection.GetCount();
		for (i = 0; i < iMax; ++i) {
			if ((DOCKSECTION) (m_ppDockStacks[iStackID].m_DockSection.m_ppPtr[i]) == pTmpSec)
				return i;
		}
		return -1;
	}

	/**
	 * Takes a docked bar out of this frame and closes the gap it leaves. The section is found
	 * through the bar's m_btCurDockStyle and m_iCurSecIndex. The bar's block is emptied, and
	 * AdjustBlock reports whether the section's space must be released; if so, later sections move
	 * back and the orthogonal stacks and the leftover are re-fitted. The bar is then either
	 * detached from the dock site or removed permanently, and frames that do not dock many hand it
	 * back to pOldFrame.
	 */
	protected void RemoveDockBar(DockFloatWindow pfloatdockbar, CBaseFrame pOldFrame) {
		RECT rc;
		DOCKSECTION pTmpSec;
		boolean bOK;
		int iSecCount;
		DOCKSTACK pCurStack;

		// A frame that neither docks many nor is general holds only this bar, so the frame is
		// hidden and the bar returned to pOldFrame without touching any stack.
		if ((!m_bDockMany) && (!m_bGeneral)) {
			pfloatdockbar.m_bFloating = false;
			if (pOldFrame != null)
				pfloatdockbar.AddToParent(pOldFrame);
			m_Component.setVisible(false);
			CheckDestroyFrame();
			pfloatdockbar.m_pCurDockFrame = null;
			return;
		}

		if (pfloatdockbar.m_iCurSecIndex < 0)
			return;

		pCurStack = m_ppDockStacks[pfloatdockbar.m_btCurDockStyle];
		iSecCount = pCurStack.m_DockSection.GetCount();
		if (iSecCount < 1)
			return;

		pTmpSec = (DOCKSECTION) (pCurStack.m_DockSection.m_ppPtr[pfloatdockbar.m_iCurSecIndex]);
		// An empty block means the bar is not shown here, so nothing changes.
		if (pfloatdockbar.m_pCurBlock.bempty)
			return;
		rc = new RECT();
		pTmpSec.GetRemoveRect(pfloatdockbar, rc);

		bOK = false;
		// When RemoveFromTab returns true, the block keeps its place and bOK stays false, so no
		// layout change follows.
		if (!pTmpSec.RemoveFromTab(pfloatdockbar)) { // recalculate this block after removing this pFloated
			pfloatdockbar.m_pCurBlock.bempty = true;

			bOK = pTmpSec.AdjustBlock(this, pfloatdockbar.m_pCurBlock, rc);
		}

		if (bOK) // update neibors reference
		{
			// A non-empty rc is the freed space. Later sections move back by its thickness plus
			// the slider gap. For a top or bottom section, the horizontal extent is copied into
			// rc.top and rc.bottom so both ShrinkSecs calls get the span along the orthogonal
			// axis. Example: a top section with rc 0..400 by 0..80 and a gap of 5 pulls later
			// sections by -85 and re-fits the left and right stacks over 0..400.
			if ((rc.left != rc.right) || (rc.top != rc.bottom))
			{
				pTmpSec.removeSliderWnd();
				int iLeftRight = 0;
				int isecwh;
				if ((pfloatdockbar.m_btCurDockStyle == 0)
						|| (pfloatdockbar.m_btCurDockStyle == 2)) {
					iLeftRight = 1;
					isecwh = GetRectWidth(rc);
				} else {
					iLeftRight = 0;
					isecwh = GetRectHeight(rc);
					rc.top = rc.left;
					rc.bottom = rc.right;
				}
				MoveSectionsInStack(pfloatdockbar.m_btCurDockStyle,
						pfloatdockbar.m_iCurSecIndex + 1,
						-(isecwh + pTmpSec.getWH()));

				ShrinkSecs((byte) iLeftRight, rc.top, rc.bottom);
				ShrinkSecs((byte) (iLeftRight + 2), rc.top, rc.bottom);
				AdjustLeftOver();
			}
		}
		// When the bar goes to another frame and either frame docks many, or no old frame is
		// given, the bar is only detached from the dock site. Otherwise PermRemove deletes its
		// block.
		if ((pOldFrame != this)
				&& ((pOldFrame == null) || pOldFrame.m_bDockMany || m_bDockMany)) {
			pfloatdockbar.removeFromDockSite();
		} else {
			PermRemove(pfloatdockbar);
		}
		// Frames that do not dock many end by handing the bar back and running the two hooks.
		if (!m_bDockMany) // for float site, just float it.
		{
			pfloatdockbar.m_bFloating = false;
			if (pOldFrame != null)
				pfloatdockbar.AddToParent(pOldFrame);
			AfterRemoveDockBar(pfloatdockbar);
			CheckDestroyFrame();
		}

	}

	/**
	 * Deletes the entry for pBar, or for sToken when pBar is null, from block pState in section
	 * iMinorType of stack bMajorType. A positive result from PermRemoveFromTab stops there, after
	 * clearing the bar's block. Otherwise the block leaves its section; if it was the last block,
	 * the section leaves the stack, later sections are renumbered, and orthogonal neighbor links
	 * that named it move to the section before it. A negative index or a null block is ignored.
	 */
	public void PermRemove(CDockBlock pState, DockFloatWindow pBar, String sToken,
			byte bMajorType, int iMinorType)

	{
		boolean bLastBlock;
		DOCKSECTION pSection;
		int uWhole;

		if (iMinorType < 0)
			return;
		if (pState == null)
			return;
		pSection = (DOCKSECTION) (m_ppDockStacks[bMajorType].m_DockSection.m_ppPtr[iMinorType]);
		if (pBar != null)
			uWhole = pState.PermRemoveFromTab(pBar);
		else
			uWhole = pState.PermRemoveFromTab(sToken);

		if (uWhole > 0)
		{
			if (pBar != null)
				pBar.m_pCurBlock = null;
			return;
		}

		bLastBlock = pSection.PermRemove(pState);

		if (pBar != null)
			pBar.m_pCurBlock = null;
		if (bLastBlock)
		{
			// When the removed section lay before the index stored in the bar's m_pTmpContext in
			// the same stack, that index drops by one so it still names the same section; removing
			// section 1 with a stored 3 leaves 2.
			if (pBar != null && sToken == null
					&& pBar.m_btCurDockStyle == pBar.m_pTmpContext.m_btDockStyle
					&& pBar.m_iCurSecIndex < pBar.m_pTmpContext.m_iSecIndex
					&& pBar.m_pTmpContext.m_iSecIndex != -1)
				pBar.m_pTmpContext.m_iSecIndex--;

			((DOCKSECTION) (m_ppDockStacks[bMajorType].m_DockSection.m_ppPtr[iMinorType])).m_pDockState = null;
			m_ppDockStacks[bMajorType].m_DockSection.RemoveAt(iMinorType);
			for (int uID = iMinorType; uID < m_ppDockStacks[bMajorType].m_DockSection
					.GetCount(); ++uID) {
				SetSecIndex(
						((DOCKSECTION) (m_ppDockStacks[bMajorType].m_DockSection.m_ppPtr[uID])).m_pDockState,
						uID);
			}
			DOCKSECTION pLTSection;
			if (iMinorType == 0)
				pLTSection = null;
			else
				pLTSection = (DOCKSECTION) (m_ppDockStacks[bMajorType].m_DockSection.m_ppPtr[iMinorType - 1]);

			// Sections in the left and right stacks link to top and bottom sections, and the
			// reverse, so only the orthogonal pair is searched.
			if (bMajorType == 0 || bMajorType == 2)
			{
				RemoveNeiSec((byte) 1, pSection, pLTSection);
				RemoveNeiSec((byte) 3, pSection, pLTSection);
			}
			else
			{
				RemoveNeiSec((byte) 0, pSection, pLTSection);
				RemoveNeiSec((byte) 2, pSection, pLTSection);
			}

		}
	}

	/**
	 * Removes the block's own bar. The tab list is cleared with a null bar, the bar is pointed at
	 * this block, and the bar-based overload then works from the bar's own style and index rather
	 * than from bMajorType and iMinorType. pState.pfloatdockbar must be set.
	 */
	protected void PermRemove(CDockBlock pState, byte bMajorType, int iMinorType)

	{
		DOCKSECTION pSection;
		DockFloatWindow pBar = pState.pfloatdockbar;

		pSection = (DOCKSECTION) (m_ppDockStacks[bMajorType].m_DockSection.m_ppPtr[iMinorType]);

		pState.PermRemoveFromTab((DockFloatWindow) null);
		pBar.m_pCurBlock = pState;
		PermRemove(pBar);
	}

	protected void PermRemove(DockFloatWindow pBar) {
		PermRemove(pBar.m_pCurBlock, pBar, null, pBar.m_btCurDockStyle,
				pBar.m_iCurSecIndex);
	}

	/**
	 * Pushes a section index down a block tree. Each leaf updates its bar's current index when the
	 * bar is docked in this frame, or its previous index when this was its previous frame, and
	 * stores the index in the block. Interior nodes only recurse.
	 */
	protected void SetSecIndex(CDockBlock pState, int uIndex)

	{
		if (pState == null)
			return;

		if (pState.pfchild == null && pState.pschild == null) {
			if (pState.pfloatdockbar != null) {
				if (pState.pfloatdockbar.m_pCurDockFrame == this)
					pState.pfloatdockbar.m_iCurSecIndex = uIndex;
				else if (pState.pfloatdockbar.m_pPreDockFrame == this)
					pState.pfloatdockbar.m_iPreSecIndex = uIndex;
			}
			pState.SetSecIndex(uIndex, this);

		}

		if (pState.pfchild != null) {
			SetSecIndex(pState.pfchild, uIndex);
		}

		if (pState.pschild != null) {
			SetSecIndex(pState.pschild, uIndex);
		}

	}

	/**
	 * Repoints every LT or RB link in stack iStackID that names the removed section to pLTSection,
	 * the section before it in its own stack (null when it was first).
	 */
	protected void RemoveNeiSec(byte iStackID, DOCKSECTION pSection,
			DOCKSECTION pLTSection) {
		for (int i = 0; i < m_ppDockStacks[iStackID].m_DockSection.GetCount(); i++) {
			DOCKSECTION pTmpSection;
			pTmpSection = (DOCKSECTION) (m_ppDockStacks[iStackID].m_DockSection.m_ppPtr[i]);
			if (pTmpSection.m_pLTSection == pSection)
				pTmpSection.m_pLTSection = pLTSection;
			if (pTmpSection.m_pRBSection == pSection)
				pTmpSection.m_pRBSection = pLTSection;
		}
	}

	// internal section functions
	protected DOCKSECTION GetLastSection(byte iStackID) {
		int nCount = m_ppDockStacks[iStackID].m_DockSection.GetCount();
		if (nCount == 0)
			return null;
		else
			return (DOCKSECTION) (m_ppDockStacks[iStackID].m_DockSection.m_ppPtr[nCount - 1]);
	}

	/**
	 * Docks a block into stack iStackID. A root block gets a new section: iSecID -1 appends it
	 * with the last sections of the orthogonal stacks as neighbors, and any other value inserts it
	 * there with the neighbors of the section before it, later relinking orthogonal sections that
	 * named that predecessor. A child block rejoins the existing section at iSecID, and the
	 * section is laid out afresh only when all its blocks were empty; otherwise AddFDToBlock fits
	 * the block in. Fresh layouts use the section's stored size, or DockFloatWindow.m_sizeTmp when
	 * it has none.
	 */
	protected void DockControlBlock(CDockBlock pDockState, byte iStackID,
			int iSecID) {
		DOCKSECTION pTmpSection;
		boolean bAdded, bCalcFirst;
		RECT NewRect;
		DOCKSECTION pLTSection;

		bAdded = false;
		pLTSection = null;
		NewRect = new RECT();
		bCalcFirst = true;

		if (pDockState.pparent == null) {
			pTmpSection = new DOCKSECTION();

			if (iSecID == -1) {
				if ((iStackID == 0) || (iStackID == 2)) {
					pTmpSection.m_pLTSection = GetLastSection((byte) 1);
					pTmpSection.m_pRBSection = GetLastSection((byte) 3);
				} else {
					pTmpSection.m_pLTSection = GetLastSection((byte) 0);
					pTmpSection.m_pRBSection = GetLastSection((byte) 2);
				}
				iSecID = (byte) m_ppDockStacks[iStackID].m_DockSection.GetCount();

			} else {
				bAdded = true;
				if (iSecID > 0) {
					pLTSection = (DOCKSECTION) (m_ppDockStacks[iStackID].m_DockSection.m_ppPtr[iSecID - 1]);
					pTmpSection.m_pLTSection = pLTSection.m_pLTSection;
					pTmpSection.m_pRBSection = pLTSection.m_pRBSection;
				} else {
					pTmpSection.m_pLTSection = null;
					pTmpSection.m_pRBSection = null;
				}
			}
			pTmpSection.m_pDockState = pDockState;

			pTmpSection.createSliderWnd(this, iStackID);
			SetRectEmpty(NewRect);
			m_ppDockStacks[iStackID].m_DockSection.AddAt(pTmpSection, iSecID);
			SetSecIndex(pDockState, iSecID);
			for (int i = iSecID + 1; i < m_ppDockStacks[iStackID].m_DockSection
					.GetCount(); i++) {
				SetSecIndex(
						((DOCKSECTION) (m_ppDockStacks[iStackID].m_DockSection.m_ppPtr[i])).m_pDockState,
						i);
			}
		} else {
			SetSecIndex(pDockState, iSecID);
			pTmpSection = (DOCKSECTION) (m_ppDockStacks[iStackID].m_DockSection.m_ppPtr[iSecID]);

			if (pTmpSection.CheckIfAllEmpty() == true) {
				pTmpSection.createSliderWnd(this, iStackID);
				SetRectEmpty(NewRect);
				bCalcFirst = true;
			} else {
				bCalcFirst = false;
			}
			pDockState.bempty = false;
			UpdateParent(pDockState);
			if (bCalcFirst == false) {
				pTmpSection.AddFDToBlock(this, pDockState);
			}

		}
		// Orthogonal sections whose link named the predecessor now name the new section: LT links
		// for the top and left stacks, RB links for the bottom and right stacks. With no
		// predecessor (index 0), links that are null are taken over.
		if (bAdded) {
			if (iStackID == 3) {
				ChangeNeibor((byte) 0, pTmpSection, pLTSection, false);
				ChangeNeibor((byte) 2, pTmpSection, pLTSection, false);
			} else if (iStackID == 1) {
				ChangeNeibor((byte) 0, pTmpSection, pLTSection, true);
				ChangeNeibor((byte) 2, pTmpSection, pLTSection, true);
			} else if (iStackID == 0) {
				ChangeNeibor((byte) 1, pTmpSection, pLTSection, true);
				ChangeNeibor((byte) 3, pTmpSection, pLTSection, true);
			} else { // 2 as dock binary right
				ChangeNeibor((byte) 1, pTmpSection, pLTSection, false);
				ChangeNeibor((byte) 3, pTmpSection, pLTSection, false);
			}
		}

		if (bCalcFirst) {
			int width, height;
			// A zero width or a negative left means the section holds no usable stored size.
			if ((pTmpSection.m_rc.left == pTmpSection.m_rc.right)
					|| (pTmpSection.m_rc.left < 0)) {
				width = DockFloatWindow.m_sizeTmp.cx;
				height = DockFloatWindow.m_sizeTmp.cy;

			} else {
				width = pTmpSection.m_rc.right - pTmpSection.m_rc.left;
				height = pTmpSection.m_rc.bottom - pTmpSection.m_rc.top;
			}

			MoveSection(pTmpSection, iStackID, iSecID, true, width, height,
					pDockState, true);

		}

	}

	/**
	 * Lays out section pMoveSection at index uSecID of stack iStackID and pushes everything after
	 * it. With bDirect true, iHW and iWV are the new width and height and m_rc is overwritten;
	 * with false, the section keeps the size in m_rc and iHW or iWV only adds to the distance
	 * later sections move. bOldValid lets an oversized section be trimmed to the leftover before
	 * Squeeze takes space from other sections. The method ends by re-fitting the orthogonal stacks
	 * over the section's span and rebuilding the leftover.
	 */
	protected void MoveSection(DOCKSECTION pMoveSection, byte iStackID,
			int uSecID, boolean bOldValid, int iHW, int iWV, CDockBlock pMovedParentBlock,
			boolean bDirect) {
		RECT crRect;
		DOCKSECTION pLSection;
		boolean bH; // false for left/right stacks, true for top/bottom stacks
		int iLimitHW, iScreenHW, i, iHW0, iWH;
		RECT rc, rcLeftLine;
		int m_iX, m_iY;

		crRect = new RECT();
		GetContentRect(crRect);

		pLSection = null;
		iWH = pMoveSection.getWH();
		rc = new RECT();
		rcLeftLine = new RECT();

		rc.top = 0;
		rc.left = 0;
		if (bDirect) {
			rc.right = iHW;
			rc.bottom = iWV;
		} else {
			rc.right = pMoveSection.m_rc.right - pMoveSection.m_rc.left;
			rc.bottom = pMoveSection.m_rc.bottom - pMoveSection.m_rc.top;
		}

		bH = true;
		if ((iStackID == 0) || (iStackID == 2))
			bH = false;

		// Toolbar sections other than pin sections take a shortcut. rc becomes a line at the
		// stack's current offset, spanning the free length between the orthogonal neighbors;
		// refreshDockWindow places the bar, and nothing else moves. Example: left stack offset 40,
		// top neighbors 30, bottom neighbors 20 and content height 600 give left = right = 40, top
		// 30, bottom 580.
		if (bDirect && (pMoveSection != null)
				&& (pMoveSection instanceof ToolBarDOCKSECTION)
				&& (!(pMoveSection instanceof PinDOCKSECTION)))
		{
			if (uSecID - 1 >= 0)
				pLSection = (DOCKSECTION) (m_ppDockStacks[iStackID].m_DockSection.m_ppPtr[uSecID - 1]);
			iScreenHW = GetStackDisplayHW(iStackID, pLSection);
			int iLeftHWID = 0;
			if (bH == false) {
				iLeftHWID = 1;
			}
			iHW0 = GetStackDisplayHW((byte) iLeftHWID,
					pMoveSection.m_pLTSection);
			i = GetStackDisplayHW((byte) (iLeftHWID + 2),
					pMoveSection.m_pRBSection);
			if (bH == false) {
				m_iY = crRect.top + iHW0;
				iLimitHW = crRect.bottom - i - m_iY;
				rc.top = m_iY;
				if (iStackID == 0)
					rc.left = iScreenHW;
				else
					rc.left = crRect.right - iScreenHW;
				rc.right = rc.left;
				rc.bottom = rc.top + iLimitHW;
			} else {
				m_iX = crRect.left + iHW0;
				iLimitHW = crRect.right - i - m_iX;
				rc.left = m_iX;
				if (iStackID == 1)
					rc.top = iScreenHW;
				else
					rc.top = crRect.bottom - iScreenHW;
				rc.bottom = rc.top;
				rc.right = rc.left + iLimitHW;
			}

			pMoveSection.m_bVisible = true;
			pMoveSection.refreshDockWindow(pMovedParentBlock.pfloatdockbar, rc);
			return;
		}

		// The first layout replaces the -4000 marker with the content rectangle and seeds the
		// stored client size.
		if (m_rcLeftOver.right == -4000
				&& m_rcLeftOver.left == -4000) {
			GetContentRect(m_rcLeftOver);
			m_iCliWidth = m_rcLeftOver.right - m_rcLeftOver.left;
			m_iCliHeight = m_rcLeftOver.bottom - m_rcLeftOver.top;
		}
		int[] iL = new int[1], iR = new int[1];

		// i is the room left after adding this section and its gap. Example: leftover width 300
		// and a section 250 wide with gap 5 leave 45. A section 400 wide leaves -105; with
		// bOldValid it is trimmed to 295 so i becomes 0, otherwise Squeeze takes 105 from existing
		// sections.
		if (iStackID == 0 || iStackID == 2) {
			i = (m_rcLeftOver.right - m_rcLeftOver.left)
					- (rc.right + pMoveSection.getWH());

			if (i < 0)
			{
				if (bOldValid)
				{
					i = i + rc.right;
					if (i < 0)
						i = 0;
					rc.right = i;
					i = (m_rcLeftOver.right - m_rcLeftOver.left)
							- (rc.right + pMoveSection.getWH());
				}

				if (i < 0)
					Squeeze((byte) LEFT_MOVE, i, iL, iR);
			}
		} else {
			i = (m_rcLeftOver.bottom - m_rcLeftOver.top)
					- (rc.bottom + pMoveSection.getWH());

			if (i < 0)
			{
				if (bOldValid)
				{
					i = i + rc.bottom;
					if (i < 0)
						i = 0;
					rc.bottom = i;
					i = (m_rcLeftOver.bottom - m_rcLeftOver.top)
							- (rc.bottom + pMoveSection.getWH());
				}

				if (i < 0)
					Squeeze((byte) TOP_MOVE, i, iL, iR);
			}
		}

		if (uSecID - 1 >= 0)
			pLSection = (DOCKSECTION) (m_ppDockStacks[iStackID].m_DockSection.m_ppPtr[uSecID - 1]);
		// Offset from the stack's outer edge: the fixed-component thickness plus each visible
		// section, with its gap, up to and including the one before this section.
		iScreenHW = GetStackDisplayHW(iStackID, pLSection);
		int iLeftHWID = 0;
		if (bH == false) {
			iLeftHWID = 1;
		}
		iHW0 = GetStackDisplayHW((byte) (iLeftHWID),
				pMoveSection.m_pLTSection);
		i = GetStackDisplayHW((byte) (iLeftHWID + 2),
				pMoveSection.m_pRBSection);
		int iStart, iEnd, iWidth, iHeight, iLine;
		// For left and right stacks the section spans vertically between the orthogonal neighbors,
		// and its slider line lies on the inner side: right of a left section, left of a right
		// section.
		if (bH == false) {
			iStart = crRect.top + iHW0;
			iEnd = crRect.bottom - i;
			iHeight = iEnd - iStart;
			rc.top = iStart;
			rcLeftLine.top = iStart;
			rcLeftLine.bottom = rcLeftLine.top + iHeight;
			iWidth = GetRectWidth(rc);
			// Later sections move by the thickness plus the slider gap.
			if (bDirect)
				iLine = iWidth + iWH;
			else
				iLine = iHW + iWH;
			if (iStackID == 0) {
				rc.left = iScreenHW;
				rcLeftLine.left = iScreenHW + iWidth;
			} else {
				rc.left = crRect.right - iScreenHW - iWidth;
				rcLeftLine.left = crRect.right - iScreenHW - iWidth - iWH;
			}
			rcLeftLine.right = rcLeftLine.left + iWH;

		} else {
			iStart = crRect.left + iHW0;
			iEnd = crRect.right - i;
			iWidth = iEnd - iStart;
			iHeight = GetRectHeight(rc);
			rc.left = iStart;
			rcLeftLine.left = iStart;
			rcLeftLine.right = rcLeftLine.left + iWidth;
			if (bDirect)
				iLine = iHeight + iWH;
			else
				iLine = iWV + iWH;

			if (iStackID == 1) {
				rc.top = iScreenHW;
				rcLeftLine.top = iScreenHW + iHeight;
			} else {
				rc.top = crRect.bottom - iScreenHW - iHeight;
				rcLeftLine.top = crRect.bottom - iScreenHW - iHeight - iWH;
			}
			rcLeftLine.bottom = rcLeftLine.top + iWH;

		}

		rc.right = rc.left + iWidth;
		rc.bottom = rc.top + iHeight;

		// A block with its own bar gets rc directly; a split block is laid out by ShrinkBlock,
		// once with each orientation value.
		if (pMovedParentBlock != null) {
			if (pMovedParentBlock.pfloatdockbar != null) {
				pMoveSection.refreshDockWindow(
						pMovedParentBlock.pfloatdockbar, rc);
			} else {
				ShrinkBlock(pMovedParentBlock, rc, (byte) TOP_MOVE);
				ShrinkBlock(pMovedParentBlock, rc, (byte) LEFT_MOVE);
			}
		} else
		{
			if (bDirect)
				pMoveSection.refreshDockWindow(null, rc);
		}

		if (bDirect) {
			pMoveSection.m_rc.Copy(rc);
			pMoveSection.m_bVisible = true;

		}

		if (pMoveSection.m_pSliderWnd != null)
			RefreshWindow(pMoveSection.m_pSliderWnd, rcLeftLine);

		// Pushing later sections and then re-fitting the orthogonal stacks can call back into
		// MoveSection through ShrinkSecs and ReAdjustSec.
		MoveSectionsInStack(iStackID, uSecID + 1, iLine);
		if (iStackID == 2 || iStackID == 0) {
			ShrinkSecs((byte) TOP_MOVE, iStart, iEnd);
			ShrinkSecs((byte) BOTTOM_MOVE, iStart, iEnd);
		} else {
			ShrinkSecs((byte) LEFT_MOVE, iStart, iEnd);
			ShrinkSecs((byte) RIGHT_MOVE, iStart, iEnd);
		}

		AdjustLeftOver();

	}

	/**
	 * Registers a bar without a block or section index as a new last section of its stack, sized
	 * from m_sizeNewDock, without laying anything out. Its neighbors are the last sections of the
	 * orthogonal stacks. A bar that already has a block or an index is left untouched.
	 */
	void TakeLastSection(DockFloatWindow pBar) {
		byte iStyle;

		if (pBar.m_pCurBlock != null || pBar.m_iCurSecIndex != -1)
			return;
		iStyle = pBar.m_btCurDockStyle;
		pBar.m_pCurBlock = new CDockBlock();
		pBar.m_pCurBlock.bempty = false;
		pBar.m_pCurBlock.pfloatdockbar = pBar;
		DOCKSECTION pTmpSection = pBar.createSection(null);

		if ((iStyle == 0) || (iStyle == 2)) {
			pTmpSection.m_pLTSection = GetLastSection((byte) 1);
			pTmpSection.m_pRBSection = GetLastSection((byte) 3);
		} else {
			pTmpSection.m_pLTSection = GetLastSection((byte) 0);
			pTmpSection.m_pRBSection = GetLastSection((byte) 2);
		}

		RECT m_rc = pTmpSection.m_rc;
		m_rc.top = 0;
		m_rc.left = 0;
		m_rc.right = pBar.m_sizeNewDock.cx;
		m_rc.bottom = pBar.m_sizeNewDock.cy;

		pBar.m_iCurSecIndex = m_ppDockStacks[iStyle].m_DockSection.GetCount();
		pTmpSection.m_pDockState = pBar.m_pCurBlock;
		m_ppDockStacks[iStyle].m_DockSection.AddAt(pTmpSection,
				pBar.m_iCurSecIndex);
		for (int i = pBar.m_iCurSecIndex + 1; i < m_ppDockStacks[iStyle].m_DockSection
				.GetCount(); i++)
			SetSecIndex(
					((DOCKSECTION) (m_ppDockStacks[iStyle].m_DockSection.m_ppPtr[i])).m_pDockState,
					i);
	}

	/**
	 * Docks a bar into stack m_btCurDockStyle. A bar without a block gets a new block and section
	 * (also returned through ppSection[0] when given), appended when m_iCurSecIndex is -1 and
	 * inserted there otherwise, with neighbors and renumbering as in DockControlBlock. A bar that
	 * has a block rejoins its section, or is only activated as a tab when its block reports an
	 * active tab. Fresh layouts go through MoveSection, followed by a pin relayout in dock-many
	 * frames.
	 */
	protected void DockControlBar(DockFloatWindow pBar, DOCKSECTION[] ppSection) {
		byte iStyle;
		DOCKSECTION pTmpSection;
		DOCKSECTION pLTSection;
		boolean bAdded, bCalcFirst;
		RECT NewRect;
		RECT rc;

		bAdded = false;
		pLTSection = null;
		NewRect = new RECT();
		bCalcFirst = true;
		iStyle = pBar.m_btCurDockStyle;
		if (pBar.m_pCurBlock == null) {
			pBar.m_pCurBlock = new CDockBlock();
			pBar.m_pCurBlock.bempty = false;
			pBar.m_pCurBlock.pfloatdockbar = pBar;
			pTmpSection = pBar.createSection(this);
			if (ppSection != null) {
				ppSection[0] = pTmpSection;
			}

			if (pBar.m_iCurSecIndex == -1) {
				if ((iStyle == 0) || (iStyle == 2)) {
					pTmpSection.m_pLTSection = GetLastSection((byte) 1);
					pTmpSection.m_pRBSection = GetLastSection((byte) 3);
				} else {
					pTmpSection.m_pLTSection = GetLastSection((byte) 0);
					pTmpSection.m_pRBSection = GetLastSection((byte) 2);
				}
				pBar.m_iCurSecIndex = (byte) m_ppDockStacks[iStyle].m_DockSection
						.GetCount();

			} else {
				bAdded = true;
				if ((pBar.m_iCurSecIndex > 0)) {
					pLTSection = (DOCKSECTION) (m_ppDockStacks[iStyle].m_DockSection.m_ppPtr[pBar.m_iCurSecIndex - 1]);
					pTmpSection.m_pLTSection = pLTSection.m_pLTSection;
					pTmpSection.m_pRBSection = pLTSection.m_pRBSection;
				} else {
					pTmpSection.m_pLTSection = null;
					pTmpSection.m_pRBSection = null;
				}

			}

			pTmpSection.m_pDockState = pBar.m_pCurBlock;

			pTmpSection.createSliderWnd(this, pBar.m_btCurDockStyle);
			SetRectEmpty(NewRect);
			m_ppDockStacks[iStyle].m_DockSection.AddAt(pTmpSection,
					pBar.m_iCurSecIndex);
			for (int i = pBar.m_iCurSecIndex + 1; i < m_ppDockStacks[iStyle].m_DockSection
					.GetCount(); i++)
				SetSecIndex(
						((DOCKSECTION) (m_ppDockStacks[iStyle].m_DockSection.m_ppPtr[i])).m_pDockState,
						i);

		} else {
			if (pBar.m_pCurBlock.GetActiveTab())
			{
				pBar.m_pCurBlock.ActivateTab(pBar);
				return;
			}
			pBar.m_pCurBlock.pfloatdockbar = pBar;
			pTmpSection = (DOCKSECTION) (m_ppDockStacks[iStyle].m_DockSection.m_ppPtr[pBar.m_iCurSecIndex]);

			if (pTmpSection.CheckIfAllEmpty() == true) {
				pTmpSection.createSliderWnd(this, pBar.m_btCurDockStyle);
				SetRectEmpty(NewRect);
				bCalcFirst = true;
			} else {
				bCalcFirst = false;
			}
			pBar.m_pCurBlock.bempty = false;
			UpdateParent(pBar.m_pCurBlock);
			if (bCalcFirst == false) {
				pTmpSection.AddFDToBlock(this, pBar);
			}

		}
		if (bAdded) {
			if (iStyle == 3) {
				ChangeNeibor((byte) 0, pTmpSection, pLTSection, false);
				ChangeNeibor((byte) 2, pTmpSection, pLTSection, false);
			} else if (iStyle == 1) {
				ChangeNeibor((byte) 0, pTmpSection, pLTSection, true);
				ChangeNeibor((byte) 2, pTmpSection, pLTSection, true);
			} else if (iStyle == 0) {
				ChangeNeibor((byte) 1, pTmpSection, pLTSection, true);
				ChangeNeibor((byte) 3, pTmpSection, pLTSection, true);
			} else { // 2 as dock binary right
				ChangeNeibor((byte) 1, pTmpSection, pLTSection, false);
				ChangeNeibor((byte) 3, pTmpSection, pLTSection, false);
			}
		}

		if (bCalcFirst) {
			rc = new RECT();
			rc.top = 0;
			rc.left = 0;

			boolean bInitDirectly = false;
			// Generic bars reuse the section's stored size when it has one and let MoveSection
			// trim it to fit. Other bars always start from m_sizeNewDock and rely on Squeeze.
			if (pBar.CanDockGeneric()) {
				if ((pTmpSection.m_rc.left == pTmpSection.m_rc.right)
						|| (pTmpSection.m_rc.left < 0)) {
					rc.right = pBar.m_sizeNewDock.cx;
					rc.bottom = pBar.m_sizeNewDock.cy;
				} else {
					rc.right = pTmpSection.m_rc.right - pTmpSection.m_rc.left;
					rc.bottom = pTmpSection.m_rc.bottom - pTmpSection.m_rc.top;
				}
				bInitDirectly = true;

			} else {
				rc.right = pBar.m_sizeNewDock.cx;
				rc.bottom = pBar.m_sizeNewDock.cy;
			}

			// Each side gets at least 20 pixels, so a stored size of 0 by 150 becomes 20 by 150.
			if (rc.right <= rc.left)
				rc.right = rc.left + 20;
			if (rc.bottom <= rc.top)
				rc.bottom = rc.top + 20;

			MoveSection(pTmpSection, iStyle, pBar.m_iCurSecIndex, bInitDirectly,
					rc.right - rc.left, rc.bottom - rc.top, pBar.m_pCurBlock,
					true);
			if (m_bDockMany)
				RelayoutPins(pBar.m_btCurDockStyle);

		}

	}

	/**
	 * Replaces links equal to pLTSection with pSection in stack iStackID, on the LT side when
	 * bToLeftTop is true and on the RB side otherwise. A null pLTSection matches every link that
	 * is null.
	 */
	protected void ChangeNeibor(byte iStackID, DOCKSECTION pSection,
			DOCKSECTION pLTSection, boolean bToLeftTop) {
		int uCount;

		uCount = m_ppDockStacks[iStackID].m_DockSection.GetCount();

		for (int i = 0; i < uCount; i++) {
			DOCKSECTION pTmpSection;
			pTmpSection = (DOCKSECTION) (m_ppDockStacks[iStackID].m_DockSection.m_ppPtr[i]);
			if (bToLeftTop) {

				if (pTmpSection.m_pLTSection == pLTSection)
					pTmpSection.m_pLTSection = pSection;
			} else {

				if (pTmpSection.m_pRBSection == pLTSection)
					pTmpSection.m_pRBSection = pSection;
			}
		}
	}

	/**
	 * Rebuilds the leftover from the inner edges of the four stacks and moves the center panel
	 * onto it. Each edge is the slider side of the last visible section, or the content edge
	 * inside the fixed component when the stack shows nothing.
	 */
	protected void AdjustLeftOver() {
		RECT NewRect;
		NewRect = new RECT();

		NewRect.left = GetStackLimit((byte) LEFT_MOVE, (byte) RIGHT_LIMIT);
		NewRect.top = GetStackLimit((byte) TOP_MOVE, (byte) BOTTOM_LIMIT);
		NewRect.right = GetStackLimit((byte) RIGHT_MOVE, (byte) LEFT_LIMIT);
		NewRect.bottom = GetStackLimit((byte) BOTTOM_MOVE, (byte) TOP_LIMIT);

		m_rcLeftOver.Copy(NewRect);

		if (m_hWndLeftOver != null) {
			RefreshWindow(m_hWndLeftOver, NewRect);
		}
	}

	void RemoveAllSections() {
		for (int i = 0; i < 4; i++)
			m_ppDockStacks[i].m_DockSection.Reset();
	}

	/**
	 * Resizes one section by moving its inner edge by MovePos, then moves its slider, re-splits
	 * its blocks, pushes later sections and re-fits the orthogonal stacks over the slider's span.
	 * A positive MovePos widens a left or top section and narrows a right or bottom one. The
	 * section must have a slider window and a block tree.
	 */
	protected void AdjustSections(DOCKSECTION pSection, int MovePos) {
		byte uStackID, iOrthoStack;
		int iX, iY, dpos;
		RECT rcScreen;

		rcScreen = new RECT();
		GetClientRect(pSection.m_pSliderWnd, rcScreen);
		uStackID = pSection.m_pSliderWnd.m_btDockStyle;
		int uSecID = GetSecIndex(uStackID, pSection);
		if ((uStackID == 0) || (uStackID == 2)) {
			iOrthoStack = TOP_MOVE;
			iX = rcScreen.top;
			iY = rcScreen.bottom;
		} else {
			iOrthoStack = LEFT_MOVE;
			iX = rcScreen.left;
			iY = rcScreen.right;
		}

		dpos = MovePos;
		RECT rect = new RECT();
		pSection.m_pDockState.GetBlockRect(rect);
		if (uStackID == LEFT_MOVE) {
			rect.right += dpos;
		} else if (uStackID == RIGHT_MOVE) {
			rect.left += dpos;
		} else if (uStackID == TOP_MOVE) {
			rect.bottom += dpos;
		} else {
			rect.top += dpos;
		}

		pSection.m_pSliderWnd.MoveTo(dpos);

		ShrinkBlock(pSection.m_pDockState, rect, uStackID);
		pSection.RecalSecRect(); // mainly change slider window HW
		// After the sign flip, dpos is the change in thickness, positive when the section grew,
		// the same sign MoveSection uses when it passes a thickness to MoveSectionsInStack.
		// Example: a right section with MovePos -20 grows by 20, and later sections move by 20.
		if (uStackID == RIGHT_MOVE || uStackID == 3)
			dpos = -dpos;

		MoveSectionsInStack(uStackID, uSecID + 1, dpos);
		ShrinkSecs(iOrthoStack, iX, iY);
		ShrinkSecs((byte) (iOrthoStack + 2), iX, iY);
	}

	/**
	 * Shifts every bar window in the tree by iXY away from the stack's outer edge: plus for left
	 * and top, minus for right and bottom. Leaves take the direction from their bar's dock style,
	 * and split sliders take it from iStackID.
	 */
	protected void MoveBlock(CDockBlock pState, int iXY, byte iStackID) {
		Point pt;
		RECT rc, rcOld;

		pt = new Point();
		rc = new RECT();
		rcOld = new RECT();

		if ((pState.pfchild == null) && (pState.pschild == null)) {
			if (!pState.bempty) {

				GetClientRect(pState.pfloatdockbar, rc);

				pt.x = rc.left;
				pt.y = rc.top;
				if ((pState.pfloatdockbar.m_btCurDockStyle != 0)
						&& (pState.pfloatdockbar.m_btCurDockStyle != 2)) {
					pt.x = rc.left;
					if (pState.pfloatdockbar.m_btCurDockStyle == 1)
						pt.y = rc.top + iXY;
					else
						pt.y = rc.top - iXY;
				} else {
					if (pState.pfloatdockbar.m_btCurDockStyle == 0)
						pt.x = rc.left + iXY;
					else
						pt.x = rc.left - iXY;
				}

				rcOld.left = pt.x;
				rcOld.top = pt.y;
				rcOld.right = pt.x + GetRectWidth(rc);
				rcOld.bottom = pt.y + GetRectHeight(rc);

				pState.pfloatdockbar.SetWindowPos(rcOld);

			}

		} else {
			if (pState.pfchild != null)
				MoveBlock(pState.pfchild, iXY, iStackID);
			if (pState.pschild != null)
				MoveBlock(pState.pschild, iXY, iStackID);
			// A split slider moves only when both children exist and neither is empty.
			if (!((pState.pfchild != null) && (pState.pschild != null)))
				return;
			if ((pState.pfchild.bempty) || (pState.pschild.bempty))
				return;
			GetClientRect(pState.pminsliderwnd, rc);
			pt.x = rc.left;
			pt.y = rc.top;

			if ((iStackID != 0) && (iStackID != 2)) {
				pt.x = rc.left;
				if (iStackID == 1)
					pt.y = rc.top + iXY;
				else
					pt.y = rc.top - iXY;
			} else {
				if (iStackID == 0)
					pt.x = rc.left + iXY;
				else
					pt.x = rc.left - iXY;
			}

			rcOld.left = pt.x;
			rcOld.top = pt.y;
			rcOld.right = pt.x + GetRectWidth(rc);
			rcOld.bottom = pt.y + GetRectHeight(rc);

			RefreshWindow(pState.pminsliderwnd, rcOld);

		}

	}

	/**
	 * Moves sections uSecID through the end of the stack by MovePos through DOCKSECTION.Move; each
	 * call receives the start index uSecID, not its own index.
	 */
	protected void MoveSectionsInStack(byte iStackID, int uSecID,
			int MovePos) {

		for (int i = uSecID; i < m_ppDockStacks[iStackID].m_DockSection
				.GetCount(); i++) {
			DOCKSECTION pSection = (DOCKSECTION) (m_ppDockStacks[iStackID].m_DockSection.m_ppPtr[i]);
			pSection.Move(this, iStackID, uSecID, MovePos);
		}

	}

	/**
	 * Same as the overload above, for the inclusive range uStartSecID to uEndSecID.
	 */
	protected void MoveSectionsInStack(byte iStackID, int uStartSecID,
			int uEndSecID, int MovePos) {

		for (int i = uStartSecID; i <= uEndSecID; i++) {
			DOCKSECTION pSection = (DOCKSECTION) (m_ppDockStacks[iStackID].m_DockSection.m_ppPtr[i]);
			pSection.Move(this, iStackID, uStartSecID, MovePos);
		}

	}

	// limit is limited to i-orth direction in stack
	protected int GetStackLimit(byte iStackID, byte iLimit) {
		// Returns the inner edge of stack iStackID; iLimit names which side of the slider is read.
		// The value starts at the content edge inside the fixed component and is replaced by the
		// slider edge of each visible section, so the last visible section wins. Example: content
		// width 800, no right fixed component and a last right slider spanning 600 to 605 give 600
		// for RIGHT_MOVE with LEFT_LIMIT.
		int iloc;
		RECT crRect;
		RECT rc;
		crRect = new RECT();

		GetContentRect(crRect);

		if (iLimit == LEFT_LIMIT) {
            iloc = crRect.right - m_iForeignWndHW[RIGHT_LIMIT];
        } else if (iLimit == RIGHT_LIMIT) {
            iloc = crRect.left + m_iForeignWndHW[LEFT_LIMIT];
        } else if (iLimit == TOP_LIMIT) {
            iloc = crRect.bottom - m_iForeignWndHW[BOTTOM_LIMIT];
        } else {
            iloc = crRect.top + m_iForeignWndHW[TOP_LIMIT];
        }
		rc = new RECT();
		for (int i = 0; i < m_ppDockStacks[iStackID].m_DockSection.GetCount(); i++) {
			DOCKSECTION pSec = (DOCKSECTION) (m_ppDockStacks[iStackID].m_DockSection.m_ppPtr[i]);
			if (pSec.m_bVisible) {
				GetClientRect(pSec.m_pSliderWnd, rc);
				if (iLimit == LEFT_LIMIT) {
                    iloc = rc.left;
                } else if (iLimit == RIGHT_LIMIT) {
                    iloc = rc.right;
                } else if (iLimit == TOP_LIMIT) {
                    iloc = rc.top;
                } else {
                    iloc = rc.bottom;
                }

			}
		}

		return iloc;
	}

	/**
	 * Lays a block tree into CLRect. A non-empty leaf moves its bar there, and a split divides the
	 * rectangle between its children and places the split slider between them. FindBlockOrder
	 * gives the children in display order with their current rectangles; a child counts as present
	 * unless its rectangle is zero-sized with left at -6000. istackID decides the axis.
	 */
	protected void ShrinkBlock(CDockBlock pState, RECT CLRect,
			byte istackID) {
		boolean bNIL, bMIL;
		RECT rcFirst, rcSec, rcSplit;

		if (pState == null)
			return;
		if ((pState.pfchild == null) && (pState.pschild == null)) {
			if (!pState.bempty) {
				pState.pfloatdockbar.SetWindowPos(CLRect);

			}

		} else {

			CDockBlock[] p1 = new CDockBlock[1], p2 = new CDockBlock[1];
			rcFirst = new RECT();
			rcSec = new RECT();

			pState.FindBlockOrder(p1, p2, rcFirst, rcSec);

			bNIL = false;
			bMIL = false;
			if ((rcFirst.left != rcFirst.right)
					|| ((rcFirst.top != rcFirst.bottom)
							|| (rcFirst.left != -6000))) {
				bNIL = true;
			}
			if ((rcSec.left != rcSec.right)
					|| ((rcSec.top != rcSec.bottom) || (rcSec.left != -6000))) {
				bMIL = true;
			}

			rcSplit = new RECT();

			if (bNIL && bMIL) {
				// split along the stack direction when block and stack share the alignment
				boolean bSameAlign = ((pState.btstyle % 2) == 0 && (istackID % 2) == 0)
						|| (((pState.btstyle + 1) % 2) == 0 && ((istackID + 1) % 2) == 0);
				boolean bTopBottom = (istackID != 0) && (istackID != 2);

				// When the block's style and the stack share parity, the split runs along the
				// stack's thickness. The room minus one gap is divided using fratio, the first
				// child getting iSize2 and the second iSize1. Example: thickness 205, gap 5 and
				// fratio 3 give 200 of room, iSize1 = 50 and iSize2 = 150.
				if (bSameAlign) {
					int iAllSize;
					int iSize1, iSize2;
					if (bTopBottom)
						iAllSize = GetRectHeight(CLRect) - DOCKSECTION.m_igWH;
					else
						iAllSize = GetRectWidth(CLRect) - DOCKSECTION.m_igWH;

					iSize1 = (int) (iAllSize / (1.0F + pState.fratio));
					iSize2 = iAllSize - iSize1;
					rcFirst.Copy(CLRect);
					rcSec.Copy(CLRect);
					if (bTopBottom) {
						rcFirst.bottom = rcFirst.top + iSize2;
						rcSec.top = rcSec.bottom - iSize1;
						rcSplit.top = rcFirst.bottom;
						rcSplit.bottom = rcSplit.top + DOCKSECTION.m_igWH;
						rcSplit.left = CLRect.left;
						rcSplit.right = CLRect.right;
					} else {
						rcFirst.right = rcFirst.left + iSize2;
						rcSec.left = rcSec.right - iSize1;
						rcSplit.left = rcFirst.right;
						rcSplit.right = rcSplit.left + DOCKSECTION.m_igWH;
						rcSplit.top = CLRect.top;
						rcSplit.bottom = CLRect.bottom;
					}

					ShrinkBlock(p1[0], rcFirst, istackID);
					ShrinkBlock(p2[0], rcSec, istackID);
					RefreshWindow(pState.pminsliderwnd, rcSplit);
				} else {
					// Otherwise the children keep the extents FindBlockOrder gave along one axis
					// and take CLRect's extent along the other, and the slider follows the first
					// child's right or bottom edge.
					if (bTopBottom) {
						rcFirst.top = CLRect.top;
						rcFirst.bottom = CLRect.bottom;
						rcSec.top = CLRect.top;
						rcSec.bottom = CLRect.bottom;
						rcSplit.top = CLRect.top;
						rcSplit.bottom = CLRect.bottom;
						rcSplit.left = rcFirst.right;
						rcSplit.right = rcSplit.left + DOCKSECTION.m_igWH;
					} else {
						rcFirst.left = CLRect.left;
						rcFirst.right = CLRect.right;
						rcSec.left = CLRect.left;
						rcSec.right = CLRect.right;
						rcSplit.left = CLRect.left;
						rcSplit.right = CLRect.right;
						rcSplit.top = rcFirst.bottom;
						rcSplit.bottom = rcSplit.top + DOCKSECTION.m_igWH;
					}
					if (p1[0] != null)
					{
						ShrinkBlock(p1[0], rcFirst, istackID);
					}
					if (p2[0] != null)
					{
						ShrinkBlock(p2[0], rcSec, istackID);
					}
					if (pState.pminsliderwnd != null)
					{
						RefreshWindow(pState.pminsliderwnd, rcSplit);
					}
				}

			} else {
				// When only one child is present, it receives the whole rectangle.
				if (bNIL)
					ShrinkBlock(p1[0], CLRect, istackID);
				else if (bMIL)
					ShrinkBlock(p2[0], CLRect, istackID);
			}
		}
	}

	/**
	 * Applies a RECT as component bounds.
	 */
	protected static void RefreshWindow(Component id, RECT rect)

	{
		SetWindowPos(id, null, rect.left, rect.top, rect.right - rect.left,
				rect.bottom - rect.top, SWP_NOACTIVATE);
	}

	/**
	 * Returns the content pane's size as a rectangle at 0,0. The first call validates the frame
	 * component so the pane has a laid-out size; m_Component and m_ContentPane must be set.
	 */
	protected void GetContentRect(RECT rc) {

		if (!m_bValidated)
		{

			m_Component.validate();
			m_bValidated = true;

		}
		GetClientRect(m_ContentPane, rc);
		rc.right = rc.right - rc.left;
		rc.left = 0;
		rc.bottom = rc.bottom - rc.top;
		rc.top = 0;

	}

	/**
	 * Acts on the distance that DOCKSECTION.Shrink reported through ShrinkSecs. A positive value
	 * relays the section through MoveSection without overwriting its size, which pushes later
	 * sections by that value plus the slider gap. A negative value pulls later sections back,
	 * collapses the slider to a zero-thickness line on the section's inner edge, re-fits the
	 * orthogonal stacks over the section's span and rebuilds the leftover. Zero does nothing.
	 */
	protected void ReAdjustSec(DOCKSECTION pSec, int uSecID,
			byte iStackID, int iMoveToScale)

	{
		if (iMoveToScale != 0)
		{
			if (iMoveToScale > 0)
			{
				if ((iStackID == TOP_MOVE) || (iStackID == BOTTOM_MOVE))
					MoveSection(pSec, iStackID, uSecID, false, 0,
							iMoveToScale,
							null,
							false);
				else
					MoveSection(pSec, iStackID, uSecID, false, iMoveToScale, 0,
							null,
							false);
			}
			else
			{
				MoveSectionsInStack(iStackID, uSecID + 1, iMoveToScale);
				RECT rcSlider = new RECT();
				byte iLeftRight;
				int iLeft, iRight;
				rcSlider.Copy(pSec.m_rc);
				if ((iStackID == RIGHT_MOVE) || (iStackID == LEFT_MOVE))
				{
					iLeftRight = TOP_MOVE;
					iLeft = pSec.m_rc.top;
					iRight = pSec.m_rc.bottom;

					if (iStackID == LEFT_MOVE)
						rcSlider.left = pSec.m_rc.right;
					else
						rcSlider.left = pSec.m_rc.left;

					rcSlider.right = rcSlider.left;
				} else
				{
					iLeftRight = LEFT_MOVE;
					iLeft = pSec.m_rc.left;
					iRight = pSec.m_rc.right;

					if (iStackID == TOP_MOVE)
						rcSlider.top = pSec.m_rc.bottom;
					else
						rcSlider.top = pSec.m_rc.top;

					rcSlider.bottom = rcSlider.top;

				}

				pSec.m_pSliderWnd.setBounds(rcSlider.left, rcSlider.top,
						rcSlider.right - rcSlider.left,
						rcSlider.bottom - rcSlider.top);

				ShrinkSecs(iLeftRight, iLeft, iRight);
				ShrinkSecs((byte) (iLeftRight + 2), iLeft, iRight);
				AdjustLeftOver();

			}
		}

	}

	/**
	 * Re-fits each section of stack iStackID to the span iLeft to iRight inside the content
	 * rectangle and applies the returned distance through ReAdjustSec. This can recurse, since
	 * ReAdjustSec may call MoveSection, which ends with ShrinkSecs on the orthogonal stacks.
	 */
	protected void ShrinkSecs(byte iStackID, int iLeft,
			int iRight) {
		RECT rc;
		int iMoveToScale;

		rc = new RECT();
		GetContentRect(rc);

		for (int i = 0; i < m_ppDockStacks[iStackID].m_DockSection.GetCount(); i++) {
			DOCKSECTION pSec = (DOCKSECTION) (m_ppDockStacks[iStackID].m_DockSection.m_ppPtr[i]);
			int[] ii = new int[1];
			pSec.Shrink(this, rc, iStackID, iLeft, iRight, ii);
			iMoveToScale = ii[0];
			ReAdjustSec(pSec, i, iStackID, iMoveToScale);
		}
	}

	/**
	 * Sums thickness plus gap for the visible sections from uStartSecID up to but not including
	 * uEndSecID; -1 or a value past the count means the end of the stack. Unlike the other
	 * overload, it does not add the fixed-component thickness.
	 */
	protected int GetStackDisplayHW(byte iStackID, int uStartSecID,
			int uEndSecID) {
		int uCount;
		uCount = m_ppDockStacks[iStackID].m_DockSection.GetCount();
		if (uEndSecID == -1)
            uEndSecID = uCount;
        else if (uEndSecID > uCount)
            uEndSecID = uCount;

		int i, iRet;
		i = uStartSecID;
		iRet = 0;
		DOCKSECTION pTmpDockSec;
		while (i < uEndSecID) {
			pTmpDockSec = (DOCKSECTION) (m_ppDockStacks[iStackID].m_DockSection.m_ppPtr[i]);
			if (pTmpDockSec.m_bVisible) {
				if ((iStackID == 0) || (iStackID == 2))
					iRet += GetRectWidth(pTmpDockSec.m_rc);
				else
					iRet += GetRectHeight(pTmpDockSec.m_rc);
				iRet += pTmpDockSec.getWH();
			}
			i++;
		}
		return iRet;

	}

	/**
	 * Offset from the stack's outer edge to the inner side of pLimitSec: the fixed-component
	 * thickness plus each visible section with its slider gap, up to and including pLimitSec. Null
	 * gives only the fixed thickness, and a section not in the stack gives the whole stack.
	 * Example: thickness 0 and visible widths 100 and 80 with 5 pixel sliders give 190 for the
	 * second section.
	 */
	protected int GetStackDisplayHW(byte iStackID, DOCKSECTION pLimitSec) {
		int i, iRet;
		DOCKSECTION pTmpSec;
		iRet = m_iForeignWndHW[iStackID];
		if (pLimitSec == null)
        {
            return iRet;
        }
		i = 0;
		while (i < m_ppDockStacks[iStackID].m_DockSection.GetCount()) {
			pTmpSec = (DOCKSECTION) (m_ppDockStacks[iStackID].m_DockSection.m_ppPtr[i]);
			if (pTmpSec.m_bVisible) {
				if ((iStackID == 0) || (iStackID == 2))
					iRet += GetRectWidth(pTmpSec.m_rc);
				else
					iRet += GetRectHeight(pTmpSec.m_rc);
				iRet += pTmpSec.m_pSliderWnd.getWH();
			}

			if (pTmpSec == pLimitSec)
				break;
			i++;
		}

		return iRet;

	}

	/**
	 * Sets the screen position that a bar of the given size takes when dropped on pSection: the
	 * section's top-left corner, or aligned to its bottom edge for the bottom stack and to its
	 * right edge for the right stack.
	 */
	protected void GetDockLeftTop(TmpDockContext pContext,
			byte iStackID, DOCKSECTION pSection, SIZE size) {
		RECT iWindow;

		iWindow = new RECT();
		iWindow.Copy(pSection.m_rc);
		RectClientToScreen(m_ContentPane, iWindow);

		if ((iStackID == LEFT_MOVE) || (iStackID == TOP_MOVE)) {
			pContext.m_iX = iWindow.left;
			pContext.m_iY = iWindow.top;
		} else if (iStackID == BOTTOM_MOVE) {
			pContext.m_iX = iWindow.left;
			pContext.m_iY = iWindow.bottom - size.cy;
		} else { // right
			pContext.m_iX = iWindow.right - size.cx;
			pContext.m_iY = iWindow.top;
		}

	}

	/**
	 * Same placement on rc, choosing the alignment from the context's dock style.
	 */
	protected static void GetDockLeftTop(TmpDockContext pContext, RECT rc,
			SIZE size) {
		pContext.m_iX = rc.left;
		pContext.m_iY = rc.top;
		if (pContext.m_btDockStyle == RIGHT_MOVE)
			pContext.m_iX = rc.right - size.cx;
		else if (pContext.m_btDockStyle == BOTTOM_MOVE)
			pContext.m_iY = rc.bottom - size.cy;

	}

	/**
	 * Handles a bar dragged over its own frame. It returns true, meaning the caller keeps
	 * searching, when the bar is docked elsewhere, the point misses rcFrame, or the context is not
	 * general. Over the drag label or a tab it records the current place with m_btMinStyle -1 and
	 * returns false. When m_iDragClickFlag is DRAGONTAB and the block's drag tab holds at least
	 * two tabs, a point near an inner edge of the area below the label records that side in
	 * m_btMinStyle and returns false. If the drag-tab condition fails, the style becomes -1 and
	 * the call returns true.
	 */
	protected boolean DockToItself(TmpDockContext pContext,
			SIZE size, int width, int height, RECT rcFrame, Point pt) {
		RECT tmpRect;
		if (pContext.m_pBar.m_pCurDockFrame != this) {
            return true;
        }

		if ((PtInRect(rcFrame, pt)) && (pContext.m_bGeneral)) {
			tmpRect = new RECT();
			GetWindowRect(pContext.m_pBar.m_DragLabel, tmpRect);

			boolean bDragLabelToActivate, bTabToActivate;
			bDragLabelToActivate = PtInRect(tmpRect, pt);
			bTabToActivate = pContext.m_pBar.m_pCurBlock.IfInTab(pt);
			if ((bDragLabelToActivate) || (bTabToActivate)) {
				pContext.m_iSecIndex = pContext.m_iCurSecIndex;
				pContext.m_pBlock = pContext.m_pCurBlock;
				pContext.m_btDockStyle = pContext.m_btCurDockStyle;
				size.cx = width;
				size.cy = height;
				GetDockLeftTop(pContext, rcFrame, size);
				if (bTabToActivate) {
					pContext.m_pBar.HandleDockSameBlock(pt);
					pContext.m_bInTab = true;
				}
				pContext.m_btMinStyle = -1;
				return false;
			}

			if (DockFloatWindow.m_iDragClickFlag != DockFloatWindow.DRAGONTAB
					|| pContext.m_pBar.m_pCurBlock.pdragtab == null
					|| (pContext.m_pBar.m_pCurBlock.pdragtab != null
							&& pContext.m_pBar.m_pCurBlock.pdragtab.m_Tabs.size() < 2))
			{
				pContext.m_btDockStyle = (byte) -1;
				return true;
			}

			// area below the drag label
			rcFrame.top = tmpRect.bottom;
			rcFrame.bottom -= 28;
			byte btRet;
			btRet = AlignRect(rcFrame, pt);
			if (btRet != -1)
            {
                // AlignRect's inside codes are odd, and (code - 1) / 2 turns them into sides;
                // RIGHT_INSIDE 5 becomes 2.
                btRet = (byte) ((btRet - 1) / 2);
                pContext.m_iSecIndex = pContext.m_iCurSecIndex;
                pContext.m_pBlock = pContext.m_pCurBlock;
                // Top and bottom docks take the pre-floating height, halved when it is taller than
                // the area. Left and right docks take the pre-floating width, halved when it is at
                // least the area's width, plus the full area height. A width of 300 in an area 250
                // wide gives 150.
                if ((btRet != LEFT_MOVE) && (btRet != RIGHT_MOVE)) {
                    size.cy = pContext.m_pBar.m_sizePreFloating.cy;
                    if (size.cy > (rcFrame.bottom - rcFrame.top)) {
                        size.cy = size.cy / 2;
                    }
                }
                else {
                    size.cx = pContext.m_pBar.m_sizePreFloating.cx;
                    if (size.cx >= (rcFrame.right - rcFrame.left)) {
                        size.cx = size.cx / 2;
                    }
                    size.cy = rcFrame.bottom - rcFrame.top;
                }

                if ((btRet == LEFT_MOVE) || (btRet == TOP_MOVE)) {
                    pContext.m_iX = rcFrame.left;
                    pContext.m_iY = rcFrame.top;
                }
                else if (btRet == BOTTOM_MOVE) {
                    pContext.m_iX = rcFrame.left;
                    pContext.m_iY = rcFrame.bottom - size.cy;
                }
                else { // right
                    pContext.m_iX = rcFrame.right - size.cx;
                    pContext.m_iY = rcFrame.top;
                }
                pContext.m_btDockStyle = pContext.m_btCurDockStyle;
                pContext.m_btMinStyle = btRet;
                return false;
            }

		}

		return true;

	}

	/**
	 * Finds where a dragged bar would dock at screen point pPt and returns the style 0 to 3, or -1
	 * for none, leaving the target in pContext and the size in size. Checks run in order: the
	 * frame must be open; then DockToItself; then the outer bands of the content area inside the
	 * fixed components, which open a new outermost section; then each stack's sections through
	 * CheckDockCondition; and finally the inner bands of the leftover area.
	 */
	protected byte CanDock(TmpDockContext pContext, DockCheck pCheck,
			Point pPt, SIZE size) {
		RECT crRect, tmpRect, rcLeftOver;
		int iMinCWHVW;
		byte btBType, btFoundType;
		DockFloatWindow[] ppBar = new DockFloatWindow[1], ppBTestBar = new DockFloatWindow[1];
		boolean bOutLine, bResized;
		int iBHW[] = new int[1];
		int iStatus;
		if (!m_bFrameOpened)
			return -1;

		crRect = new RECT();
		GetContentRect(crRect);

		crRect.right = crRect.right - crRect.top;
		crRect.bottom = crRect.bottom - crRect.top;
		crRect.left = crRect.top = 0;

		crRect.left = crRect.left + m_iForeignWndHW[0];
		crRect.right = crRect.right - m_iForeignWndHW[2];
		crRect.top = crRect.top + m_iForeignWndHW[1];
		crRect.bottom = crRect.bottom - m_iForeignWndHW[3];
		tmpRect = new RECT();
		tmpRect.Copy(pContext.m_rcWindow);

		int iOrgX, iOrgY;
		iOrgY = tmpRect.bottom - tmpRect.top;
		iOrgX = tmpRect.right - tmpRect.left;
		// The smaller side of the dragged window's rectangle, handed to DockCheck.GetSize.
		iMinCWHVW = (iOrgX < iOrgY) ? iOrgX : iOrgY;

		pContext.m_bNewSec = false;
		size.cx = iOrgX;
		size.cy = iOrgY;
		if (!DockToItself(pContext, size, iOrgX, iOrgY, tmpRect, pPt)) {

			return pContext.m_btDockStyle;
		}

		RectClientToScreen(m_ContentPane, crRect);

		btBType = AlignRect(crRect, pPt);
		pContext.m_iSecIndex = 0;
		pContext.m_pBlock = null;
		pContext.m_btDockStyle = 0;
		// Even codes are the outside bands, so the bar opens a new section on that side; a point 5
		// pixels left of the content area and within its height gives code 0 and style 0.
		if (btBType != -1 && (btBType % 2) == 0) {
			pContext.m_btDockStyle = (byte) (btBType / 2);
			pCheck.GetSize(size, iMinCWHVW, crRect, false);
			pContext.m_bNewSec = true;
			GetDockLeftTop(pContext, crRect, size);
			return pContext.m_btDockStyle;
		}

		// look for a dockable place in the stacks, in order left top right bottom
		bOutLine = true;
		ppBar[0] = null;
		iStatus = 255;
		btFoundType = -1;
		// An inside match or a returned section index ends the scan. An outside match is only
		// kept, and because bOutLine stays true, a later outside match replaces it.
		for (int iStackID = 0; iStackID < 4; iStackID++) {
			btBType = CheckDockCondition(pContext, (byte) iStackID,
					pPt, size, iMinCWHVW, ppBTestBar, iBHW);

			if (btBType != -1) {
				if (((btBType + 1) % 2) == 0 || iBHW[0] >= 0) {
					ppBar[0] = ppBTestBar[0];
					iStatus = iStackID;
					btFoundType = btBType;
					if (iBHW[0] >= 0)
						pContext.m_iSecIndex = (byte) iBHW[0];
					break;
				}
				if (bOutLine) {
					btFoundType = btBType;
					ppBar[0] = ppBTestBar[0];
					iStatus = iStackID;
				}
			}
		}

		rcLeftOver = new RECT();
		rcLeftOver.Copy(m_rcLeftOver);
		RectClientToScreen(m_ContentPane, rcLeftOver);
		bResized = false;
		// When the found bar is the dragged bar itself, the style becomes -1, and -1 is returned
		// at once if the point is also outside the leftover area.
		if ((pContext.m_pBar != null)
				&& (pContext.m_pBar == ppBar[0])) {
			pContext.m_btDockStyle = -1;
			bResized = true;
			if (PtInRect(rcLeftOver, pPt) == false) {

				return -1;
			}
		}

		// When a bar was found, GetSize gets the content rectangle with true; otherwise it gets a
		// rectangle of the current size with false. SaveParm then stores the stack, the bar and
		// the side.
		if ((bResized == false) && (btFoundType != -1)
				&& (((btFoundType + 1) % 2) == 0)) {
			pContext.m_btDockStyle = (byte) (btFoundType / 2);
			if (ppBar[0] != null) {
				pCheck.GetSize(size, iMinCWHVW, crRect, true);
			} else {
				crRect.top = crRect.left = 0;
				crRect.right = size.cx;
				crRect.bottom = size.cy;
				pCheck.GetSize(size, iMinCWHVW, crRect, false);

			}
			pCheck.SaveParm((byte) iStatus, ppBar[0],
					(byte) (btFoundType / 2));

		} else {
			// The leftover area's inner bands add a new section at the end of that stack (index
			// -1); any other result gives -1.
			btBType = AlignRect(rcLeftOver, pPt);
			if (btBType != -1) {
				pContext.m_btDockStyle = (byte) (btBType / 2);
				pCheck.GetSize(size, iMinCWHVW, m_rcLeftOver, false);
			}
			if (btBType != -1 && ((btBType + 1) % 2) == 0) {
				pContext.m_iSecIndex = -1;
				pContext.m_pBlock = null;
				pContext.m_btDockStyle = (byte) (btBType / 2);
				pContext.m_btMinStyle = (byte) (btBType / 2);
				GetDockLeftTop(pContext, rcLeftOver, size);
			} else {
				pContext.m_btDockStyle = -1;
			}
			pContext.m_bNewSec = true;
		}

		return pContext.m_btDockStyle;
	}

	/**
	 * Asks each visible section of a stack, through CheckDockInBlock, whether pt docks there, and
	 * accepts the first that returns an odd code or a placement value of at least 1. Placement 0
	 * or 1 docks into this section (1 also takes its position); 2 inserts after it, positioned at
	 * the next visible section or just past this one. Returns the last code seen even when no
	 * section was accepted.
	 */
	protected byte CheckDockCondition(TmpDockContext pContext,
			byte iStackID, Point pt, SIZE size, int iMin,
			DockFloatWindow[] ppFoundDockBar, int[] piSecID) {
		if (m_ppDockStacks[iStackID] == null)
			return -1;
		byte iResRet;
		DOCKSECTION pTmpSec;
		int uCount;
		int[] iSRet = new int[1];
		iResRet = -1;
		ppFoundDockBar[0] = null;
		uCount = m_ppDockStacks[iStackID].m_DockSection.GetCount();

		for (int uMinSecID = 0; uMinSecID < uCount; uMinSecID++) {
			piSecID[0] = -1;
			pTmpSec = (DOCKSECTION) (m_ppDockStacks[iStackID].m_DockSection.m_ppPtr[uMinSecID]);
			if (!pTmpSec.m_bVisible)
				continue;
			iResRet = pTmpSec.CheckDockInBlock(this, pContext, pt,
					size, iMin, ppFoundDockBar, iSRet);
			if (!(((((iResRet + 1) % 2) == 0) && (iResRet != -1))
					|| (iSRet[0] >= 1)))
				continue;

			if ((iSRet[0] == 1) || (iSRet[0] == 0)) {
				piSecID[0] = uMinSecID;
				if (iSRet[0] == 1)
					GetDockLeftTop(pContext, iStackID,
							pTmpSec, size);
			} else if (iSRet[0] == 2) {
				// dock in front of the next visible section, or right behind this one
				boolean bFound = false;
				for (int uNextSecID = uMinSecID + 1; uNextSecID < uCount; uNextSecID++) {
					DOCKSECTION pNextSec = (DOCKSECTION) (m_ppDockStacks[iStackID].m_DockSection.m_ppPtr[uNextSecID]);
					if (pNextSec.m_bVisible) {
						pTmpSec = pNextSec;
						bFound = true;
						break;
					}
				}
				if (bFound)
					GetDockLeftTop(pContext, iStackID,
							pTmpSec, size);
				else {
					RECT pDestRc = new RECT();
					pDestRc.Copy(pTmpSec.m_rc);
					RectClientToScreen(m_ContentPane, pDestRc);

					// Past the last visible section, the bar lies just outside this one: below it
					// for top, right of it for left, left of it by the bar width for right, and
					// above it by the bar height for bottom.
					if (iStackID == 1) {
						pContext.m_iX = pDestRc.left;
						pContext.m_iY = pDestRc.bottom;
					} else if (iStackID == 0) {
						pContext.m_iX = pDestRc.right;
						pContext.m_iY = pDestRc.top;
					} else if (iStackID == 2) {
						pContext.m_iX = pDestRc.left - size.cx;
						pContext.m_iY = pDestRc.top;
					} else {
						pContext.m_iX = pDestRc.left;
						pContext.m_iY = pDestRc.top - size.cy;
					}
				}
				piSecID[0] = uMinSecID + 1;
			}
			if (iSRet[0] > 0)
				pContext.m_bNewSec = true;
			else
				pContext.m_bNewSec = false;
			return iResRet;
		}
		return iResRet;
	}

	/**
	 * Classifies pt against rc using CANDOCKHW-pixel bands: bands inside each edge give odd codes,
	 * bands outside give even codes, and anything else gives -1. Inside tests run left, top,
	 * right, bottom, so a corner inside gets left or top. Outside codes need the other coordinate
	 * strictly inside the range, so points off a corner get -1. With rc the square 0..100,
	 * (105,50) gives RIGHT_OUTSIDE 4 and (95,50) gives RIGHT_INSIDE 5.
	 */
	protected static byte AlignRect(RECT rc, Point pt) {
		int iType1;
		iType1 = -1;
		if (PtInRect(rc, pt)) {
			if ((pt.x - rc.left > 0) && (pt.x - rc.left <= CANDOCKHW))
				iType1 = IDW_ALIGN_LEFT_INSIDE;
			else if ((pt.y - rc.top > 0) && (pt.y - rc.top <= CANDOCKHW))
				iType1 = IDW_ALIGN_TOP_INSIDE;
			else if ((pt.x - rc.right < 0) && (pt.x - rc.right >= -CANDOCKHW))
				iType1 = IDW_ALIGN_RIGHT_INSIDE;
			else if ((pt.y - rc.bottom < 0) && (pt.y - rc.bottom >= -CANDOCKHW))
				iType1 = IDW_ALIGN_BOTTOM_INSIDE;
		} else if ((pt.y > rc.top) && (pt.y < rc.bottom)) // y is within rc
															// range
		{
			if ((pt.x - rc.left < 0) && (pt.x - rc.left >= -CANDOCKHW))
				iType1 = IDW_ALIGN_LEFT_OUTSIDE;
			else if ((pt.x - rc.right > 0) && (pt.x - rc.right <= CANDOCKHW))
				iType1 = IDW_ALIGN_RIGHT_OUTSIDE;
		} else if ((pt.x > rc.left) && (pt.x < rc.right)) // x is within rc
															// range
		{ // y is beyond either border of rc
			if ((pt.y - rc.top < 0) && (pt.y - rc.top >= -CANDOCKHW))
				iType1 = IDW_ALIGN_TOP_OUTSIDE;
			else if ((pt.y - rc.bottom > 0) && (pt.y - rc.bottom <= CANDOCKHW))
				iType1 = IDW_ALIGN_BOTTOM_OUTSIDE;
		}
		return (byte) iType1;
	}

	/**
	 * Returns this frame when CanDock finds a style from 0 to 3, else null; the raw result goes to
	 * pRetType[0].
	 */
	protected CBaseFrame FrameCanDock(TmpDockContext pContext,
			DockCheck pCheck, Point pt, byte[] pRetType, SIZE size) {
		pRetType[0] = CanDock(pContext, pCheck, pt, size);
		if (pRetType[0] <= BOTTOM_MOVE && pRetType[0] >= 0)
			return this;
		else
			return null;

	}

	/**
	 * Marks pFloat active and the previous window inactive. When pFloat sits in a frame that does
	 * not dock many and the previous window is in that same frame, the calls pass false as the
	 * second argument. pFloat must be non-null.
	 */
	protected void ActivateFloatDockWindow(DockFloatWindow pFloat) {
		boolean bFlash = false;
		if (pFloat != null && pFloat.m_pCurDockFrame != null
				&& !pFloat.m_pCurDockFrame.m_bDockMany) {
			if (m_preFloatDockWindow != null
					&& m_preFloatDockWindow.m_pCurDockFrame == pFloat.m_pCurDockFrame)
				bFlash = true;
		}

		if (m_preFloatDockWindow != null && m_preFloatDockWindow != pFloat)
			m_preFloatDockWindow.setActivateState(false, !bFlash);
		pFloat.setActivateState(true, !bFlash);
		m_preFloatDockWindow = pFloat;
	}

	// General Components

	/*
	 * getComponent: return the frame component, setComponent: set the current
	 * component, Add/Remove: add or remove a component on the frame's content pane
	 */
	protected Component getComponent() {
		return m_Component;
	}

	protected Container getContentPane() {
		return m_ContentPane;
	}

	/**
	 * com must be a JFrame; its content pane becomes the container that every layout call
	 * measures.
	 */
	protected void setComponent(Component com) {
		m_Component = com;
		m_ContentPane = ((JFrame) m_Component).getContentPane();
	}

	protected void Add(Component compo) {

		JFrame jframe = (JFrame) getComponent();
		Container contentpane = jframe.getContentPane();
		contentpane.add(compo);
	}

	/**
	 * Adds under the BorderLayout west position name, unlike Add.
	 */
	protected void AddToParent(Component compo) {
		JFrame jframe = (JFrame) getComponent();
		Container contentpane = jframe.getContentPane();
		contentpane.add(compo, "West");
	}

	protected void Remove(Component compo) {

		JFrame jframe = (JFrame) getComponent();
		Container contentpane = jframe.getContentPane();
		contentpane.remove(compo);

	}

	protected Graphics GetGraphics() {
		JFrame jframe = (JFrame) getComponent();
		Container contentpane = jframe.getContentPane();
		return contentpane.getGraphics();
	}

	// size and positions
	protected static int GetRectWidth(RECT rc) {
		return rc.right - rc.left;
	}

	protected static int GetRectHeight(RECT rc) {
		return rc.bottom - rc.top;
	}

	/**
	 * Converts both corners from screen to component coordinates; the component must be showing,
	 * because getLocationOnScreen requires that.
	 */
	protected static void RectScreenToClient(Component id, RECT rc) {
		Point pt = new Point();
		pt.x = rc.left;
		pt.y = rc.top;
		ScreenToClient(id, pt);
		rc.left = pt.x;
		rc.top = pt.y;
		pt.x = rc.right;
		pt.y = rc.bottom;
		ScreenToClient(id, pt);
		rc.right = pt.x;
		rc.bottom = pt.y;
	}

	/**
	 * Despite the name, gives the component's bounds in its parent's coordinates (location plus
	 * size), not a rectangle at 0,0.
	 */
	protected static void GetClientRect(Component id, RECT rc) {
		Point p;
		p = id.getLocation();
		rc.left = (int) p.getX();
		rc.top = (int) p.getY();
		rc.right = rc.left + id.getWidth();
		rc.bottom = rc.top + id.getHeight();
	}

	/**
	 * Screen rectangle of the component; a null component leaves rc unchanged.
	 */
	protected static void GetWindowRect(Component id, RECT rc) {
		Point pt;
		if (id == null)
			return;
		pt = id.getLocationOnScreen();
		rc.left = (int) pt.getX();
		rc.top = (int) pt.getY();
		rc.right = rc.left + id.getWidth();
		rc.bottom = rc.top + id.getHeight();
	}

	/**
	 * A strict test: points on any edge are outside, so x equal to rc.left fails.
	 */
	protected static boolean PtInRect(RECT rc, Point pt) {
		if ((pt.x > rc.left) && (pt.x < rc.right) && (pt.y > rc.top)
				&& (pt.y < rc.bottom))
			return true;
		else
			return false;

	}

	/**
	 * Only the position and size are applied; rc and flags are not read.
	 */
	protected static void SetWindowPos(Component id, RECT rc, int X, int Y,
			int CX, int CY, int flags) {
		id.setLocation(X, Y);
		id.setSize(CX, CY);
		id.validate();
	}

	protected static void ClientToScreen(Component id, Point pt) {
		Point p;
		p = id.getLocationOnScreen();
		pt.x = pt.x + p.x;
		pt.y = pt.y + p.y;
	}

	protected static void ScreenToClient(Component id, Point pt) {
		Point p;
		p = id.getLocationOnScreen();
		pt.x = pt.x - p.x;
		pt.y = pt.y - p.y;
	}

	protected static void SetRectEmpty(RECT rc) {
		rc.bottom = rc.top = rc.right = rc.left = 0;
	}

	/**
	 * Does nothing.
	 */
	protected static void SetCursor(int cursortype) {
		return;
	}

	protected static void RectClientToScreen(Component id, RECT rc) {
		Point p;
		p = id.getLocationOnScreen();
		rc.left += p.x;
		rc.right += p.x;
		rc.top += p.y;
		rc.bottom += p.y;
	}

	/**
	 * Looks up the saved place of the bar named sTitle. The four stacks are searched in order, and
	 * only sections whose m_iSecID equals iSecID count. For a non-zero iSecID the first hit fills
	 * slot 0 and the whole type value is returned. For iSecID 0 the hit fills slot 0 or slot 1
	 * depending on the value-2 bit of the type, the float frames are searched as well, and only
	 * the value-1 bit is returned, so the arrays need two slots.
	 */
	int FindWindowPosition(DockFloatWindow pFloated, int iSecID,
			String sTitle, CBaseFrame[] pFrame,
			int[] iStackID, int[] iSecPos, CDockBlock[] pSelect,
			PersistInfo[] pPersistInfo)

	{
		CDockBlock pRet;

		int uSecID, iSecCount, uStackID;
		int[] iReliale = new int[1];
		DOCKSECTION pTmpSec;
		pSelect[1] = null;
		pSelect[0] = null;
		for (uStackID = 0; uStackID < 4; uStackID++) {
			iSecCount = m_ppDockStacks[uStackID].m_DockSection.GetCount();
			for (uSecID = 0; uSecID < iSecCount; uSecID++) {
				pTmpSec = (DOCKSECTION) (m_ppDockStacks[uStackID].m_DockSection.m_ppPtr[uSecID]);
				pRet = FindBlock(pFloated, sTitle,
						pTmpSec.m_pDockState, iReliale,
						pPersistInfo);
				if ((pRet != null) && (pTmpSec.m_iSecID == iSecID)) {
					if (iSecID != 0) {
						iStackID[0] = uStackID;
						iSecPos[0] = uSecID;
						pSelect[0] = pRet;
						pFrame[0] = this;
						return iReliale[0];
					} else {
						if ((iReliale[0] & 2) > 0) // is current dock style
						{
							iStackID[0] = uStackID;
							iSecPos[0] = uSecID;
							pSelect[0] = pRet;
							pFrame[0] = this;
						} else {
							iStackID[1] = uStackID;
							iSecPos[1] = uSecID;
							pSelect[1] = pRet;
							pFrame[1] = this;
						}
						// A mini-frame hit found afterwards overwrites the slot it belongs to.
						FindWindowFromMiniFrames(pFloated, sTitle,
								pSelect, iStackID, iSecPos, pFrame,
								iReliale);
						return iReliale[0] & 1;
					}
				}
			}
		}
		if (iSecID != 0)
			return iReliale[0] & 1;

		FindWindowFromMiniFrames(pFloated, sTitle, pSelect, iStackID,
				iSecPos, pFrame, iReliale);

		return iReliale[0] & 1;

	}

	/**
	 * Searches the float frames whose first stack holds exactly one section; the first match fills
	 * slot 0 or slot 1 by the value-2 bit of the type and ends the search.
	 */
	void FindWindowFromMiniFrames(DockFloatWindow pFloated, String sTitle,
			CDockBlock[] pSelect, int[] iStackID,
			int[] iSecPos, CBaseFrame[] pFrame, int[] iReliale)

	{
		int uMDIMiFrameCount, j;
		CMiFrameWnd pTmpFrame;
		CDockBlock pRet;
		uMDIMiFrameCount = CMiFrameWnd.m_pFloatFrames.size();
		for (j = 0; j < uMDIMiFrameCount; j++) {
			pTmpFrame = (CMiFrameWnd) CMiFrameWnd.m_pFloatFrames.get(j);
			if (pTmpFrame.m_ppDockStacks[0].m_DockSection.GetCount() == 1) {
				pRet = FindBlock(
						pFloated,
						sTitle,
						((DOCKSECTION) (pTmpFrame.m_ppDockStacks[0].m_DockSection.m_ppPtr[0])).m_pDockState,
						iReliale, null);
				if (pRet != null) {
					if ((iReliale[0] & 2) > 0) // is current dock style
					{
						pSelect[0] = pRet;
						pFrame[0] = pTmpFrame;
						iStackID[0] = 0;
						iSecPos[0] = 0;
					} else {
						pSelect[1] = pRet;
						pFrame[1] = pTmpFrame;
						iStackID[1] = 0;
						iSecPos[1] = 0;
					}
					return;
				}
			}

		}

	}

	/**
	 * Searches a block tree depth first for sTitle, first child first; a node without a second
	 * child is then tested as a leaf against its title and its saved entries. A match through a
	 * saved entry claims it: the entry gets pFloated, loses its token and reports its flags
	 * through pType[0], so the same token is not found twice. sTitle must not be null.
	 */
	CDockBlock FindBlock(DockFloatWindow pFloated, String sTitle,
			CDockBlock pState, int[] pType, PersistInfo[] pPInfo)

	{
		int i;
		CDockBlock pRet;

		if (pState == null)
			return null;
		pRet = null;
		if (pState.pfchild != null) {
			pRet = FindBlock(pFloated, sTitle, pState.pfchild, pType,
					pPInfo);
		}

		if (pRet != null)
			return pRet;

		if (pState.pschild == null) {

			if ((pState.sztitle != null)
					&& (sTitle.compareTo(pState.sztitle) == 0)) {
				return pState;
			}

			if ((pState.m_pPersistInfo != null)
					&& (pState.m_pPersistInfo.size() > 0)) {
				i = pState.m_pPersistInfo.size();
				for (int j = 0; j < i; j++) {
					String sToken = ((PersistInfo) pState.m_pPersistInfo.get(j)).sToken;
					if ((sToken != null)
							&& (sTitle.compareTo(sToken) == 0)) {
						PersistInfo pTmpPInfo = (PersistInfo) pState.m_pPersistInfo
								.get(j);
						pType[0] = pTmpPInfo.dwMisc;
						if (pPInfo != null)
							pPInfo[0] = pTmpPInfo;
						pTmpPInfo.pBar = pFloated;
						pTmpPInfo.sToken = null;
						return pState;
					}
				}

			}
			return null;
		} else {
			pRet = FindBlock(pFloated, sTitle, pState.pschild, pType,
					pPInfo);
		}

		return pRet;

	}

	/**
	 * Thickness per side of each visible fixed component: preferred height for top and bottom,
	 * preferred width for left and right, and 0 when the component is absent or hidden.
	 */
	protected void GetForeignHW(int[] PanelHW, boolean Defaulting) {
		Dimension size;
		int i;
		for (i = 0; i < 4; i++) {
			PanelHW[i] = 0;
			if (m_ForeignCom[i] != null && m_ForeignCom[i].isVisible()) {
				size = m_ForeignCom[i].getPreferredSize();
				if ((i == 1) || (i == 3)) {
					PanelHW[i] = size.height;
				} else {
					PanelHW[i] = size.width;
				}
			}

		}

	}

	/**
	 * Wraps compo in a new BorderLayout panel that replaces the previous center panel, then lets
	 * AdjustLeftOver size it to the leftover.
	 */
	protected void setCenterPane(Component compo) {
		JPanel northpane = new JPanel();
		northpane.setLayout(new BorderLayout());
		if (m_hWndLeftOver != null)
			Remove(m_hWndLeftOver);
		m_hWndLeftOver = northpane;
		Add(northpane);
		northpane.add(compo, "Center");
		AdjustLeftOver();
	}

	/**
	 * Removes compo from whichever place holds it: a side slot first (followed by Relayout and a
	 * new leftover), else the center panel when compo is its first child. Only the first place
	 * found is cleared.
	 */
	protected void removeFixedComponent(Component compo) {
		if (compo == null)
			return;
		int i;
		for (i = 0; i < 4; i++) {
			if (m_ForeignCom[i] == compo) {
				m_ForeignCom[i] = null;
				((JPanel) m_ContentPane).remove(m_ForeignPanel[i]);
				Relayout();
				AdjustLeftOver();
				return;

			}
		}

		if (m_hWndLeftOver != null) {
			Component[] comps = ((JPanel) m_hWndLeftOver).getComponents();
			if ((comps != null) && (comps.length > 0)) {
				if (comps[0] == compo) {
					((JPanel) m_hWndLeftOver).remove(compo);
					Remove(m_hWndLeftOver);
					m_hWndLeftOver = null;
					m_Component.repaint();

				}

			}
		}

	}

	/**
	 * Places compo by a BorderLayout-style name compared without case: CENTER goes to the center
	 * panel and the four sides go to the fixed-component slots. Other names, or constraints that
	 * are not strings, only remove compo from its previous place. Side bounds use the content pane
	 * size and the stored side thicknesses; an 800 by 600 pane with top 30 and bottom 20 puts a
	 * WEST component 120 wide at 0,30 with size 120 by 550.
	 */
	protected void addFixedComponent(Component compo, Object con) {
		removeFixedComponent(compo);
		if (con instanceof String) {
			Dimension size = m_ContentPane.getSize();
			Dimension compoDim = compo.getPreferredSize();
			String comname = (String) con;
			if (comname.compareToIgnoreCase("CENTER") == 0) {
				setCenterPane(compo);
				return;
			} else if (comname.compareToIgnoreCase("NORTH") == 0) {
				SetForeignComponent(1, compo, 0, 0, size.width, compoDim.height);
			} else if (comname.compareToIgnoreCase("WEST") == 0) {
				SetForeignComponent(0, compo, 0, m_iForeignWndHW[1],
						compoDim.width, size.height
								- (m_iForeignWndHW[1] + m_iForeignWndHW[3]));
			} else if (comname.compareToIgnoreCase("EAST") == 0) {
				SetForeignComponent(2, compo,
						size.width - compoDim.width, m_iForeignWndHW[1],
						compoDim.width, size.height - m_iForeignWndHW[1]
								- m_iForeignWndHW[3]);
			} else if (comname.compareToIgnoreCase("SOUTH") == 0) {
				SetForeignComponent(3, compo, 0, size.height
						- compoDim.height, size.width, compoDim.height);
			}
			AdjustLeftOver();
		}
	}

	/**
	 * Compares each side's new preferred thickness with the stored one. For each side that
	 * changed, it stores the new value, moves that stack's sections by the difference, re-fits the
	 * orthogonal stacks, and squeezes when the growth exceeds the leftover. Top and bottom are
	 * handled before left and right. Example: the top thickness grows by 50 with a leftover height
	 * of 30, so sections are squeezed by -20.
	 */
	protected void Relayout() {
		int[] ForeignHW = new int[4];
		GetForeignHW(ForeignHW, true);
		if ((ForeignHW[1] - m_iForeignWndHW[1]) != 0
				|| (ForeignHW[0] - m_iForeignWndHW[0] != 0)
				|| (ForeignHW[2] - m_iForeignWndHW[2] != 0)
				|| (ForeignHW[3] - m_iForeignWndHW[3] != 0)) {
			int i;
			for (i = 1; i < 4; i += 2) {
				if (ForeignHW[i] - m_iForeignWndHW[i] != 0) {
					int indH, ifH;
					indH = ForeignHW[i] - m_iForeignWndHW[i];
					ifH = indH - (m_rcLeftOver.bottom - m_rcLeftOver.top);
					m_iForeignWndHW[i] = ForeignHW[i];
					MoveSectionsInStack((byte) i, 0, indH);
					ShrinkSecs((byte) LEFT_MOVE, -32767, 32767);
					ShrinkSecs((byte) RIGHT_MOVE, -32767, 32767);
					if (ifH > 0) {
						Squeeze((byte) TOP_MOVE, -ifH, new int[1],
								new int[1]);
					}
				}

			}

			for (i = 0; i < 3; i += 2) {
				if (ForeignHW[i] - m_iForeignWndHW[i] != 0) {
					int indH, ifH;
					indH = ForeignHW[i] - m_iForeignWndHW[i];
					ifH = indH - (m_rcLeftOver.right - m_rcLeftOver.left);
					m_iForeignWndHW[i] = ForeignHW[i];
					MoveSectionsInStack((byte) i, 0, indH);
					ShrinkSecs((byte) TOP_MOVE, -32767, 32767);
					ShrinkSecs((byte) BOTTOM_MOVE, -32767, 32767);
					if (ifH > 0) {
						Squeeze((byte) LEFT_MOVE, -ifH, new int[1],
								new int[1]);
					}
				}

			}
			m_ContentPane.repaint();
		}

	}

	/**
	 * These wrappers synchronize on this frame, so the bar and slider work they forward cannot
	 * overlap with onSizeChanged or with another wrapper on the same frame.
	 */
	protected synchronized void setSyncVisible(DockFloatWindow pTmpBar, boolean bViz) {
		pTmpBar.setSyncVisible(bViz);
	}

	protected synchronized void syncFloatControlBar(DockFloatWindow pTmpBar) {
		pTmpBar.syncFloatControlBar();
	}

	protected synchronized void syncDockControlBar(DockFloatWindow pTmpBar) {
		pTmpBar.syncDockControlBar();
	}

	protected synchronized int syncOnNcLButtonDown(DockFloatWindow pTmpBar, Point pt) {
		return pTmpBar.syncOnNcLButtonDown(pt);
	}

	protected synchronized void syncSliderMoved(CSliderWnd pTmpSlider) {
		pTmpSlider.syncSliderMoved();
	}

	protected synchronized int syncOnLButtonDown(CSliderWnd pTmpSlider, int p, int q) {
		return pTmpSlider.syncOnLButtonDown(p, q);
	}

	/**
	 * Reads a saved layout: the frame bounds first, then, for each stack (four in dock-many
	 * frames, else one), a run of entries. Each entry starts with the marker SEC plus its number,
	 * followed by width, height, the two neighbor indexes, a kind code, and a ROOTBLOCK marker
	 * with its blocks. The loaded sections are appended to the stacks hidden, and their neighbor
	 * indexes are repaired and resolved into references. Any exception ends loading silently and
	 * keeps whatever was built so far.
	 */
	protected void LoadStates(ObjectInputStream oin) {
		try {
			Rectangle rect = (Rectangle) oin.readObject();
			if (m_bDockMany)
				m_Component.setBounds(rect);
			else
				((CMiFrameWnd) this).LoadPosition(rect);

			int i, TotalBlocks;
			int iStacks, iSections;
			String ss, s;

			iStacks = 1;
			if (m_bDockMany)
				iStacks = 4;

			for (i = 0; i < iStacks; i++) {
				m_ppRegDockStacks[i].m_RegDockSection.Reset();

				TotalBlocks = 0;
				// The first string that is not the next expected marker ends the stack's run; it
				// is consumed, so it serves as the terminator.
				while (true) {
					ss = "SEC" + TotalBlocks;
					s = (String) oin.readObject();
					if (s.compareTo(ss) == 0) {

						CRegDockSection pTmpRegSec = new CRegDockSection();

						pTmpRegSec.isectionid = 0;
						m_ppRegDockStacks[i].m_RegDockSection.AddAt(pTmpRegSec,
								TotalBlocks);
						pTmpRegSec.iwidth = ((Integer) oin.readObject())
								.intValue();
						pTmpRegSec.iheight = ((Integer) oin.readObject())
								.intValue();
						pTmpRegSec.iltneibor = ((Integer) oin.readObject())
								.intValue();
						// Negative neighbor indexes are normalized to -1, meaning no neighbor.
						if (pTmpRegSec.iltneibor < 0)
							pTmpRegSec.iltneibor = -1;
						pTmpRegSec.irbneibor = ((Integer) oin.readObject())
								.intValue();
						if (pTmpRegSec.irbneibor < 0)
							pTmpRegSec.irbneibor = -1;

						pTmpRegSec.m_pDockState = new CDockBlock();
						iSections = ((Integer) oin.readObject()).intValue();
						// Kind 0 is a general section with nested blocks; kinds 1 and 2 hold
						// toolbar chains and set isectionid, which later maps to
						// ToolBarDOCKSECTION for 1 and MenuBarDOCKSECTION otherwise. Without the
						// ROOTBLOCK marker, the stack's run ends.
						if (iSections == 0) {
							s = (String) oin.readObject();
							if (s.compareTo("ROOTBLOCK") == 0)
								LoadGeneralBlocks(oin, pTmpRegSec.m_pDockState);
							else
								break;
						} else if ((iSections == 1) || (iSections == 2)) {
							s = (String) oin.readObject();
							if (s.compareTo("ROOTBLOCK") == 0) {
								pTmpRegSec.isectionid = iSections;

								LoadToolBarBlocks(oin, pTmpRegSec.m_pDockState);
							} else
								break;
						}

					} else
						break;
					TotalBlocks++;
				}

			}

			// Pairs each side stack with each top or bottom stack, so that the saved neighbor
			// indexes on the two sides agree.
			if (m_bDockMany) {
				ValidateNeibors(LEFT_MOVE, TOP_MOVE, true, true);
				ValidateNeibors(LEFT_MOVE, BOTTOM_MOVE, false, true);
				ValidateNeibors(RIGHT_MOVE, TOP_MOVE, true, false);
				ValidateNeibors(RIGHT_MOVE, BOTTOM_MOVE, false, false);
			}

			int SectionCount, Direction, ModSideTag;

			// loaded sections are appended, so shift the neighbor indexes of the orthogonal stacks
			for (i = 0; i < iStacks; i++) {
				// Example: a left stack that already holds 3 sections adds 3 to the LT neighbor
				// index of every loaded top and bottom section, so the indexes point at the
				// appended sections.
				SectionCount = this.m_ppDockStacks[i].m_DockSection.GetCount();
				if ((i == LEFT_MOVE) || (i == RIGHT_MOVE)) {
					Direction = 1;
					if (i == LEFT_MOVE)
						ModSideTag = 1;
					else
						ModSideTag = 0;
				} else {
					Direction = 0;
					if (i == TOP_MOVE)
						ModSideTag = 1;
					else
						ModSideTag = 0;
				}

				if (m_bDockMany)
				{
					for (int j = 0; j < 2; j++) {
						TotalBlocks = this.m_ppRegDockStacks[Direction + (2 * j)].m_RegDockSection
								.GetCount();
						for (iSections = 0; iSections < TotalBlocks; iSections++) {
							CRegDockSection pRegSec = (CRegDockSection) (this.m_ppRegDockStacks[Direction
									+ (2 * j)].m_RegDockSection.m_ppPtr[iSections]);
							if (ModSideTag != 0) {
								pRegSec.iltneibor += SectionCount;
							} else {
								pRegSec.irbneibor += SectionCount;
							}
						}
					}
				}
			}

			// transfer regsections to sections

			DOCKSTACK pTmpStack, pTmpStack2;

			for (i = 0; i < iStacks; i++) {

				TotalBlocks = this.m_ppRegDockStacks[i].m_RegDockSection
						.GetCount();
				iSections = this.m_ppDockStacks[i].m_DockSection.GetCount();
				DOCKSECTION pSec;
				for (int j = 0; j < TotalBlocks; j++) {
					CRegDockSection pRegSec = (CRegDockSection) (this.m_ppRegDockStacks[i].m_RegDockSection.m_ppPtr[j]);
					// Each loaded section is appended after the existing ones and starts hidden
					// with its saved size.
					pRegSec.iindex = iSections;
					pSec = null;
					if (pRegSec.isectionid == 0)
						pSec = new DOCKSECTION();
					else if (pRegSec.isectionid == 1)
						pSec = new ToolBarDOCKSECTION();
					else
						pSec = new MenuBarDOCKSECTION();

					pRegSec.pdocksection = pSec;
					pSec.m_rc.top = pSec.m_rc.left = 0;
					pSec.m_rc.right = pRegSec.iwidth;
					pSec.m_rc.bottom = pRegSec.iheight;
					pSec.m_bVisible = false;
					pSec.m_pDockState = pRegSec.m_pDockState;
					this.m_ppDockStacks[i].m_DockSection.AddAt(pSec, iSections);
					iSections++;
				}
			}

			// start neighbor reading

			for (i = 0; i < iStacks; i++) {
				// Side sections link to top (LT) and bottom (RB) sections; top and bottom sections
				// link to left and right sections.
				if ((i == LEFT_MOVE) || (i == RIGHT_MOVE)) {
					pTmpStack = this.m_ppDockStacks[TOP_MOVE];
					pTmpStack2 = this.m_ppDockStacks[BOTTOM_MOVE];

				} else {
					pTmpStack = this.m_ppDockStacks[LEFT_MOVE];
					pTmpStack2 = this.m_ppDockStacks[RIGHT_MOVE];
				}
				TotalBlocks = this.m_ppRegDockStacks[i].m_RegDockSection
						.GetCount();
				if (m_bDockMany)
					for (int j = 0; j < TotalBlocks; j++) {
						CRegDockSection pRegSec = (CRegDockSection) (this.m_ppRegDockStacks[i].m_RegDockSection.m_ppPtr[j]);
						if (pRegSec.iltneibor != -1)
							pRegSec.pdocksection.m_pLTSection = (DOCKSECTION) (pTmpStack.m_DockSection.m_ppPtr[pRegSec.iltneibor]);
						else
							pRegSec.pdocksection.m_pLTSection = null;
						if (pRegSec.irbneibor != -1)
							pRegSec.pdocksection.m_pRBSection = (DOCKSECTION) (pTmpStack2.m_DockSection.m_ppPtr[pRegSec.irbneibor]);
						else
							pRegSec.pdocksection.m_pRBSection = null;
					}
			}
		} catch (Exception err) {
		}
	}

	/**
	 * For each bar in SessionsNeedExistFloat, searches the sections of each stack, from uArray[i]
	 * up to the count taken at the start, for a block that matches the bar's token, and
	 * permanently removes the first match. The stack's bound is reread after each removal because
	 * PermRemove can drop a section. At most one block is removed per bar, and a null list does
	 * nothing.
	 */
	public void CheckPreLoaded(int[] uArray, int iStacks,
			CArrayPtr SessionsNeedExistFloat)

	{
		if (SessionsNeedExistFloat == null)
			return;
		int[] ilastSectCount = new int[4];
		int usize, uptr, i;
		DockFloatWindow pTmpBar;
		CDockBlock bFound;
		boolean bLock;
		int iSecID, iSecCount;
		DOCKSECTION pSec;
		String szTitle;

		for (i = 0; i < iStacks; ++i) {
			ilastSectCount[i] = m_ppDockStacks[i].m_DockSection.GetCount();
		}

		usize = SessionsNeedExistFloat.GetCount();
		for (uptr = 0; uptr < usize; uptr++) {
			pTmpBar = (DockFloatWindow) SessionsNeedExistFloat.m_ppPtr[uptr];
			szTitle = pTmpBar.GetVirtualToken();
			bFound = null;
			bLock = false;
			for (i = 0; i < iStacks && bLock == false; ++i) {
				iSecID = uArray[i];
				iSecCount = ilastSectCount[i];
				while (iSecID < iSecCount)
				{
					pSec = (DOCKSECTION) (m_ppDockStacks[i].m_DockSection.m_ppPtr[iSecID]);
					bFound = FindMatchBlock(szTitle,
							pSec.m_pDockState);
					if (bFound != null) {
						bLock = true;
						PermRemove(bFound, null, szTitle, (byte) i, iSecID);
						ilastSectCount[i] = m_ppDockStacks[i].m_DockSection
								.GetCount();
						break;
					}

					iSecID++;
				}

			}
		}
	}

	/**
	 * Same search order as FindBlock, but a match through a saved entry leaves the entry
	 * unchanged.
	 */
	public CDockBlock FindMatchBlock(String str, CDockBlock pBlock)

	{
		CDockBlock pRet;
		int uCount;

		if (pBlock == null)
			return null;
		pRet = null;
		if (pBlock.pfchild != null) {
			pRet = FindMatchBlock(str, pBlock.pfchild);
		}

		if (pRet != null)
			return pRet;

		if (pBlock.pschild == null) {

			if ((pBlock.sztitle != null)
					&& (pBlock.sztitle.compareTo(str) == 0)) {
				return pBlock;
			}

			if ((pBlock.m_pPersistInfo != null)
					&& (pBlock.m_pPersistInfo.size() > 0)) {
				uCount = pBlock.m_pPersistInfo.size();
				for (int j = 0; j < uCount; j++) {
					String sToken = ((PersistInfo) pBlock.m_pPersistInfo.elementAt(j)).sToken;
					if ((sToken != null) && (sToken.compareTo(str) == 0)) {
						return pBlock;
					}
				}

			}
			return null;
		} else
			pRet = FindMatchBlock(str, pBlock.pschild);

		return pRet;

	}

	/**
	 * Makes the saved neighbor indexes of a side stack (iTheta1) and a top or bottom stack
	 * (iTheta2) agree before they are resolved. Walking the side stack in order, each index is
	 * clamped so it never falls below the previous one (ifail) or past the last reference section,
	 * and reference sections passed over get the preceding side section as their neighbor.
	 * Example: side indexes [1, 1] against three reference sections end with reference links [-1,
	 * -1, 1].
	 */
	protected void ValidateNeibors(int iTheta1,
			int iTheta2, boolean bLTSource, boolean bLTReference)

	{
		REGDOCKSTACK pSourceStack, pReferStack;
		CRegDockSection pRegSec;
		int iRef, ifail, uResult, uCount, i, j;

		pSourceStack = this.m_ppRegDockStacks[iTheta1];
		pReferStack = this.m_ppRegDockStacks[iTheta2];
		uCount = pSourceStack.m_RegDockSection.GetCount();
		int k = pReferStack.m_RegDockSection.GetCount();
		i = 0;
		ifail = -1;
		while (i < uCount) {
			pRegSec = (CRegDockSection) pSourceStack.m_RegDockSection.m_ppPtr[i];
			if (bLTSource)
				uResult = pRegSec.iltneibor;
			else
				uResult = pRegSec.irbneibor;

			if (uResult > k - 1)
				uResult = k - 1;
			if (uResult < ifail)
				uResult = ifail;

			if (bLTSource)
				pRegSec.iltneibor = uResult;
			else
				pRegSec.irbneibor = uResult;

			if (uResult != ifail) {
				int startsearch;
				startsearch = ifail;
				int endsearch;
				endsearch = uResult;

				for (j = 0; j < (endsearch - startsearch); j++) {
					CRegDockSection pRegSec2 = (CRegDockSection) pReferStack.m_RegDockSection.m_ppPtr[ifail + 1 + j];
					if (bLTReference)
						pRegSec2.iltneibor = i - 1;
					else
						pRegSec2.irbneibor = i - 1;

				}

				ifail = uResult;
			} else if (ifail + 1 < k) {
				CRegDockSection pRegSec2 = null;
				pRegSec2 = (CRegDockSection) pReferStack.m_RegDockSection.m_ppPtr[ifail + 1];
				if (bLTReference)
					iRef = pRegSec2.iltneibor;
				else
					iRef = pRegSec2.irbneibor;
				if (iRef < i)
					iRef = i;
				if (iRef > uCount - 1)
					iRef = uCount - 1;
				if (bLTReference)
					pRegSec2.iltneibor = iRef;
				else
					pRegSec2.irbneibor = iRef;

				int startsearch;
				startsearch = i;
				int endsearch;
				endsearch = iRef;
				for (j = 0; j < (endsearch - startsearch); j++) {
					pRegSec2 = (CRegDockSection) pSourceStack.m_RegDockSection.m_ppPtr[i + 1 + j];
					if (bLTSource)
						pRegSec2.iltneibor = ifail;
					else
						pRegSec2.irbneibor = ifail;
				}

				ifail++;
				i += j;
			}
			i++;
		}
		// Reference sections left over after the walk get the last side section as their neighbor.
		for (j = ifail + 1; j < k; j++) {
			pRegSec = (CRegDockSection) pReferStack.m_RegDockSection.m_ppPtr[j];
			if (bLTReference)
				pRegSec.iltneibor = i - 1;
			else
				pRegSec.irbneibor = i - 1;

		}

	}

	/**
	 * Reads the BLOCK-plus-number entries of a toolbar section until a string that does not match.
	 * The first entry fills pTmpBlock. Each later one splits the last leaf reached through second
	 * children: the leaf's data is copied into a new first child and the entry is loaded into a
	 * new second child, so the blocks form a chain. Entries A then B leave the root split, with a
	 * copy of A first and B second.
	 */
	protected void LoadToolBarBlocks(ObjectInputStream oin, CDockBlock pTmpBlock)
			throws Exception

	{
		int i;
		String ss, s;
		i = 0;
		CDockBlock pSubBlock, pSubBlock2, pBlock;
		int iValue;

		while (true) {
			{

				ss = "BLOCK" + i;

				s = (String) oin.readObject();

				if (s.compareTo(ss) == 0) {
					if ((pTmpBlock.pfchild != null) || (pTmpBlock.pschild != null)
							|| (pTmpBlock.sztitle != null)) {
						pSubBlock = new CDockBlock();
						pBlock = pTmpBlock;
						while (pBlock.pschild != null)
							pBlock = pBlock.pschild;

						pSubBlock2 = new CDockBlock();
						pSubBlock2.bempty = pBlock.bempty;
						pSubBlock2.sztitle = pBlock.sztitle;
						pSubBlock2.prc.Copy(pBlock.prc);
						pSubBlock2.bregempty = pBlock.bregempty;
						pSubBlock2.btstyle = pBlock.btstyle;
						pSubBlock2.previsible = pBlock.previsible;
						pSubBlock2.idockleft = pBlock.idockleft;
						pSubBlock2.idocktop = pBlock.idocktop;
						pSubBlock2.ireflen = pBlock.ireflen;
						pSubBlock2.sizedock.cx = pBlock.sizedock.cx;
						pSubBlock2.sizedock.cy = pBlock.sizedock.cy;
						pSubBlock2.dwmisc = pBlock.dwmisc;
						pSubBlock2.btalign = pBlock.btalign;

						pBlock.sztitle = null;
						pBlock.pfchild = pSubBlock2;
						pSubBlock2.pparent = pBlock;
						pBlock.pschild = pSubBlock;
						pSubBlock.pparent = pBlock;

						pSubBlock.bempty = true;
						pBlock = pSubBlock;
					} else {
						pBlock = pTmpBlock;
						pBlock.bempty = true;
					}
					LoadToolbarBlock(oin, pBlock);

					// Each block ends with a flags int: bit 0 gives bregempty, bits 8 to 15 the
					// style, and bits 16 to 23 the alignment.
					iValue = ((Integer) oin.readObject()).intValue();
					if ((iValue & 1) == 1)
						pBlock.bregempty = true;
					else
						pBlock.bregempty = false;
					pBlock.btstyle = (byte) ((iValue >> 8) & 255);
					pBlock.btalign = (byte) ((iValue >> 16) & 255);
					i++;

				} else
					break;
			}
		}
		// One more object follows the terminating string; it is read and discarded.
		oin.readObject();

	}

	/**
	 * Reads a general block tree recursively: a ratio stored as thousandths (1500 becomes 1.5),
	 * then one marker string for an optional first subtree and another for an optional second one.
	 * Both marker strings are always read. A node with neither subtree reads its saved entries
	 * through LoadBlock, and the flags int that closes each node uses the same layout as in
	 * LoadToolBarBlocks.
	 */
	protected void LoadGeneralBlocks(ObjectInputStream oin, CDockBlock pTmpBlock)
			throws Exception

	{
		pTmpBlock.fratio = (float) (((Integer) oin.readObject()).intValue() / 1000.0);
		pTmpBlock.bempty = true;
		String str;
		str = (String) oin.readObject();
		boolean bFailedLoad;
		bFailedLoad = true;
		if (str.compareTo("LEFTBLOCK") == 0) {
			bFailedLoad = false;
			CDockBlock pBlock = new CDockBlock();
			pTmpBlock.pfchild = pBlock;
			pBlock.pparent = pTmpBlock;
			LoadGeneralBlocks(oin, pBlock);

		}
		str = (String) oin.readObject();
		boolean bFailedLoad2 = true;
		if (str.compareTo("RIGHTBLOCK") == 0) {
			bFailedLoad2 = false;
			CDockBlock pBlock = new CDockBlock();
			pTmpBlock.pschild = pBlock;
			pBlock.pparent = pTmpBlock;

			LoadGeneralBlocks(oin, pBlock);

		}
		if ((bFailedLoad == true) && (bFailedLoad2 == true)) {
			LoadBlock(oin, pTmpBlock);
		}

		int iValue;
		iValue = ((Integer) oin.readObject()).intValue();
		if ((iValue & 1) == 1)
			pTmpBlock.bregempty = true;
		else
			pTmpBlock.bregempty = false;
		pTmpBlock.btstyle = (byte) ((iValue >> 8) & 255);
		pTmpBlock.btalign = (byte) ((iValue >> 16) & 255);

	}

	/**
	 * Reads eleven values in a fixed order; previsible follows the visible bit of the flags.
	 */
	protected void LoadToolbarBlock(ObjectInputStream oin, CDockBlock pBlock)
			throws Exception

	{
		pBlock.sztitle = (String) oin.readObject();
		pBlock.idockleft = ((Integer) oin.readObject()).intValue();
		pBlock.idocktop = ((Integer) oin.readObject()).intValue();
		pBlock.sizedock.cx = ((Integer) oin.readObject()).intValue();
		pBlock.sizedock.cy = ((Integer) oin.readObject()).intValue();
		pBlock.prc.left = ((Integer) oin.readObject()).intValue();
		pBlock.prc.top = ((Integer) oin.readObject()).intValue();
		pBlock.prc.right = ((Integer) oin.readObject()).intValue();
		pBlock.prc.bottom = ((Integer) oin.readObject()).intValue();
		pBlock.ireflen = ((Integer) oin.readObject()).intValue();
		pBlock.dwmisc = ((Integer) oin.readObject()).intValue();
		if ((pBlock.dwmisc & DockFloatWindow.FDVISIBLEMASK) == 0)
			pBlock.previsible = false;
		else
			pBlock.previsible = true;

	}

	/**
	 * Reads a count and then one saved entry per count: token and flags, plus a floating point and
	 * two size values in dock-many frames, the same values MarkRemoveBlock records. Frames that do
	 * not dock many pass a null point and zeros.
	 */
	protected void LoadBlock(ObjectInputStream oin, CDockBlock pState)
			throws Exception

	{
		String sToken;
		int uPersistCount;
		uPersistCount = ((Integer) oin.readObject()).intValue();

		for (int i = 0; i < uPersistCount; i++) {
			sToken = (String) oin.readObject();
			int j = ((Integer) oin.readObject()).intValue();
			Point pt = null;
			int iX = 0, iY = 0;
			if (m_bDockMany) {
				pt = (Point) oin.readObject();
				iX = ((Integer) oin.readObject()).intValue();
				iY = ((Integer) oin.readObject()).intValue();
			}
			pState.AddToPersist(sToken, j, pt, iX, iY);
		}
	}

	/**
	 * Disposes any previous popup, stores pFrame as the shared popup, and clears the touch time.
	 */
	protected void OnPinPopup(PinPopupFrame pFrame) {
		if (m_pPinPopupFrame != null) {
			m_pPinPopupFrame.dispose();
			m_pPinPopupFrame = null;
		}
		m_pPinPopupFrame = pFrame;
		m_iPreCount = 0;
	}

	/**
	 * Needs a dock-many frame, because it reads m_ppPinSections; existing pin sections are laid
	 * out again.
	 */
	protected void setSectionFont(Font f) {
		m_SectionFont = f;
		for (int i = 0; i < 4; i++) {
			if (m_ppPinSections[i] != null)
				m_ppPinSections[i].RelayoutPins();
		}
	}

	/**
	 * Adds pBar as a pin tab on side iStackID, creating the pin section or showing it again when
	 * hidden. bRemoveHW puts a newly created section at index 0. Otherwise a new section goes
	 * before the first section with m_iSecID 0 or after a run of sections with m_iSecID 1, and is
	 * appended (-1) when that run reaches the end or the stack is empty. Ids [1, 1, 0] give index
	 * 2; ids [1, 1] give -1.
	 */
	protected void AddPin(byte iStackID, DockFloatWindow pBar, boolean bRemoveHW) {
		int m_iSecID = -1;
		if (bRemoveHW)
			m_iSecID = 0;
		else if (m_ppPinSections[iStackID] == null)
		// find an appropriate place to insert the pin section
		{
			m_iSecID = -1;
			int uCount = m_ppDockStacks[iStackID].m_DockSection.GetCount();
			for (int i = 0; i < uCount; i++) {
				DOCKSECTION pSec = (DOCKSECTION) m_ppDockStacks[iStackID].m_DockSection.m_ppPtr[i];
				if (pSec.m_iSecID == 0) {
					m_iSecID = i;
					break;
				} else if (pSec.m_iSecID == 1) {
					m_iSecID = i + 1;
					if (m_iSecID == uCount) {
						m_iSecID = -1;
						break;
					}
				}
			}
		}
		// The section thickness is PinDOCKSECTION.HEIGHT unless the frame component is a
		// DockFloatFrame, which supplies its own.
		int iHW = PinDOCKSECTION.HEIGHT;
		if (m_Component instanceof DockFloatFrame) {
			iHW = ((DockFloatFrame) m_Component).getUnpinnedSectionHW();
		}
		if (m_ppPinSections[iStackID] != null)
		{
			int m_iSecID2 = GetSecIndex(iStackID, m_ppPinSections[iStackID]);

			if (!m_ppPinSections[iStackID].m_bVisible)
				AddPinSection(iStackID, m_iSecID2, iHW);
		} else
			AddPinSection(iStackID, m_iSecID, iHW);
		m_ppPinSections[iStackID].AddPin(pBar);
	}

	/**
	 * Rebuilds a side's pin section: it copies the tabs, removes them through RemovePin with a
	 * null bar, and re-adds each bar with bRemoveHW so a recreated section sits at index 0.
	 */
	protected void AdjustPinSection(byte iStackID) {
		DOCKSECTION pSec = m_ppPinSections[iStackID];
		if (pSec == null) {
            return;
        }
		CTabPosText[] pPos = ((PinDOCKSECTION) pSec).CopyTabs();
		int iCount = pPos.length;
		RemovePin(iStackID, null);
		for (int i = 0; i < iCount; i++) {
			AddPin(iStackID, pPos[i].pBar, true);
		}
	}

	/**
	 * Removes pBar's pin tab; when the section's RemovePin returns a positive count, nothing else
	 * changes. An emptied section that is visible first gives back its space the way RemoveDockBar
	 * does; it then leaves the stack, later sections are renumbered, and orthogonal links that
	 * named it move to the section before it.
	 */
	void RemovePin(byte iStackID, DockFloatWindow pBar) {

		int iCount;
		DOCKSECTION pSec = m_ppPinSections[iStackID];
		if (pSec == null)
			return;
		if (m_ppPinSections[iStackID].RemovePin(pBar) > 0)
			return;

		RECT rcRemove = null;
		if (pSec.m_bVisible) {
			rcRemove = new RECT();
			pSec.GetRemoveRect(null, rcRemove);
			pSec.removeSliderWnd();
			boolean bLeftRight;
			if ((iStackID == 0) || (iStackID == 2)) {
				bLeftRight = true;
				iCount = rcRemove.right - rcRemove.left;
			} else {
				bLeftRight = false;
				iCount = rcRemove.bottom - rcRemove.top;
				rcRemove.top = rcRemove.left;
				rcRemove.bottom = rcRemove.right;
			}
			MoveSectionsInStack(iStackID, GetSecIndex(iStackID, pSec) + 1,
					-(iCount + pSec.getWH()));
			if ((iStackID == 2) || (iStackID == 3))
				iCount = iCount + pSec.getWH();
			else
				iCount = -(iCount + pSec.getWH());

			ShrinkSecs((byte) (bLeftRight ? TOP_MOVE : LEFT_MOVE), rcRemove.top,
					rcRemove.bottom);
			ShrinkSecs((byte) (bLeftRight ? BOTTOM_MOVE : RIGHT_MOVE), rcRemove.top,
					rcRemove.bottom);
			AdjustLeftOver();
			pSec.m_bVisible = false;
		}

		int m_iSecID = GetSecIndex(iStackID, pSec);
		DOCKSECTION pPreDockSection = m_ppPinSections[iStackID];
		m_ppPinSections[iStackID] = null;
		m_ppDockStacks[iStackID].m_DockSection.RemoveAt(m_iSecID);
		for (int i = m_iSecID; i < m_ppDockStacks[iStackID].m_DockSection
				.GetCount(); i++) {
			SetSecIndex(
					((DOCKSECTION) (m_ppDockStacks[iStackID].m_DockSection.m_ppPtr[i])).m_pDockState,
					i);
		}

		DOCKSECTION pLSection;
		if (m_iSecID == 0)
			pLSection = null;
		else
			pLSection = (DOCKSECTION) m_ppDockStacks[iStackID].m_DockSection.m_ppPtr[m_iSecID - 1];

		if ((iStackID == 0) || (iStackID == 2)) {
			RemoveNeiSec((byte) 1, pPreDockSection, pLSection);
			RemoveNeiSec((byte) 3, pPreDockSection, pLSection);
		} else {
			RemoveNeiSec((byte) 0, pPreDockSection, pLSection);
			RemoveNeiSec((byte) 2, pPreDockSection, pLSection);
		}

	}

	/**
	 * Creates or re-shows the pin section of a side and lays it out with thickness iSecDockValue
	 * in both directions. A new section is inserted at uStartSecID with the neighbors of the
	 * section before it, or appended with the last orthogonal sections as neighbors when
	 * uStartSecID is -1. An existing section only gets a new slider and is laid out at
	 * uStartSecID. Side values outside 0 to 3 are ignored.
	 */
	protected void AddPinSection(byte iStackID, int uStartSecID, int iSecDockValue)

	{
		if ((iStackID < LEFT_MOVE) || (iStackID > BOTTOM_MOVE))
			return;

		PinDOCKSECTION pSec;
		DOCKSECTION pLSection;
		int uInsertPos;
		boolean bCalcLeft, bAdded;
		int iHW;

		iHW = iSecDockValue;
		uInsertPos = uStartSecID;

		pSec = null;
		bAdded = false;
		bCalcLeft = false;
		pLSection = null;

		if (m_ppPinSections[iStackID] == null) {
			pSec = new PinDOCKSECTION();
			pSec.m_iDockSide = iStackID;
			m_ppPinSections[iStackID] = pSec;
			pSec.setParent(this);
			bAdded = true;
		}

		if (bAdded) {
			if ((uInsertPos != -1)) {
				bCalcLeft = true;
				if ((uInsertPos > 0)) {
					pLSection = (DOCKSECTION) m_ppDockStacks[iStackID].m_DockSection.m_ppPtr[uInsertPos - 1];
					pSec.m_pLTSection = pLSection.m_pLTSection;
					pSec.m_pRBSection = pLSection.m_pRBSection;
				} else {
					pSec.m_pLTSection = null;
					pSec.m_pRBSection = null;
				}

			} else {
				if (iStackID == 0 || iStackID == 2) {
					pSec.m_pLTSection = GetLastSection((byte) 1);
					pSec.m_pRBSection = GetLastSection((byte) 3);
				} else {
					pSec.m_pLTSection = GetLastSection((byte) 0);
					pSec.m_pRBSection = GetLastSection((byte) 2);
				}

				uInsertPos = m_ppDockStacks[iStackID].m_DockSection.GetCount();
			}
			pSec.m_pDockState = null;

			pSec.createSliderWnd(this, iStackID);
			m_ppDockStacks[iStackID].m_DockSection.AddAt(pSec, uInsertPos);
			for (int i = uInsertPos + 1; i < m_ppDockStacks[iStackID].m_DockSection
					.GetCount(); i++)
				SetSecIndex(
						((DOCKSECTION) (m_ppDockStacks[iStackID].m_DockSection.m_ppPtr[i])).m_pDockState,
						i);

		} else {
			pSec = m_ppPinSections[iStackID];
			pSec.createSliderWnd(this, iStackID);
		}

		if (bCalcLeft) {
			if (iStackID == BOTTOM_MOVE) {
				ChangeNeibor((byte) LEFT_MOVE, pSec, pLSection, false);
				ChangeNeibor((byte) RIGHT_MOVE, pSec, pLSection, false);
			} else if (iStackID == TOP_MOVE) {
				ChangeNeibor((byte) LEFT_MOVE, pSec, pLSection, true);
				ChangeNeibor((byte) RIGHT_MOVE, pSec, pLSection, true);
			} else if (iStackID == LEFT_MOVE) {
				ChangeNeibor((byte) TOP_MOVE, pSec, pLSection, true);
				ChangeNeibor((byte) BOTTOM_MOVE, pSec, pLSection, true);
			} else {
				ChangeNeibor((byte) TOP_MOVE, pSec, pLSection, false);
				ChangeNeibor((byte) BOTTOM_MOVE, pSec, pLSection, false);
			}
		}

		DOCKSECTION pTmpSec;
		pTmpSec = pSec;

		MoveSection(pTmpSec, iStackID, uInsertPos, false, iHW, iHW, null, true);
		pTmpSec.m_bVisible = true;

	}

	/**
	 * Lays out the pins of every side; iStackID does not narrow the work.
	 */
	protected void RelayoutPins(byte iStackID) {
		for (int i = 0; i < 4; i++) {
			if (m_ppPinSections[i] == null)
				continue;
			m_ppPinSections[i].RelayoutPins();
		}
	}

	protected void RemovePinPopup() {
		if (m_pPinPopupFrame != null) {
			m_pPinPopupFrame.dispose();
			m_pPinPopupFrame = null;

		}
	}

	/**
	 * The bar's pin side must already have a pin section.
	 */
	void ShowPopupBar(DockFloatWindow pBar) {
		m_ppPinSections[pBar.GetPinSide()].PopupBar(pBar);
	}

	// closes the pin popup when the mouse input happens outside of it
	int HandleMouseInputInPopup(Component pWnd, int iEventID, Point pt) {
		// Decides whether a mouse event closes the shared pin popup; pt is converted to screen
		// coordinates when pWnd is given. The popup stays open when the event comes from the popup
		// or a child of it, comes from its friend window while pt is in its section, has no
		// component but pt lies in the section or the popup, is a press outside the base frame,
		// comes from a JComboBox, or is a move within 600 ms of the last touch. Always returns 0.
		if (pWnd != null)
			ClientToScreen(pWnd, pt);
		boolean bEscape = false;
		Component pTmpWnd;
		if (m_pPinPopupFrame != null) {
			RECT rcPopupPin = new RECT();
			GetWindowRect(m_pPinPopupFrame, rcPopupPin);
			boolean bPtInRect = PtInRect(rcPopupPin, pt);
			if ((!m_bHookMouseDown)
					|| ((m_bHookMouseDown) && (iEventID == MouseEvent.MOUSE_PRESSED))) {
				{
					bEscape = true;
					Component m_hDockFrame = null;
					boolean bInBase = false;
					pTmpWnd = pWnd;
					while (pTmpWnd != null) {
						// The base frame is the one held in DockFloatFrame.baseFrame.
						if (pTmpWnd == DockFloatFrame.baseFrame.getComponent()) {
							bInBase = true;
							break;
						}
						pTmpWnd = pTmpWnd.getParent();
					}

					pTmpWnd = pWnd;
					if ((pTmpWnd == null)
							&& ((m_pPinPopupFrame.m_pSec.InSection(pt) || bPtInRect))) {
						bEscape = false;
						m_iPreCount = System.currentTimeMillis();
					}
					// Walks up pWnd's parent chain looking for the popup, or for its friend window
					// while pt lies in the popup's section; each match refreshes m_iPreCount.
					while ((pTmpWnd != null) || (m_hDockFrame != null)) {
						if ((pTmpWnd == m_pPinPopupFrame)
								|| (m_hDockFrame == m_pPinPopupFrame)) {
							if (bPtInRect && iEventID == MouseEvent.MOUSE_PRESSED)
								m_bHookMouseDown = true;

							bEscape = false;
							m_iPreCount = System.currentTimeMillis();
							break;

						} else if ((pTmpWnd == m_pPinPopupFrame.m_hFriendWnd)
								&& (m_pPinPopupFrame.m_pSec.InSection(pt))) {
							bEscape = false;
							m_iPreCount = System.currentTimeMillis();
							break;
						}

						pTmpWnd = pTmpWnd.getParent();
						if (pTmpWnd == null) {
							pTmpWnd = m_hDockFrame;
						}
					}

					// a press outside the base frame keeps the popup
					if ((!bInBase) && (iEventID == MouseEvent.MOUSE_PRESSED))
					{
						bEscape = false;
					}
				}

				if (bEscape) {
					if (pWnd instanceof JComboBox)
						bEscape = false;
					// A move 400 ms after the last touch keeps the popup; one at 700 ms closes it.
					if (bEscape && iEventID == MouseEvent.MOUSE_MOVED) {
						long lNowTime = System.currentTimeMillis();
						if (m_iPreCount == 0)
							m_iPreCount = lNowTime;
						// keep the popup briefly after it was last touched
						if (lNowTime - m_iPreCount < 600)
							bEscape = false;
					}
				}
			}

		}

		// Closing hides the popup's bar, disposes the frame, resets its section, and clears the
		// shared reference.
		if (bEscape) {
			if (m_pPinPopupFrame != null) {
				if (m_pPinPopupFrame != null && m_pPinPopupFrame.m_pBar != null)
					m_pPinPopupFrame.m_pBar.HideOrShow(false);
				m_pPinPopupFrame.dispose();

				if (m_pPinPopupFrame.m_pSec != null)
					m_pPinPopupFrame.m_pSec.Reset();
				m_pPinPopupFrame = null;
			}
		}

		return 0;
	}

	// rejects the docking place if it would lie outside the pin sections
	protected void CheckWithPinSections(TmpDockContext pPlace,
			byte[] iType, SIZE iMin) {
		// Rejects a drop place that conflicts with the pin sections by setting iType[0] and the
		// style to -1. k and l are the orthogonal neighbor indexes of the section before the
		// target, and m and n are the indexes of the orthogonal pin sections (-2 when absent). A
		// target of -1, meaning append, counts as 65535. A place whose neighbors lie at or beyond
		// the pin sections is kept; general places in a stack without a pin section are kept but
		// shrunk.
		DOCKSECTION pLForePinSection, pRForePinSection;
		int i, j, k, l;
		DOCKSECTION pLSection, pRSection;
		pLSection = pRSection = null;
		if (pPlace.m_iSecIndex > 0) {
			DOCKSECTION pLSectionTmp;
			pLSectionTmp = (DOCKSECTION) (m_ppDockStacks[iType[0]].m_DockSection.m_ppPtr[pPlace.m_iSecIndex - 1]);
			pLSection = pLSectionTmp.m_pLTSection;
			pRSection = pLSectionTmp.m_pRBSection;
		}

		if (iType[0] != TOP_MOVE && iType[0] != BOTTOM_MOVE)
		{
			pLForePinSection = m_ppPinSections[TOP_MOVE];
			pRForePinSection = m_ppPinSections[BOTTOM_MOVE];
			i = TOP_MOVE;
			j = BOTTOM_MOVE;
		} else {
			pLForePinSection = m_ppPinSections[LEFT_MOVE];
			pRForePinSection = m_ppPinSections[RIGHT_MOVE];
			i = LEFT_MOVE;
			j = RIGHT_MOVE;
		}

		k = l = -1;

		if (pPlace.m_iSecIndex == -1) {
			k = 65535;
			l = 65535;
		}

		if ((pLSection != null)) {
			k = GetSecIndex(i, pLSection);
		}
		if ((pRSection != null)) {
			l = GetSecIndex(j, pRSection);
		}

		int m, n, iPinWrapMaxSectionID;
		m = n = -2;
		if ((pLForePinSection != null)) {
			m = GetSecIndex(i, pLForePinSection);
		}
		if ((pRForePinSection != null)) {
			n = GetSecIndex(j, pRForePinSection);
		}

		if (m_ppPinSections[iType[0]] == null) {
			iPinWrapMaxSectionID = -2;
		} else {
			iPinWrapMaxSectionID = GetSecIndex(iType[0],
					m_ppPinSections[iType[0]]);
		}

		int iCurPosID = pPlace.m_iSecIndex;
		if (iCurPosID == -1) {
			iCurPosID = 65535;
		}

		// General bars are kept when both neighbors lie at or beyond the orthogonal pin sections
		// and the target follows this stack's pin section.
		if (pPlace.m_bGeneral) {
			if (((k >= m) && (l >= n)) && (iCurPosID > iPinWrapMaxSectionID)) {
                return;
            }

			// no pin section in this stack: leave room for the orthogonal pin sections
			if (iPinWrapMaxSectionID == -2) {
				// Each orthogonal pin section lying beyond the place's neighbor takes 20 pixels
				// while more than 20 remain, and the leading one also moves the start. With a top
				// pin section, y 100 and height 300 become y 120 and height 280.
				if ((iType[0] != 1) && (iType[0] != 3)) {
					if ((m >= 0) && (k < m) && (iMin.cy > 20)) {
						pPlace.m_iY += 20;
						iMin.cy -= 20;
					}

					if ((n >= 0) && (l < n) && (iMin.cy > 20)) {
						iMin.cy -= 20;
					}
				} else {
					if ((m >= 0) && (k < m) && (iMin.cx > 20)) {
						pPlace.m_iX += 20;
						iMin.cx -= 20;
					}

					if ((n >= 0) && (l < n) && (iMin.cx > 20)) {
						iMin.cx -= 20;
					}
				}
				return;
			}
		} else if (iPinWrapMaxSectionID == -2) {
			// Non-general places in a stack without a pin section are kept when the neighbors lie
			// at or beyond the pin sections, or when there is no neighbor index at all.
			if ((k >= m) && (l >= n))
				return;
			if ((k == -1) && (l == -1))
				return;
		} else {
			// Non-general places in a stack with a pin section are kept when the target lies at or
			// before the pin section, is an append, or has neighbors at or beyond the pin
			// sections.
			if ((iPinWrapMaxSectionID >= iCurPosID) || (iCurPosID == 65535))
				return;
			if ((k >= m) && (l >= n))
				return;
		}

		iType[0] = -1;
		pPlace.m_btDockStyle = -1;
	}

	/**
	 * Measures str with a render context that has no transform, antialiasing or fractional
	 * metrics: the width comes from the string bounds, and the height and optional descent from
	 * the line metrics. A null font leaves szCtrlRect unchanged.
	 */
	protected static void GetTextSize(Dimension szCtrlRect, Font font,
			String str, int[] pDescent) 
	{
		if(font == null)
			return;
		FontRenderContext frc = new FontRenderContext(null, false, false);
		
		szCtrlRect.width = (int)font.getStringBounds(str, frc).getWidth();

		if (pDescent != null)
			pDescent[0] = (int)font.getLineMetrics(str, frc).getDescent();
		szCtrlRect.height = (int)font.getLineMetrics(str, frc).getHeight();


	}

	/**
	 * Returns text unchanged when it fits (iRectSize at least iTextSize). Otherwise the budget is
	 * iRectSize minus twice iStartSize and minus 3 plus iEndSize, and a negative budget yields an
	 * empty string. The result is as many leading characters as fit followed by three dots, fewer
	 * dots when even the dots do not fit, or the full text when every character fits. A size of
	 * 100 with start 5 and end 2 leaves a budget of 85 pixels.
	 */
	protected static String ShrinkText(Font font, String text,
			int iRectSize, int iTextSize, int iStartSize, int iEndSize) {
		StringBuffer szTemp;
		int i, iTotalLen;
		Dimension textsize;

		szTemp = new StringBuffer();
		textsize = new Dimension();

		if (iRectSize < iTextSize) {

			iRectSize -= iStartSize * 2;

			iRectSize -= 3 + iEndSize;

			if (iRectSize < 0)
			{
				return new String("");
			}

			for (i = 0; i < 3; i++) {
				szTemp.append('.');
				GetTextSize(textsize, font, szTemp.toString(), null);
				if (textsize.width > iRectSize) {
					szTemp.delete(i, i + 1);
					return szTemp.toString();
				}
			}

			// put as many leading characters in front of the dots as fit
			iTotalLen = text.length();
			// Each character goes in front of the dots and is taken out again as soon as the width
			// passes the budget. With a null font nothing is measured, the widths stay 0, and the
			// full text comes back.
			for (i = 0; i < iTotalLen; i++) {
				szTemp.insert(i, text.charAt(i));
				GetTextSize(textsize, font, szTemp.toString(), null);
				if (textsize.width > iRectSize) {
					szTemp.delete(i, i + 1);
					return szTemp.toString();
				}
			}
			return text;
		}

		return text;
	}

}
