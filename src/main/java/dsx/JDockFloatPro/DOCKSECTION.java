/*
 * Models one docked section along a frame edge: its rectangle m_rc, the slider window that resizes
 * it, its neighbouring sections and a binary tree of CDockBlock nodes rooted at m_pDockState.
 * RecalSecRect, Shrink and Move recompute m_rc and then hand the tree to the frame's ShrinkBlock
 * or MoveBlock so the blocks follow. CheckDockInBlock and InnerSection hit-test a drag point to
 * decide where a window would dock. PermRemove, AdjustBlock and AddFDToBlock rewire the tree and
 * its minor sliders when a window leaves or joins. SaveStates writes a section header and then the
 * block tree, in an order a reader must consume identically.
 */
package dsx.JDockFloatPro;

import java.awt.Point;
import java.io.ObjectOutputStream;

class DOCKSECTION
{
	/**
	 * Shrink and Move return at once while this is false; removeSliderWnd clears it.
	 */
	public boolean m_bVisible;
	public CSliderWnd m_pSliderWnd;
	/**
	 * Section bounds in the frame's content pane coordinates; CheckDockInBlock converts a copy to
	 * screen coordinates before hit-testing.
	 */
	public RECT m_rc;
	/**
	 * Neighbouring sections; Shrink subtracts their stack thickness from this section's cross
	 * extent, and SaveStates records their indices.
	 */
	public DOCKSECTION m_pLTSection;
	public DOCKSECTION m_pRBSection;
	public CDockBlock m_pDockState;
	int m_iSecID;

	public DOCKSECTION()
	{
			m_bInit=true;		 
			// Each section copies the shared thickness when it is built, so a later change to
			// m_igWH does not resize existing sections.
			m_iWH=m_igWH;
			m_rc=new RECT();
			m_iSecID=0;
	}

   protected int getWH()
   {
	   return m_iWH;
   }

   protected static void SetGWH(int iWidth)
   {
	   // The constructor sets m_bInit, so once any section exists this call leaves the shared
	   // thickness unchanged; a negative width is clamped to 0.
	   if(m_bInit)
		   return;

	   if(iWidth<0)
		   iWidth=0;
	   m_igWH=iWidth;
   }

	// the sides of the left-top and right-bottom exclude the sides parallel to ours
	protected byte InnerSection(RECT rect,Point pt,int [] iSec)
	{
		// AlignRect gives a side code for pt against rect, or -1 when it gives none; a miss is
		// returned unchanged with iSec[0] left at 0.
		byte btTmp=CBaseFrame.AlignRect(rect,pt);

		iSec[0]=0;
		
		if(btTmp!=(byte)-1)
		{
			// Maps the side code to sub-section 1 or 2 according to the slider's dock style;
			// styles 1 and 3 test codes 3 and 7 in opposite order, and styles 0 and 2 do the same
			// with codes 1 and 5.
			if(m_pSliderWnd.m_btDockStyle==1)
			{
				if(btTmp==3)
					iSec[0]=1;
				else 
				if(btTmp==7)
					iSec[0]=2;
			}
			else
			if(m_pSliderWnd.m_btDockStyle==3)
			{
				if(btTmp==3)
					iSec[0]=2;
				else 
				if(btTmp==7)
					iSec[0]=1;
			}
			else
			if(m_pSliderWnd.m_btDockStyle==0)		
			{
				if(btTmp==1)
					iSec[0]=1;
				if(btTmp==5)
					iSec[0]=2;
			}
			else
			if(m_pSliderWnd.m_btDockStyle==2)		
			{
				if(btTmp==1)
					iSec[0]=2;
				if(btTmp==5)
					iSec[0]=1;
			}

			if(iSec[0]==0)
				return (byte)-1;
			// A hit is reported as 2*style+1 whatever code matched; for example style 1 with code
			// 3 sets iSec[0] to 1 and returns 3.
			btTmp=(byte)(2*m_pSliderWnd.m_btDockStyle+1);
		}

		return btTmp;
	}



