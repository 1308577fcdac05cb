/*
 * Lets the user resize the window that hosts this panel by dragging its beveled border. Mouse
 * moves call initDirection to find which edge or corner is under the pointer and set a matching
 * resize cursor. A press records the press point and the panel's rectangle in screen coordinates,
 * and each drag derives a new rectangle from that baseline. updateSize then clamps that rectangle
 * and applies it to the SizeWnd if one is set, or else to the internal frame's component. Resize
 * events report the area inside a BORDERWIDTH inset to the mini frame or internal frame.
 */
package dsx.JDockFloatPro;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

class   SizePanel   extends  JPanel{
		protected CMiFrameWnd m_MiFrameWnd ;

		/**
		 * -1 when the pointer is over no edge, otherwise one of the eight direction constants
		 * below; set only by initDirection, which runs only while no button is held, so the
		 * direction stays fixed for a whole drag.
		 */
		protected int		m_iMove = -1;
		protected boolean	m_bDown;
		/**
		 * Screen position of the press, and the panel's screen rectangle at that moment; every
		 * drag step measures from these, not from the previous step.
		 */
		protected Point		orgPoint;
		protected Rectangle	orgRect;
		/**
		 * Refers to this panel itself, so all listeners, cursor changes and bounds calls act on
		 * this panel.
		 */
		protected JPanel	innerPanel;
		protected DockFloatWindow 
							m_dockFloatWnd;
		protected CInternalFrameWnd m_pInternalFrame;
		protected static final int WEST      = 0;
		protected static final int NORTH     = 1;
		protected static final int EAST      = 2;
		protected static final int SOUTH     = 3;
		protected static final int WESTNORTH = 4;
		protected static final int WESTSOUTH = 5;
		protected static final int EASTNORTH = 6;
		protected static final int EASTSOUTH = 7;

		Cursor	m_OrgCursor;
		private static int icc=0;  
		/**
		 * Inset reported to frames on resize; the pointer hit band along each edge is 2*3+1 = 7
		 * pixels wide.
		 */
		protected static final int BORDERWIDTH = 3;
		/**
		 * One scratch size shared by every instance; passed to getAllowedSize and then read back
		 * as cx and cy.
		 */
		private static SIZE m_sizeTmp = new SIZE();
		
		
	
		
	/**
	 * Set by SizeWnd; when it is null the panel sizes m_pInternalFrame instead.
	 */
	protected  SizeWnd m_pSizeWnd = null;
	
	SizePanel()
	{
	    orgRect =new Rectangle();
	    	this.setLayout(null);
	    		innerPanel=this;
	    			m_OrgCursor = Cursor.getDefaultCursor();
	    		Border oEmptyBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
	    	    Border oBevelBorder = BorderFactory.createBevelBorder(
	    	  			BevelBorder.RAISED,
	    				SystemColor.controlShadow,
	    				SystemColor.controlLtHighlight,
	    				SystemColor.controlText, 
	    				SystemColor.controlShadow);
	    	    CompoundBorder oCBorder = new CompoundBorder(oBevelBorder,oEmptyBorder);
	    		innerPanel.setBorder(oCBorder);
	    		
	    	   	innerPanel.addMouseMotionListener(new MouseMotionAdapter(){
					public void mouseMoved(MouseEvent e){		
						Point p;
						p = e.getPoint();
						onMouseMove(p);
					}
					public void mouseDragged(MouseEvent e){
						Point p;
						p = e.getPoint();
						onMouseDragged(p);
					}
				});
				innerPanel.addMouseListener(new MouseAdapter(){
					public void mouseClicked(MouseEvent e){
					}
					
					public void mousePressed(MouseEvent e){
						// For a mini frame that is not general, the first child is taken as the
						// dock window on each press; it must be a DockFloatWindow or the cast
						// throws, and with no children the field becomes null.
						if (m_pSizeWnd != null && m_pSizeWnd.m_MiFrameWnd != null && (!m_pSizeWnd.m_MiFrameWnd.m_bGeneral))
						{
							Component[] comp = getComponents();
							if (comp.length >= 1)
								m_dockFloatWnd = (DockFloatWindow)comp[0];
							else
								m_dockFloatWnd = null;
						}
						Point p;
						p = e.getPoint();	
						onMousePressed(p);
					}
					public void mouseReleased(MouseEvent e){
						// m_iMove is left as it is; the next mouse move outside a drag recomputes
						// it.
						m_bDown = false;
						innerPanel.setCursor(m_OrgCursor);
					}
					public void mouseExited(MouseEvent e){
						if (!m_bDown){
							innerPanel.setCursor(m_OrgCursor);
						}
					}
				});
				
				innerPanel.addComponentListener(new ComponentAdapter() {
					public void componentResized(ComponentEvent e) 
					{
						onResize(e);
					}
		    	});
				
				
	    		this.addComponentListener(new ComponentAdapter() {
					public void componentResized(ComponentEvent e) 
					{
						onOutResize(e);
					} 					
		    	});
	}
	
