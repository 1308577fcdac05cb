package dsx.JDockFloatPro;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.JWindow;

public class DockFloatToolMenuBar extends DockFloatWindow {
	
 /**
  * Panel drawn at the trailing end of a docked bar; it paints the customize triangle, the overflow
  * chevrons and a hover highlight, and sends presses to the owning bar.
  */
 protected  static class CustButton extends JPanel {
   /**
    * Set on entry only when the pointer's x lies left of the bar's custom button bounds minus 2
    * pixels; cleared on every exit.
    */
   boolean m_bMouseEnter;
   final DockFloatToolMenuBar bar;
   /**
    * Each enter or exit repaints both this panel and the bar, so the highlight and the bar's own
    * painting stay in step.
    */
   public CustButton(final DockFloatToolMenuBar bar) {
    this.bar=bar; 
    m_bMouseEnter=false;
    this.addMouseListener(new MouseAdapter() {
     public void mouseEntered(MouseEvent e) {
     	Point pt=e.getPoint();
     	Rectangle rc=bar.m_CustButton.getBounds();
     	if (pt.x<rc.x+rc.width-2) {
      		m_bMouseEnter=true;
      }
      
      repaint();
      bar.redraw();
     }
     public void mouseExited(MouseEvent e) {
      m_bMouseEnter=false;
      repaint(); 
      bar.redraw();      
      
     }
     public void mousePressed(MouseEvent e) {
	   bar.OnCustButtonPressed(e);	
     }
    });	  
   }
 
  /**
   * Returns the bar's own Dimension object, so later writes to m_CustButtonDim change the
   * preferred size without a new object being set.
   */
  public Dimension getPreferredSize() {
	  return bar.m_CustButtonDim;
  }
  /**
   * Paints nothing while the bar floats or the panel is hidden. All drawing happens inside a
   * square of m_iRealButtonWH pixels at the far end of the client area.
   */
  public void paint(Graphics g)
  {
    super.paint(g);
    Point pt=new Point();
    int xPnt[]=new int[3],yPnt[]=new int[3];
    if ((!bar.m_bFloating)&&(this.isVisible()))
    {
      // The client rect is moved to the origin, since Graphics coordinates are relative to this
      // panel.
      RECT rc=new RECT();
      CBaseFrame.GetClientRect(this,rc);
      rc.right-=rc.left;
      rc.left=0;
      rc.bottom-=rc.top;
      rc.top=0;
      boolean m_bAutoPopup=false;
      if (bar.m_bHasPopup)
    	  m_bAutoPopup=true;
      // The glyph square sits at the right end for one orientation and at the bottom end for the
      // other; for a width of 200, rc.left becomes 200-16=184.
      boolean bTopBottom=bar.DockTopBottom(bar.m_btCurDockStyle);
      if (bTopBottom)
       rc.left=rc.right-m_iRealButtonWH;
      else
       rc.top=rc.bottom-m_iRealButtonWH;
      // The hover fill stops 3 pixels short of the right and bottom edges.
      if (m_bMouseEnter)
      {     		
    		g.setColor(SystemColor.inactiveCaption);    		
    		g.fillRect(rc.left,rc.top,rc.right-rc.left-3,rc.bottom-rc.top-3);
       		
      }
      // frame the button on the side facing the open customize window
      if ((m_CustWindow!=null)&&(m_CustWindow.m_CustButton==this))
      {
    	RECT rc1=new RECT();  
    	g.setColor(SystemColor.controlText);
    	CBaseFrame.GetWindowRect(m_CustWindow,rc1);
        CBaseFrame.RectScreenToClient(this,rc1);   	  
        // Styles 1 and 3 are the edges that MoveEndDrag compares against the bar's top and bottom.
        // The closing line goes on whichever side the customize window lies, found by comparing
        // its converted rect with the client rect.
        if (bar.m_btCurDockStyle==1||bar.m_btCurDockStyle==3) 
        {
    	  	if (rc1.top>rc.top)
    	  		g.drawLine(rc.right-m_iRealButtonWH,1,rc.right,1);
    	  	else
    	  		g.drawLine(rc.right-m_iRealButtonWH,rc.bottom-2,rc.right,rc.bottom-2);    	  	  
    	    g.drawLine(rc.right-2,0,rc.right-2,rc.bottom);
            g.drawLine(rc.right-m_iRealButtonWH,0,rc.right-m_iRealButtonWH,rc.bottom);
    	  }
    	  else
    	  {
    		if (rc1.left>rc.left)
    		  g.drawLine(1,rc.bottom-m_iRealButtonWH,1,rc.bottom);
    		else  
    		  g.drawLine(rc.right-2,rc.bottom-m_iRealButtonWH,rc.right-2,rc.bottom-2);   
    	    g.drawLine(0,rc.bottom-2,rc.right,rc.bottom-2);
            g.drawLine(0,rc.bottom-m_iRealButtonWH,rc.right,rc.bottom-m_iRealButtonWH);
    	  }
       }
       // pt is the apex of the customize triangle; xPnt and yPnt hold its two base corners. For
       // rc.right=200 and rc.bottom=24 this gives apex (192,18) and base (189,14) to (196,14).
       if (bTopBottom) {
         pt.x=rc.right-m_iRealButtonWH/2;
         pt.y=rc.bottom-6;
    	 xPnt[0]=pt.x-3;
    	 yPnt[0]=pt.y-4;
    	 xPnt[1]=pt.x+4;
    	 yPnt[1]=yPnt[0];   
    	 // Two chevrons 4 pixels apart. They start at rc.top+8 when the triangle is shown, and are
    	 // centred vertically otherwise.
    	 if (m_bAutoPopup) {
    		int xPnt1=rc.left+3,yPnt1=rc.top+(rc.bottom-rc.top)/2-4;
    		if (bar.m_bCustomize)
    		  yPnt1=rc.top+8;
    		DrawExpand(g,SystemColor.controlText,xPnt1,yPnt1,true);
    		xPnt1=xPnt1+4;
    		DrawExpand(g,SystemColor.controlText,xPnt1,yPnt1,true);   		
    	 }
       }
       else {
         // For the other orientation the apex is 2 pixels in from the left at mid-height of the
         // glyph square, and the base is 4 pixels to its right.
         pt.x=rc.left+2;
         pt.y=rc.bottom-m_iRealButtonWH/2;
    	 xPnt[0]=pt.x+4;
    	 yPnt[0]=pt.y-3;
    	 xPnt[1]=pt.x+4;
    	 yPnt[1]=pt.y+4; 
    	 // These chevrons stack downward 4 pixels apart. They sit 10 pixels in from the right edge
    	 // when the triangle is shown, and are centred horizontally otherwise.
    	 if (m_bAutoPopup) {
    		int xPnt1,yPnt1=rc.top+3;
    		if (bar.m_bCustomize)
    		   xPnt1=rc.right-10;
    		else
    	       xPnt1=rc.left+(rc.right-rc.left)/2-4;
    		DrawExpand(g,SystemColor.controlText,xPnt1,yPnt1,false);
    		yPnt1=yPnt1+4;
    		DrawExpand(g,SystemColor.controlText,xPnt1,yPnt1,false);  
    	 }    	   
       }	       	   
       // The third triangle point is filled in only here, so the polygon is drawn only in
       // customize mode.
       if (bar.m_bCustomize) {
         xPnt[2]=pt.x;
         yPnt[2]=pt.y;
         g.setColor(SystemColor.controlText);  
         g.fillPolygon(xPnt,yPnt,3);      	    	    
       }
    }
  }
  