	protected void createSliderWnd(CBaseFrame pFrame,byte btDockStyle)
	{
		m_pSliderWnd=new CSliderWnd();
		m_pSliderWnd.m_btDockStyle=btDockStyle;
		m_pSliderWnd.setDockFrame(pFrame);
		// Uses this section's own thickness, fixed at construction, not the current shared value.
		m_pSliderWnd.setWH(m_iWH);
	}

	protected void removeSliderWnd()
	{
		if(m_pSliderWnd!=null)
		{
			// After the slider is deleted the field is nulled, so a second call finds null and
			// only clears visibility.
			m_pSliderWnd.delete();
			m_pSliderWnd=null;
		}

		m_bVisible=false;
	}

	boolean CheckIfAllEmpty()
	{
		return m_pDockState.CheckIfAllEmpty();
	}


	protected  void refreshDockWindow(DockFloatWindow pDockFloat,RECT rc)
	{
			pDockFloat.SetWindowPos(rc);
	}

	protected void GetRemoveRect(DockFloatWindow pDockFloat,RECT rc)
	{
		// An empty block yields a zero rectangle; otherwise the window's client rectangle is used.
		if(pDockFloat.m_pCurBlock.bempty)
		{
			rc.left=rc.top=rc.right=rc.bottom=0;
		}
		else
		{
			CBaseFrame.GetClientRect(pDockFloat,rc);	
		}
	}


	protected void Shrink(CBaseFrame pFrame0,RECT waterBound,byte btStyle,int iStLeft,int iStRight,int[] iWH)
	{ 
		if(! m_bVisible) return;
		byte btSideStyle=0;
		int iMiddle;
		RECT rcleft=new RECT();
		CBaseFrame.GetRectWidth(m_rc);
		CBaseFrame.GetRectHeight(m_rc);

		if(btStyle==1 || btStyle==3)
		{
			// Check that the middle of the internal line is within the boundaries of the Left and Right dock sections
			iMiddle=(m_rc.top+m_rc.bottom)/2;
			// For horizontal styles 1 and 3 the width spans waterBound minus the thickness of the
			// left-top and right-bottom stacks; styles 0 and 2 do the same for height.
			int iLT=pFrame0.GetStackDisplayHW((byte)0,m_pLTSection);
			int iRB=pFrame0.GetStackDisplayHW((byte)2,m_pRBSection);
			m_rc.left=waterBound.left+iLT; // the left edge of (a column) to the left of the internal line
			m_rc.right=waterBound.right-iRB; // the right edge of (a column) to the right of the internal line
		}
		else
		{
			// Check that the middle of the internal line is within the boundaries of the Left and Right dock sections
			iMiddle=(m_rc.left+m_rc.right)/2;
			int iLT=pFrame0.GetStackDisplayHW((byte)1,m_pLTSection);
			int iRB=pFrame0.GetStackDisplayHW((byte)3,m_pRBSection);
			// The top and bottom edges of the internal line. The length of the internal line does not need to take into account the sides of the Left and Right dock sections.
			m_rc.top=waterBound.top+iLT;
			m_rc.bottom=waterBound.bottom-iRB;
		}
 
		// The section is only reshaped when the midpoint of its other axis lies in [iStLeft,
		// iStRight]; for example top 100 and bottom 300 give 200, which passes for 150..400.
		if(iStLeft<=iMiddle && iMiddle<=iStRight)
		{
		}
		else
		{
			return;
		}
			
		CBaseFrame.GetClientRect(m_pSliderWnd,rcleft);

		if(btStyle==1 || btStyle==3)
		{
				// btSideStyle 0 shrinks the block tree along the width for styles 1 and 3, and 1
				// along the height for styles 0 and 2.
				btSideStyle=0;
				rcleft.left=m_rc.left;
				rcleft.right=m_rc.right;
		}
		else
		if(btStyle==0 || btStyle==2)
		{
				btSideStyle=1;
				rcleft.top=m_rc.top;
				rcleft.bottom=m_rc.bottom;
		}		

			ShrinkBlock(pFrame0, btSideStyle,iWH);

		// After the tree is laid out, the slider's client rectangle takes the section's new extent
		// along the same axis before being redrawn.
		if(btStyle==1 || btStyle==3)
		{
			rcleft.left=m_rc.left;
			rcleft.right=rcleft.left+m_rc.right-m_rc.left;
		}
		else
		{
			rcleft.top=m_rc.top;
			rcleft.bottom=rcleft.top+m_rc.bottom-m_rc.top;
		}
		CBaseFrame.RefreshWindow(m_pSliderWnd,rcleft);

	}

