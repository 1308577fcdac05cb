package dsx.JDockFloatPro;

    
    
    
/**
 * Groups package-visible state with no behavior of its own: frames, dock blocks, section indices,
 * style bytes, coordinates and flags that other classes set and read. The constructor only
 * allocates m_rcWindow, so that field is not null on a new object.
 */
class TmpDockContext {
	
	protected CBaseFrame m_pCurFrame;
	protected int m_iSecIndex;
	protected byte m_btDockStyle, m_btMinStyle, m_btCurDockStyle;
	protected boolean m_bNewSec;
	protected int m_iX, m_iY;
	protected DockFloatWindow m_pDockTo;
	protected DockFloatWindow m_pBar;
	protected RECT m_rcWindow;
	protected boolean m_bFloating;
	protected CDockBlock m_pBlock, m_pCurBlock;
	protected int m_iCurSecIndex;
	protected CBaseFrame m_pFrame;
	protected boolean m_bGeneral;
	protected boolean m_bInTab;
	protected boolean m_bDockToCaption;
	
	TmpDockContext() {
		super();
		m_rcWindow = new RECT();
	}
	
}