  /**
   * Draws one chevron about 5 pixels across, made two pixels thick by doubling each stroke with a
   * 1 pixel offset. isVert gives a right-pointing chevron; otherwise it points down.
   */
  void DrawExpand(Graphics g,Color color,int xPnt,int yPnt,boolean isVert)
  {
	g.setColor(color);	  
	if (isVert)
	{
		g.drawLine(xPnt,yPnt,xPnt+2,yPnt+2);
		g.drawLine(xPnt+1,yPnt,xPnt+3,yPnt+2);
		g.drawLine(xPnt,yPnt+4,xPnt+2,yPnt+2);
		g.drawLine(xPnt+1,yPnt+4,xPnt+3,yPnt+2);  		
	}
	else
	{
		g.drawLine(xPnt,yPnt,xPnt+2,yPnt+2);
		g.drawLine(xPnt,yPnt+1,xPnt+2,yPnt+3);  
		g.drawLine(xPnt+4,yPnt,xPnt+2,yPnt+2);
		g.drawLine(xPnt+4,yPnt+1,xPnt+2,yPnt+3);  
	}		
  }
  
} 
	
   /**
    * Side length in pixels of the customize glyph square, shared by all bars; it also enters
    * GetMaxLength and GetMinLength.
    */
   protected static int m_iRealButtonWH=16;     
 /**
  * GetMaxDockHW, GetMinDockHW and GetMaxLength read m_iHX and m_iHY when DockTopBottom is true,
  * and m_iVX and m_iVY otherwise.
  */
 protected int m_iHX,m_iHY,m_iVX,m_iVY;
 protected DOCKSECTION m_Section;
 protected boolean m_bCustomize=false;
 protected Dimension m_CustButtonDim=new Dimension();
 /**
  * Created during field initialization and passed this bar, so its listeners and paint read the
  * bar's fields directly.
  */
 protected CustButton m_CustButton=new CustButton(this);
 /**
  * When true, CustButton.paint draws the chevrons. clearParm and ResetCustomButtonHW set it back
  * to false.
  */
 protected boolean m_bHasPopup;
 protected CArrayPtr m_PopupButtons=new CArrayPtr();  
 /**
  * True only while MoveEndDrag docks into a new section, where m_ptLeftTopPos is left in screen
  * coordinates rather than converted to section coordinates.
  */
 protected boolean m_bScreen;
 protected int m_iToolBarWH=0;
   /**
    * Minimum docked thickness returned by GetMinDockHW on the sides where DockTopBottom is false.
    */
   protected int m_iMinWH=26;  
 protected JPanel m_tbPanel;
 protected int m_iOrder;
 /**
  * Counter shared by all bars; each drag that starts from a docked position takes the next value
  * into m_iOrder.
  */
 protected static int m_iOrderIndex=0;
 protected static int EDGEWIDTH=1;
 /**
  * Bar length in pixels along its docked edge; reset to 26, captured at drag start, and restored
  * from a saved block's ireflen.
  */
 protected int m_iRefLen=26;
 protected boolean m_bInDragging;
 protected void clearParm()
 {
   super.clearParm();
   if (m_bCustomize)
   {
     m_CustButtonDim.width=m_iRealButtonWH;
     m_CustButtonDim.height=m_iRealButtonWH;
     m_iCustomButtonWH=m_iRealButtonWH;
   }
   else
   {
	 m_CustButtonDim.width=0;
     m_CustButtonDim.height=0;
     m_iCustomButtonWH=0;  	   
   }
   m_SimDragLabel.floatWnd=this;
   m_iRefLen=26;
   m_bHasPopup=false;
   m_PopupButtons.Reset();  
   m_Section=null;  
 }
 /**
  * The floating state recorded at drag start, which EndDrag and MoveEndDrag use to choose how the
  * drag label and frame are restored.
  */
 protected boolean m_bInitFloating;
 /**
  * Frame the bar was floating in when a drag moved it to a new frame; it is kept alive until
  * EndDrag disposes it, and only one exists at a time.
  */
 protected static CMiFrameWnd m_pSimMiFrameWnd=null;  
 /**
  * The single open customize window for all bars; CustButton paints a frame when it belongs to
  * that button.
  */
 protected static CustWindow m_CustWindow=null;
 protected  Layout m_pLayout=new Layout();
 
 /**
  * Java runs the field initializers, including m_SimDragLabel declared below, after super returns
  * and before this body, so the label is non-null here.
  */
 DockFloatToolMenuBar(DockFloatFrame dockFloatFrame,String tabKey)
 {
	super(dockFloatFrame,tabKey);  
	m_SimDragLabel.floatWnd=this;
	if (m_bCustomize)
	{
     m_CustButtonDim.width=m_iRealButtonWH;
     m_CustButtonDim.height=m_iRealButtonWH;
     m_iCustomButtonWH=m_iRealButtonWH;
	}
 } 
 protected ToolBarDragLabel m_SimDragLabel= new SimDragLabel();
 final void redraw()
 {
   repaint();	  
 }
 
 protected void OnCustButtonPressed(MouseEvent e) {}
 
 /**
  * Closes the shared customize window unconditionally when e is null. Otherwise it closes only
  * when the event point lies outside the window's rect after conversion into the event source's
  * coordinates.
  */
 protected static void CheckDestroyCustWindow(MouseEvent e)
 {
	   if (m_CustWindow!=null)
	   {
	    if (e==null)
	    {
	      m_CustWindow.Destroy();		
	      m_CustWindow=null;		
	      return;
	    }
	    Point pt=e.getPoint();
	    RECT rc=new RECT();
	    CBaseFrame.GetWindowRect(m_CustWindow,rc);
	    CBaseFrame.RectScreenToClient((Component)e.getSource(),rc);
	    if (!CBaseFrame.PtInRect(rc,pt))
        {
	      m_CustWindow.Destroy();		
	      m_CustWindow=null;	    	
	    }
	   }
 }
  