	/**
	 * Keeps the panel at its parent's origin at its current size; because innerPanel is this, both
	 * resize listeners fire on the same panel.
	 */
	protected void onOutResize(ComponentEvent e)
	{
		Component c = e.getComponent();
		Dimension dim=c.getSize();
		
		innerPanel.setBounds(0, 0, dim.width, dim.height);
	}
	
	/**
	 * For a general mini frame or an internal frame, reports the area inside the border, e.g. a
	 * 200x150 panel gives (3, 3, 194, 144); a mini frame that is not general gets no call here.
	 */
	protected void onResize(ComponentEvent e)
	{

		Component c = e.getComponent();
		Dimension dim=c.getSize();
		if (m_pSizeWnd != null)
		{
			if (m_pSizeWnd.m_MiFrameWnd != null && m_pSizeWnd.m_MiFrameWnd.m_bGeneral)
				m_pSizeWnd.m_MiFrameWnd.onSizeChanged(BORDERWIDTH, BORDERWIDTH, dim.width - 2*BORDERWIDTH, dim.height - 2*BORDERWIDTH);
		}
		else if (m_pInternalFrame != null)
			m_pInternalFrame.onSizeChanged(BORDERWIDTH, BORDERWIDTH, 
					dim.width - 2*BORDERWIDTH, dim.height - 2*BORDERWIDTH);
	}
	protected void onMouseMove(Point point)
	{
		if (!m_bDown)
			initDirection(point);
		if (m_iMove<0)
			innerPanel.setCursor(m_OrgCursor);
		else{
			if (m_iMove == WEST || m_iMove == EAST)
				innerPanel.setCursor(CBaseFrame.m_WECursor);
			else if (m_iMove == SOUTH || m_iMove == NORTH )
				innerPanel.setCursor(CBaseFrame.m_SNCursor);
			else if (m_iMove == WESTNORTH)
				innerPanel.setCursor(CBaseFrame.m_NWCursor);
			else if (m_iMove == WESTSOUTH)
				innerPanel.setCursor(CBaseFrame.m_SWCursor);
			else if (m_iMove == EASTNORTH)
				innerPanel.setCursor(CBaseFrame.m_NECursor);
			else
				innerPanel.setCursor(CBaseFrame.m_SECursor);
		}
	}
	protected void onMousePressed(Point point)
	{
		
		// orgPoint ends up as the press position on screen: with the panel at screen (400, 300)
		// and a press at (195, 80), it becomes (595, 380).
		m_bDown = true;
		DockFloatFrame.InitWorkArea();
		if (m_iMove>=0)
		{
			orgPoint=innerPanel.getLocationOnScreen();
			Dimension dim=innerPanel.getSize();
			orgRect.x = orgPoint.x;
			orgRect.y = orgPoint.y;
			orgRect.width = dim.width;
			orgRect.height = dim.height;
			orgPoint.x +=  point.x;
			orgPoint.y +=  point.y;
		}
	}
	protected void onMouseDragged(Point point)
	{
		if (m_iMove<0)
			return;
		Point newPoint = innerPanel.getLocationOnScreen();
		newPoint.x += point.x;
		newPoint.y += point.y;
		Rectangle tmpRect = new Rectangle();
		tmpRect.x = orgRect.x;
		tmpRect.y = orgRect.y;
		tmpRect.width = orgRect.width;
		tmpRect.height = orgRect.height;
		// Edges being dragged grow by how far the pointer moved away from the panel: pressing at
		// screen x 500 with width 200 gives 230 on EAST when dragged to 530, and 230 on WEST when
		// dragged to 470.
		if (m_iMove == EAST){
			tmpRect.width = orgRect.width + newPoint.x - orgPoint.x;
		}else if (m_iMove == WEST){
			tmpRect.width = orgRect.width+ orgPoint.x - newPoint.x;
		}else if (m_iMove == SOUTH){
			tmpRect.height = orgRect.height+ newPoint.y - orgPoint.y;
		}else if(m_iMove == NORTH){
			tmpRect.height = orgRect.height + orgPoint.y - newPoint.y;
		}else if(m_iMove == WESTSOUTH){
			tmpRect.width = orgRect.width + orgPoint.x - newPoint.x;
			tmpRect.height = orgRect.height+ newPoint.y - orgPoint.y;
		}else if(m_iMove == WESTNORTH){
			tmpRect.width = orgRect.width+ orgPoint.x - newPoint.x;
			tmpRect.height = orgRect.height + orgPoint.y - newPoint.y;
		}else if(m_iMove == EASTSOUTH){
			tmpRect.width = orgRect.width+newPoint.x - orgPoint.x;
			tmpRect.height = orgRect.height+newPoint.y - orgPoint.y;
		}else{
			tmpRect.width = orgRect.width+newPoint.x - orgPoint.x;
			tmpRect.height = orgRect.height+orgPoint.y - newPoint.y;
		}
		updateSize(newPoint, tmpRect);
		// A DockFloatToolBar that cannot dock generically re-lays out its toolbar contents after
		// its size changes.
		if (m_dockFloatWnd!=null && !m_dockFloatWnd.CanDockGeneric() && m_dockFloatWnd instanceof DockFloatToolBar){
			((DockFloatToolBar)m_dockFloatWnd).m_toolBar.doLayout();
		}
		if (m_iMove>=0)
		{
			if (m_iMove == WEST || m_iMove == EAST)
				innerPanel.setCursor(CBaseFrame.m_WECursor);
			else if (m_iMove == SOUTH || m_iMove == NORTH )
				innerPanel.setCursor(CBaseFrame.m_SNCursor);
			else if (m_iMove == WESTNORTH)
				innerPanel.setCursor(CBaseFrame.m_NWCursor);
			else if (m_iMove == WESTSOUTH)
				innerPanel.setCursor(CBaseFrame.m_SWCursor);
			else if (m_iMove == EASTNORTH)
				innerPanel.setCursor(CBaseFrame.m_NECursor);
			else
				innerPanel.setCursor(CBaseFrame.m_SECursor);
		}
		else
			innerPanel.setCursor(m_OrgCursor);
	}

