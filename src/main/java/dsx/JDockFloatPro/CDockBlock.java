/*
 * Keeps a docking layout as a binary tree of blocks: an inner block splits its area between a
 * first and second child along btstyle with the size ratio fratio, and a leaf shows one
 * DockFloatWindow or, through a CDragTab, several windows as tabs. InsertBlock turns a block into
 * a split by moving its current content down into a new child, RemoveFromBlock copies a tree while
 * dropping empty branches, and AdjustParent marks ancestors empty once both sides are gone.
 * Windows, slider windows and drag tabs point back at their owning block, so every move of content
 * must re-point m_pCurBlock, m_pPreBlock or m_pDockBlock. GetBlockRect and CheckDockInBlock walk
 * the tree to find the area and drop target under the mouse.
 */
package dsx.JDockFloatPro;

import java.awt.Dimension;
import java.awt.Point;

class CDockBlock {
	protected int ireflen;
    protected int dwmisc;
    protected CDockBlock pparent;
    protected CDockBlock pfchild;
    protected CDockBlock pschild;
    /**
     * Split orientation: 1 or 3 stacks the children so heights are measured, 0 or 2 puts them side
     * by side so widths are measured.
     */
    protected byte btstyle;
    /**
     * Which side of its parent this child sits on; InsertBlock always gives siblings either the
     * pair 0/2 or the pair 1/3.
     */
    protected byte btalign;
    /**
     * Set when the block's content has gone; most walks skip empty blocks and empty leaves report
     * no window.
     */
    protected boolean bempty;
    protected boolean bregempty;
    protected float fratio;
    protected CSliderWnd pminsliderwnd;
    protected DockFloatWindow pfloatdockbar;
    protected String sztitle;
    /**
     * PersistInfo records; tabbing code fills pBar for each window in the leaf, while AddToPersist
     * stores token and floating geometry.
     */
    protected java.util.Vector m_pPersistInfo;
    
    RECT prc;
    int idockleft, idocktop;
    SIZE sizedock;
    boolean previsible;
    
    /**
     * A new block is a non-empty leaf with no window, style 1, align 3 and ratio 1.0.
     */
    public CDockBlock(){
    	pfchild = null;
		pschild = null;
		pminsliderwnd = null;
		pfloatdockbar = null;
		pparent = null;
		bempty = false;
		pdragtab = null;
		btstyle = 1;
		btalign = 3;
		fratio = 1.0f;
    	prc = new RECT();
        sizedock=new SIZE();
        String s="Demo";
        dwmisc=-1;
    }
    
	/**
	 * Creates the list on first use and appends one token record without checking for a duplicate
	 * token.
	 */
	protected void AddToPersist(String sToken, int dwMisc, Point ptFloating, int sizeFloatingX, int sizeFloatingY){
		if (this.m_pPersistInfo == null) {
			this.m_pPersistInfo = new java.util.Vector();
		}
		PersistInfo r = new PersistInfo();
		r.sToken = sToken;
		r.dwMisc = dwMisc;
		r.ptFloating = ptFloating;
		r.sizeFloatingX = sizeFloatingX;
		r.sizeFloatingY = sizeFloatingY;
		this.m_pPersistInfo.add(r);
	}
	
    /**
     * Tab strip of a leaf; most methods treat the leaf as tabbed only when it holds two or more
     * tabs.
     */
    protected CDragTab pdragtab = null;
	
	/**
	 * Depth-first search for the first non-empty leaf, first child before second.
	 */
	protected CDockBlock FindFirstVisible() {
		CDockBlock block = null;
		if (this.pfchild != null) {
			block = this.pfchild.FindFirstVisible();
		}
		if (block != null) {
			return block;
		}
		if (this.pschild != null) {
			block = this.pschild.FindFirstVisible();
		}
		// Once a second child exists its answer is final, even null, so a block with both children
		// never returns itself.
		if (this.pschild != null) {
			return block;
		}
		if (this.pschild == null && this.pfchild == null && !this.bempty) {
			return this;
		}
		return null;
	}
	
