/*
 * A draggable splitter bar between docked sections, which the user drags to resize them. A
 * button-1 press goes to the dock frame, which calls back syncOnLButtonDown to set the drag limits
 * and open an XOR graphics on the frame. Each drag step clamps a tracking rectangle and redraws it
 * in XOR. On release the outline is erased and the frame calls syncSliderMoved, which moves the
 * bar by the tracked offset and resizes the neighbouring blocks and stacks. Escape or Alt cancels
 * the drag without resizing, and the frame's key handler points at this slider only while a drag
 * runs.
 */
package dsx.JDockFloatPro;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComponent;

class CSliderWnd extends JComponent
{
    public int m_hWnd;

    // dock style: 0 left, 1 top, 2 right, 3 bottom
    public byte           m_btDockStyle;
    /**
     * When true, the bar splits the two blocks found by m_pDockBlock.FindBlockOrder rather than
     * two sections of a dock stack, and both limits and resizing use those blocks.
     */
    public boolean        m_bMinor         = false;
    /**
     * Lowest allowed left (styles 0 and 2) or top (styles 1 and 3) of the track during a drag; set
     * in syncOnLButtonDown and applied in Move.
     */
    public int            m_iLimitLT;
    public int            m_iLimitRB;
    public CBaseFrame     m_pDockFrame;
    public CDockBlock     m_pDockBlock;
    public SplitWndKeyEventHandler m_KeyEventHandler;
    /**
     * Thickness of the bar, default 5, read and written through getWH and setWH.
     */
    protected int         m_iWH            = 5;
    /**
     * Static, so it is shared by every slider, and each new slider replaces it.
     */
    public static CArrayPtr m_pArrayPtr;
    RECT       m_rcCurrentTrack = new RECT();        //Used in CSliderWnd::DrawFocusRect()
    RECT       m_rcLastTrack    = new RECT();        //Used in CSliderWnd::DrawFocusRect()
    /**
     * True from a button-1 press until release or cancel; drag and release handling ignore events
     * while it is false.
     */
    boolean    m_bLBDown;
    int        m_hDC;
    /**
     * Frame graphics in XOR mode, set by InitLoop, drawn on by DrawFocusRect and disposed in
     * CancelLoop.
     */
    Graphics   m_hWndForDC;
    Cursor     m_OrgCursor= Cursor.getDefaultCursor();
    /**
     * Position of this slider's section in its stack, stored by GetDSFromSlider and used by
     * syncSliderMoved to pick the sections that shift.
     */
    int        m_iSecIndex;

