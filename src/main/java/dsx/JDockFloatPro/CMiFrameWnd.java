/*
 * Manages a small floating frame, a SizeWnd JWindow, that holds DockFloatWindow bars in a single
 * dock stack. AttachWindow creates the window on demand through CreateEx, docks the bar, syncs the
 * saved bounds with the bar's pre-floating values and shows it; when at least two visible children
 * share the frame a MiniDragLabel is added as a top strip. CanDock decides whether and where a
 * dragged bar may dock here, and DockToEdge or InsertMiniGroup insert it into section 0's block
 * tree. The static m_pFloatFrames vector, shared by all instances, lists registered mini frames,
 * and PermRemove drops a frame once its section is empty.
 */
package dsx.JDockFloatPro;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JWindow;

class CMiFrameWnd extends CBaseFrame
{       
	/**
	 * Bar most recently attached; OnNcLButtonDown forwards clicks to it and CanDock checks its
	 * single-float flag.
	 */
	protected DockFloatWindow m_pFloatDockBar = null;
	protected CBaseFrame m_pMainDockSite;
	protected boolean m_bLBDown = false;
	/**
	 * Saved size and location, filled from the bar on first attach or from the live window in
	 * CheckDestroyFrame; when null, GetPosition falls back to defaults.
	 */
	protected Dimension m_preDimension;
    protected Point m_prePoint;    
	/**
	 * Entries are compared by reference, and CreateEx scans before adding so the same frame is not
	 * added twice.
	 */
	protected   static Vector m_pFloatFrames = new Vector();    
	public CMiFrameWnd( boolean IsMaster )
	{
		super(IsMaster);
		m_bGeneral = false;
	}

	/**
	 * Fills rc in place; with nothing saved rc becomes x=100, y=100, width=200, height=300, and a
	 * null rc is ignored.
	 */
	protected void  GetPosition( Rectangle rc )
	{
		if( rc  != null )
		{
		   if( m_prePoint != null )
		   {
		      rc.x = m_prePoint.x;
		      rc.y = m_prePoint.y;
		   }
		   else
		   {
		      rc.x = 100;
		      rc.y = 100;
		   }
		   if( m_preDimension != null )
		   {
		      rc.width = m_preDimension.width;
		      rc.height = m_preDimension.height;
		   }
		   else
		   {
		      rc.width = 200;
		      rc.height = 300;
		   }		
		}
	}
	/**
	 * Reverse of GetPosition; rc must not be null, and existing Point and Dimension objects are
	 * reused instead of replaced.
	 */
	protected void LoadPosition(Rectangle rc )
	{
		if( this.m_prePoint == null )
			this.m_prePoint = new Point();
		m_prePoint.x = rc.x;
		m_prePoint.y = rc.y;
		if( this.m_preDimension == null )
			this.m_preDimension = new Dimension();
		m_preDimension.width = rc.width;
		m_preDimension.height = rc.height;
	}

	/**
	 * Finds com among the four foreign slots by reference, detaches it and its holder panel,
	 * relayouts and stops at the first match; a component not found changes nothing.
	 */
	protected void removeFixedComponent( Component com )
	{
		if( com == null )
			return;
		for( int i = 0 ; i <  4 ; i++  )
		{
			if( m_ForeignCom[i] == com )
			{  
			  m_ForeignPanel[i].remove(m_ForeignCom[i]);
			  m_ForeignCom[i] = null;
			  ((JPanel)m_ContentPane).remove(m_ForeignPanel[i]);
			  Relayout();
			  return;
			}
		}
	}

	/**
	 * Replaces the top slot with com, passing offset 3,3 and a width of the content pane minus 6,
	 * e.g. 294 for a 300-wide pane, at the component's preferred height.
	 */
	protected void addTopComponent( Component com )
	{
	   Dimension dim =  com.getPreferredSize();
	   removeFixedComponent(m_ForeignCom[1]);
	   SetForeignComponent(1,com,3,3,m_ContentPane.getSize().width-6,dim.height);
	}

	protected void Add( Component com )
	{
		((JWindow)getComponent()).getContentPane().add(com);
	}
	protected void AddToParent( Component com )
	{
	   ((JWindow)getComponent()).getContentPane().add(com,"West");
	}