	/**
	 * Re-registers slider windows with pDockFrame and skips empty children. A leaf with more
	 * than one tab has its persist list rebuilt in tab order.
	 */
	protected void RefreshNewLink(CBaseFrame pDockFrame, byte btCurDockStyle){
		if ((this.pminsliderwnd != null)) {
			pminsliderwnd.m_pDockFrame = pDockFrame;
			pDockFrame.Add(pminsliderwnd);
		}
		// Children flagged empty are skipped, so their slider windows are not added to the frame
		// again.
		if (pfchild != null && pfchild.bempty != true) {
			this.pfchild.RefreshNewLink(pDockFrame, btCurDockStyle);
		}
		if (this.pschild != null && pschild.bempty != true) {
			this.pschild.RefreshNewLink(pDockFrame, btCurDockStyle);
		} else if (this.pschild == null && this.pschild == null
				&& this.bempty != true && pfloatdockbar != null) {
			// A non-empty leaf re-points its window at this block, style and frame.
			this.pfloatdockbar.m_pCurBlock = this;
			this.pfloatdockbar.m_btCurDockStyle = btCurDockStyle;
			this.pfloatdockbar.m_pCurDockFrame = pDockFrame;
			if(this.pdragtab != null && this.pdragtab.m_Tabs.size()>1){
				// The persist list is rebuilt from the tab order, so any token records it held are
				// no longer in it and each tab window gets the same block, style and frame.
				m_pPersistInfo=new java.util.Vector();
				DockFloatWindow firstBar;
				int size = this.pdragtab.m_Tabs.size();
				for (int i = 0; i < size; i++) {
					firstBar=((CTabPosText) this.pdragtab.m_Tabs.get(i)).pBar;
					PersistInfo persistInfo = new PersistInfo();
					firstBar.m_btCurDockStyle=btCurDockStyle;
					persistInfo.pBar=firstBar;
					firstBar.m_pCurDockFrame=pDockFrame;
					m_pPersistInfo.add(persistInfo);
					firstBar.m_pCurBlock =this;
				}
			}
		}
	}
	
	/**
	 * Climbs from this block while the sibling on each level is missing or empty, marking each
	 * parent empty. Returns true only when the climb passes the root, meaning the whole chain up
	 * to it is now empty; it stops with false at the first non-empty sibling. Example: leaf A
	 * under root R with an empty sibling B marks R empty, reaches a null parent and returns true.
	 */
	boolean AdjustParent() {
		boolean flag = false;
		CDockBlock parent = pparent;
		CDockBlock child = this;
		do {
			if (parent == null) {
				flag = true;
				break;
			}
			CDockBlock node = null;
			// The sibling is whichever child is not the one being climbed from.
			if (((parent != null) && (parent.pfchild != null))
					&& (parent.pfchild != child)) {
				node = parent.pfchild;
			} else if (((parent != null) && (parent.pschild != null))
					&& (parent.pschild != child)) {
				node = parent.pschild;
			}

			if ((node == null) || (node.bempty == true)) {
				child = parent;
				parent = parent.pparent;
				child.bempty = true;
			} else {
				break;
			}

		} while (true);

		return flag;
	}
	
	/**
	 * Appends, first child before second, the windows of every non-empty leaf: each tab window in
	 * tab order for a tabbed leaf, otherwise the leaf's single window.
	 */
	protected void GetWindows(CArrayPtr farray) {
		if (pfchild != null) {
			pfchild.GetWindows(farray);
		}
		if (pschild != null) {
			pschild.GetWindows(farray);
		}
		if (this.pfchild == null && this.pschild == null && bempty != true) {
			if (this.pdragtab != null && pdragtab.m_Tabs.size()>1){
				DockFloatWindow firstBar;
				int size = this.pdragtab.m_Tabs.size();
				for (int i = 0; i < size; i++) {
					firstBar = ((CTabPosText) this.pdragtab.m_Tabs.get(i)).pBar;
					farray.AddTail(firstBar);
				}
			}else{
				farray.AddTail(this.pfloatdockbar);
			}
		}
	}
	
	/**
	 * Makes this block a copy of removeBlock with every empty branch pruned: only non-empty
	 * children are cloned into fresh blocks, recursively.
	 */
	protected void RemoveFromBlock(CDockBlock removeBlock) {
		CDockBlock block2 = null;
		if (removeBlock != null) {
			btstyle = removeBlock.btstyle;
			btalign = removeBlock.btalign;
			fratio = removeBlock.fratio;
			bempty = removeBlock.bempty;
			pminsliderwnd = removeBlock.pminsliderwnd;
			// The slider window moves to the copy, so it must point back at this block.
			if (pminsliderwnd != null) {
				pminsliderwnd.m_pDockBlock = this;
			}
			if (removeBlock.pfchild != null
					&& removeBlock.pfchild.bempty != true) {
				block2 = new CDockBlock();
				pfchild = block2;
				block2.pparent = this;
				block2.RemoveFromBlock(removeBlock.pfchild);
			}
			if (removeBlock.pschild != null && removeBlock.pschild.bempty != true) {
				block2 = new CDockBlock();
				pschild = block2;
				block2.pparent = this;
				block2.RemoveFromBlock(removeBlock.pschild);
			} else if ((removeBlock.pschild == null)
					&& (removeBlock.pschild == null)
					&& (removeBlock.bempty != true)
					&& (removeBlock.pfloatdockbar != null)) {
				pfloatdockbar = removeBlock.pfloatdockbar;
				bempty = false;
				btstyle = removeBlock.btstyle;
				btalign = removeBlock.btalign;
				fratio = removeBlock.fratio;
				bempty = removeBlock.bempty;
				// A tabbed leaf hands its drag tab over, and the tab is re-pointed at this block.
				if (removeBlock.pdragtab != null && removeBlock.pdragtab.m_Tabs.size()>1) {
					this.pdragtab = removeBlock.pdragtab;
					pdragtab.m_pDockBlock = this;
				}
			}
		}
	}
	
