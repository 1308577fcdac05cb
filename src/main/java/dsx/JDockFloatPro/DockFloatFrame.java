/*
 * Builds a Swing frame whose content pane has no layout manager, and lays out docked and fixed
 * components by hand through one static CBaseFrame shared by every instance. The constructor looks
 * up display methods by reflection, computes the usable screen area, installs the content pane and
 * attaches the listeners that drive resizing. Keyboard and mouse handlers move focus and Alt-key
 * menu activation between the main menu bar and floating dock windows. LoadDockFloatStates and
 * SaveDockFloatStates read and write the layout as a sequence of serialized objects, so the two
 * must keep the same object order.
 */
package dsx.JDockFloatPro;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Main frame that holds the center component and the dockable windows.
 */
public class DockFloatFrame extends JFrame
{	
public static final int DRAGCAPTION = 0;
public static final int DRAGHANDLE = 1;
public static final int DRAGCAPTIONAUTO = 2;

/**
 * Counts how many of the attached menus are open: selection increments and deselection or
 * cancellation decrements, clamped at zero. onMouseClicked only cancels floating menus while this
 * count is non-zero.
 */
class MenuListenerHandler implements MenuListener
{
	protected int iCount = 0;
	protected DockFloatFrame m_pFrame;
	MenuListenerHandler(DockFloatFrame pFrame)
	{
		m_pFrame = pFrame;
	}
	public void menuDeselected(MenuEvent e) 
	{
		if(--iCount < 0) iCount= 0;
	}
  
	public void menuSelected(MenuEvent e) 
	{
		iCount++;
		m_pFrame.onMenuSelected();
	}
  
	public void menuCanceled(MenuEvent e) 
	{
		if(--iCount < 0) iCount= 0;
	}
}
/**
 * Any menu selection aborts a drag in progress, so a dock drag cannot continue underneath an open
 * menu.
 */
protected void onMenuSelected()
{
	if(baseFrame.m_KeyEventHandler != null)
	{
		baseFrame.m_KeyEventHandler.cancelDrag();
	}
}
	private String sVersionID = "acjopQrsTcYOP6";	
	private MenuListenerHandler menuHandler;
	
    /**
     * Content pane that ignores every layout manager passed to it, so children stay at the bounds
     * set in onResize and by baseFrame.
     */
    static class JDSXPanel extends JPanel
    {
		private final DockFloatFrame frame;
        JDSXPanel(DockFloatFrame frame) 
        {
			this.frame = frame;
            super.setLayout(null);
        }
        
        public void setLayout(LayoutManager mgr)
        {
            super.setLayout(null);
        }
    }
    /**
     * Static, so every DockFloatFrame shares this one layout object, and each constructor rebinds
     * it to the newest frame through setComponent.
     */
    protected static CBaseFrame baseFrame = new CBaseFrame(true);
	protected DockFloatMenuBar m_pMenuBar;
	private static boolean m_bInProcess = false;
	protected static boolean m_bver14 = false;
	protected static boolean m_bver13 = false;
	protected static Method m_methodGetBounds = null;
	protected static Method m_methodGetScreenInsets = null;
	protected static Method m_methodGetExtState = null;
	protected static Method m_methodSetExtState = null;
	protected static Rectangle m_rcScreenBounds = new Rectangle();
	protected static Image m_pPinnedActivePicture = null;
	protected static Image m_pPinnedDeactivePicture = null;
	protected static Image m_pUnPinnedPicture = null;
	protected JMenuBar m_pJMenuBar = null;
	