    public CSliderWnd()
    {
        // This handler is placed on the shared base frame while a drag runs, and a release or
        // cancel clears it again.
        m_KeyEventHandler = new SplitWndKeyEventHandler(this);
        m_pArrayPtr   = new CArrayPtr();
        this.setVisible(true);
        
        this.addMouseMotionListener(new MouseMotionAdapter()
        {
            public void mouseMoved(MouseEvent e)
            {
            	onMouseMove();
            }
            
			public void mouseDragged(MouseEvent e)
			{
				onMouseDragged(e.getPoint());
			}            
        });
    	this.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e){}
				// Only a button-1 press starts a drag; the press coordinates are not used, so 0,0
				// is passed on.
				public void mousePressed(MouseEvent e)
				{ 
					if((e.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK)
					{
						DockFloatFrame.baseFrame.m_KeyEventHandler = m_KeyEventHandler;
						OnLButtonDown(0,0);
					}
				}
				
				public void mouseReleased(MouseEvent e)
				{
					// A release with no drag started, such as after a right-button press, changes
					// nothing.
					if(!m_bLBDown)
						return;
					DockFloatFrame.baseFrame.m_KeyEventHandler = null;
					m_bLBDown = false;
					EndDrag();
				}
				
				public void mouseExited(MouseEvent e)
				{
					onMouseExit();
				}
			}
		);
    }
	protected void onMouseExit() {
        setCursor(m_OrgCursor);		
	}
	protected void setWH(int wh) {
		m_iWH = wh;
	}
	protected int getWH() {
		return m_iWH;
	}
	protected void onKeyPressed(KeyEvent e)
	{
		// Escape, or modifiers equal to exactly ALT, aborts a running drag: the outline is erased
		// and nothing is resized.
		if(e.getKeyCode() == KeyEvent.VK_ESCAPE || e.getModifiers() ==KeyEvent.ALT_MASK)
		{
        		if(m_bLBDown)
        		{
            		m_bLBDown = false;
            		DockFloatFrame.baseFrame.m_KeyEventHandler = null;
            		CancelLoop();
        		}
		}
	}
    protected void cancelDrag()
    {
    		if(m_bLBDown)
    		{
        		m_bLBDown = false;
        		DockFloatFrame.baseFrame.m_KeyEventHandler = null;
        		CancelLoop();
    		}
    }
    protected void onMouseMove()
    {
        // Puts back a default original cursor if it was cleared, then shows east-west arrows for
        // left and right docks and north-south arrows otherwise.
        if(m_OrgCursor==null)
        	m_OrgCursor = Cursor.getDefaultCursor();
        if (m_btDockStyle == 0 || m_btDockStyle == 2) 
        {
            setCursor(CBaseFrame.m_WECursor);
    	}else
        {
            setCursor(CBaseFrame.m_SNCursor);
    	}
    }
    protected void setDockFrame(CBaseFrame pFrame)
    {
    	m_pDockFrame = pFrame;
        pFrame.Add(this);
    }
	/**
	 * The drag point is relative to the bar, so adding the bar's location gives parent
	 * coordinates, which the limits use; a bar at x=200 dragged at x=3 gives 203.
	 */
	protected void onMouseDragged(Point point)
	{
		// Only a button-1 drag that is still going moves the track.
		if(!m_bLBDown)
			return;
        Point p = this.getLocation();
        p.x    += point.x;
        p.y    += point.y;
        Move(p);
	}
	/**
	 * The frame receives the press and calls back syncOnLButtonDown on this slider.
	 */
	protected int OnLButtonDown(int x, int y)
	{
		return m_pDockFrame.syncOnLButtonDown(this,x,y);
	}
	/**
	 * Starts a drag: the track begins as the bar's own bounds, the drag limits are worked out, and
	 * InitLoop opens the XOR graphics. Always returns 0.
	 */
	protected int syncOnLButtonDown(int x, int y)
	{
		m_bLBDown = true;
    	Point point1= this.getLocation();
        Dimension dim = this.getSize();
        m_rcCurrentTrack.left = point1.x;
        m_rcCurrentTrack.top  = point1.y;
        m_rcCurrentTrack.right= dim.width  + point1.x;
        m_rcCurrentTrack.bottom = point1.y + dim.height;
        m_rcLastTrack.bottom  = m_rcLastTrack.right = m_rcLastTrack.right = m_rcLastTrack.left = 0;
        
        DOCKSECTION []ppDS = new DOCKSECTION[1];
        // Finds the section that owns this slider; ppDS receives the nearest visible section after
        // it, if there is one.
        DOCKSECTION pDS = GetDSFromSlider(new boolean[1],ppDS, new int[1]);  
        if (pDS != null) 
        {
            // Refreshes the section rectangle before its m_rc bounds the limits.
            pDS.RecalSecRect();
            int i = m_pDockFrame.GetSecIndex(m_btDockStyle,pDS);       
            // The index of the following section, passed to GetStackDisplayHW.
            i = i + 1;
            // With no neighbour, or with m_bVCSlider set, the bar ranges from 10 px inside its own
            // section to the leftover area minus the stack's display size. For style 0, with
            // section left 0, leftover right 800 and a stack size of 100, the range is 10..690.
            if (DockFloatFrame.baseFrame.m_bVCSlider || ppDS[0] == null)
            {
                if (m_btDockStyle == 0) 
                {
                    m_iLimitLT = pDS.m_rc.left + 10;
                    m_iLimitRB = m_pDockFrame.m_rcLeftOver.right - 10 - m_pDockFrame.
                    			  GetStackDisplayHW(m_btDockStyle,i,-1);
                } else if (m_btDockStyle == 2) 
                {
                    m_iLimitLT = m_pDockFrame.m_rcLeftOver.left + 
                    			  m_pDockFrame.GetStackDisplayHW(m_btDockStyle, i, -1) + 5;
                    m_iLimitRB = pDS.m_rc.right - 10;
                } else if (m_btDockStyle == 1) 
                {
                    m_iLimitLT = pDS.m_rc.top + 10;
                    m_iLimitRB = m_pDockFrame.m_rcLeftOver.bottom - 10 - m_pDockFrame.
                    			  GetStackDisplayHW(m_btDockStyle, i, -1);
                } else 
                {
                    m_iLimitLT = m_pDockFrame.m_rcLeftOver.top + 
                    			m_pDockFrame.GetStackDisplayHW(m_btDockStyle, i, -1) + 5;
                    m_iLimitRB = pDS.m_rc.bottom - 10;
                }
            } else 
            {
                // Otherwise the neighbour's width or height bounds the far side. For style 0, a
                // section spanning 0..200 beside a 150-wide neighbour gives a range of 10..340.
                int i2;
                int j2;
                i2 = ppDS[0].m_rc.right - ppDS[0].m_rc.left;
                j2 = ppDS[0].m_rc.bottom - ppDS[0].m_rc.top;
                if (m_btDockStyle == 0) 
                {
                    m_iLimitLT = pDS.m_rc.left + 10;
                    m_iLimitRB = pDS.m_rc.right + i2 - 10;
                } else if (m_btDockStyle == 2) {
                    m_iLimitLT = (pDS.m_rc.left - i2) + 5;
                    m_iLimitRB = (pDS.m_rc.right - 10);
                } else if (m_btDockStyle == 1) {
                    m_iLimitLT = pDS.m_rc.top + 10;
                    m_iLimitRB = (pDS.m_rc.bottom + j2) - 10;
                } else {
                    m_iLimitLT = (pDS.m_rc.top - j2) + 5;
                    m_iLimitRB = pDS.m_rc.bottom - 10;
                }
            }
        } else 
        if (m_bMinor)
        {
    		CDockBlock []ppLeft = new CDockBlock[1];
			CDockBlock []ppRight= new CDockBlock[1];
        	RECT pLeftRect = new RECT();
        	RECT pRightRect = new RECT();
			m_pDockBlock.FindBlockOrder(ppLeft,ppRight,pLeftRect,pRightRect);
            m_iLimitLT = 0;
            m_iLimitRB = 32666;
            if (m_btDockStyle == 0 || m_btDockStyle == 2)
            {
                m_iLimitLT = pLeftRect.left + 10;
                m_iLimitRB = pRightRect.right - 10;
            } else 
            {
                m_iLimitLT = pLeftRect.top + 10;
                m_iLimitRB = pRightRect.bottom - 10;
            }

        }
        // Must run before any Move, because DrawFocusRect draws with the graphics it opens.
        InitLoop();

		return 0;
	}
	protected void Move(Point point)
	{
        if (m_btDockStyle == 0 || m_btDockStyle == 2) 
            this.setCursor(CBaseFrame.m_WECursor);
        else
            this.setCursor(CBaseFrame.m_SNCursor);
        // The track's size is read before moving so that it is kept: only left or top is clamped,
        // and right and bottom follow. With limits 10..340 and x=400, left becomes 340.
        int i = CBaseFrame.GetRectWidth(m_rcCurrentTrack);
        int j = CBaseFrame.GetRectHeight(m_rcCurrentTrack);
        if (m_btDockStyle == 0 || m_btDockStyle == 2) 
        {
            m_rcCurrentTrack.left = point.x;
            if (m_iLimitLT > point.x) 
                m_rcCurrentTrack.left = m_iLimitLT;
            if (m_iLimitRB < point.x) 
                m_rcCurrentTrack.left = m_iLimitRB;
    	}else 
        {
            m_rcCurrentTrack.top = point.y;
            if (m_iLimitLT > point.y) 
                m_rcCurrentTrack.top = m_iLimitLT;
            if (m_iLimitRB < point.y) 
                m_rcCurrentTrack.top = m_iLimitRB;
        }
        m_rcCurrentTrack.right = m_rcCurrentTrack.left + i;
        m_rcCurrentTrack.bottom = m_rcCurrentTrack.top + j;
        // XOR drawing erases the previous outline and draws the new one.
        DrawFocusRect(false);

	}
	/**
	 * Erases the outline and releases the graphics before the frame applies the move.
	 */
	protected void EndDrag()
	{
		CancelLoop();
        Float();	
    }
	protected void delete()
	{
		m_pDockFrame.Remove(this);
	}
    protected void Float()
    {
        m_pDockFrame.syncSliderMoved(this);
    }
	/**
	 * Applies a finished drag. j is the track's offset from the bar's rectangle along the drag
	 * axis, so track left 240 with bar left 200 gives j=40, and the bar is moved by that much.
	 */
	protected void syncSliderMoved()
	{
        DOCKSECTION [] ppDS = new DOCKSECTION[1];
		boolean []pFullDock=new boolean[1];
        int [] pidx = new int[1];
        DOCKSECTION pDS = this.GetDSFromSlider(pFullDock, ppDS, pidx);
        RECT rc = new RECT();
        CBaseFrame.GetClientRect(this, rc);
        int j = (m_btDockStyle == 0 || m_btDockStyle == 2) ? (m_rcCurrentTrack.left - rc.left) : 
            (m_rcCurrentTrack.top - rc.top); 
        MoveTo(j);
        // stacks across the slider (0/2 or 1/3) are shrunk to [from, to]
        int side;
        int from;
        int to;
        if (m_btDockStyle == 0 || m_btDockStyle == 2)
        {
            side = 1;
            from = rc.top;
            to = rc.bottom;
	    	}	
    		else
    	{
            side = 0;
            from = rc.left;
            to = rc.right;
        }
        // For a major bar, the edge of its own block that faces the bar moves by j: right edge for
        // style 0, left for 2, bottom for 1, top for 3.
        if (!m_bMinor)
        {
            RECT rc1 = new RECT();
            pDS.m_pDockState.GetBlockRect(rc1);  
            if (m_btDockStyle == 0)
            {
                rc1.right += j;
            } else
            if (m_btDockStyle == 2)
            {
                rc1.left += j;
            } else
            if (m_btDockStyle == 1)
            {
                rc1.bottom += j;
            } else
            {
                rc1.top += j;
            }
            // No visible section lies past this one, so only its own block is resized before the
            // cross stacks and the leftover area are adjusted.
            if (pFullDock[0])
            {
                m_pDockFrame.ShrinkBlock(pDS.m_pDockState, rc1, m_btDockStyle);  
                pDS.RecalSecRect();
                m_pDockFrame.ShrinkSecs((byte)side, from, to);
                m_pDockFrame.ShrinkSecs((byte)(side + 2), from, to);
                m_pDockFrame.AdjustLeftOver();
            } else
            if (!DockFloatFrame.baseFrame.m_bVCSlider)
            {
                m_pDockFrame.ShrinkBlock(pDS.m_pDockState, rc1, m_btDockStyle);  
                if (ppDS[0] != null)
                {
                    ppDS[0].m_pDockState.GetBlockRect(rc1);
                    if (m_btDockStyle == 0)
                    {
                        rc1.left += j;
                    } else
                    if (m_btDockStyle == 2)
                    {
                        rc1.right += j;
                    } else
                    if (m_btDockStyle == 1)
                    {
                        rc1.top += j;
                    } else
                    {
                        rc1.bottom += j;
                    }
                    m_pDockFrame.ShrinkBlock(ppDS[0].m_pDockState, rc1, m_btDockStyle);  
                    pDS.RecalSecRect();
                    ppDS[0].RecalSecRect();
                    // For styles 2 and 3 the offset is negated before MoveSectionsInStack, so a
                    // track moved 30 left on a right dock passes 30.
                    j = ((m_btDockStyle == 2 || m_btDockStyle == 3))?
                    		 -1 * j : j;
                    // Shifts only the sections that lie strictly between this slider's section and
                    // the neighbour at pidx.
                    m_pDockFrame.MoveSectionsInStack(m_btDockStyle, m_iSecIndex + 1, 
                    								  pidx[0] - 1, j);
                } else
                {
                    pDS.RecalSecRect();
                    j = ((m_btDockStyle == 2 || m_btDockStyle == 3))?
                    	 -1 * j : j;
                    m_pDockFrame.MoveSectionsInStack(m_btDockStyle, m_iSecIndex + 1, j);
                }
                m_pDockFrame.ShrinkSecs((byte)side, from, to);
                m_pDockFrame.ShrinkSecs((byte)(side + 2), from, to);
                m_pDockFrame.AdjustLeftOver();
            } else
            {
                m_pDockFrame.ShrinkBlock(pDS.m_pDockState, rc1, m_btDockStyle);  
                pDS.RecalSecRect(); 
                j = ((m_btDockStyle == 2 || m_btDockStyle == 3))?
                		-1 * j : j;
                m_pDockFrame.MoveSectionsInStack(m_btDockStyle, m_iSecIndex + 1, j);
                m_pDockFrame.ShrinkSecs((byte)side, from, to);
                m_pDockFrame.ShrinkSecs((byte)(side + 2), from, to);
                m_pDockFrame.AdjustLeftOver();
            }
        } else
        {
    		// The first block's far edge and the second block's near edge both move by j, so their
    		// total size is kept. fratio records the first block's size over the second's, so
    		// widths 120 and 80 give 1.5, and a collapsed second block gives 999.
    		CDockBlock []ppLeft2 = new CDockBlock[1];
			CDockBlock []ppRight2= new CDockBlock[1];
        	RECT prc = new RECT();
        	RECT prc2 = new RECT();            
			m_pDockBlock.FindBlockOrder(ppLeft2,ppRight2,prc,prc2);

            if (m_btDockStyle == 0 || m_btDockStyle == 2)
            {
                prc.right += j;
                prc2.left += j;
                m_pDockFrame.ShrinkBlock(ppLeft2[0], prc, (byte)0);  
                m_pDockFrame.ShrinkBlock(ppRight2[0],prc2,(byte)0);  
                if (prc2.left == prc2.right)
                    m_pDockBlock.fratio = 999F;
                else
                    m_pDockBlock.fratio = (float)CBaseFrame.GetRectWidth(prc) / 
                    						CBaseFrame.GetRectWidth(prc2);
            } else
            {
                prc.bottom += j;
                m_pDockFrame.ShrinkBlock(ppLeft2[0], prc, (byte)1);  
                prc2.top += j;
                m_pDockFrame.ShrinkBlock(ppRight2[0], prc2, (byte)1);  
                if (prc2.top == prc2.bottom)
                    m_pDockBlock.fratio = 999F;
                else
                    m_pDockBlock.fratio = (float)CBaseFrame.GetRectHeight(prc) / 
                    						CBaseFrame.GetRectHeight(prc2);
            }
        }

	}
	/**
	 * Moves the bar by point along its axis, keeping its width and height.
	 */
	protected void MoveTo(int point)
	{
        RECT rc = new RECT();
        CBaseFrame.GetClientRect(this, rc);
        int width 	= CBaseFrame.GetRectWidth(rc);
        int height 	= CBaseFrame.GetRectHeight(rc);
        int left 	= rc.left;
        int top  	= rc.top;

        if (m_btDockStyle == 0 || m_btDockStyle == 2) 
        {
            left += point;
    	}else 
        {
            top += point;            
        }
        CBaseFrame.SetWindowPos(this, null, left, top, width, height, 0);
	}
	
	/**
	 * Scans the stack's sections from last to first, skipping hidden ones, and returns the one
	 * whose slider is this bar, storing its index. Each visible section after it clears pFullDock
	 * and overwrites ppDS and pidx, but unless m_bVCSlider is set only sections with m_iSecID
	 * other than 1 are kept, so the nearest qualifying one remains. With sections 0..3 all visible
	 * and this bar on section 1, the result is ppDS at 2 and pidx 2. Returns null if no section
	 * owns this bar.
	 */
	protected DOCKSECTION GetDSFromSlider(boolean [] pFullDock,DOCKSECTION []ppDS,int []pidx)
	{
        int m = m_pDockFrame.m_ppDockStacks[m_btDockStyle].m_DockSection.GetCount();
        ppDS[0] = null;
        pFullDock[0] = true;
        DOCKSECTION pds;

        for (int k = m - 1; k >= 0; k--)
        {
            pds = (DOCKSECTION)m_pDockFrame.m_ppDockStacks[m_btDockStyle].m_DockSection.m_ppPtr[k];

            if (!pds.m_bVisible)
                continue;
            if (pds.m_pSliderWnd == this)
            {
                m_iSecIndex = k;
                return pds;
            }
            else
            {
                pFullDock[0] = false;
				if (DockFloatFrame.baseFrame.m_bVCSlider)
				{
                    ppDS[0] = pds;
                    pidx[0] = k;
				} else
                if ( pds.m_iSecID != 1)
                {
                    ppDS[0] = pds;
                    pidx[0] = k;
                }
            }
        }
	
		return null;
	}
	/**
	 * Erases the last outline, disposes the XOR graphics and restores the cursor, so it must
	 * follow InitLoop.
	 */
	protected void CancelLoop()
	{
        DrawFocusRect(true);
        m_hWndForDC.dispose();
        setCursor(m_OrgCursor);
	}
	protected void DrawFocusRect(boolean remove)
	{
        SIZE size = new SIZE();
        size.cx = 4;
        size.cy = 4;
        if (remove)
        {
            size.cy =  0;
            size.cx =  0;
        }
        int w = CBaseFrame.GetRectWidth(m_rcLastTrack);
        int h = CBaseFrame.GetRectHeight(m_rcLastTrack);

		// In XOR mode a second fill of the same rectangle restores the pixels, which is how the
		// previous outline disappears.
		m_hWndForDC.fillRect(m_rcLastTrack.left , m_rcLastTrack.top , w, h);        
        if (!remove)
        {
        	w = CBaseFrame.GetRectWidth(m_rcCurrentTrack);
        	h = CBaseFrame.GetRectHeight(m_rcCurrentTrack);
            m_hWndForDC.fillRect(m_rcCurrentTrack.left , m_rcCurrentTrack.top , w, h);        
        }
        // The current track becomes the rectangle to erase on the next call.
        m_rcLastTrack.left 		= m_rcCurrentTrack.left;
        m_rcLastTrack.top 		= m_rcCurrentTrack.top;
        m_rcLastTrack.right 	= m_rcCurrentTrack.right;
        m_rcLastTrack.bottom 	= m_rcCurrentTrack.bottom;
	}
	public void InitLoop()
	{
		m_hWndForDC = m_pDockFrame.GetGraphics();
        if(m_hWndForDC!=null)
		m_hWndForDC.setXORMode(Color.gray);
	}
    /**
     * Draws a raised edge: a light line on the leading side, shadow and dark-shadow lines on the
     * last two pixels, and the face colour between them. The bar is vertical for styles 0 and 2
     * and horizontal otherwise.
     */
    public void paint(Graphics g)
    {
        Dimension dim = this.getSize();
        if ((m_btDockStyle == 0) || (m_btDockStyle == 2))
        {
			g.setColor(SystemColor.controlLtHighlight);
			g.drawLine(0,0, 0, dim.height);

        	g.setColor(SystemColor.controlShadow);
        	g.drawLine(dim.width - 2, 0, dim.width - 2, dim.height);
        	g.setColor(SystemColor.controlDkShadow);
        	g.drawLine(dim.width - 1, 0, dim.width - 1, dim.height);
        	
			g.setColor(SystemColor.control);
			g.fillRect(1, 0, dim.width - 3, dim.height);            
        } 
        else
        {
			g.setColor(SystemColor.controlLtHighlight);
			g.drawLine(0, 0, dim.width, 0);
        	
        	g.setColor(SystemColor.controlShadow);
        	g.drawLine(0, dim.height - 2, dim.width, dim.height - 2);
        	g.setColor(SystemColor.controlDkShadow);
            g.drawLine(0, dim.height - 1, dim.width, dim.height - 1);

        	g.setColor(SystemColor.control);
        	g.fillRect(0, 1, dim.width, dim.height - 3);
        }       
    }

}