	protected void Remove( Component com )
	{
		((JWindow)getComponent()).getContentPane().remove(com);
	}
	protected Graphics GetGraphics()
	{
		return ((JWindow)getComponent()).getContentPane().getGraphics();
	}

	/**
	 * An occupied top slot makes this return, so repeated calls from AttachWindow install only one
	 * label.
	 */
	protected void addDragArea()
	{
		if( m_ForeignCom[1] != null )
			return;

		MiniDragLabel dragLabel = new MiniDragLabel();
		dragLabel.setMiniFrame(this);
		dragLabel.setVisible(true);
		Dimension dm = dragLabel.getPreferredSize();
		dragLabel.setSize(dm);
		this.addTopComponent(dragLabel);
	}

	/**
	 * The top slot is cast to DragLabel, so only a drag label may occupy it when this runs.
	 */
	protected void activateLabel( boolean active )
	{
		if( m_ForeignCom[1] == null )
			return;
		((DragLabel)m_ForeignCom[1]).setActivateState(active);
	}

	/**
	 * Same as the internal variant but also registers the new frame in m_pFloatFrames.
	 */
	protected static CMiFrameWnd CreateMiniObject(Rectangle rect)
	{
	   CMiFrameWnd pFrame = new CMiFrameWnd(false);	   
	   pFrame.m_prePoint = new Point();
	   pFrame.m_prePoint.x = rect.x;
	   pFrame.m_prePoint.y = rect.y;
	   pFrame.m_preDimension = new Dimension();
	   pFrame.m_preDimension.width = rect.width;
	   pFrame.m_preDimension.height = rect.height;
	   m_pFloatFrames.add(pFrame);
	   return pFrame;
	}
	protected boolean CreateEx( Frame hWndParent )
	{
		// hWndParent becomes the window's owner; AttachWindow passes the main dock site's
		// component cast to Frame.
		m_Component = new SizeWnd(hWndParent);
		((SizeWnd)m_Component).setMiniFrame(this);
		m_Component.setSize(100,200);
		m_ContentPane = ((JWindow)m_Component).getContentPane();
		int nCount = m_pFloatFrames.size();
		int i = 0;
		for( ; i < nCount ; i++ )
			if( m_pFloatFrames.get(i) ==  this )
				break;
        // i reaches nCount only when the scan found no matching entry.
        if( i == nCount )
			m_pFloatFrames.add(this);
		m_bFrameOpened = true;
		m_iForeignWndHW[1] = 3;
		m_iForeignWndHW[3] = 3;

		// Sets bottom equal to top, giving the leftover rectangle zero height.
		m_rcLeftOver.bottom =  m_rcLeftOver.top;
		return true;
	}


	/**
	 * Needs m_pFloatDockBar, which only AttachWindow sets.
	 */
	protected int OnNcLButtonDown( int wParam , int lParam )
	{
		m_bLBDown = true;
		return m_pFloatDockBar.DispatchNcLButtonDown(wParam,lParam);
	}

	protected void BeforeDock( DockFloatWindow bar  )
	{

	}
	