	/**
	 * Default Constructor
	 */
    public DockFloatFrame() 
    {
		// Plain lexicographic string comparison: "1.8.0" and "11.0.2" both compare at or above
		// "1.4.0", because '8' and '1' sort after '4' and '.' respectively.
		String sver = System.getProperty("java.version");
		if(sver.compareTo("1.4.0") >= 0)
			m_bver14 = true;
		if(sver.compareTo("1.3.0") >= 0)
			m_bver13 = true;
		// The lookups run in sequence, so one failure leaves the later Method fields null and
		// callers fall back. getBounds is resolved first, then getScreenInsets, then
		// getExtendedState.
		try
		{
			Class klass = Class.forName("java.awt.Toolkit");
			Class[] arraycls = new Class[1];
			arraycls[0] = Class.forName("java.awt.GraphicsConfiguration");
			m_methodGetBounds =arraycls[0].getMethod("getBounds",null);
			m_methodGetScreenInsets =klass.getMethod("getScreenInsets",arraycls);
			klass = Class.forName("java.awt.Frame");
			m_methodGetExtState = klass.getMethod("getExtendedState", null);
		}
		catch(Exception e)
		{}
		// InitWorkArea must run after the reflection lookups because it reads m_methodGetBounds
		// and m_methodGetScreenInsets.
		InitWorkArea();
        initDockContext();
		baseFrame.setComponent(this);
		baseFrame.m_iDockTitleStyle = DRAGCAPTION;
		addWindowListener ( new WindowAdapter()
		                   {
							public void windowOpened(WindowEvent evt)
							{
							  baseFrame.m_bFrameOpened = true;
							}
                          });
		addComponentListener(new ComponentAdapter()
							{
							public void componentMoved(ComponentEvent evt)
							{
								DockFloatToolMenuBar.CheckDestroyCustWindow(null);
							}
							});

		// The listener is attached to the pane installed by initDockContext. Calling that after
		// this line would leave the JDSXPanel without a resize handler.
		getContentPane().addComponentListener(new ComponentAdapter() 
				{
					public void componentResized(ComponentEvent e) 
					{
						DockFloatFrame.this.onResize(e);
					}
				} );

		pack();
		setSize(400,400);
    }
	
	/**
	 * Fills m_rcScreenBounds with the default screen's usable area. It uses the configuration
	 * bounds when reflection found them, and otherwise the toolkit screen size at origin 0,0.
	 */
	protected static void InitWorkArea()
	{
	  Toolkit kit = Toolkit.getDefaultToolkit();
	  java.awt.GraphicsEnvironment ge = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment();
	  java.awt.GraphicsDevice gd = ge.getDefaultScreenDevice();
	  java.awt.GraphicsConfiguration gc = gd.getDefaultConfiguration();

	  if(m_methodGetBounds != null)
	  {
		  try
		  {
			  m_rcScreenBounds = (Rectangle)m_methodGetBounds.invoke(gc,null);
		  }
		  catch(Exception e)
			{
				Dimension dim = kit.getScreenSize();
				m_rcScreenBounds.x = 0;
				m_rcScreenBounds.y = 0;
				m_rcScreenBounds.height = dim.height;
				m_rcScreenBounds.width = dim.width;
			}
	  }
	  else
	  {
		  Dimension dim = kit.getScreenSize();
			  m_rcScreenBounds.x = 0;
			  m_rcScreenBounds.y = 0;
			  m_rcScreenBounds.height = dim.height;
			  m_rcScreenBounds.width = dim.width;
	  }
	  // shrink the work area by the screen insets
	  if(m_methodGetScreenInsets != null)
	  {
	  	  Object[] args = new Object[1];
			args[0] = gc;
			try
			{
				Insets rcIn = (Insets)m_methodGetScreenInsets.invoke(kit,args);
				// For example, a 1920x1080 screen with a 40-pixel bottom inset becomes 1920x1040
				// at (0,0). A 60-pixel left inset would instead give x=60 and width 1860.
				m_rcScreenBounds.width -= rcIn.left + rcIn.right;
				m_rcScreenBounds.height -= rcIn.top + rcIn.bottom;
				m_rcScreenBounds.x += rcIn.left;
				m_rcScreenBounds.y += rcIn.top;
			}
			catch(Exception e)
			{
			}
	  }
	}
	
	
	/**
	 * Hook for subclasses; does nothing by default
	 */
	protected void onFocusLost(Object oSource)
	{
	}

	
	/**
	 * Returns the requested Height for the Unpinned titlebar 
	 */
	protected int getUnpinnedSectionHW()
	{
		return PinDOCKSECTION.HEIGHT;	
	}
	
	
	/**
	 * Sets the font to be used in the title bar for unpinned Docked Views
	 */
	public void setUnpinnedSectionFont (Font ftNew)
	{
		baseFrame.setSectionFont(ftNew);	
	}
	
	
	/**
	 * Sets the seperator space between dockable sections (pixels)
	 */
	public void setSplitHW(int iHeightOrWidth)
	{
		// The separator size is static in DOCKSECTION, so it affects every frame.
		DOCKSECTION.SetGWH(iHeightOrWidth);		
	}