 protected void ForceLayout() {}
 
 /**
  * Puts a fresh drag label on the West edge of the bar.
  */
 protected void addDragLabel()
	{
	    m_DragLabel=new ToolBarDragLabel();
	    m_DragLabel.setFloatWindow(this);
	    internalAdd(m_DragLabel,"West");
	}
 
 /**
  * The length along the bar becomes 16 or 0, and the thickness is copied from the button's current
  * size. For example, with customize on, a top/bottom dock and a button height of 22, the size
  * becomes 16x22.
  */
 protected void ResetCustomButtonHW()
 {
   if (m_bCustomize)
    m_iCustomButtonWH=m_iRealButtonWH;
   else
	m_iCustomButtonWH=0;
  m_bHasPopup=false;
  if  (DockTopBottom(m_btCurDockStyle))   
  {
    m_CustButtonDim.width=m_iCustomButtonWH;
    m_CustButtonDim.height=m_CustButton.getHeight();   
  }
  else
  {
    m_CustButtonDim.height=m_iCustomButtonWH;
    m_CustButtonDim.width=m_CustButton.getWidth();  
  }
  m_PopupButtons.Reset();
  }
 
  /**
   * Builds a section that holds only this bar, parents it to the dock site, and remembers it in
   * m_Section so removeFromDockSite can detach the bar later.
   */
  protected DOCKSECTION createSection(CBaseFrame dockSite) 
  {
	    ToolBarDOCKSECTION sec=new ToolBarDOCKSECTION();
	    sec.addChild(this);
	    sec.setParent(dockSite);  
	    m_Section=sec;
	    return sec;
  }
	
  protected boolean CanAdjustPos()
  {
	    return true;
  }
  /**
   * Adds directly to the frame's content pane only for sites that do not dock many bars; it
   * assumes the site's component is a JFrame.
   */
  protected void AddToParent(CBaseFrame dockSite)
  {
	    if (!dockSite.m_bDockMany)
	      (((JFrame)dockSite.getComponent()).getContentPane()).add(this,"West");			 	    	
  }
  protected boolean CanDockGeneric()
  {
	return false;  
  }

 /**
  * Maximum thickness: m_iHY in one orientation, m_iVX in the other.
  */
 protected int GetMaxDockHW(boolean bTopBottom)
 {
   return (bTopBottom?m_iHY:m_iVX);
 }
 
 protected int GetMinDockHW(boolean bTopBottom)
 {
   return (bTopBottom?m_iHY:m_iMinWH);
 }
 
 /**
  * Length is the content extent plus the drag label, plus 16 for the customize glyph; with
  * m_iHX=300 it comes to 316+DRAGLABELWH.
  */
 protected int GetMaxLength(boolean bTopBottom)
 {
    int iMaxLen=(bTopBottom?m_iHX:m_iVY)+DragLabel.DRAGLABELWH;
    if (m_bCustomize)
     iMaxLen+=m_iRealButtonWH;
    return iMaxLen;
 }
 
 /**
  * A floating bar has no minimum length. Docked, the minimum is the drag label plus 4, plus 2 more
  * on styles 0 and 2, plus the 16 pixel glyph.
  */
 protected int GetMinLength() {
	    int iMinLen=0;
	    if (!m_bFloating)
	    {
	     iMinLen=DragLabel.DRAGLABELWH+4;
	     if ((m_btCurDockStyle==0)||(m_btCurDockStyle==2))
	    	iMinLen+=2;
	     iMinLen+=m_iRealButtonWH;
	    }
	    return iMinLen;
	  }
 
 /**
  * Changes only the position and size across the bar (x and width in one orientation, y and height
  * in the other) and keeps the other axis.
  */
 protected void ReAdjustHW(boolean bTopBottom,int iOrigin,int iNewHW)
  {      
   if (!bTopBottom)
    setBounds(iOrigin,this.getY(),iNewHW,this.getHeight());
   else
    setBounds(this.getX(),iOrigin,this.getWidth(),iNewHW);
   validate();  
  }
	  
 /**
  * Only the dock style and min style are stored; the bar argument is not read.
  */
 public void SaveTmpDockParm(byte btDockStyle,DockFloatWindow pCurFloatDockBar,byte btMinStyle)
 {
    m_pTmpContext.m_btDockStyle=btDockStyle;
    m_pTmpContext.m_btMinStyle=btMinStyle;
 }
 
 protected boolean HandleDockSameBlock(Point pt)
 {
	 return false;
 }
 