	protected void RecalSecRect()
	{
		// First determine the leftmost block of the dock list and the rightmost block, and get the boundaries:
		// There are several cases:
		// 1. There is no leftmost or rightmost block, i.e. the dock list is empty, or the dock blocks are all out of the field of view
		// 2. There is a leftmost block, but no rightmost block
		// 3. There is a rightmost block, but no leftmost block
		// 4. There are both pFirstRect and pLastRect
		
         RECT pFirstRect=new RECT();  CDockBlock []pFirstBlock=new CDockBlock[1];pFirstBlock[0]=null;
         RECT pLastRect=new RECT();  CDockBlock []pLastBlock=new CDockBlock[1]; pLastBlock[0]=null;
		 // FindBlockOrder fills single-element arrays, so the first and last blocks and their
		 // rectangles come back through these holders.
		 m_pDockState.FindBlockOrder(pFirstBlock,pLastBlock,pFirstRect,pLastRect);
                    
		// a left edge of -6000 marks a hidden block
		if(pFirstBlock[0] == null && pLastBlock[0] == null) 
			CBaseFrame.GetClientRect(m_pDockState.pfloatdockbar,m_rc);
		else if(pFirstBlock[0] == null)
			m_rc.Copy(pLastRect);
		else if(pLastBlock[0] == null)
			m_rc.Copy(pFirstRect);
		else if(pFirstRect.left!=-6000 && pLastRect.left!=-6000)
		{
			m_rc.Copy(pFirstRect);
			// With both ends visible the section spans from the first block to the last: down to
			// its bottom for styles 1 and 3, otherwise across to its right.
			if(m_pDockState.btstyle==1 || m_pDockState.btstyle==3)
				m_rc.bottom=pLastRect.bottom;
			else
				m_rc.right=pLastRect.right;
		}
		else if(pFirstRect.left==-6000 && pLastRect.left!=-6000)
			m_rc.Copy(pLastRect);
		else if(pFirstRect.left!=-6000 && pLastRect.left==-6000)
			m_rc.Copy(pFirstRect);
	    else 
		{
			// Both end blocks hidden leaves a zero rectangle.
			m_rc.left=m_rc.top=m_rc.right=m_rc.bottom=0;
		}
	}


	protected byte CheckDockInBlock(CBaseFrame pFrame0,TmpDockContext tmpDockContext,Point pt,SIZE sizeF, int iDockThick,DockFloatWindow [] pDockFloat, int [] iSec)
	{
		// This method can be used for dock windows, calculate the required height and width
		iSec[0]=0;

		// General contexts are resolved by the block tree itself and leave iSec[0] at 0; only the
		// section-edge test below fills it.
		if(tmpDockContext.m_bGeneral==true)
			return m_pDockState.CheckDockInBlock(tmpDockContext,pt,sizeF,iDockThick,pDockFloat);
		RECT rcTmpS=new RECT();
		rcTmpS.Copy(m_rc);
		CBaseFrame.RectClientToScreen(pFrame0.m_ContentPane,rcTmpS);
		byte btSide=InnerSection(rcTmpS,pt,iSec);
		// The section's width and height are stored in the context whatever the hit-test result.
		tmpDockContext.m_iX=m_rc.right-m_rc.left;tmpDockContext.m_iY=m_rc.bottom-m_rc.top;
		
		return btSide;
	}
	