	/**
	 * Turns this block into a split: everything it held (children, window, persist list, tabs,
	 * slider, geometry) moves into a new block, and newBlock becomes its sibling, first when
	 * bFirst is set. btAlign 0 or 2 gives the children aligns 0 and 2; any other value gives 1 and
	 * 3. The leaf fields of this block are cleared at the end, so only the children own that
	 * content.
	 */
	protected void InsertBlock(CDockBlock newBlock, byte btAlign, boolean bFirst,SIZE sizeDocked) {
		CDockBlock ddBlock = new CDockBlock();
		CDockBlock ddBlock1 = newBlock;
		ddBlock.pparent = this;
		ddBlock1.pparent = this;
		ddBlock.pfchild = pfchild;
		ddBlock.pschild = pschild;
		if (pfchild != null) {
			pfchild.pparent = ddBlock;
		}
		if (pschild != null) {
			pschild.pparent = ddBlock;
		}
		ddBlock.pfloatdockbar = pfloatdockbar;
		if (pfloatdockbar != null) {
			// Windows that pointed at this block as current or previous block must now point at
			// the block that holds their content.
			if (pfloatdockbar.m_pCurBlock == this) {
				pfloatdockbar.m_pCurBlock = ddBlock;
			} else if (pfloatdockbar.m_pPreBlock == this) {
				pfloatdockbar.m_pPreBlock = ddBlock;
			}
		}
		ddBlock.fratio = fratio;
		ddBlock.m_pPersistInfo = m_pPersistInfo;
		ddBlock.pdragtab = pdragtab;
		ddBlock.btstyle = btstyle;
		ddBlock.pminsliderwnd = pminsliderwnd;
		if (pminsliderwnd != null) {
			pminsliderwnd.m_pDockBlock = ddBlock;
		}
		ddBlock.idockleft = idockleft;
		ddBlock.idocktop = idocktop;
		ddBlock.previsible = previsible;
		ddBlock.prc = prc;
		if (pdragtab != null) {
			pdragtab.m_pDockBlock = ddBlock;
		}
		// Also re-points the other windows in the moved persist list.
		ddBlock.UpdateBlock(this);
		ddBlock.bempty = bempty;
		if (bFirst) {
			pfchild = ddBlock1;
			pschild = ddBlock;
		} else {
			pfchild = ddBlock;
			pschild = ddBlock1;
		}
		if ((btAlign != 0) && (btAlign != 2)) {
			pfchild.btalign = 1;
			pschild.btalign = 3;
		} else {
			pfchild.btalign = 0;
			pschild.btalign = 2;
		}
		bempty = false;
		// The inserted block starts flagged empty.
		ddBlock1.bempty = true;
		fratio = 1.0f;
		// btstyle takes the first child's align, 0 or 1, which selects the width or height branch
		// in CalculateRatio.
		btstyle = pfchild.btalign;
		CalculateRatio(ddBlock, ddBlock1, sizeDocked);
		m_pPersistInfo = null;
		pdragtab = null;
		pfloatdockbar = null;
		pminsliderwnd = null;
	}
	
	/**
	 * Sets fratio from the area of dBlock and the size requested for the docked block, only when
	 * the area is larger than the request and the request is positive; otherwise the ratio stays
	 * as it was. Example with btstyle 1: height 300 and sizeDocked.cy 100 give 100/200 = 0.5 when
	 * ddBlock has align 1, else 200/100 = 2.0.
	 */
	protected void CalculateRatio(
							CDockBlock dBlock,
							CDockBlock ddBlock,
							SIZE sizeDocked) {
		RECT rect = new RECT();
		dBlock.GetBlockRect(rect);
		int height = rect.bottom - rect.top;
		int width = rect.right - rect.left;
		if (((btstyle == 1) || (btstyle == 3)) && (height > 0) && 
			(height > sizeDocked.cy) && (sizeDocked.cy > 0)) {
			// change ratio by height
			if(ddBlock.btalign == 1){
				fratio = (float)sizeDocked.cy/(float)(height-sizeDocked.cy);
			}else{
				fratio = (float)(height-sizeDocked.cy)/(float)sizeDocked.cy;
			}

		} else if (((btstyle == 0) || (btstyle == 2))
					&& (width > 0)
					&& (width > sizeDocked.cx)
					&& (sizeDocked.cx > 0)) {
			if(ddBlock.btalign == 0) {
				fratio = (float)sizeDocked.cx/(float)(width-sizeDocked.cx);
			}else {
				fratio = (float)(width-sizeDocked.cx)/(float)sizeDocked.cx;
			}
		}
	}