 /**
  * Reports a hidden area only while the bar floats.
  */
 protected boolean hasHiddenArea()
 {
    if (m_bFloating)
      return true;
 
    else 
      return false;
  }
 /**
  * Takes the bar out of its section's container and repaints that container before the base class
  * removal runs.
  */
 protected void removeFromDockSite() {
	    if (m_Section!=null)
	    {
	      ToolBarDOCKSECTION sec=(ToolBarDOCKSECTION)m_Section;
	      if (sec.m_hWnd!=null)
	      {
	        sec.m_hWnd.remove(this);
	        sec.m_hWnd.invalidate();
	        sec.m_hWnd.repaint();
	      }
	    }
	    super.removeFromDockSite();
	  }
 public void reposition()
  {
	childChanged();
  }
  protected void RefreshLayouts()
  {
    m_pLayout.GetButtonsInfo();
    m_pLayout.GetPossibleLayouts();  
  }  
 /**
  * Does nothing until the bar is initialized and visible. A docked bar recomputes its dock size
  * and asks its current section to relayout at its present location; a floating bar rebuilds its
  * button layouts instead.
  */
 protected void childChanged()
  {
   if (m_bInitialized)
   {
	if (isVisible()) {
      if (!m_bFloating)
      {
 	    m_pTmpContext.m_btDockStyle=m_btCurDockStyle;
 	    GetPossibleDockSize(m_sizeNewDock,0,null,false);
 	    // The section is looked up through the current dock style and m_iCurSecIndex, so both must
 	    // be valid while the bar is docked.
 	    ToolBarDOCKSECTION sec=(ToolBarDOCKSECTION)m_pDockSite.m_ppDockStacks[m_btCurDockStyle].m_DockSection.m_ppPtr[m_iCurSecIndex];
 	    m_bScreen=false;
 	    Point pt=new Point();
 	    Point curloc=getLocation();
 	    m_ptLeftTopPos.x=curloc.x;
 	    m_ptLeftTopPos.y=curloc.y;
 	    pt.x=curloc.x;
 	    pt.y=curloc.y;
 	    sec.Relayout(this,pt,m_rcCurrentTrack); 
 	    relayoutDragLabel((byte)-1);  
      }
      else
      {
    	RefreshLayouts();
        relayoutDragLabel((byte)-1);  
      }   
	 }
   }
  } 
  /**
   * Picks a dock side through SelectDockFloat, then clears the block and section index (-1) so
   * that DockControlBar places the bar without a saved slot.
   */
  void ForceToDocking()
  { 	 
	 byte btNewDockStyle=SelectDockFloat(m_pTmpContext.m_btDockStyle);
     m_pTmpContext.m_btDockStyle=btNewDockStyle;
	 initDockSize();
	 byte btDockStyle;
     m_pCurBlock=null;
     m_iCurSecIndex=-1;
     btDockStyle=btNewDockStyle;
     m_btCurDockStyle=btDockStyle;
     DockControlBar();
  }
  /**
   * Restores the bar from a saved position. With no saved block it docks to iDockTo, or joins the
   * root bar's section when that fits; with a block it rebuilds section, sizes and visibility from
   * the saved data.
   */
  protected void RestorePreState(int iDockTo,String title)
  {
    // One-element arrays act as output parameters that FindWindowPosition fills.
    int btCurDockStyle[]=new int[1],iCurSec[]=new int[1];
    int iOldSecIndex=m_iCurSecIndex;
    int iMask=1;
    // Menu bars search with mask 2 and tool bars with mask 1.
    if (this instanceof DockFloatMenuBar)
      iMask=2;
    CBaseFrame pFrame[]=new CBaseFrame[2]; 
    CDockBlock pBlock[]=new CDockBlock[2];      
    m_pDockSite.FindWindowPosition(this,iMask,title,pFrame,btCurDockStyle,iCurSec,pBlock,null);  
    if (pBlock[0]==null)
    {  
    	if (!isVisible()) {
          HideOrShow(true);
    	}
     m_pTmpContext.m_btDockStyle=(byte)iDockTo;
   	 Point pt=getLocation();
   	 m_ptPreFloating.x=pt.x;
   	 m_ptPreFloating.y=pt.y;
     // This branch runs when the target is one of the docked styles 0 to 3, or whenever the bar
     // cannot float.
     if ((m_pTmpContext.m_btDockStyle<=3)&&(m_pTmpContext.m_btDockStyle>=0)||(!m_bCanFloat)) 
     {
       	   // The bar tries to share the root bar's section only when the root bar is docked in a
       	   // frame that docks many bars, on a dockable side, inside the same parent panel.
       	   if ((m_pRootBar!=null)&&(m_pRootBar.CanDockGeneric()==false)&&(m_pRootBar.m_pParentPanel==m_pParentPanel)&&
        			(m_pRootBar.m_pCurDockFrame!=null)&&(m_pRootBar.m_pCurDockFrame.m_bDockMany)&&
        			 DockableSide(m_pRootBar.m_pCurDockFrame,m_pRootBar.m_btCurDockStyle))
           {
        		boolean bShow=false;
          		// A root bar without a block is shown for the time of the merge and hidden again
          		// at the end.
          		if (m_pRootBar.m_pCurBlock==null) {
           		  m_pRootBar.setVisible(true);
           		  bShow=true;
        		}   
                m_iCurSecIndex=m_pRootBar.m_iCurSecIndex;
                byte btNewDockStyle=m_pRootBar.m_btCurDockStyle;
                m_btCurDockStyle=btNewDockStyle;
                m_pTmpContext.m_btDockStyle=btNewDockStyle;
                initDockSize();
                // Joining needs equal thickness: the section's height for styles 1 and 3, its
                // width otherwise, must equal the new dock size.
                boolean bEqual=false;
                ToolBarDOCKSECTION sec=(ToolBarDOCKSECTION)m_pDockSite.m_ppDockStacks[btNewDockStyle].m_DockSection.m_ppPtr[m_pRootBar.m_iCurSecIndex];
                if ((btNewDockStyle!=1)&&(btNewDockStyle!=3))        		         		        
        		   {
              		if ((sec.m_rc.right-sec.m_rc.left)==m_sizeNewDock.cx)
            		  bEqual=true;	
        		   }
               else
        		{
          		  if ((sec.m_rc.bottom-sec.m_rc.top)==m_sizeNewDock.cy)
          			  bEqual=true;	
        		 }       		         		 
        		m_btCurDockStyle=btNewDockStyle;
        		// When the sizes differ or the side is not dockable, the old section index comes
        		// back and the bar docks at iDockTo, or at style 4 if that side is not dockable.
        		if ((!bEqual)||(!dockableSide(btNewDockStyle)))
         		{
        		  m_iCurSecIndex=iOldSecIndex;
        		  m_btCurDockStyle=(byte)iDockTo;
          		  if (!dockableSide(m_btCurDockStyle))
          			  m_btCurDockStyle=4;    		  
        		  m_pTmpContext.m_btDockStyle=(byte)iDockTo;
        		  Dock(m_btCurDockStyle);
        		  if ((m_pCurDockFrame!=null)&&(!m_bShow))          			 
                   m_bFloating=true;          		  
         		}
        		else
             	{       			
          	      sec.CreateNewLink(this,m_pRootBar.m_pCurBlock,iDockTo);
          		  m_bFloating=false;
          		  m_pCurDockFrame=m_pDockSite;
          		  m_pDockSite.DockControlBar(this,null);
          		  relayoutDragLabel((byte)0);
          		  HideOrShow(true);
        		}
        		if (bShow)
             		m_pRootBar.setVisible(false);    		 
           }
           else
           {
             // Style 4 is replaced with 0 for a bar that cannot float, and a side that is not
             // dockable is replaced through SelectDockFloat.
             if ((m_pTmpContext.m_btDockStyle==4)&&(m_bCanFloat==false))
             {
                 m_pTmpContext.m_btDockStyle=0;
             }
             if ((m_pTmpContext.m_btDockStyle!=4)&&(!DockableSide(m_pDockSite,m_pTmpContext.m_btDockStyle)))
    	     {
               byte btNewDockStyle=SelectDockFloat(m_pTmpContext.m_btDockStyle);
               m_pTmpContext.m_btDockStyle=btNewDockStyle;
    	     } 
             DockToLastSection();
             if ((m_pCurDockFrame!=null)&&(!m_bShow))
                  m_bFloating=false; 
           } 
     }
     else
     {
      DockToLastSection();       
     }
    }
    else
    {
      	// Dockable sides come from bits 12 and up of dwmisc, and the can-float flag from
      	// CANFLOATMASK.
      	m_iSides = (pBlock[0].dwmisc&PERSISTDOCKABLEMASK)>>12;
	    if ((pBlock[0].dwmisc&CANFLOATMASK)!=0)
	      m_bCanFloat=true;
	    else
		  m_bCanFloat=false;	
	    m_pCurDockFrame=m_pDockSite;
  	    ToolBarDOCKSECTION sec=(ToolBarDOCKSECTION)m_pDockSite.m_ppDockStacks[btCurDockStyle[0]].m_DockSection.m_ppPtr[iCurSec[0]];
    	sec.addChild(this);
	    sec.setParent(m_pCurDockFrame);  
	    m_Section=sec;	    
	    m_ptLeftTopPos.x=pBlock[0].idockleft;
	    m_ptLeftTopPos.y=pBlock[0].idocktop;      
	    pBlock[0].sztitle=null;
	    // A saved rect with no width or height falls back to 200; a zero width gives an x of 200
	    // and a width of 200.
	    int iScrWidth=pBlock[0].prc.right-pBlock[0].prc.left;
    	int iScrHeight=pBlock[0].prc.bottom-pBlock[0].prc.top;
    	m_iRefLen=pBlock[0].ireflen;	    
    	    
	    if (iScrWidth<=0)
	    {
	      m_ptPreFloating.x=200;
	      m_sizePreFloating.cx=200; 
	    }
	    else
	    {
	      m_ptPreFloating.x=pBlock[0].prc.left;
	      m_sizePreFloating.cx=iScrWidth; 
	    }
	    if (iScrHeight<=0)
	    {
	      m_ptPreFloating.y=200;
	      m_sizePreFloating.cy=200; 
	    }
	    else
	    {
	      m_ptPreFloating.y=pBlock[0].prc.top;
	      m_sizePreFloating.cy=iScrHeight; 
	    }	    
	    m_pCurBlock=pBlock[0];
	    m_iCurSecIndex=iCurSec[0];
	    m_btCurDockStyle=(byte)btCurDockStyle[0];
	    pBlock[0].pfloatdockbar=this;
	    DOCKSECTION dsection=(DOCKSECTION)m_pDockSite.m_ppDockStacks[btCurDockStyle[0]].m_DockSection.m_ppPtr[iCurSec[0]];
	    // The saved dock size is used when the block region is empty or the section is visible;
	    // otherwise the section's current rect gives the size.
	    if ((pBlock[0].bregempty)||(dsection.m_bVisible))
	    {
	      m_sizeNewDock.cx=pBlock[0].sizedock.cx;
	      m_sizeNewDock.cy=pBlock[0].sizedock.cy;
	    }
	    else
	    {
	      m_sizeNewDock.cx=dsection.m_rc.right-dsection.m_rc.left;
	      m_sizeNewDock.cy=dsection.m_rc.bottom-dsection.m_rc.top;
	    }
	    // A bar that was visible is docked again, or floated or forced to dock when its side is no
	    // longer dockable.
	    if (pBlock[0].previsible)
	    {
		    m_pTmpContext.m_btDockStyle=(byte)btCurDockStyle[0];
		    initDockSize();
		    if (!pBlock[0].bregempty)
		    {
		      if (DockableSide(m_pDockSite, m_pTmpContext.m_btDockStyle))
		      {	        	
		        DockControlBar();
		        relayoutDragLabel((byte)-1);	        
		      }
		      else
		      {
                 // The saved slot is dropped permanently before the bar floats or is forced to
                 // another side.
                 m_pDockSite.PermRemove(this);

		    	 if (m_bCanFloat)
		    	 {
		    	   m_pCurDockFrame=m_pDockSite;
		    	   m_iCurSecIndex=-1;
		    	   m_pCurBlock=null;
		    	   m_btCurDockStyle=0;
		    	   m_bFloating=false;   
		    	   HideOrShow(true);
		    	   Float();
		    	 }
		    	 else
		    	  ForceToDocking();		    	  		    	 
		      }
		    }
		    else
		    {
              // An empty saved region means the bar was floating, so a bar that can float floats
              // again, with the saved style kept as its previous dock style.
              if (m_bCanFloat)
              {
		        m_btPreDockStyle=(byte)btCurDockStyle[0]; 
		      	m_pCurDockFrame=m_pDockSite;
		      	m_bFloating=false;  
		      	HideOrShow(true);
		        Float();
		      	validate();  
		      	m_pDockSite.ActivateFloatDockWindow(this);    		        		  
		      }
		      else
		      {
                m_pDockSite.PermRemove(this);
		        if (m_pTmpContext.m_btDockStyle==4)
          		  m_pTmpContext.m_btDockStyle=0;
		        if (DockableSide(m_pDockSite,m_pTmpContext.m_btDockStyle))		        
		          DockControlBar();
          		else
          		  ForceToDocking();
		      }		      
             }
		    repaint();
		    }
		    else
		    {
		    	// A bar that was not visible stays hidden, and m_bRun is cleared on each path;
		    	// only previous or current frame data is recorded for a later show.
		    	m_bFloating=false; 
		    	HideOrShow(false);
		    	if (pBlock[0].bregempty)
		    	{
                   if (m_bCanFloat)
		           {
		    	   m_pCurDockFrame=null;
		    	   m_pPreDockFrame=m_pDockSite;
    	    	   m_pPreBlock=pBlock[0];
	    	       m_iPreSecIndex=(byte)iCurSec[0];
		    	   m_btPreDockStyle=(byte)btCurDockStyle[0];		    	   		    	   
		    	   m_bRun=false;
		           }
                  else
                  {
                    m_pDockSite.PermRemove(this);
              	    if (m_pTmpContext.m_btDockStyle==4)
              	      m_pTmpContext.m_btDockStyle=0;
                    byte btStyle=(byte)btCurDockStyle[0]; 
            	    if (btStyle==4)
         			  btStyle=0;
            	    byte btNewDockStyle=SelectDockFloat(btStyle);
         	        m_pTmpContext.m_btDockStyle=btNewDockStyle;
            	    btCurDockStyle[0]=btNewDockStyle;
       	            m_btCurDockStyle=btNewDockStyle;
         	        m_pCurBlock=null;
         	        m_iCurSecIndex=-1;	    	
              	    m_pCurDockFrame=m_pDockSite;	    	
              	    m_bRun=false;
              	    m_bFloating=true; 
                  }  		    	   		    	   
		    	}
		    	else
		    	{
   		    	  // When the saved side is still dockable, the bar keeps the dock site and saved
   		    	  // style; otherwise it keeps the slot as previous state if it can float, or moves
   		    	  // to a side chosen by SelectDockFloat.
   		    	  if (DockableSide(m_pDockSite,(byte)btCurDockStyle[0]))
   		    	  {
   		    	      m_pCurDockFrame=m_pDockSite;
		    	      m_bRun=false;
		    	      m_pTmpContext.m_btDockStyle=(byte)btCurDockStyle[0];
   		    	  }
   		    	  else
   		    	  {
   		    		if (m_bCanFloat)
   		    		{
   		    	      m_pCurDockFrame=null;
		    	      m_pPreDockFrame=m_pDockSite;
	    	    	  m_pPreBlock=pBlock[0];
	    	          m_iPreSecIndex=iCurSec[0];		    	   
		    	      m_btPreDockStyle=(byte)btCurDockStyle[0];
		    	      m_bRun=false;
   		    		}
   		    		else
   		    		{
   		    		  byte btStyle=(byte)btCurDockStyle[0]; 
   		    		  if (btStyle==4)
   		    			  btStyle=0;
   		    		  byte btNewDockStyle=SelectDockFloat(btStyle);
   		    		  if (btNewDockStyle!=btCurDockStyle[0])
                        m_pDockSite.PermRemove(this);
            		  m_pTmpContext.m_btDockStyle=btNewDockStyle;
   		    		  btCurDockStyle[0]=btNewDockStyle;
   		    		  m_btCurDockStyle=btNewDockStyle;
      	    		  m_pCurBlock=null;
      	    		  m_iCurSecIndex=-1;	    	
           	    	  m_pCurDockFrame=m_pDockSite;	    	
                	  m_bRun=false;
                	  m_bFloating=false;   		    			   		    			
   		    		}
   		    	  }
                  m_pTmpContext.m_btDockStyle=(byte)btCurDockStyle[0];
                  initDockSize();
	    	    }
		    }		         
    }  
  }
  
  
  /**
   * Called for each pointer move while dragging. It sets m_rcCurrentTrack, to a docking rect when
   * CanDock finds a dockable side or to a floating rect otherwise, and then runs MoveEndDrag so
   * that the bar docks or floats at once.
   */
  protected void Move(Point curPos)
  {
   DockFloatWindow.m_ptLastMove.x=curPos.x;
   DockFloatWindow.m_ptLastMove.y=curPos.y;
   m_bMoved=true;
   if (m_iDockToParent==PANELPARENT)
   {
     RECT rc=new RECT();
     CBaseFrame.GetWindowRect(m_pParentPanel.m_pInnerPanel,rc);
     // With a panel parent, moves outside the inner panel's window rect are ignored.
     if (!CBaseFrame.PtInRect(rc,curPos)) return;
   }
   m_rcold.Copy(m_rcCurrentTrack);   
   boolean bDocking=false;
   // The temporary context is cleared so that CanDock fills it afresh for this pointer position.
   m_pTmpContext.m_pDockTo=null;
   m_pTmpContext.m_btDockStyle=-1;
   m_pTmpContext.m_bDockToCaption=false;
   m_pTmpContext.m_bInTab=false;
   m_pTmpContext.m_pFrame=CanDock(curPos,m_tmpdockstyle,DockFloatWindow.m_sizeTmp);
   // Holding Control disables docking for this move.
   if (DockFloatWindow.m_bControlKeyDown)
   {
    m_tmpdockstyle[0]=-1;
    m_pTmpContext.m_btDockStyle=-1;  
   }
   // A style from 0 to 7 on a side this bar may not use becomes 8, so the move is handled as a
   // float.
   if (m_tmpdockstyle[0]<=7)
    if (!dockableSide(m_tmpdockstyle[0]))
    {
      m_tmpdockstyle[0]=8;
      m_pTmpContext.m_btDockStyle=-1;
    }    
   if ((m_tmpdockstyle[0]!=-1)&&(m_tmpdockstyle[0]<=7)) 
   {      
     // The rect keeps the grab point at the same fraction of the bar. With x=500, cx=200 and a
     // grab at 30 of a 100 pixel width, left is 500-60=440.
     m_rcCurrentTrack.left=curPos.x-DockFloatWindow.m_sizeTmp.cx*m_iXRelative/m_iXWidth;
     m_rcCurrentTrack.top=curPos.y-DockFloatWindow.m_sizeTmp.cy*m_iYRelative/m_iYHeight;
     m_rcCurrentTrack.right=m_rcCurrentTrack.left+DockFloatWindow.m_sizeTmp.cx;
     m_rcCurrentTrack.bottom=m_rcCurrentTrack.top+DockFloatWindow.m_sizeTmp.cy;   
     bDocking=true;
   }
    else
   {
    // A bar that may not be dragged to float keeps its current window rect as the outline.
    if (!DockFloatWindow.m_bDragFloatable)
    {
     RECT rc=new RECT();
     CBaseFrame.GetWindowRect(this,rc);
     m_rcCurrentTrack.Copy(rc);
    }
    else
    {
     // With the previous floating size, a rect whose left edge lies far off screen is pulled back.
     // For a screen starting at x=0, cx=300 and left=-400, left becomes 15-300=-285.
     m_rcCurrentTrack.left=curPos.x-m_sizePreFloating.cx*m_iXRelative/m_iXWidth;
     m_rcCurrentTrack.top=curPos.y-m_sizePreFloating.cy*m_iYRelative/m_iYHeight;
     // keep at least 15 pixels of the floating window on screen
     Rectangle virtual=DockFloatFrame.m_rcScreenBounds;
     if (m_rcCurrentTrack.top<0)
		m_rcCurrentTrack.top=0;
     if (m_rcCurrentTrack.top+15>(virtual.y+virtual.height))
		m_rcCurrentTrack.top=virtual.y+virtual.height-15;
     if (m_rcCurrentTrack.left+m_sizePreFloating.cx-15<virtual.x)
		m_rcCurrentTrack.left=virtual.x+15-m_sizePreFloating.cx;
	 if (m_rcCurrentTrack.left+15>(virtual.x+virtual.width))
		m_rcCurrentTrack.left=virtual.x+virtual.width-15;
     m_rcCurrentTrack.right=m_rcCurrentTrack.left+m_sizePreFloating.cx;
     m_rcCurrentTrack.bottom=m_rcCurrentTrack.top+m_sizePreFloating.cy;     
    }
   }
   // Panel-parented bars hand the move to MoveFocusPanes and skip live docking.
   if (m_iDockToParent==PANELPARENT)
   {
	MoveFocusPanes(bDocking);	   
    return;
   }
   // Docking or floating happens during the drag itself, so m_bFloating may differ after this
   // call.
   MoveEndDrag(curPos);
   if (m_bFloating)
   {   
     if (getParent()!=null)
      m_pCurDockFrame.getComponent().setLocation(m_rcCurrentTrack.left,m_rcCurrentTrack.top);     	 
   }   
   // A floating bar resets its custom button size; a docked bar updates only the coordinate along
   // its edge in m_ptLeftTopPos.
   if (m_bFloating)
    ResetCustomButtonHW();
   else
   {
    if (DockTopBottom(m_btCurDockStyle))
       m_ptLeftTopPos.x=getX();
    else
       m_ptLeftTopPos.y=getY();
   }   
 }
  