	boolean PermRemove(CDockBlock pBlock)
	{
		// Detaches pBlock from its parent. A parent left with no children is removed recursively;
		// otherwise the surviving child replaces the parent inside the grandparent and inherits
		// the parent's alignment.
		CDockBlock parent = pBlock.pparent;
		if(parent == null)
		{
			// True only when the recursion reaches a block with no parent, meaning the walk ended
			// at the root.
			return true;
		}
		else if(pBlock == parent.pfchild)
		{
			parent.pfchild = null;		
			if(parent.pschild == null)
			{
				return PermRemove(parent);	
			}
			else if(parent.pparent != null)
			{
				parent.pschild.pparent = parent.pparent;
				parent.pschild.btalign = parent.btalign;
				if(parent.pparent.pfchild == parent)
							parent.pparent.pfchild = parent.pschild;
						else 
							parent.pparent.pschild = parent.pschild;
			}
		}
		else
		{
			parent.pschild = null;
			 if(parent.pfchild == null)
			 {
				 return PermRemove(parent);
			 }
			 else if(parent.pparent != null)
			 {
				 parent.pfchild.pparent = parent.pparent;
				 parent.pfchild.btalign = parent.btalign;
						     
				if(parent.pparent.pfchild == parent)
							parent.pparent.pfchild = parent.pfchild;
						else 
							parent.pparent.pschild = parent.pfchild;
			 }
		}

		return false;
	}

	boolean RemoveFromTab(DockFloatWindow pDock)
	{
      return pDock.m_pCurBlock.RemoveFromTab(pDock);
	}

	boolean AdjustBlock(CBaseFrame pFrame,CDockBlock pDockBlock,RECT oldRect)
	{
		CDockBlock pBlock, pLastBlock;
		CDockBlock pSibling=null;
		pBlock = pDockBlock.pparent;
		pLastBlock = pDockBlock;
		RECT rcMe = new RECT();
		RECT rcOld = new RECT();
		rcOld.Copy(oldRect);
		boolean bU=false;
		// Walk up until a non-empty sibling is found; ancestors passed on the way become empty
		while(true) 
		{
			if(pBlock == null) 
			{
				bU=true; // complete the look
				return(bU);
			}
			pSibling = null;
			if(pBlock.pfchild != null && pBlock.pfchild != pLastBlock) 
				pSibling = pBlock.pfchild;
			else if(pBlock.pschild != null && pBlock.pschild != pLastBlock) 
				pSibling = pBlock.pschild;

			if(pSibling != null && !pSibling.bempty)
				break;

			pBlock.bempty = true;
			pLastBlock = pBlock;
			pBlock = pBlock.pparent;
		}

		// The ancestor's minor slider separated the removed branch from its sibling, so it is
		// deleted along with that layout.
		if(pBlock.pminsliderwnd != null)
		{	
			pBlock.pminsliderwnd.delete();
			pBlock.pminsliderwnd = null;
		}		
		pSibling.GetBlockRect(rcMe);
		if(pBlock.btstyle!=1 && pBlock.btstyle!=3)
		{
			// The sibling grows by the removed rectangle plus one slider thickness toward the
			// freed side; for example an old width 120 with m_igWH 5 extends it by 125, to the
			// right when the removed branch had alignment 2, else to the left.
			int iWH=CBaseFrame.GetRectWidth(rcOld)+m_igWH;
			if(pLastBlock.btalign == 2)
			{
				rcMe.right+=iWH;
			}
			else
			{
				rcMe.left-=iWH;				
			}
			pFrame.ShrinkBlock(pLastBlock.pparent, rcMe, (byte)0);
		}
		else
		{
			int iWH=CBaseFrame.GetRectHeight(rcOld)+m_igWH;
			if(pLastBlock.btalign == 3)
			{
				rcMe.bottom+=iWH;
			}
			else
			{
				rcMe.top-=iWH;				
			}
			pFrame.ShrinkBlock(pLastBlock.pparent, rcMe, (byte)1);
		}

		return(bU);
	}


