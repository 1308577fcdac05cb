/*
 * Hosts a floating dock bar inside a layered pane as a Swing panel instead of a top-level window,
 * reusing the mini-frame docking logic and overriding only where components live. AttachWindow
 * takes the layer pane and DockFloatPanel from the bar's parent panel, builds the panel through
 * CreateEx when needed, adds it at the palette layer, docks the bar and then restores or records
 * the pre-floating bounds. CheckDestroyFrame saves the on-screen bounds before DestroyFrame
 * removes the panel and notifies the DockFloatPanel. m_pLayerPane and m_pDockFloatPanel are only
 * set in AttachWindow, so destroying needs a prior attach.
 */
package dsx.JDockFloatPro;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;

class CInternalFrameWnd extends CMiFrameWnd
{	
	/**
	 * Pane that the outer panel is added to and removed from, taken from the attached bar's parent
	 * panel.
	 */
	JLayeredPane m_pLayerPane;
	DockFloatPanel m_pDockFloatPanel;
	public CInternalFrameWnd( boolean IsMaster )
	{
		super(IsMaster);
	}
	/**
	 * Adds into the SizePanel that CreateEx stores in m_ContentPane, so CreateEx must have run
	 * first.
	 */
	protected void Add( Component com )
	{
		((JPanel)m_ContentPane).add(com);
	}
	protected void AddToParent( Component com )
	{
		((JPanel)m_ContentPane).add(com,"West");
	}

	protected void Remove( Component com )
	{
		((JPanel)m_ContentPane).remove(com);
	}
	protected Graphics GetGraphics()
	{
		return m_ContentPane.getGraphics();
	}

	/**
	 * Builds a non-master frame whose saved position and size come from rect; unlike
	 * CreateMiniObject it is not put into m_pFloatFrames, and no Swing component exists until
	 * CreateEx.
	 */
	protected static CInternalFrameWnd CreateInternalObject(Rectangle rect)
	{
		CInternalFrameWnd pFrame = new CInternalFrameWnd(false);
		pFrame.m_prePoint = new Point();
		pFrame.m_prePoint.x = rect.x;
		pFrame.m_prePoint.y = rect.y;
		pFrame.m_preDimension = new Dimension();
		pFrame.m_preDimension.width = rect.width;
		pFrame.m_preDimension.height = rect.height;
		return pFrame;
	}

	protected boolean CreateEx( Frame hWndParent )
	{
		// The outer BorderLayout JPanel becomes m_Component, the piece placed in the layer pane,
		// while the inner SizePanel becomes the content pane; hWndParent is not consulted, so
		// AttachWindow passes null.
		SizePanel pPanel = new SizePanel();
		pPanel.m_pInternalFrame = this;
		m_Component = new JPanel();
		((JPanel)m_Component).setLayout(new BorderLayout());
		((JPanel)m_Component).add(pPanel,"Center");
		// Left hidden so AttachWindow's later visibility check treats the frame as new and applies
		// the saved bounds.
		m_Component.setVisible(false);
		m_ContentPane =  pPanel;
		m_Component.setSize(120,200);
		m_bFrameOpened = true;
		// Reserves 3 pixels at the top and bottom foreign slots, the same base that GetForeignHW
		// uses for the top.
		m_iForeignWndHW[1] = 3;
		m_iForeignWndHW[3] = 3;

		m_rcLeftOver.bottom = m_rcLeftOver.top;
		return true;
	}
	
	
	protected void AttachWindow( DockFloatWindow pBar )
	{
		this.m_bGeneral = true;
		this.m_bFrameOpened = true;	
		
		m_pLayerPane = pBar.m_pParentPanel.m_pLayerPane;
		this.m_pDockFloatPanel = pBar.m_pParentPanel;
		
		this.m_pDockFloatPanel.onInternalFrameOnFront(this);
		
		boolean bNow = false;
		// A missing or hidden panel is rebuilt; bNow then makes the code add the panel to the
		// layer pane and skip addDragArea.
		if( m_Component == null  ||  (m_Component != null && !m_Component.isVisible()) ) 
		{
			if( m_pMainDockSite == null ) 
				m_pMainDockSite = pBar.m_pDockSite;
			CreateEx(null);
			bNow = true;
		}	
		((JPanel)this.m_ContentPane).add("Center",pBar);
		this.m_pFloatDockBar = pBar;
		if (bNow)
			pBar.m_pParentPanel.m_pLayerPane.add(this.m_Component,JLayeredPane.PALETTE_LAYER);
		pBar.m_pCurDockFrame = this;	
		DockControlBar(pBar,null);
		// On the first attach the frame copies the bar's pre-floating bounds; on later ones the
		// frame's saved bounds are pushed back into the bar, so both agree before positioning.
		if( !m_Component.isVisible())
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
			
			Point ptFrom = new Point();
			ptFrom.x = pBar.m_ptPreFloating.x;
			ptFrom.y = pBar.m_ptPreFloating.y;
			Container ct = m_Component.getParent();			
			if( ct != null )
			{
				try
				{
					// Converts the stored screen point into the parent's coordinates; if
					// conversion throws, the screen values are used as they are.
					CBaseFrame.ScreenToClient(ct,ptFrom);
				}catch( Exception exp )
				{}
			}	
			// Keeps the top edge inside the pane, e.g. a saved screen y of 40 over a pane starting
			// at screen y 100 gives -60, which becomes 0; x is not clamped.
			if( ptFrom.y < 0 )
				ptFrom.y = 0;			
			m_Component.setVisible(true);
			CBaseFrame.SetWindowPos(getComponent(),null,
				            ptFrom.x,ptFrom.y,
							pBar.m_sizePreFloating.cx,
							pBar.m_sizePreFloating.cy,
							0);
			this.m_ContentPane.validate();

		}
		m_Component.validate();
		if( pBar.m_pCurBlock  != null &&  pBar.m_pCurBlock.pdragtab != null )
		   pBar.m_pCurBlock.pdragtab.Relayout();
        if( !bNow && MultiChildren(null,true))
		{
		   addDragArea();
		}
	}

	protected void DestroyFrame( )
	{		
		// Removal is by index in the layer pane; clearing m_Component makes the next AttachWindow
		// rebuild the panel.
		int idx = m_pLayerPane.getIndexOf(m_Component);
		m_pLayerPane.remove(idx);
		m_Component = null;		
		this.m_pDockFloatPanel.onInternalFrameClosed(this);
	}


	protected void CheckDestroyFrame( )
	{
	   if( m_bGeneral )
	   {
		     DOCKSECTION sec =  (DOCKSECTION)this.m_ppDockStacks[0].m_DockSection.m_ppPtr[0];
		     if( !sec.m_bVisible )
			 {
				  // Screen coordinates are stored because AttachWindow converts m_ptPreFloating
				  // from screen to parent coordinates.
				  m_prePoint = m_Component.getLocationOnScreen();
			      m_preDimension = m_Component.getSize();
			      DestroyFrame();
			 }
	   }
	   else
	   {
	       // A frame that is not general is destroyed at once, without saving its bounds.
	       DestroyFrame();
	   }
	}

	protected void PermRemove(DockFloatWindow bar )
	{
		super.PermRemove(bar);
		if( this.m_ppDockStacks[0].m_DockSection.GetCount() > 0 )
		{
		   DOCKSECTION sec = (DOCKSECTION)this.m_ppDockStacks[0].m_DockSection.m_ppPtr[0];
		   if( sec.m_pDockState.pfchild == null &&  
			   sec.m_pDockState.pschild == null &&
			   sec.m_pDockState.pfloatdockbar == null )
			   ;
		}
	}
}