	protected void AttachWindow( DockFloatWindow pBar )
	{
		this.m_bGeneral = true;	
		boolean bNow = false;
		// A missing or hidden window is rebuilt; m_pMainDockSite is taken from the first bar and
		// kept for later rebuilds.
		if( m_Component == null  ||  (m_Component != null && !m_Component.isVisible()) ) 
		{
			if( m_pMainDockSite == null ) 
				m_pMainDockSite = pBar.m_pDockSite;
			CreateEx((Frame)m_pMainDockSite.getComponent());
			((SizeWnd)m_Component).onWindowActivated();
			bNow = true;
		}	
		this.getContentPane().add("Center",pBar);
		this.m_pFloatDockBar = pBar;
		pBar.m_pCurDockFrame = this;
		DockControlBar(pBar,null);
		// First attach copies the bar's pre-floating bounds into the frame; later attaches push
		// the saved bounds back into the bar.
		if( !this.getComponent().isVisible())
		{
			if( this.m_preDimension == null )
			{
				this.m_preDimension  = new Dimension();
				this.m_preDimension.width = pBar.m_sizePreFloating.cx;
				this.m_preDimension.height = pBar.m_sizePreFloating.cy;
				this.m_prePoint = new Point();
				this.m_prePoint.x = pBar.m_ptPreFloating.x;
				this.m_prePoint.y = pBar.m_ptPreFloating.y;
			}
			else
			{
				pBar.m_ptPreFloating.x = this.m_prePoint.x;
				pBar.m_ptPreFloating.y = this.m_prePoint.y;
				pBar.m_sizePreFloating.cx = m_preDimension.width;
				pBar.m_sizePreFloating.cy = m_preDimension.height;
			}
			// Unlike the internal frame, the stored point is passed without conversion, and the
			// window is positioned before it is shown.
			CBaseFrame.SetWindowPos(this.getComponent(),null,
				                    pBar.m_ptPreFloating.x,
									pBar.m_ptPreFloating.y,
									pBar.m_sizePreFloating.cx,
									pBar.m_sizePreFloating.cy,
									0);
			this.getComponent().setVisible(true);

		}
		this.getContentPane().validate();
		if( pBar.m_pCurBlock  != null &&  pBar.m_pCurBlock.pdragtab != null )
		   pBar.m_pCurBlock.pdragtab.Relayout();
        // Only a frame that already existed gets the drag label here, and only once section 0
        // reports at least two visible children.
        if( !bNow && MultiChildren(null,true))
		{
		   addDragArea();
		}
	}

	/**
	 * The disposed window is dropped; the next AttachWindow builds a new one.
	 */
	protected void DestroyFrame( )
	{		
		((JWindow)getComponent()).dispose();
		m_Component = null;
	}

	protected void CheckDestroyFrame( )
	{
	   if( m_bGeneral )
	   {
		     DOCKSECTION sec =  (DOCKSECTION)this.m_ppDockStacks[0].m_DockSection.m_ppPtr[0];
		     if( !sec.m_bVisible )
			 {
				  // For a top-level window this location is in screen coordinates, which
				  // AttachWindow later passes straight to SetWindowPos.
				  m_prePoint = m_Component.getLocation();
			      m_preDimension = m_Component.getSize();
			      DestroyFrame();
			 }
	   }
	   else
	   {
	       DestroyFrame();
	   }
	}
	/**
	 * Returns a dock style byte or -1, filling lpContext and _sz as side effects. It refuses when
	 * this frame is closed or not general, when the dragged context is not general, or when the
	 * attached bar floats alone; otherwise it tries DockToItself, then aligns the cursor against
	 * the content rectangle minus the foreign margins, and finally asks CheckDockCondition for a
	 * neighbouring bar.
	 */
	protected byte CanDock(TmpDockContext lpContext, DockCheck _lpCheck,Point lparam,SIZE _sz )
	{
		if( !this.m_bFrameOpened || !m_bGeneral )
			return -1;
		if( lpContext.m_bGeneral == false )
			return -1;
		if (this.m_pFloatDockBar != null && m_pFloatDockBar.m_bFloatInSingle ) 
		{
			lpContext.m_btDockStyle = -1;
			return -1;
		}
		RECT rcField = new RECT();
		RECT rcWnd = lpContext.m_rcWindow;
		int _cy = CBaseFrame.GetRectHeight(rcWnd);
		int _cx = CBaseFrame.GetRectWidth(rcWnd);
		// The shorter side of the dragged window, e.g. 150 for a 150x400 rectangle.
		int size = _cx < _cy ? _cx : _cy;
		lpContext.m_bNewSec = false;
		_sz.cx = _cx;_sz.cy = _cy;
		// A false result ends the check with whatever style DockToItself left in the context.
		if( !DockToItself(lpContext,_sz,_cx,_cy,rcWnd,lparam) )
		{
			  return lpContext.m_btDockStyle;
		}
		GetContentRect(rcField);
		rcField.left += m_iForeignWndHW[0];
		rcField.right -= m_iForeignWndHW[2];
		rcField.top += m_iForeignWndHW[1];
		rcField.bottom -= m_iForeignWndHW[3];
		CBaseFrame.RectClientToScreen(this.m_ContentPane,rcField);
        byte btDes =  CBaseFrame.AlignRect(rcField,lparam);
		lpContext.m_iSecIndex = 0;
		lpContext.m_pBlock = null;
		lpContext.m_btDockStyle = -1;
		// an even alignment code means docking onto a frame edge
		if(  btDes != -1   && btDes%2 == 0 )
		{
			// Halving turns the edge code into a style, e.g. code 4 gives style 2, and the bar
			// starts a new section.
			lpContext.m_btDockStyle = (byte)(btDes/2);
			_lpCheck.GetSize(_sz,size,rcField,false);
			lpContext.m_bNewSec = true;
			CBaseFrame.GetDockLeftTop(lpContext,rcField,_sz);
			return lpContext.m_btDockStyle;
		}
		DockFloatWindow[] arrp = new DockFloatWindow[1];
		DockFloatWindow win = null;
		int liNeibor = 0;
        byte by = CheckDockCondition(lpContext,(byte)0,lparam,_sz,size,arrp,new int []{liNeibor});
		if( by != -1 )
		{
			// An odd result docks next to the neighbour in arrp, an even one beside no bar, e.g. 3
			// takes arrp[0] with style 1 while 2 gives style 1 with no neighbour.
			if( (by + 1)%2 == 0 )
				win = arrp[0];
			else
				win = null;
			// A bar cannot dock against itself.
			if( lpContext.m_pBar == win )
			{
				 lpContext.m_btDockStyle = -1;
				 return -1;
			}
			lpContext.m_btDockStyle = (byte)(by/2);
			if( win != null  )
			{
				 _lpCheck.GetSize(_sz,size,rcField,true);
			}
			else
			{
				// With no neighbour the size is computed from a rectangle at the origin with the
				// dragged size.
				rcField.top = rcField.left = 0;
				rcField.right = _sz.cx;rcField.bottom = _sz.cy;
				_lpCheck.GetSize(_sz,size,rcField,false);
				
			}
			_lpCheck.SaveParm((byte)0,win,(byte)(by/2));
		}
		else
		{
			return -1;
		}
		// Style 0 with no block and no new section is turned into a refusal.
		if( lpContext.m_pBlock == null 	&& lpContext.m_btDockStyle  == 0 &&
			lpContext.m_bNewSec  == false )
			lpContext.m_btDockStyle = -1;
		return lpContext.m_btDockStyle;
	}