	/**
	 * One shared handler is attached to each top-level menu present now. Menus added to the bar
	 * later get no listener, and a repeated call starts a fresh count at zero.
	 */
	protected void setMenuBar(DockFloatMenuBar pMenuBar)
	{
		
		menuHandler = new MenuListenerHandler(this);
		m_pMenuBar = pMenuBar;
		JMenuBar pmenu = m_pMenuBar.m_menuBar;
		if(pmenu != null)
		{
			int icount = pmenu.getMenuCount();
			for(int i=0; i< icount;++i)
			{
				JMenu menu = pmenu.getMenu(i);
				menu.addMenuListener(menuHandler);
			}
		}
	}
	
	/**
	 * m_bInProcess blocks re-entry while a synthetic Alt key event is being dispatched from this
	 * method.
	 */
	protected void onKeyPressed(KeyEvent e)
	{
		if(m_bInProcess)
			return;
		if (m_pMenuBar != null)
		{
			Component[] com= m_pMenuBar.getComponents();
			if(com == null)
	   			return;
			// Matches only when Alt is the sole modifier, so Alt+Shift and similar combinations
			// are ignored.
			if(e.getModifiers() == KeyEvent.ALT_MASK)
			{
				if(e.getSource() == com[0]||e.getSource()==m_pMenuBar)
				{
					return;
				}
				else
				{
					Object oSource = e.getSource();
					// A source that is not a Component counts as belonging to a dock window. A
					// Component source counts only if some ancestor is a SizeWnd.
					boolean btop = true;
					if(oSource instanceof Component)
					{
						Component currentElem = (Component)oSource;
						btop = false;
						while(currentElem != null)
						{     
							if(currentElem instanceof SizeWnd)
							{
								btop = true;
								break;
							}
							currentElem = currentElem.getParent();
						} 
					}
					if(!btop)
						return;
				}
				if(m_pMenuBar.m_pCurDockFrame == null)
					return;
				if(!m_pMenuBar.m_pCurDockFrame.m_Component.isVisible())
					return;
				m_bInProcess = true;
				// On Java 1.4 and later, a dock frame with m_bDockMany false skips both the focus
				// request and the forwarded Alt event. It is only activated.
				if(!m_bver14 || m_pMenuBar.m_pCurDockFrame.m_bDockMany)
				{
					m_pMenuBar.m_pCurDockFrame.m_Component.requestFocus();
				}
				baseFrame.ActivateFloatDockWindow(m_pMenuBar);
				if(!m_bver14 || m_pMenuBar.m_pCurDockFrame.m_bDockMany)
				{
					KeyEvent altEvent = new KeyEvent(com[0],KeyEvent.KEY_PRESSED,0L,KeyEvent.ALT_MASK,e.getKeyCode());
					com[0].dispatchEvent(altEvent);
				}
				m_bInProcess = false;
			}
		}
		else if(e.getModifiers() == KeyEvent.ALT_MASK)
		{
			// With no DockFloatMenuBar, the Alt key is forwarded to the first JMenuBar found under
			// the fixed component in slot 1 of m_ForeignCom.
			if(e.getSource() instanceof JMenuBar)
				return;
			Component pmenu = baseFrame.m_ForeignCom[1];
			Component pmenu1 = FindJMenuBar(pmenu);
			m_bInProcess = true;
			this.requestFocus();
			if(pmenu1 != null)
			{
				KeyEvent altEvent = new KeyEvent(pmenu1,KeyEvent.KEY_PRESSED,0L,KeyEvent.ALT_MASK,e.getKeyCode());
				pmenu1.dispatchEvent(altEvent);
			}
			m_bInProcess = false;
		}
	}
	public Dimension getMinimumSize() 
    {
      return new Dimension(100, 200);
    } // the minimum size desired
	/**
	 * Depth-first search that returns the first JMenuBar, either the component itself or the first
	 * match in child order, or null.
	 */
	private Component FindJMenuBar(Component pmenu)
	{
		if(pmenu instanceof JMenuBar)
			return pmenu;
		else if(pmenu instanceof Container)
		{
			Component[] pcom = ((Container)pmenu).getComponents();
			if(pcom==null||pcom.length==0)
				return null;
			else
			{
				int icount = pcom.length;
				for(int i=0; i< icount; ++i)
			  	{
					Component com = FindJMenuBar(pcom[i]);
					if(com != null)
						return com;
				}
				return null;
			}
		}
		else
			return null;
	}
	public String getVersion()
	{
		return "3.11";
	}
	/**
	 * Clear the Current Layout Of the Dock window
	 */
	public void ClearLayout()
	{
		// Each dock window clears its own layout first. Then the base sections are removed, and
		// every floating mini frame is emptied before the list itself is cleared.
		if(DockFloatWindow.m_pArrayPtr == null)
			return;
		int icount = DockFloatWindow.m_pArrayPtr.GetCount();
		for(int i=icount - 1; i >= 0; --i)
		{
			((DockFloatWindow)DockFloatWindow.m_pArrayPtr.m_ppPtr[i]).ClearLayout();
		}
		baseFrame.RemoveAllSections();
		if(CMiFrameWnd.m_pFloatFrames != null)
		{
			int iend = CMiFrameWnd.m_pFloatFrames.size();
			for(int i=0; i < iend; ++i)
			{
				((CMiFrameWnd)CMiFrameWnd.m_pFloatFrames.get(i)).RemoveAllSections();
			}
			CMiFrameWnd.m_pFloatFrames.clear();
		}
	}
	