	protected boolean RemoveFromTab(DockFloatWindow pBar) {
		if (pdragtab != null) {
			return (pdragtab.RemoveFromTab(pBar));
		} else {
			return false;
		}
	}
	
	/**
	 * Windows in the persist list whose current or previous block is block are re-pointed at this
	 * block.
	 */
	protected void UpdateBlock(CDockBlock block) {
		int maxi;
		if(this.m_pPersistInfo == null) return;
		maxi = this.m_pPersistInfo.size();
		for(int i=0; i< maxi; i++){
			DockFloatWindow pBar = ((PersistInfo)this.m_pPersistInfo.get(i)).pBar;
			if(pBar != null){
				if(pBar.m_pCurBlock == block){
					pBar.m_pCurBlock = this;
				}
				if(pBar.m_pPreBlock == block){
					pBar.m_pPreBlock = this;
				}
			}
		}
	}
	
	/**
	 * Each window in the persist list gets the section index for whichever of its current and
	 * previous frames is pFrame; both can match.
	 */
	protected void SetSecIndex(int iSecIndex, CBaseFrame pFrame) {
		int maxi;
		if (this.m_pPersistInfo == null) return;
		DockFloatWindow pBar;
		maxi = this.m_pPersistInfo.size();
		for (int i = 0; i < maxi; i++) {
			pBar = ((PersistInfo) this.m_pPersistInfo.get(i)).pBar;
			if (pBar != null) {
				if (pBar.m_pCurDockFrame == pFrame) {
					pBar.m_iCurSecIndex = iSecIndex;
				}
				if (pBar.m_pPreDockFrame == pFrame) {
					pBar.m_iPreSecIndex = iSecIndex;
				}
			}
		}
	}
	
	/**
	 * Runs only when pBar is the window this leaf shows and the array holds at least two windows.
	 * pBar's old persist record and tab are removed first, so every window, pBar included, is
	 * added back in array order. pBar's index becomes the active tab and every other window is
	 * hidden.
	 */
	protected void AttchFromArray(DockFloatWindow ppArrayBars[], int iArrayCount,
							DockFloatWindow pBar, CBaseFrame pFrame) {
		
		if(pBar != this.pfloatdockbar) return;
		if((ppArrayBars == null) || (iArrayCount < 2)) return;
		
		int maxj;
		int j;
		
		if (this.m_pPersistInfo == null) {
			this.m_pPersistInfo = new java.util.Vector();
		}
		if (this.pdragtab == null) {
			this.pdragtab = new CDragTab();
		}
			
		maxj = this.m_pPersistInfo.size();
		for (j = 0; j < maxj; j++) {
			if (((PersistInfo)this.m_pPersistInfo.get(j)).pBar == pBar) {
				this.m_pPersistInfo.removeElementAt(j);
				break;
			}
		}

		this.pdragtab.RemoveFromTab(pBar);
		this.pdragtab.m_pDockBlock = this;
		for (j = 0; j < iArrayCount; j++) {
			pFrame.Add(ppArrayBars[j]);
			this.Add(ppArrayBars[j]);
			this.pdragtab.Add(ppArrayBars[j]);
			ppArrayBars[j].m_pCurBlock = this;
			ppArrayBars[j].m_pCurDockFrame = pFrame;
			if (ppArrayBars[j] == pBar) {
				this.pdragtab.m_iActive = j;
				this.pfloatdockbar = ppArrayBars[j];
				this.pdragtab.setVisible(true);
				this.pdragtab.floatWnd = ppArrayBars[j];
				ppArrayBars[j].AddDragTab(this.pdragtab);
				continue;
			}
			ppArrayBars[j].HideOrShow(false);
		}
		this.pdragtab.repaint();
	}
	
	/**
	 * Same as AttchFromArray, but it starts from a new persist list and tab strip and does not set
	 * each window's current frame.
	 */
	protected void CreateFromArray(DockFloatWindow ppArrayBars[],
									int iArrayCount, DockFloatWindow pBar,
									CBaseFrame pFrame) {
		if ((ppArrayBars == null) || (iArrayCount < 2)){
			return;
		}
		this.m_pPersistInfo = new java.util.Vector();
		this.pdragtab = new CDragTab();
		this.pdragtab.m_pDockBlock = this;
		for (int j = 0; j < iArrayCount; j++) {
			this.Add(ppArrayBars[j]);
			this.pdragtab.Add(ppArrayBars[j]);
			ppArrayBars[j].m_pCurBlock = this;
			pFrame.Add(ppArrayBars[j]);
			if (ppArrayBars[j] == pBar) {
				this.pdragtab.m_iActive = j;
				this.pfloatdockbar = ppArrayBars[j];
				this.pdragtab.setVisible(true);
				this.pdragtab.floatWnd = ppArrayBars[j];
				ppArrayBars[j].AddDragTab(this.pdragtab);
			} else {
				ppArrayBars[j].HideOrShow(false);
			}
		}
	}
	