	/**
	 * Copies the margins but recomputes the top as 3 plus the top component's preferred height,
	 * e.g. 19 for a 16-pixel label; bVert is not consulted.
	 */
	protected void GetForeignHW( int [] hwnd ,boolean bVert  )
	{
		hwnd[0] = m_iForeignWndHW[0];
		hwnd[2] = m_iForeignWndHW[2];
		hwnd[3] = m_iForeignWndHW[3];
		hwnd[1] = 3;
		if( m_ForeignCom[1] != null )
		{
			Dimension dm = m_ForeignCom[1].getPreferredSize();
		    hwnd[1] += dm.height;
		}
	}

	/**
	 * With exactly one section, that section gets the whole rectangle from x,y to x+cx,y+cy, its
	 * slider is sized to zero and its blocks are shrunk to fit; the result is always 0.
	 */
	protected synchronized int onSizeChanged( int x, int y, int cx, int cy )
	{
		if( m_ContentPane == null )
		   return 0;
		
	    if( m_ForeignCom[1] != null )
		{

		    // The strip's height is the top margin less the 3-pixel inset.
		    m_ForeignPanel[1].setBounds(3,3,cx,m_iForeignWndHW[1]-3);
            m_ForeignPanel[1].validate();
		}
		DOCKSECTION sec;
		if( m_ppDockStacks[0].m_DockSection.GetCount() == 1 )
		{
		   sec = (DOCKSECTION)m_ppDockStacks[0].m_DockSection.m_ppPtr[0];
		   if( sec.m_pSliderWnd != null )
		   {
			  sec.m_pSliderWnd.setSize(0,0);
		   }		   
		   RECT m_rc = new RECT();
		   m_rc.left = x;m_rc.top = y;m_rc.right = x + cx;m_rc.bottom = y + cy;		   
		   sec.m_rc.Copy(m_rc);
           ShrinkBlock(sec.m_pDockState,m_rc,(byte)2);
		   ShrinkSecs((byte)0,-32767,32767);		   
		}
		return 0;
	}