	/**
	 * Remove a fixed (Non-Dockable) Window from the Layout
	 */
	public void removeFixedComponent(Component remCom)
	{
		baseFrame.removeFixedComponent(remCom);	
	}
	
	/**
	 * Add a Fixed (Non-Dockable) Window To the Layout
	 */
	public void addFixedComponent(Component addCom, Object ifixedStyle)
	{
		// Only the most recently added JMenuBar is remembered.
		if(addCom instanceof JMenuBar)
			m_pJMenuBar = (JMenuBar) addCom;	
			
		baseFrame.addFixedComponent(addCom,ifixedStyle);
	}
  
	private void initDockContext()
    {
		this.setContentPane( new JDSXPanel(this));
    }
	

	/**
	 * resize all dockable compoments
	 */
	protected void onResize(ComponentEvent evt)
	{
		// Slots 1 and 3 of the fixed components take full-width strips at the top and bottom. They
		// are placed first so that rcBounds holds the remaining vertical span for side slots 0 and
		// 2.
		Component pJPanel = evt.getComponent();
		Dimension dim = pJPanel.getSize();
		Rectangle rcBounds = new Rectangle();
		rcBounds.height = dim.height;
		for(int i=0; i< 2; ++i)
		{
			if(baseFrame.m_ForeignCom[2*i+1] != null)
			{
				if(i==0)
				{
					rcBounds.y = baseFrame.m_iForeignWndHW[2*i+1];	
					baseFrame.m_ForeignPanel[2*i+1].setBounds(0,0,dim.width,baseFrame.m_iForeignWndHW[2*i+1]);
				}
				else
					baseFrame.m_ForeignPanel[2*i+1].setBounds(0,dim.height - baseFrame.m_iForeignWndHW[2*i+1],dim.width,baseFrame.m_iForeignWndHW[2*i+1]);
				rcBounds.height -= baseFrame.m_iForeignWndHW[2*i+1];
				baseFrame.m_ForeignPanel[2*i+1].validate();
			}
		}
		// Example: an 800x600 pane with a top of 30 and a bottom of 20 leaves y=30 and height=550.
		// A left width of 100 gives (0,30,100,550), and a right width of 120 starts at x=680.
		// rcBounds.y stays 0 when there is no top strip.
		for(int i=0; i< 2; ++i)
		{
			if(baseFrame.m_ForeignCom[2*i] != null)
			{
				if(dim.height <= 0)
					continue;
				rcBounds.width = baseFrame.m_iForeignWndHW[2*i];	
				if(i==0)
					rcBounds.x = 0;
				else
					rcBounds.x = dim.width - rcBounds.width;
				baseFrame.m_ForeignPanel[2*i].setBounds(rcBounds);
				baseFrame.m_ForeignPanel[2*i].validate();
			}
		}
		// baseFrame receives the full pane size, not the area left after the fixed strips.
		baseFrame.onSizeChanged(dim.width,dim.height);		
	}