	protected void updateSize(Point newPoint, Rectangle tmpRect)
	{
		// Only NORTH (1) and SOUTH (3) count as vertical; corners are passed as horizontal.
		boolean hor = true;
		if (m_iMove == 1 || m_iMove == 3)
			hor = false;
		if (m_dockFloatWnd != null){
			m_dockFloatWnd.getAllowedSize(tmpRect.width, 
										tmpRect.height, 
										m_sizeTmp, hor);
		}
		// A mini frame that is not general takes the size from m_sizeTmp; every other host only
		// gets a 100 by 100 minimum.
		if (m_pSizeWnd != null && m_pSizeWnd.m_MiFrameWnd != null&& (!m_pSizeWnd.m_MiFrameWnd.m_bGeneral))
		{
			tmpRect.width = m_sizeTmp.cx;
			tmpRect.height = m_sizeTmp.cy;
		}
		else
		{
			if (tmpRect.width < 100)
				tmpRect.width = 100;
			if (tmpRect.height < 100)
				tmpRect.height = 100;
		}		

		// Keep the opposite edge fixed when resizing from the west or north side
		if (m_iMove == WEST){
			// Example with the clamp: orgRect.width 200, press at 500, dragged to 620 gives width
			// 80, clamped to 100, so newPoint.x = 500+200-100 = 600 and x = orgRect.x + 100,
			// leaving the right edge at orgRect.x + 200.
			newPoint.x = orgPoint.x + orgRect.width - tmpRect.width;
			tmpRect.x = orgRect.x + newPoint.x - orgPoint.x;
		}else if (m_iMove == NORTH){
			newPoint.y = orgRect.height + orgPoint.y - tmpRect.height;
			tmpRect.y = orgRect.y + newPoint.y - orgPoint.y;
		}else if(m_iMove == WESTSOUTH){
			newPoint.x = orgRect.width + orgPoint.x - tmpRect.width;
			tmpRect.x = orgRect.x + newPoint.x - orgPoint.x;
		}else if(m_iMove == WESTNORTH){
			newPoint.x = orgRect.width + orgPoint.x - tmpRect.width;
			tmpRect.x = orgRect.x + newPoint.x - orgPoint.x;
			newPoint.y = orgRect.height + orgPoint.y - tmpRect.height;
			tmpRect.y = orgRect.y + newPoint.y - orgPoint.y;
		}else if(m_iMove == EASTNORTH){
			newPoint.y = orgRect.height + orgPoint.y - tmpRect.height;
			tmpRect.y = orgRect.y + newPoint.y - orgPoint.y;
		}
		if (m_pSizeWnd != null){
			m_pSizeWnd.setBounds(tmpRect);
		}
		else if (m_pInternalFrame != null){
			// tmpRect is in screen coordinates while setBounds works in the parent's, so the
			// top-left corner goes through CBaseFrame.ScreenToClient with the parent before it is
			// applied.
			Container parent = m_pInternalFrame.m_Component.getParent();
			Point c_point=new Point();
			c_point.x=tmpRect.x;c_point.y=tmpRect.y;
			CBaseFrame.ScreenToClient(parent,c_point);
			tmpRect.x=c_point.x;tmpRect.y=c_point.y;
			m_pInternalFrame.m_Component.setBounds(tmpRect);
		}
		// Stores the final size in the dock window's m_sizePreFloating, taking the first child as
		// the dock window if no press has set it yet.
		if (m_pSizeWnd != null && m_pSizeWnd.m_MiFrameWnd != null && (!m_pSizeWnd.m_MiFrameWnd.m_bGeneral))
		{
			if (m_dockFloatWnd == null)
			{
				Component[] comp = getComponents();
				if (comp.length >= 1)
					m_dockFloatWnd = (DockFloatWindow)comp[0];
			}
			if (m_dockFloatWnd != null)
			{
				m_dockFloatWnd.m_sizePreFloating.cx = tmpRect.width;
				m_dockFloatWnd.m_sizePreFloating.cy = tmpRect.height;
			}
		}
		if (m_pSizeWnd != null){
			m_pSizeWnd.validate();
			m_pSizeWnd.repaint();
		}
		else if (m_pInternalFrame != null)
		{
			m_pInternalFrame.m_Component.validate();
			m_pInternalFrame.m_Component.repaint();
		}
	}
					