	protected void AddFDToBlock(CBaseFrame pFrame0,CDockBlock pCurBlock)
	{
		byte btDir;
		RECT rect = new RECT();
		CDockBlock pChildBlock = null;			
		CDockBlock pSupBlock =null;			
		CDockBlock pCurBlockT=pCurBlock;	

		pSupBlock=pCurBlockT.pparent;
		if(pSupBlock==null) return;
		
		// The sibling gets the alignment opposite the added block: 1 and 3 swap, 0 becomes 2, and
		// any other value becomes 0.
		if(pCurBlockT.btalign == 1) btDir = 3;
			else if(pCurBlockT.btalign == 3) btDir = 1;
				else if(pCurBlockT.btalign == 0) btDir = 2;
			    else btDir = 0;

		// Adjust the alignment of the sibling of pCurBlock
		if(pSupBlock.pfchild != null && pSupBlock.pfchild != pCurBlockT) 
			pSupBlock.pfchild.btalign = btDir;
		else if(pSupBlock.pschild != null && pSupBlock.pschild != pCurBlockT) 
			pSupBlock.pschild.btalign = btDir;
					
		// Climbs until an ancestor has a non-empty other child; that ancestor gets a new minor
		// slider between its two branches, and the tree is then shrunk on both axes.
		while(pSupBlock!= null) {
		pChildBlock = null;
		if(pSupBlock.pfchild != null && pSupBlock.pfchild != pCurBlockT) 
			pChildBlock = pSupBlock.pfchild;
		else if(pSupBlock.pschild != null && pSupBlock.pschild != pCurBlockT) 
			pChildBlock = pSupBlock.pschild;

		if(pChildBlock == null || pChildBlock.bempty) {
			pCurBlockT = pSupBlock;
			pSupBlock = pSupBlock.pparent;
			if(pSupBlock == null) 
				break;
		}
		else {
					pChildBlock.GetBlockRect(rect);

				pSupBlock.pminsliderwnd = new CSliderWnd();
				pSupBlock.pminsliderwnd.setWH(m_igWH);
				pSupBlock.pminsliderwnd.setDockFrame(pFrame0);
				pSupBlock.pminsliderwnd.m_bMinor = true;
				// The minor slider uses dock style 1 when the ancestor's style is 1 or 3,
				// otherwise 0.
				pSupBlock.pminsliderwnd.m_btDockStyle =(byte)(pSupBlock.btstyle==1 || pSupBlock.btstyle==3?1:0);
				pSupBlock.pminsliderwnd.m_pDockBlock = pSupBlock;

				pFrame0.ShrinkBlock(pChildBlock.pparent, rect, (byte)0);
				pFrame0.ShrinkBlock(pChildBlock.pparent, rect, (byte)1);
				break;
			}
		}
	}

  protected void AddFDToBlock(CBaseFrame pFrame0,DockFloatWindow  pDockFloat)
  {
	  AddFDToBlock(pFrame0,pDockFloat.m_pCurBlock);
  }
	
	
  protected void Move(CBaseFrame pFrame0,byte btStyle,int iStBegin,int iStDelta)
  {
	  if(! m_bVisible)return;

		MoveBlock(pFrame0,iStDelta,btStyle);
		
		// Styles 2 and 3 shift the rectangle against the delta and styles 0 and 1 with it; the
		// slider then gets the same signed shift, so a delta of 10 on style 2 moves both 10 left.
		if(btStyle==2)
		{
			m_rc.left-=iStDelta;
			m_rc.right-=iStDelta;
		}
		else
		if(btStyle==0)
		{
			m_rc.left+=iStDelta;
			m_rc.right+=iStDelta;
		}
		else
			if(btStyle==3)
		{
			m_rc.top-=iStDelta;
			m_rc.bottom-=iStDelta;
		}
			else
		{
			m_rc.top+=iStDelta;
			m_rc.bottom+=iStDelta;
		}

		if(btStyle==2 || btStyle==3)
			iStDelta=-iStDelta;
		m_pSliderWnd.MoveTo(iStDelta);
	}