	/**
	 * Cancels open menus of a floating menu bar and activates the dock window
	 * that contains the clicked component
	 */
  protected void onMouseClicked(AWTEvent evt)
  {
	  Object oSource = evt.getSource();
	  if(oSource instanceof Component)
	  {
		  Component currentElem = (Component)oSource;
		 if(!(currentElem instanceof JMenuItem))
		{
			if(m_pMenuBar != null && m_pMenuBar.m_bFloating)
			{
				if(m_pMenuBar.m_bInitialized)
				{
					// The loop re-checks menuHandler.iCount on each pass, so it stops once no
					// menus are counted open, and it makes at most six cancelMenu calls.
					for(int i=0; menuHandler != null && menuHandler.iCount != 0 && i < 6&&m_pMenuBar.m_pCurDockFrame != null &&m_pMenuBar.m_pCurDockFrame.m_Component != null; ++i)
					{
						((SizeWnd)m_pMenuBar.m_pCurDockFrame.m_Component).cancelMenu();
					}
				}
			}
		}
		else
		{
			// A click on a plain menu item, as opposed to a JMenu, repaints the frame.
			if(!(currentElem instanceof JMenu))
				this.repaint();
		}	  

		 //first search parent
		while (currentElem != null)
		{     
			if(currentElem instanceof DockFloatWindow)
			{
				baseFrame.ActivateFloatDockWindow((DockFloatWindow)currentElem);
				break;
			}

			currentElem = currentElem.getParent();
		} 
	  }
  }

  /**
   * Returns true when cdest is commain or one of its descendants, and false for null cdest.
   */
  protected boolean CheckHaveFocus(Component commain,Component cdest)
  {
	  while(cdest != null)
	  {
		  if(cdest == commain)
			  return true;
		  cdest = cdest.getParent();
	  }
	  return false;
  }
  	
	/**
	 * Set the Center Pane JComponent of the Interface
	 */
	protected void setCenterPane(Component comNew)
	{     
		baseFrame.setCenterPane(comNew);
		this.repaint();
	}