  protected void InitLoop() {}
 
  /**
   * The base cancel runs first, then the same cleanup as a normal drop; EndDrag does not read its
   * point, so null is accepted.
   */
  protected void CancelLoop()
  {
	super.CancelLoop();
    EndDrag(null);   
  }
  
  protected void EndDrag(Point point) 
  {
   m_bInDragging=false;
   remove(m_SimDragLabel);
   m_SimDragLabel.floatWnd=null;
   // A bar that started and ended floating puts its drag label back on the North edge; any other
   // bar relayouts the label.
   if ((m_bInitFloating)&&(m_bFloating))
   {
    internalAdd(m_DragLabel,"North");
    validate();  
   }
   else  
    relayoutDragLabel((byte)0);
   if (m_pSimMiFrameWnd!=null)
   {
    ((JWindow)m_pSimMiFrameWnd.getComponent()).dispose();
    m_pSimMiFrameWnd=null;
   }
   if (m_tbPanel==null) return;
   Component[] comps=m_tbPanel.getComponents();
   for (int i=0;i<comps.length;i++)
    if (comps[i] instanceof JToolBar)
    {
      comps[i].requestFocus();
      break;  
    }
  }  
  /**
   * Runs at most once per drag. The bar moves into a new floating frame with the old frame's
   * bounds, while the old frame, shrunk to zero, keeps the drag label at its former place until
   * EndDrag disposes it.
   */
  protected void CreateSimMiFrameWnd()
  {
    if (m_pSimMiFrameWnd!=null) return;
    // The cast requires the current dock frame to be a CMiFrameWnd, which holds while the drag
    // started from a floating bar.
    m_pSimMiFrameWnd=(CMiFrameWnd)m_pCurDockFrame;
    Rectangle r=m_pCurDockFrame.getComponent().getBounds();
    Point pt=m_DragLabel.getLocationOnScreen();
    CBaseFrame.ScreenToClient(m_pCurDockFrame.getContentPane(),pt);
    m_pCurDockFrame.getContentPane().add(m_DragLabel);
    Component pOldFrame=m_pCurDockFrame.getComponent();
    m_DragLabel.setLocation(pt.x,pt.y);
    m_pMiFrameWnd=new CMiFrameWnd(false);
    m_pMiFrameWnd.m_pMainDockSite=m_pDockSite;
    m_pMiFrameWnd.m_pFloatDockBar=this;
    m_pMiFrameWnd.CreateEx((Frame)DockFloatFrame.baseFrame.getComponent());
    m_pMiFrameWnd.getContentPane().add("Center",this);
    m_SimDragLabel.floatWnd=this;
    // If the frame refuses a zero size, 1x1 is used instead.
    pOldFrame.setSize(0,0);
    if (pOldFrame.getWidth()>0)
     pOldFrame.setSize(1,1);
    m_pMiFrameWnd.getComponent().setBounds(r);
    m_pMiFrameWnd.getComponent().setVisible(true);
    m_pMiFrameWnd.getContentPane().validate();
    m_rcCurrentTrack.left=r.x;
    m_rcCurrentTrack.top=r.y;
    m_pCurDockFrame=m_pMiFrameWnd;
 }
  