  protected void ShrinkBlock(CBaseFrame pFrame0,byte btStyle,int[] iWH)
  {
		// The out value is always reset to 0 here; the frame does the actual layout of the whole
		// tree within m_rc.
		iWH[0]=0;
		pFrame0.ShrinkBlock(m_pDockState,m_rc,btStyle);
  }

	protected void MoveBlock(CBaseFrame frm0,int iDelta,byte btStyle)
	{
		frm0.MoveBlock(m_pDockState,iDelta,btStyle);
	}

	//==================  Serialization  =====================

	protected boolean CheckValidBlock(CDockBlock pState)
	{
		 if(pState==null)
			return  false;
		
		// A block holding a live bar is valid at once; a leaf is judged only by the first persist
		// entry's token, taken from the bar when the entry has no token of its own.
		if(pState.pfloatdockbar != null )
			return true;
		else if(pState.pfchild == null && pState.pschild == null && pState.m_pPersistInfo != null)
		{	
			int iCount=pState.m_pPersistInfo.size();
			if(iCount<=0)
				return false;
			    
			for(int n=0;n<iCount;n++)
			{
				PersistInfo pInfo=(PersistInfo)pState.m_pPersistInfo.get(n);
				
				String sToken="";
				if(pInfo.sToken!=null)
					sToken=pInfo.sToken;
				else 
					sToken=pInfo.pBar.m_sPersistToken;
				
				int l = sToken.length();
				if(l > 0)
					return true;
				else 
					return false;
			}
		}
		
		// Inner nodes are valid when either subtree is valid, checked first child first.
		boolean bTmp=false;
		
		if(pState.pfchild!=null)
			bTmp=CheckValidBlock(pState.pfchild);
		if(bTmp)
			return bTmp;
		
		if(pState!=null && pState.pschild!=null)
			bTmp=CheckValidBlock(pState.pschild);
		
		return bTmp;
	}

	protected int SaveStates(CBaseFrame frm,ObjectOutputStream stream,int iSecCount,int iLT,int iRB) throws java.io.IOException
	{	
		// Invalid sections write nothing and do not consume a number, so saved names stay
		// consecutive from SEC0.
		if(! CheckValidBlock(m_pDockState)) return iSecCount;
		
			// Write external parameters
		String sTmpName;
		sTmpName="SEC" + iSecCount;
		stream.writeObject(sTmpName);
		int iTmpW,iTmpH;
		iTmpW=m_rc.right-m_rc.left;
		iTmpH=m_rc.bottom-m_rc.top;
		stream.writeObject(new Integer(iTmpW));
		stream.writeObject(new Integer(iTmpH));

		int iTmp;
		
		if(m_pLTSection != null) 
		{
			// Neighbour indices skip the pinned section: an index after it is lowered by one, so
			// index 4 with the pinned section at 2 is saved as 3; a missing neighbour is saved as
			// -1.
			iTmp = frm.GetSecIndex(iLT, m_pLTSection);	
			if(frm.m_ppPinSections[iLT] != null && iTmp > frm.GetSecIndex(iLT, frm.m_ppPinSections[iLT]))
				iTmp--;
		}
		else 
			iTmp = -1;	
		stream.writeObject(new Integer(iTmp));
				
		if(m_pRBSection != null) 
		{
			iTmp = frm.GetSecIndex(iRB, m_pRBSection);
			if(frm.m_ppPinSections[iRB] != null && iTmp > frm.GetSecIndex(iRB, frm.m_ppPinSections[iRB]))
				iTmp--;
		}
		else 
			iTmp = -1;
		
		stream.writeObject(new Integer(iTmp));
				
		// Save some additional extended dock section information. Some extensions will have additional things to save
		SaveExtraSecInfo(stream);
						
		// Save all blocks under this dockstate
		CDockBlock pTmpState=m_pDockState;
		sTmpName="ROOTBLOCK";
		stream.writeObject(sTmpName);
		
		SaveBlocks(frm,stream,pTmpState);
		iSecCount++;		
		return iSecCount;
	}
		