	/**
	 * Sets a Styles for the DragArea of all Dockable Windows directly linked to a baseFrame
	 * @param iNewStyle DRAGCAPTION, DRAGHANDLE or DRAGCAPTIONAUTO
	 */
	public void setDragAreaStyle(int iNewStyle)
	{
		// Valid values are DRAGCAPTION, DRAGHANDLE and DRAGCAPTIONAUTO. The constructor starts
		// with DRAGCAPTION.
		baseFrame.m_iDockTitleStyle = iNewStyle;	
	}

	
	/**
	 * Loads the states written by SaveDockFloatStates from a file
	 */
	public void LoadDockFloatStates(String strFile)
	{
		if(false)
		{
			setBounds(50,50,640,500);
			return;
		}
	  	// Any exception while reading sets the default bounds 50,50,640,500 and returns. A
	  	// version-string mismatch returns without touching the current layout.
	  	try (FileInputStream file_in = new FileInputStream(strFile))
		{
			ObjectInputStream stream_in = new ObjectInputStream( file_in );
			String sVersion =  (String)stream_in.readObject();
			if(!sVersion.equals(sVersionID))
			{
				return;
			}
			// Section counts per stack and a copy of the dock window list are taken before
			// LoadStates, so CheckPreLoaded can compare the state before and after the load.
			int[] dockCounts = new int[4];
			for(int i=0; i < 4; ++i)
	  	  	{
		  		dockCounts[i] = baseFrame.m_ppDockStacks[i].m_DockSection.GetCount();
	  	  	}
			
			baseFrame.LoadStates(stream_in);	
			CArrayPtr pArrayPtr = new CArrayPtr();
			if(DockFloatWindow.m_pArrayPtr != null)
			{
				int iend = DockFloatWindow.m_pArrayPtr.GetCount();
				for(int i=0; i < iend; ++i)
				{
					pArrayPtr.AddTail(DockFloatWindow.m_pArrayPtr.m_ppPtr[i]);	
				}
			}
			
			baseFrame.CheckPreLoaded(dockCounts,4,pArrayPtr);
			
			// Reads the "MINIFRAMES" marker and then the count of single-section mini frames, in
			// the order SaveDockFloatStates writes them.
			String stemp = (String)stream_in.readObject();
			Integer itemp= (Integer)stream_in.readObject();
			int icount = itemp.intValue();
			CArrayPtr ptemp = new CArrayPtr();
			CMiFrameWnd cmini = null;
			for(int i =0; i < icount; ++i)
			{
			  cmini = new CMiFrameWnd(false);
			  cmini.LoadStates(stream_in);
			  CMiFrameWnd.m_pFloatFrames.add(cmini);
			  ptemp.AddTail(cmini);
			}
			cmini = null;
			
			{
				// For each dock window token, the first single-section mini frame whose state
				// holds a matching block gets that block removed. A frame left with no sections is
				// dropped from m_pFloatFrames and from ptemp. The break right after RemoveAt keeps
				// the shifted indices from being used.
				int iend = pArrayPtr.GetCount();
				for(int i=0; i < iend; ++i)
				{
					String stoken = ((DockFloatWindow)pArrayPtr.m_ppPtr[i]).getPersistToken();

					int iout = ptemp.GetCount();
					for(int ik=0 ;  ik < iout; ++ik)
					{
					  if(((CMiFrameWnd)ptemp.m_ppPtr[ik]).m_ppDockStacks[0].m_DockSection.GetCount() == 1)
					  {
						cmini = (CMiFrameWnd)ptemp.m_ppPtr[ik] ;
						CDockBlock pmatch = baseFrame.FindMatchBlock(stoken,((DOCKSECTION)cmini.m_ppDockStacks[0].m_DockSection.m_ppPtr[0]).m_pDockState);
						if(pmatch != null)
						{
						  ((CBaseFrame)ptemp.m_ppPtr[ik]).PermRemove(pmatch,null,stoken,(byte)0,0);	
						  
							if(((CMiFrameWnd)ptemp.m_ppPtr[ik]).m_ppDockStacks[0].m_DockSection.GetCount() == 0)
							{
								Vector pvec = CMiFrameWnd.m_pFloatFrames;
								int iend2 = pvec.size();
								for(int iout2=0; iout2 < iend2;++iout2)
								{
									if(pvec.elementAt(iout2) == ptemp.m_ppPtr[ik])
									{
										pvec.removeElementAt(iout2);
										break;
									}
								}
								ptemp.RemoveAt(ik);
							}
						  break;
						}
					  }
					}

				}
			}
			stream_in.close();
		}
		catch(Exception e)
		{
		setBounds(50,50,640,500);
			return;
		}
	}	
		