 /**
  * Records the title, the starting floating state and, for a docked bar, its current length and
  * drag order.
  */
 protected void OnBeginDrag() 
 {
   m_SimDragLabel.setTitle(m_DragLabel.getTitle());
   m_bInDragging=true;
   m_bInitFloating=m_bFloating;
   if (!m_bFloating)
   {
    // Styles 1 and 3 lay the bar horizontally, so its width is the length; on other sides the
    // height is.
    if ((m_btCurDockStyle==1)||(m_btCurDockStyle==3))
     m_iRefLen=getWidth();
    else
     m_iRefLen=getHeight();
    m_iOrder=m_iOrderIndex;
    m_iOrderIndex++;
   }
 }
 /**
  * Applies the drag result. The bar relayouts within its own section, moves into another section
  * or frame, or floats at the track rect.
  */
 protected void MoveEndDrag(Point pt)
 {
   byte btDockStyle;
   RECT rcFloatWnd=new RECT();
   RECT rcWorkingFrm=new RECT();

   // The working frame is the parent's window rect, used to limit the keep-in-place test to the
   // frame's span.
   CBaseFrame.GetWindowRect(getParent(),rcWorkingFrm);

   btDockStyle=m_pTmpContext.m_btDockStyle;

   // a pointer still close to the docked edge keeps the bar at its current place
   if (((m_pTmpContext.m_btDockStyle>=4)||(m_pTmpContext.m_btDockStyle==-1))&&(!m_bFloating))
   {
     // The pointer must lie strictly within 11 pixels of the current docked edge. For example,
     // docked at style 1 with top=100, a pointer at y=108 keeps the bar where it is.
     CBaseFrame.GetWindowRect(this,rcFloatWnd);
     if (((m_btCurDockStyle==1)&&(pt.y-rcFloatWnd.top<12)&&(pt.y-rcFloatWnd.top>-12)&&(pt.x>rcWorkingFrm.left)&&(pt.x<rcWorkingFrm.right))||
 	     ((m_btCurDockStyle==3)&&(pt.y-rcFloatWnd.bottom<12)&&(pt.y-rcFloatWnd.bottom>-12)&&(pt.x>rcWorkingFrm.left)&&(pt.x<rcWorkingFrm.right))||
	         ((m_btCurDockStyle==0)&&(pt.x-rcFloatWnd.left<12)&&(pt.x-rcFloatWnd.left>-12)&&(pt.y<rcWorkingFrm.bottom)&&(pt.y>rcWorkingFrm.top))||
 	         ((m_btCurDockStyle==2)&&(pt.x-rcFloatWnd.right<12)&&(pt.x-rcFloatWnd.right>-12)&&(pt.y<rcWorkingFrm.bottom)&&(pt.y>rcWorkingFrm.top))
 	  )
	  {
        m_pTmpContext.m_pFrame=m_pCurDockFrame;
        m_pTmpContext.m_btDockStyle=m_btCurDockStyle;
        m_pTmpContext.m_iSecIndex=m_iCurSecIndex;
        m_pTmpContext.m_bNewSec=false;        
        m_rcCurrentTrack.Copy(rcFloatWnd);
	  }
   }

	// Docking needs a style from 0 to 3 that this bar may use; anything else falls through to
	// floating.
	if ((m_pTmpContext.m_btDockStyle!=-1)&&(m_pTmpContext.m_btDockStyle<4)&&
	 dockableSide(m_pTmpContext.m_btDockStyle))
   	{
   	    ToolBarDOCKSECTION sec;
   	    Point ptSec=new Point();   	    
   	    m_sizeNewDock.cx=DockFloatWindow.m_sizeTmp.cx;
        m_sizeNewDock.cy=DockFloatWindow.m_sizeTmp.cy;
        ptSec.x=m_rcCurrentTrack.left;
        ptSec.y=m_rcCurrentTrack.top;    
        // SrcSec is the target existing section, and stays null when a new section is requested.
        ToolBarDOCKSECTION SrcSec=null;
        if (!m_pTmpContext.m_bNewSec)
        {
          SrcSec=(ToolBarDOCKSECTION)m_pDockSite.m_ppDockStacks[m_pTmpContext.m_btDockStyle].m_DockSection.m_ppPtr[m_pTmpContext.m_iSecIndex];            
        }  
        // Same frame, side and section: only the position within the section changes, with the
        // pointer moved back by the grab offset along the bar.
        if ((m_pCurDockFrame==m_pTmpContext.m_pFrame)&&(m_btCurDockStyle==m_pTmpContext.m_btDockStyle)&&
          (m_iCurSecIndex==m_pTmpContext.m_iSecIndex)&&(!m_pTmpContext.m_bNewSec))
        {            
          CBaseFrame.ScreenToClient(SrcSec.m_hWnd,ptSec);
          m_ptLeftTopPos.x=ptSec.x;
          m_ptLeftTopPos.y=ptSec.y;
          if (DockTopBottom(m_btCurDockStyle))
        	  pt.x-=m_iXRelative;
          else
        	 pt.y-=m_iYRelative;
          SrcSec.Relayout(this,pt,m_rcCurrentTrack);              
          return;
        }
        // A new section requested on the same frame and side relayouts within the current section.
        if ((m_pTmpContext.m_bNewSec)&&(m_pTmpContext.m_btCurDockStyle==m_btCurDockStyle)&&(m_pTmpContext.m_pFrame==m_pCurDockFrame))
        {
          sec=(ToolBarDOCKSECTION)m_pDockSite.m_ppDockStacks[m_btCurDockStyle].m_DockSection.m_ppPtr[m_iCurSecIndex];
          CBaseFrame.ScreenToClient(sec.m_hWnd,ptSec);            
          m_ptLeftTopPos.x=ptSec.x;
          m_ptLeftTopPos.y=ptSec.y;
          sec.Relayout(this, pt, m_rcCurrentTrack);
          return;
        }        
        
        if (m_bInitFloating)
        {
          if (m_pSimMiFrameWnd==null)
           CreateSimMiFrameWnd();
        }          
        m_pCurDockFrame.RemoveDockBar(this,m_pTmpContext.m_pFrame);
        m_iFrameRemoved=1;
        CBaseFrame pCurDockFrame=m_pCurDockFrame;
        byte btCurDockStyle=m_btCurDockStyle;
        int iCurSecIndex=m_iCurSecIndex;
        CDockBlock pCurBlock=m_pCurBlock;
        // When the frame changes, the previous and current frame, style, section and block swap,
        // and the bar is removed permanently from the previously recorded frame.
        if (m_pCurDockFrame!=m_pTmpContext.m_pFrame)
        {     
          m_pCurDockFrame=m_pPreDockFrame;
          m_btCurDockStyle=m_btPreDockStyle;
          m_iCurSecIndex=m_iPreSecIndex;
          m_pCurBlock=m_pPreBlock;
          if (m_pCurDockFrame!=null)
            m_pCurDockFrame.PermRemove(this);
          m_pPreDockFrame=pCurDockFrame;
          m_btPreDockStyle=btCurDockStyle;
          m_iPreSecIndex=iCurSecIndex;
          m_pPreBlock=pCurBlock;        
        }
        m_btCurDockStyle=btDockStyle;
        m_iCurSecIndex=(m_pTmpContext.m_iSecIndex);

        // An existing section gets a link at the point converted to section coordinates; a new
        // section keeps the screen point and raises m_bScreen until docking is done.
        if (!m_pTmpContext.m_bNewSec)
        {
          CBaseFrame.ScreenToClient(SrcSec.m_hWnd,ptSec);
          m_ptLeftTopPos.x=ptSec.x;
          m_ptLeftTopPos.y=ptSec.y;
          SrcSec.CreateNewLink(this,ptSec,false);              
        }
        else
        {          
          m_ptLeftTopPos.x=ptSec.x;
          m_ptLeftTopPos.y=ptSec.y;
          m_bScreen=true; 
          m_pCurBlock=null;
        }

        // Listeners hear the new style before the target frame docks the bar; current frame and
        // style are updated only afterwards.
        fireDockStyleChanged(m_pTmpContext.m_btDockStyle);
        m_pTmpContext.m_pFrame.DockControlBar(this,null);
        HideOrShow(true);
        m_pCurDockFrame=m_pTmpContext.m_pFrame;
        m_btCurDockStyle=m_pTmpContext.m_btDockStyle;
        relayoutDragLabel((byte)-1);         
        m_bScreen=false;
        repaint();
   	}
   else
   {
     // A bar that may not float keeps its place, as the outline in Move does.
     if (!DockFloatWindow.m_bDragFloatable) return;
     // A rect above the screen moves down to top 0 and keeps its height, so a rect from -20 to 80
     // becomes 0 to 100.
     if (m_rcCurrentTrack.top<0)
     {
       int htemp=m_rcCurrentTrack.bottom-m_rcCurrentTrack.top;
       m_rcCurrentTrack.top=0;
       m_rcCurrentTrack.bottom=htemp;
     }
     // The checked rect gives the stored pre-floating point that FloatControlBar uses.
     ValidateFloatDimension();
     m_ptPreFloating.x=m_rcCurrentTrack.left;
     m_ptPreFloating.y=m_rcCurrentTrack.top;
     if (m_pCurDockFrame.m_bDockMany) 	     
   	  m_pMiFrameWnd=null; 
     FloatControlBar();
   }
 }   
 /**
  * Ignores all arguments and always reports true.
  */
 protected boolean RefreshPopupButtons(int btStyle,int iTitleHeight,SIZE mSizeRight,int HX,int HY)
 {
	return true;	 
 }
	  
}