	// Determines which edge or corner of the border lies under the point
	private void initDirection(Point point)
	{
		// Stays -1 for points inside the bands. A point in a side band that is also in the top or
		// bottom band is reassigned by the second block, which gives the same corner. With width
		// 200, x=3,y=100 gives WEST and x=195 gives EAST, because 195 > 200-7.
		m_iMove = -1;
		Rectangle rect=innerPanel.getBounds();
		if (point.x>=rect.x && point.x<rect.x+BORDERWIDTH*2+1)
		{
			if (point.y<=rect.y+rect.height && point.y>rect.y+rect.height-BORDERWIDTH*2-1)
				m_iMove = WESTSOUTH;
			else if (point.y>=rect.y && point.y<rect.y+BORDERWIDTH*2+1)
				m_iMove = WESTNORTH;
			else
				m_iMove = WEST;
		}
		else if (point.x<=rect.x+rect.width && point.x>rect.x+rect.width-BORDERWIDTH*2-1)
		{
			if (point.y<=rect.y+rect.height && point.y>rect.y+rect.height-BORDERWIDTH*2-1)
				m_iMove = EASTSOUTH;
			else if (point.y>=rect.y && point.y<rect.y+BORDERWIDTH*2+1)
				m_iMove = EASTNORTH;
			else
				m_iMove = EAST;
		}
		if (point.y>=rect.y && point.y<rect.y+BORDERWIDTH*2+1)
		{
			if (point.x>=rect.x && point.x<rect.x+BORDERWIDTH*2+1)
				m_iMove = WESTNORTH;
			else if (point.x<=rect.x+rect.width && point.x>rect.x+rect.width-BORDERWIDTH*2-1)
				m_iMove = EASTNORTH;
			else
				m_iMove = NORTH;
		}
		else if (point.y<=rect.y+rect.height && point.y>rect.y+rect.height-BORDERWIDTH*2-1)
		{
			if (point.x>=rect.x && point.x<rect.x+BORDERWIDTH*2+1)
				m_iMove = WESTSOUTH;
			else if (point.x<=rect.x+rect.width && point.x>rect.x+rect.width-BORDERWIDTH*2-1)
				m_iMove = EASTSOUTH;
			else
				m_iMove = SOUTH;
		}
	}
}