	/**
	 * Writes, in this order: the version string, the frame bounds, and for each of the four stacks
	 * its sections followed by "SECTIONNONE". It then writes "MINIFRAMES", a frame count, and for
	 * each counted frame a rectangle, its section and "SECTIONNONE". I/O errors are silently
	 * dropped.
	 */
	public void SaveDockFloatStates(String strFile)
	{   	
		if(false)
			return;
		try (FileOutputStream file_out = new FileOutputStream(strFile))
		{
			ObjectOutputStream stream_out = new  ObjectOutputStream(file_out);
			stream_out.writeObject(sVersionID);
	  
			try
			{
				Object oret = m_methodGetExtState.invoke(this,null);
				int istate = ((Integer)oret).intValue();
			}
			catch(Exception e)
			{}
			stream_out.writeObject(getBounds());
		int total_sec = 0;
		int iTsect = 0;
		DOCKSECTION pDockSection;
			for(int istack=0; istack < 4; ++istack)
	  	    {       
			  // Stacks 0 and 2 pass 1 and 3 to SaveStates, and stacks 1 and 3 pass 0 and 2. The
			  // sequence value is threaded through one stack's sections and restarts at 0 for each
			  // stack.
			  if((istack == 0)||(istack == 2))
			  {
				  iTsect = 1;
				  total_sec = 3;
			  }
			  else
			  {
				  iTsect = 0;
				  total_sec = 2;
			  }

			 //write out current dock sections
		  int isectend = baseFrame.m_ppDockStacks[istack].m_DockSection.GetCount();
		  int iseqVal = 0;
		for(int isec=0; isec < isectend ; ++isec)
		{
		  pDockSection = (DOCKSECTION)baseFrame.m_ppDockStacks[istack].m_DockSection.m_ppPtr[isec];
		  iseqVal = pDockSection.SaveStates(baseFrame,stream_out,iseqVal,iTsect,total_sec);
		}

		  stream_out.writeObject("SECTIONNONE");

			}

		  stream_out.writeObject("MINIFRAMES");
		  // Only mini frames with exactly one section are counted and written, so the count
		  // matches the number of entries the loader reads.
		  int iend = CMiFrameWnd.m_pFloatFrames.size();
		  int frames = 0;
		  for(int iin=0; iin < iend; ++iin)
		  {
		  	if(((CMiFrameWnd)CMiFrameWnd.m_pFloatFrames.get(iin)).m_ppDockStacks[0].m_DockSection.GetCount() == 1)
				frames++;
		  }
		  stream_out.writeObject(new Integer(frames));
		  Rectangle rect = null;
		  CBaseFrame pFrame = null;
		  iTsect = 1;
		  total_sec = 3;
		  for(int iin=0; iin < iend; ++iin)
		{
		if(((CMiFrameWnd)CMiFrameWnd.m_pFloatFrames.get(iin)).m_ppDockStacks[0].m_DockSection.GetCount() == 1)
			{
		  pFrame = (CBaseFrame)CMiFrameWnd.m_pFloatFrames.get(iin);
		  {
			// A frame with a component records its content pane bounds moved to its on-screen
			// location. Otherwise the position comes from GetPosition.
			if(pFrame.getComponent() != null)
			{
		  rect = pFrame.getContentPane().getBounds();
		  
		  Point pPoint = pFrame.getContentPane().getLocationOnScreen();
		  rect.x = pPoint.x;
		  rect.y = pPoint.y;
			}
			else
			{
				rect = new Rectangle();
				((CMiFrameWnd)pFrame).GetPosition(rect);
			}
		  stream_out.writeObject(rect);
		  ((DOCKSECTION)pFrame.m_ppDockStacks[0].m_DockSection.m_ppPtr[0]).SaveStates(pFrame,stream_out,0,iTsect,total_sec);
			}
			stream_out.writeObject("SECTIONNONE");
			}
		}
	 	
		stream_out.close();	  

		}

	  catch(IOException e)
	  {}


	}  
} // end frame class