	protected void SaveBlock(CBaseFrame pFrame0,ObjectOutputStream stream,CDockBlock pState,int [] iWH) throws java.io.IOException
	{
	    PersistInfo []arr0=null;

		// A block without persist entries is saved as a single entry built from its floating dock
		// bar.
		if(pState.m_pPersistInfo==null || pState.m_pPersistInfo.size()<1)
		{
			arr0=new PersistInfo[1];
			arr0[0]=new PersistInfo();
			arr0[0].pBar=pState.pfloatdockbar;
		}
		else
		{
			int iCount=pState.m_pPersistInfo.size();
			arr0=new PersistInfo[iCount];
			for(int i=0;i<iCount;i++)
			{
				arr0[i]=(PersistInfo)pState.m_pPersistInfo.get(i);
			}
		}

		
		int iUBound=arr0.length;
		stream.writeObject(new Integer(iUBound));

		for(int i=0;i<iUBound;i++)
		{	
			// For example a visible bar docked in this frame, with no pin, no drag area, zero
			// sides, location and caption side, and no float, yields 0xFFF00003.
			int iTmp=0xFFF00000; // bits 20-31 are always set
			String sTmpName="";
			
			// A stored token keeps its saved misc word; a live bar has its flags rebuilt; a bare
			// entry uses the block title with bits 0 and 1 set.
			if(arr0[i].sToken!=null)
			{
				sTmpName=arr0[i].sToken;
				iTmp=arr0[i].dwMisc;
			}
			else if(arr0[i].pBar!=null)
			{
			  sTmpName=arr0[i].pBar.GetVirtualToken();
				// Save the bar properties to the MISC field:
				if(arr0[i].pBar.isVisible()) // bit 0
					iTmp |= 1;
				if(arr0[i].pBar.m_pCurDockFrame == pFrame0) // bit 1
					iTmp |= 2;
				if(arr0[i].pBar.m_iPinStyle == DockFloatWindow.UNPINNED) // bit 3
					iTmp |= 8;
				if(arr0[i].pBar.m_iPinStyle != DockFloatWindow.NOPIN) // bit 5
					iTmp |= 32;
				if(arr0[i].pBar.m_bHasDragArea) // bit 4
					iTmp |= 16;
				
				// Save the additional optional contents:
				// bit12-bit15 represents the applicable sides
				// bit7-bit9 represents unpinned-location
				iTmp|=(arr0[i].pBar.m_iSides&0x0f)<<12;
				iTmp|=(arr0[i].pBar.m_iUnpinnedLocation&0x07)<<7;
				if(arr0[i].pBar.m_bCanFloat) // bit 16 represents redockable
					iTmp|=0x00010000;
				// bit 17 - 19 represents caption-side
				iTmp|=(arr0[i].pBar.m_iCaptionSide&0x007)<<17; 
			}
			else
			{
				sTmpName=pState.sztitle;
				iTmp|=3;
			}

			int iTmpK=0;
			// Bit 2 is set only when the drag tab lists this entry's bar and cleared otherwise,
			// overriding any value from dwMisc.
			if(pState.pdragtab!=null)
			{
				for(int k=0;k<pState.pdragtab.m_Tabs.size();k++)
				{
				   	CTabPosText dTab=(CTabPosText)pState.pdragtab.m_Tabs.get(k);		
					//  Determine if there is a dragtab
					if(dTab.pBar==arr0[i].pBar)
						{
							iTmpK=1;
								break;
						}
				}
			}
			
			if(iTmpK!=0)
				iTmp |= 4;	 // bit 2
			else 
				iTmp &= (~4);	 // bit 2
					
			stream.writeObject(sTmpName);
			
			stream.writeObject(new Integer(iTmp));

			// With multi-docking each entry also carries its pre-floating point and size; an entry
			// lacking a point is given (100,200), which is stored into it as well.
			if(pFrame0.m_bDockMany)
			{
				if(arr0[i].pBar!=null)
				{
                    stream.writeObject(arr0[i].pBar.m_ptPreFloating);
					stream.writeObject(new Integer(arr0[i].pBar.m_sizePreFloating.cx));
					stream.writeObject(new Integer(arr0[i].pBar.m_sizePreFloating.cy));
				}
				else
				{
					if(arr0[i].ptFloating==null)
							 arr0[i].ptFloating=new Point(100,200);

                    stream.writeObject(arr0[i].ptFloating);
					stream.writeObject(new Integer(arr0[i].sizeFloatingX));
					stream.writeObject(new Integer(arr0[i].sizeFloatingY));				
				}	
			}			
		} // end of write for loop
	}
		