	/**
	 * Drops the top label once MultiChildren, given the removed bar, no longer reports at least
	 * two visible children.
	 */
	protected void AfterRemoveDockBar( DockFloatWindow bar )
	{
		if( !MultiChildren(bar,true))
			removeFixedComponent(m_ForeignCom[1]);
	}
	
	/**
	 * An empty stack gives false; otherwise it is true only when section 0's root block counts at
	 * least two children.
	 */
	protected boolean MultiChildren( DockFloatWindow bar , boolean bVisible )
	{		
		 if( this.m_ppDockStacks[0].m_DockSection.GetCount() < 1 )
			return false;		
		 DOCKSECTION sec_0 = (DOCKSECTION)this.m_ppDockStacks[0].m_DockSection.m_ppPtr[0];
	     if(sec_0.m_pDockState.MultiChildren(bar,bVisible) < 2)
			return false;
		 return true;
	}

	/**
	 * Inserts an existing block into section 0's root block, which must exist; styles 0 and 1
	 * insert on the left, and afterwards the context style is reset to 0 and the block is set to
	 * section 0.
	 */
	protected void InsertMiniGroup( CDockBlock block, TmpDockContext lpDockContext,SIZE size )
	{
         DOCKSECTION sec = (DOCKSECTION)this.m_ppDockStacks[0].m_DockSection.m_ppPtr[0];
		 CDockBlock pfblock = sec.m_pDockState;
         boolean bLeft = false;
		 if( lpDockContext.m_btDockStyle == 1 ||
			 lpDockContext.m_btDockStyle == 0 )
			 bLeft = true;
		 lpDockContext.m_iSecIndex = 0;
		 pfblock.InsertBlock(block,lpDockContext.m_btDockStyle,bLeft,size);
		 lpDockContext.m_btDockStyle = 0;
		 block.SetSecIndex(0,this);
	}

	/**
	 * Wraps the bar in a new block inserted into section 0's root; styles 0 and 1 insert on the
	 * left, and the bar is left with style 0.
	 */
	protected void DockToEdge( TmpDockContext lp, SIZE size )
	{
         DOCKSECTION sec = (DOCKSECTION)this.m_ppDockStacks[0].m_DockSection.m_ppPtr[0];
		 CDockBlock pfDockState = sec.m_pDockState;
		 lp.m_pBar.m_iCurSecIndex = 0;
		 boolean bLeft = false;
		 if( lp.m_btDockStyle == 1 || 
			 lp.m_btDockStyle == 0 )
			 bLeft = true;
		 CDockBlock _block = new CDockBlock();
		 _block.pfloatdockbar = lp.m_pBar;
		 lp.m_pBar.m_pCurBlock = _block;
		 pfDockState.InsertBlock(_block,lp.m_btDockStyle,bLeft,size);
		 lp.m_pBar.m_btCurDockStyle = 0;
	}

	/**
	 * After the base removal, unregisters this frame when no section remains, or when section 0's
	 * root block has no children, no bar and no persisted entries; only the first matching entry
	 * is removed.
	 */
	protected void PermRemove(DockFloatWindow bar )
	{
	   super.PermRemove(bar);
       if( m_ppDockStacks[0].m_DockSection.GetCount() <=  0 )
	   {
	       int count = m_pFloatFrames.size();
		   for( int i = 0 ; i < count ; i++ )
		   {
		       if( m_pFloatFrames.get(i) == this )
			   {

				   m_pFloatFrames.removeElementAt(i);					  
				   return;
			   }
		   }
		   return;
	   }
	   else
	   {
           DOCKSECTION sec = (DOCKSECTION)m_ppDockStacks[0].m_DockSection.m_ppPtr[0];
		   if( sec.m_pDockState.pfchild == null &&  
			   sec.m_pDockState.pschild == null &&
			   sec.m_pDockState.pfloatdockbar == null &&
               (sec.m_pDockState.m_pPersistInfo == null || sec.m_pDockState.m_pPersistInfo != null && sec.m_pDockState.m_pPersistInfo.size() < 1)
			   )
		   {
			  int count = m_pFloatFrames.size();
			  for( int i = 0 ; i < count ; i++ )
			  {
				  if( m_pFloatFrames.get(i) == this )
				  {

					  m_pFloatFrames.removeElementAt(i);					  
					  return;
				  }
			  }			  
			  return;
		   }
	   }	
	}
}