	/**
	 * True only when the persist list exists, holds at least one record, and this block is not
	 * empty.
	 */
	protected boolean GetActiveTab() {
		if (this.m_pPersistInfo == null) return false;
		for (int i = 0, maxi = this.m_pPersistInfo.size(); i < maxi; i++) {
			if (bempty != true){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Removes the first record whose token equals sTokenName, skipping records without a token,
	 * and returns how many records remain; 0 when there is no list.
	 */
	public int PermRemoveFromTab(String sTokenName) {
		String sToken = null;
		int k = 0;
		if (m_pPersistInfo == null) return k;
		
		for (int i = 0, maxi= m_pPersistInfo.size(); i < maxi; i++) {
			PersistInfo pinfo = ((PersistInfo) m_pPersistInfo.elementAt(i));
			sToken = pinfo.sToken;
			if (sToken == null) continue;
			if (sToken.compareTo(sTokenName) == 0) {
				m_pPersistInfo.removeElementAt(i);
				break;
			}
		}
		k = m_pPersistInfo.size();
		return k;
	}
	
	/**
	 * A null pBar clears the whole list, detaching each window from its block, and returns 0.
	 * Otherwise only the first matching record is removed, its window detached, and the leaf's
	 * shown window cleared if it was that window; the remaining count is returned, unchanged when
	 * pBar is absent.
	 */
	protected int PermRemoveFromTab(DockFloatWindow pBar) {
		if (this.m_pPersistInfo == null){
			return 0;
		}
		int maxi = this.m_pPersistInfo.size();
		if(pBar == null){
			while(maxi>0){
				DockFloatWindow pBar1 = ((PersistInfo) this.m_pPersistInfo.get(0)).pBar;
				if (pBar1 != null){
					pBar1.m_pCurBlock = null;
				}
				this.m_pPersistInfo.removeElementAt(0);
				maxi = this.m_pPersistInfo.size();
			}
			return 0;
		}
		for(int i=0; i<maxi; i++){

			DockFloatWindow pBar1 = ((PersistInfo)this.m_pPersistInfo.get(i)).pBar;
			if(pBar1 == pBar){
				this.m_pPersistInfo.removeElementAt(i);
				pBar1.m_pCurBlock = null;
				if(pBar == this.pfloatdockbar) this.pfloatdockbar = null;
				break;
			}
		}
		maxi = this.m_pPersistInfo.size();
		return maxi;
	}
	
	/**
	 * Tab swapping only makes sense with two or more tabs.
	 */
	protected boolean HandleDockSameBlock(DockFloatWindow pBar, Point point) {
		if((this.pdragtab == null) || (this.pdragtab.m_Tabs.size()<2)){
			return false;
		}
		return this.pdragtab.CheckSwapTabs(pBar, point);
	}
	
	/**
	 * Hit-tests pt against the tab strip's window rectangle, only for a leaf with two or more
	 * tabs.
	 */
	protected boolean IfInTab(Point pt){
		if((this.pdragtab == null) || (this.pdragtab.m_Tabs.size()<2)){
			return false;
		}
		RECT rect = new RECT();
		CBaseFrame.GetWindowRect(this.pdragtab, rect);
		return CBaseFrame.PtInRect(rect, pt);
	}

	/**
	 * Shows pBar in place of the leaf's current window: pBar takes the old window's location and
	 * size, and the old one is hidden. Needs a current window with a dock frame and a non-null
	 * pBar.m_pCurBlock.
	 */
	protected void ActivateTab(DockFloatWindow pBar) {
		Point pt;
		Dimension size = null;

		size = this.pfloatdockbar.getSize();
		pt = this.pfloatdockbar.getLocation();
		CBaseFrame aframe = this.pfloatdockbar.m_pCurDockFrame;
		aframe.Add(pBar);
		DockFloatWindow prebar = this.pfloatdockbar;
		this.pfloatdockbar.HideOrShow(false);
		pBar.m_pCurBlock.pfloatdockbar = pBar;
		pBar.m_pCurDockFrame = aframe;
		pBar.SetWindowPos(pt.x, pt.y, size.width, size.height);
		int index1 = FindIndex(pBar);
		int index2 = FindIndex(prebar);
		// A new strip orders the two windows by persist position. With no persist list both
		// indexes are -1, so the old window goes first and pBar becomes active tab 1.
		if((this.pdragtab == null) || (this.pdragtab.m_Tabs.size() == 0)){
			this.pdragtab = new CDragTab();
			this.pdragtab.m_pDockBlock = this;
			if(index2 <= index1){
				this.pdragtab.Add(prebar);
				this.pdragtab.Add(pBar);
				this.pdragtab.m_iActive = 1;
			}else{
				this.pdragtab.Add(pBar);
				this.pdragtab.Add(prebar);
				this.pdragtab.m_iActive = 0;
			}
			pBar.AddDragTab(this.pdragtab);
		}else{
			if(index1 >= 0){
				this.pdragtab.Add(pBar, index1);
				this.pdragtab.m_iActive = index1;
			}else{
				this.pdragtab.Add(pBar);
				this.pdragtab.m_iActive = (this.pdragtab.m_Tabs.size() - 1);
			}
			pBar.AddDragTab(this.pdragtab);
		}
		pBar.validate();
		// Seeding the list with the old window first keeps persist order equal to tab order.
		if (this.m_pPersistInfo == null){
			this.m_pPersistInfo = new java.util.Vector();
			this.Add(prebar);
		}
		this.pdragtab.floatWnd = pBar;
		this.Add(pBar);
		prebar.fireHideOrShow(false);
	}
	
	/**
	 * With a non-empty tab strip, returns pBar's tab index: the count of earlier records whose
	 * window belongs to this non-empty block, is not pBar and is in the tabs. Without tabs it
	 * returns the raw list position, and -1 when pBar or the list is missing. Example: records A,
	 * B, C with B not tabbed give C index 1.
	 */
	int FindIndex(DockFloatWindow pBar) {
		if (m_pPersistInfo == null) {
			return -1;
		}
		int maxi = m_pPersistInfo.size();
		int iIndex = 0;
		for (int i = 0; i < maxi; i++) {
			DockFloatWindow curBar = ((PersistInfo)m_pPersistInfo.get(i)).pBar;
			if(curBar == null) continue;
			if(curBar.m_pCurBlock == this){
				if((curBar.m_pCurBlock.bempty != true) && (pBar != curBar)){
					if(pdragtab != null){
						if(pdragtab.InTabs(curBar)){
							iIndex++;
						}
					}
				}
			}
			if (curBar == pBar) {
				if ((pdragtab != null)&& (pdragtab.m_Tabs.size() != 0)) {
					return iIndex;
				}
				return i;
			}
		}
		return -1;
	}

	/**
	 * Adds pBar once. The first call also records the current window ahead of it, so with window A
	 * shown, Add(B) gives A, B, and a second Add(B) changes nothing.
	 */
	void Add(DockFloatWindow pBar) {
		
		if(this.m_pPersistInfo == null){
			this.m_pPersistInfo = new java.util.Vector();
			if((this.pfloatdockbar != null) && (this.pfloatdockbar != pBar)){
				PersistInfo rd = new PersistInfo();
				rd.pBar = this.pfloatdockbar;
				this.m_pPersistInfo.add(rd);
			}
			PersistInfo rr = new PersistInfo();
			rr.pBar = pBar;
			this.m_pPersistInfo.add(rr);
			return;
		}

		for (int i = 0, count = this.m_pPersistInfo.size(); i < count; i++) {
			if (pBar == ((PersistInfo)this.m_pPersistInfo.get(i)).pBar) {
				return;
			}
		}
		PersistInfo t = new PersistInfo();
		t.pBar = pBar;
		this.m_pPersistInfo.add(t);
	}
	
	/**
	 * Returns the children in layout order, swapping them when the second child has align 0 or 1,
	 * together with their rectangles; -6000 marks a missing child.
	 */
	protected void FindBlockOrder(CDockBlock[] ppFirstBlock, CDockBlock[] ppSecondBlock,
								RECT rcFirst, RECT rcSecond) {

		RECT rect = new RECT();
		RECT rectup = new RECT();
		RECT rectdown = new RECT();

		ppFirstBlock[0] = pfchild;
		ppSecondBlock[0] = pschild;

		rectup.right = -6000;
		rectup.left = -6000;
		rect.right = -6000;
		rect.left = -6000;

		if (pfchild != null) {
			pfchild.GetBlockRect(rect);
		}
		if (pschild != null) {
			pschild.GetBlockRect(rectup);
		}

		if ((ppSecondBlock[0] != null)
				&& ((ppSecondBlock[0].btalign == 1) || (ppSecondBlock[0].btalign == 0))) {
			ppFirstBlock[0] = pschild;
			ppSecondBlock[0] = pfchild;
			rectdown.Copy(rect);
			rect.Copy(rectup);
			rectup.Copy(rectdown);
		}

		if (rcFirst != null) {
			rcFirst.Copy(rect);
		}
		if (rcSecond != null) {
			rcSecond.Copy(rectup);
		}
	}
    
	/**
	 * Merges the children's areas after the same ordering swap as FindBlockOrder: one child gives
	 * its own area, and two children extend the first's bottom (btstyle 1 or 3) or right edge (0
	 * or 2) to the second's. An undefined first area is replaced by the second's. A non-empty leaf
	 * uses its window's client area, and an empty leaf stays at -6000.
	 */
	protected void GetBlockRect(RECT rt)
	{
		// -6000 marks an undefined rectangle
		rt.bottom=-6000;
		rt.top=-6000;
		rt.right=-6000;
		rt.left=-6000;
		CDockBlock pfch=pfchild;
		CDockBlock psch=pschild;
		if( (this.pschild!=null) && 
			((this.pschild.btalign==0) || 
			 (this.pschild.btalign==1)))
		{
			pfch=this.pschild;
			psch=this.pfchild;
		}
		RECT rt1=new RECT();
		if( (pfch!=null) && (psch==null))
		{
			pfch.GetBlockRect(rt);
			return;
		}
		else
		if( (pfch==null) && (psch!=null))
		{
			psch.GetBlockRect(rt);
			return;
		}
		else
		if( (pfch!=null) && (psch!=null))
		{
			pfch.GetBlockRect(rt);
			psch.GetBlockRect(rt1);
			if( (btstyle==1) || 
				 (btstyle==3))
			{
				if( rt.top==rt.bottom && rt.top==-6000 )
					rt.Copy(rt1);
				else
				if( rt1.bottom>rt.bottom )
					rt.bottom=rt1.bottom;
			}
			else
			{
				if( rt.left==rt.right && rt.left==-6000 )
					rt.Copy(rt1);
				else
				if( rt1.right>rt.right )
					rt.right=rt1.right;
			}
			return;
		}
		else
		if( bempty!=true )
		{
			CBaseFrame.GetClientRect(pfloatdockbar, rt);	
		}
		return;
	}

	/**
	 * Finds the drop target under point. Odd results mean dock beside or onto a window and also
	 * fill sizeMax, ppBar and pTmpInfo; -1 means none. An inner block tries its first child, then
	 * the second with a copy of sizeMax.
	 */
	protected byte CheckDockInBlock(TmpDockContext pTmpInfo, Point point, SIZE sizeMax, int minPixel,
								 	DockFloatWindow ppBar[]) {
		RECT rect4;
		byte dockstyle=-1;
        if ((this.pfchild == null) && (this.pschild == null)) {
			if (!(this.bempty)) {

				
	    		rect4 = new RECT();
				rect4 = pTmpInfo.m_rcWindow;
				RECT rectwnd,rectlabel;

				byte res = -1;
				
				int idocksel = -1;

				if(pfloatdockbar==null)
					return (byte)idocksel;
				
				rectwnd=new RECT();
				
				CBaseFrame.GetWindowRect(pfloatdockbar, rectwnd);
				int ipxw=rectwnd.right - rectwnd.left;
	            int ipxh=rectwnd.bottom - rectwnd.top;
	            int ipxloc = rectwnd.left;
	            int ipyloc = rectwnd.top;

				
				rectlabel = new RECT();
				CBaseFrame.GetWindowRect(pfloatdockbar.m_DragLabel, rectlabel);
				// exclude the caption label from the window rectangle
				if (pfloatdockbar.m_iCaptionSide >= 7) {
					if(pfloatdockbar.m_pDockSite.m_iDockTitleStyle != DockFloatFrame.DRAGCAPTION
					  && pfloatdockbar.m_btCurDockStyle != 0 && pfloatdockbar.m_btCurDockStyle != 2){
						rectwnd.left = rectlabel.right;
					}else{
						rectwnd.top = (rectlabel.bottom);
					}
				} else if (pfloatdockbar.m_iCaptionSide == 0) {
					rectwnd.left = rectlabel.right;
				}else if(pfloatdockbar.m_iCaptionSide == 1) {
					rectwnd.top = rectlabel.bottom;
				}else if(pfloatdockbar.m_iCaptionSide == 2) {
					rectwnd.right = rectlabel.left;
				}else {
					rectwnd.bottom = rectlabel.top;
				}
				if( (rectlabel.left!=0) || (rectlabel.right!=0) || (rectlabel.top!=0) || (rectlabel.bottom!=0) )
				{
					// Dropping on a caption docks into that window as a tab, unless either window
					// floats alone, and returns 2*style+1.
					if(CBaseFrame.PtInRect(rectlabel, point)) {
						if((pfloatdockbar!=null && pfloatdockbar.m_bFloatInSingle!=true) ) {
							if(pTmpInfo.m_pBar==null || (pTmpInfo.m_pBar!=null && pTmpInfo.m_pBar.m_bFloatInSingle!=true)) {
								sizeMax.cx=ipxw;
								ppBar[0]=pfloatdockbar;
								sizeMax.cy=ipxh;
								pTmpInfo.m_bDockToCaption=true;
								pTmpInfo.m_pDockTo=pfloatdockbar;// should dock to the pfloatdockbar
								rectlabel.bottom=rectlabel.top+sizeMax.cy;
								pTmpInfo.m_btDockStyle=pfloatdockbar.m_btCurDockStyle;
								pTmpInfo.m_iX=ipxloc;
								pTmpInfo.m_iY=ipyloc;
								return (byte)(2*pfloatdockbar.m_btCurDockStyle+1);
							}
						}
					}
				}
				byte orient = CBaseFrame.AlignRect(rectwnd, point);
				if (orient != -1) {
					res = orient;
					// Odd orientation means dock beside this window. For 3 or 7 the width is kept
					// and the height halved when the requested height reaches the full height and
					// the dragged area is not aligned, so a height of 200 against a request of 250
					// gives 100. Below minPixel the drop is refused with -1.
					if( ((orient+1) % 2)==0 ) {
						idocksel = res;
						ppBar[0] = pfloatdockbar;

						if ((orient / 2 == 3)
								|| (orient / 2 == 1)) {
							sizeMax.cx = CBaseFrame.GetRectWidth(rectwnd);
							if (sizeMax.cy >= (rectwnd.bottom - rectwnd.top)
									&& ((rect4.left != rectwnd.left) || 
									(rect4.right != rectwnd.right))) {

								sizeMax.cy = (rectwnd.bottom - rectwnd.top) / 2;

								if (CBaseFrame.GetRectHeight(rectwnd) < minPixel) {
									res = -1;
								}
							}
						} else {
							sizeMax.cy = CBaseFrame.GetRectHeight(rectwnd);
							if (sizeMax.cx >= (rectwnd.right - rectwnd.left)
									&& ((rect4.top != rectwnd.top) || (rect4.bottom != rectwnd.bottom))) {
					
								sizeMax.cx = (rectwnd.right - rectwnd.left) / 2;
								if (CBaseFrame.GetRectWidth(rectwnd) < minPixel) {
									res = -1;
								}
							}
						}
						pTmpInfo.m_btDockStyle = (byte)(res / 2);
						CBaseFrame.GetDockLeftTop(pTmpInfo, rectwnd, sizeMax);
						return res;
					}else{
						if(idocksel == -1) {
							ppBar[0] = pfloatdockbar;
							return res;
						}
					}
				}
			}
        }
 		else
		{
            // The second child works on a copy so that a rejected answer cannot overwrite the
            // first child's sizeMax.
            SIZE szc;
            szc=new SIZE();
            szc.cx=sizeMax.cx;
			szc.cy=sizeMax.cy;
            if( pfchild!=null ) {
            	dockstyle = this.pfchild.CheckDockInBlock(pTmpInfo, point, sizeMax, minPixel, ppBar);
            }
			if(dockstyle != -1){
				if( ((dockstyle+1)%2)==0 )
                    return dockstyle;
            }
			else{
            	dockstyle= -1;
            }
            DockFloatWindow[] irs=null;
			byte m2=-1;
			if(pschild!=null)
			{
   			    irs=new DockFloatWindow[1];
				m2 = this.pschild.CheckDockInBlock(pTmpInfo, point, szc, minPixel, irs);
			}
			if(m2 != -1){
				// The second child wins when its answer is odd or when the first child found
				// nothing.
				if( (((m2+1)%2)==0) || (dockstyle==-1) ) {
					if(ppBar!=null)
						ppBar[0]=irs[0];
					sizeMax.cx=szc.cx;
                    sizeMax.cy=szc.cy;
					return m2;
				}
			}
        }
		return dockstyle;
	}
	
	/**
	 * Counts windows other than Bar in non-empty leaves and stops once two are found. A leaf with
	 * two or more tabs adds 2 extra unless bDontUseDrag, so it alone reaches 2. Example: two
	 * leaves, one showing Bar and one showing A, give 1.
	 */
	public int MultiChildren(DockFloatWindow Bar, boolean bDontUseDrag) {
		int k, tabcount = -1;
		k = 0;
		if (pfchild != null) {
			tabcount = pfchild.MultiChildren(Bar, bDontUseDrag);
			if (tabcount != -1)
				k += tabcount;
		}
		if (k >= 2)
			return k;
		if (pschild != null) {
			tabcount = pschild.MultiChildren(Bar, bDontUseDrag);
			if (tabcount != -1)
				k += tabcount;
		}
		if (k >= 2)
			return k;
		if (pfchild == null && pschild == null && bempty != true
				&& pfloatdockbar != null && pfloatdockbar != Bar) {
			k++;
			if (bDontUseDrag != true && pdragtab != null
					&& pdragtab.m_Tabs.size() > 1) {
				k += 2;
			}
		}
		return k;
	}
	
	/**
	 * False as soon as any descendant reports false. A non-root leaf with a window returns its own
	 * empty flag, and every other case, the root included, returns true.
	 */
	protected boolean CheckIfAllEmpty() {
		boolean maxi;
		if (pfchild != null) {
			maxi = pfchild.CheckIfAllEmpty();
			if (maxi == false) {
				return maxi;
			}
		}
		if (pschild != null) {
			maxi = pschild.CheckIfAllEmpty();
			if (maxi == false) {
				return maxi;
			}
		}
		if (pparent == null) {
			return true;
		}
		if (pschild == null && pfchild == null && pfloatdockbar != null) {
			return bempty;
		}
		return true;
	}
}