  protected void SaveBlocks(CBaseFrame pFrame0,ObjectOutputStream stream,CDockBlock pState) throws java.io.IOException
  {
			// Save detailed parameters
		String sTmpName="";


		// The split ratio is stored as an integer in thousandths, so 0.35 becomes 350.
		stream.writeObject(new Integer((int)(pState.fratio*1000)));

		int []iWH=new int[1];
		// Packs alignment into bits 16-23 and style into bits 8-15; alignment 2 with style 1 gives
		// 0x00020100. It is written last, after all children.
		iWH[0]=pState.btalign;

		iWH[0]<<=8;
		iWH[0]|=pState.btstyle;
		iWH[0]<<=8;
		// A leaf writes LEFTNONE and RIGHTNONE and then its entries; an inner node writes a marker
		// per side and recurses, so a reader must follow the same preorder.
		if(pState.pfchild==null && pState.pschild==null)
		{
			sTmpName="LEFTNONE";
		    stream.writeObject(sTmpName);
			sTmpName="RIGHTNONE";
		    stream.writeObject(sTmpName);
		    SaveBlock(pFrame0,stream,pState,iWH);
		}
		else
		{
			if(pState.pfchild!=null)
			{
				sTmpName="LEFTBLOCK";
		        stream.writeObject(sTmpName);
				SaveBlocks(pFrame0,stream,pState.pfchild);
			}
			else
			{
				sTmpName="LEFTNONE";
		        stream.writeObject(sTmpName);
			}

			if(pState.pschild!=null)
			{
				sTmpName="RIGHTBLOCK";
		        stream.writeObject(sTmpName);
				SaveBlocks(pFrame0,stream,pState.pschild);
			}
			else
			{
				sTmpName="RIGHTNONE";
		        stream.writeObject(sTmpName);
			}
		}

		stream.writeObject(new Integer(iWH[0])); 

	}

  /**
   * Slider thickness this section was built with.
   */
  protected int m_iWH;
  /**
   * Shared thickness also added when a sibling absorbs a removed block and given to new minor
   * sliders.
   */
  protected static int  m_igWH=5;// default dock resizer thickness
  protected static boolean m_bInit=false;
	
	protected void SaveExtraSecInfo(ObjectOutputStream ar) throws java.io.IOException 
	{
		// The base section has no extra data and writes a single 0 so the stream layout stays
		// fixed.
		ar.writeObject(new Integer(0));
	}


}
