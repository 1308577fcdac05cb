/*
 * Measures the components of a Swing JToolBar and computes alternative arrangements of them.
 * GetButtonsInfo records each component's preferred size and running x position on one horizontal
 * strip. UpdateGroups cuts that strip into groups that end at separator runs or other components.
 * GetPossibleLayouts flows the groups into rows of shrinking maximum width, storing each
 * arrangement's size in m_SizeList and its rectangles in m_PositionList at the same index.
 * GetResize or CompareLayout then selects one by available width or height and keeps its index in
 * m_iLayoutPosIndex, and GetPosInfo returns its rectangles; InitGroupDim must run before any flow,
 * since GetPossibleLayout reads the group spans it sets.
 */
package dsx.JDockFloatPro;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class  Layout
{
	protected CArrayPtr m_SizeList = new CArrayPtr(); //size of possible layouts
	protected CArrayPtr m_PositionList = new CArrayPtr(); //position of each button according to layout of m_SizeList
	protected CArrayPtr m_ButtonsInfoList = new CArrayPtr(); //position, width of buttons(type:ButtonsInfo)
	protected CArrayPtr m_GroupsInfoList = new CArrayPtr(); //same as above, with splits
	protected CArrayPtr m_pVerticalPos = new CArrayPtr(); //position of each button for vertical layout
	protected CArrayPtr m_pHorizontalPos = new CArrayPtr();//position of each button for horizontal layout
	protected float m_fButtonHeight;
	protected float m_fBiggestWidth;
	protected int m_iScaleMode;
	protected int m_iHaveStyle;
	protected JToolBar m_pToolBar;
	/**
	 * Style codes compared against ButtonsInfo.istyle; any other value marks an ordinary button.
	 */
	protected static int SEPARATOR = 3;  //separator
	protected static int OTHERCOMPONENT = 4; //other components
	/**
	 * Static and not final: GetButtonsInfo() overwrites it with 10 under the Metal look and feel
	 * and 6 otherwise, so every Layout shares the value set by the last toolbar measured.
	 */
	protected static int SEPARATORWH = 6; //separator width

	protected int m_iLayoutPosIndex = 0;//the index of the current layout;

	public Layout()
	{
		// -1 means no layout is selected, so GetPosInfo returns null until GetResize or
		// CompareLayout picks an index.
		m_iLayoutPosIndex = -1;
	}
	/**
	 * Chooses a stored layout for the available extent pos, copies its size into size and records
	 * its index in m_iLayoutPosIndex. With bwidth it checks entries from the last index down to 0
	 * and takes the first whose cx is below pos; otherwise it checks from index 0 up and takes the
	 * first whose cy is below pos. If none qualifies, the entry checked last is used. Example: cx
	 * values 50, 120, 300 and pos 130 select index 1.
	 */
	void GetResize(SIZE size, int pos, boolean bwidth)//get resize size position
	{
		// A non-positive extent returns at once, leaving both size and the previously selected
		// index unchanged.
		if(pos <= 0) return; //no space
		SIZE psize = new SIZE();
		int size_count = m_SizeList.GetCount();
		if(size_count <= 0) m_iLayoutPosIndex = -1; //fail
		else
		{
			int total = size_count;
			for(int i=size_count - 1;i >= 0; i--)
			{
				if(bwidth)
				{
					psize = (SIZE)m_SizeList.m_ppPtr[i];
					m_iLayoutPosIndex = i;
				}
				else
				{
					// total-1-i turns the descending loop counter into an ascending index for the
					// height search.
					psize = (SIZE)m_SizeList.m_ppPtr[total-1-i];
					m_iLayoutPosIndex = total-1-i;
				}

				if(bwidth)
				{
					if(pos > psize.cx)//has this size
					{
						size.cx = psize.cx;
						size.cy = psize.cy;
						return;
					}
					if(i == 0)
					{
						size.cx = psize.cx;
						size.cy = psize.cy;
						return;
					}
				}
				else
				{
					if(pos > psize.cy )//has this size
					{
						size.cx = psize.cx;
						size.cy = psize.cy;
						return;
					}
					if(i == 0)
					{
						size.cx = psize.cx;
						size.cy = psize.cy;
						return;
					}
				}
			}
		}
		// Reached only when the size list is empty, because the loop returns on its final pass at
		// the latest.
		m_iLayoutPosIndex = -1;
	}

	/**
	 * Returns the rectangle list of the selected layout, or null when no layout is selected or the
	 * index is past the end of the position list.
	 */
	protected CArrayPtr GetPosInfo()
	{
		if(m_iLayoutPosIndex >= m_PositionList.GetCount()) return null;
		if( m_iLayoutPosIndex >= 0)
		{
			return (CArrayPtr)m_PositionList.m_ppPtr[m_iLayoutPosIndex];
		}
		else return null;
	}

	/**
	 * Clears only the size list; the position, button and group lists keep their contents.
	 */
	void Reset()
	{
		m_SizeList.Reset();
	}

	/**
	 * Sets each group's span from its buttons' strip positions: iminposition is the first button's
	 * start, irealmax the end of the last button, and imaxposition the end of the last
	 * non-separator. So irealmax - imaxposition is the width of the trailing separators. Example:
	 * buttons at 0 and 30, both 30 wide, plus a 6 wide separator at 60 give 0, 60 and 66.
	 */
	void InitGroupDim() // initialize the given spans of all groups
	{
		int group_count = m_GroupsInfoList.GetCount();
		for(int i = 0; i < group_count; i ++)
		{
			GroupsInfo group = (GroupsInfo)m_GroupsInfoList.m_ppPtr[i];

			CArrayPtr list = ((GroupsInfo)m_GroupsInfoList.m_ppPtr[i]).buttons;
			int button_count = list.GetCount();
			// An empty group keeps both positions at 0 and its irealmax untouched; a group made
			// only of separators ends with imaxposition equal to iminposition.
			group.imaxposition = 0;
			group.iminposition = 0;

			if(button_count > 0)
			{
				group.iminposition = ((ButtonsInfo)list.m_ppPtr[0]).iposition;
				group.irealmax =
					((ButtonsInfo)list.m_ppPtr[button_count-1]).iposition +
					((ButtonsInfo)list.m_ppPtr[button_count-1]).fwidth;
				group.imaxposition = group.iminposition;
				if(((ButtonsInfo)list.m_ppPtr[0]).istyle != SEPARATOR)
				{
					group.imaxposition = group.iminposition +
						((ButtonsInfo)list.m_ppPtr[0]).fwidth;
				}
			}
			// Scans back past trailing separators to the last real button, overriding the
			// first-button value whenever such a button exists.
			for(int j = button_count - 1; j >= 0; j--)
			{
				if( ((ButtonsInfo)list.m_ppPtr[j]).istyle == SEPARATOR)
					continue;
				else
				{
					group.imaxposition =
						((ButtonsInfo)list.m_ppPtr[j]).iposition +
						((ButtonsInfo)list.m_ppPtr[j]).fwidth;
					break;
				}
			}
         	}
	}

	/**
	 * Measures a tabbed pane. The width is the larger of its widest tab content and the right edge
	 * of its rightmost tab header. The height is the largest sum of a tab's content height and its
	 * header height. With no tabs the result is 0 by 0.
	 */
	protected Dimension getTabbedSize(JTabbedPane tab)
	{
		Dimension dim = new Dimension();
		int count = tab.getTabCount();
		int x = 0, y = 0, width = 0;
		for(int i = 0; i < count; i ++)
		{
			dim = tab.getComponentAt(i).getPreferredSize();
			if(x < dim.width)
				x = dim.width;
			Rectangle rect = tab.getBoundsAt(i);
			if(width < rect.x + rect.width) width = rect.x + rect.width;
			if(y < dim.height + rect.height) y = dim.height + rect.height;
        }
		dim.height = y;
		if(x > width) dim.width = x;
		else dim.width = width;
		return dim;
	}

	 //--------------------------------------------------------------------------
	// GROUP STYLE
	protected void GetButtonsInfo(CArrayPtr list)
	// ROLE: Get the button array information.
	//INPUT: 	button
	// OUTPUT: 	button array information
	{
		// Adopts the caller's list object as the button list instead of reading the toolbar, then
		// recomputes the largest width and the groups from it.
		m_ButtonsInfoList = list;
		m_fBiggestWidth = 0;
		int button_count = m_ButtonsInfoList.GetCount();
		for (int i = 0; i<button_count; i++)
		{
			ButtonsInfo bi = (ButtonsInfo)m_ButtonsInfoList.m_ppPtr[i];
			if(m_fBiggestWidth < bi.fwidth)
			{
				 m_fBiggestWidth = bi.fwidth;

			}
		}
		UpdateGroups();
	}

	/**
	 * Splits the button list, in order, into groups. A separator ends the current group once all
	 * separators directly after it have been added, and an other component ends the group after
	 * itself; ordinary buttons just extend it. Example: B B S S B O B gives [B B S S], [B O] and
	 * [B]. A separator inside a group is therefore followed only by separators, which
	 * GetPossibleLayout relies on.
	 */
	private void UpdateGroups()
	{
		 m_GroupsInfoList.Reset();
		int button_count = m_ButtonsInfoList.GetCount();
		int i = 0;
		GroupsInfo g = null;
		g =new GroupsInfo();

		while(i < button_count)
		{
			ButtonsInfo bi = (ButtonsInfo)m_ButtonsInfoList.m_ppPtr[i];
			g.buttons.AddTail(bi);
			if(bi.istyle == SEPARATOR)
			{
				 i++;
				 while(i < button_count)
				 {
					  bi = (ButtonsInfo)m_ButtonsInfoList.m_ppPtr[i];
					  if(bi.istyle == SEPARATOR)
					  {
							g.buttons.AddTail(bi);
							i++;
					  }
					  else break;
				 }
				 m_GroupsInfoList.AddTail(g);
				 g =new GroupsInfo();
			}
			else if( bi.istyle == OTHERCOMPONENT)
			{
				 i ++;
				 m_GroupsInfoList.AddTail(g);
				 g =new GroupsInfo();
			}
			else
			{
				 i ++;
			}
		}
		// The last group is added only when non-empty, so a list ending in a separator or an other
		// component gets no empty group.
		if(g.buttons.GetCount() != 0)
		{
			m_GroupsInfoList.AddTail(g);
		}
	}

	/**
	 * Rebuilds the button list from the toolbar's components. Each component gets its preferred
	 * size, separators get a square SEPARATORWH size, and iposition is the running sum of the
	 * earlier widths. Example: widths 24 and 24 followed by a Metal separator give positions 0, 24
	 * and 48. With no toolbar, the list and the groups end up empty.
	 */
	protected void GetButtonsInfo()
	{
		//to handle the width of separator
		boolean bIsMetalLookAndFeel = true;
		LookAndFeel lookAndFeel =  UIManager.getLookAndFeel();
		if(!(lookAndFeel instanceof MetalLookAndFeel)){
			//it is not Metal Look-And-Feel.
			bIsMetalLookAndFeel = false;
		}


		m_ButtonsInfoList.Reset();
		m_fBiggestWidth = 0;
		float ipos = 0;
		if(m_pToolBar != null)
		{
			Component comp[] = m_pToolBar.getComponents();
			int count = comp.length;
			m_iHaveStyle = 0;
			for(int i = 0; i< count; i++)
			{
				ButtonsInfo bi = new ButtonsInfo();
				Dimension dim = comp[i].getPreferredSize();
				if(comp[i] instanceof JToolBar.Separator)
				{
					 bi.istyle = SEPARATOR;
					if(bIsMetalLookAndFeel)
						 SEPARATORWH = 10;
					else
						 SEPARATORWH = 6;
					 dim.width = SEPARATORWH;
					 dim.height = SEPARATORWH;
				}
				else if(comp[i] instanceof JTabbedPane)
				{
				}
				bi.fwidth = dim.width;
				bi.iposition = ipos;
				ipos += bi.fwidth;
				bi.fheight = dim.height;
				if(m_fBiggestWidth < bi.fwidth) m_fBiggestWidth = bi.fwidth;
				m_ButtonsInfoList.AddTail(bi);
			}
		}
		m_GroupsInfoList.Reset();
		UpdateGroups();
	}
    //-------------------------------get all possible layouts-------------------------------------------------------------------
 	void GetPossibleLayouts()
	{
		// Builds every candidate layout: first the single-row layout, then re-flows into ever
		// narrower rows until the width stops shrinking. Each size and its rectangle list are
		// inserted with AddAt at index 0 of m_SizeList and m_PositionList, so the two lists stay
		// paired by index.
		InitGroupDim();
		m_PositionList.Reset();
		int group_count = m_GroupsInfoList.GetCount();
		// With no groups it returns before m_SizeList is reset, so earlier sizes remain.
		if(group_count <= 0)
		{
			return;
		}
		int i;
		boolean found = false;
		GroupsInfo g = null;
		float dispdelay = 0;
		float limitpos = 0;
		// Finds the last non-separator button of the last group that has one. dispdelay becomes
		// its end, which is the one-row width without trailing separators, and limitpos becomes
		// its start plus 1. Example: a last button at 200 that is 24 wide gives 224 and 201, so
		// the first re-flow must wrap at least that button.
		for(i = group_count - 1; i >= 0; i--)
		{
			found = false;
			g = (GroupsInfo)m_GroupsInfoList.m_ppPtr[i];
			int size = g.buttons.GetCount();
			if(size > 0)
			for(int j = size-1; j >= 0; j--)
			{
				if(dispdelay == 0 && ((ButtonsInfo)g.buttons.m_ppPtr[j]).istyle != SEPARATOR)
					dispdelay =
						((ButtonsInfo)g.buttons.m_ppPtr[j]).iposition +
						((ButtonsInfo)g.buttons.m_ppPtr[j]).fwidth;

				if(((ButtonsInfo)g.buttons.m_ppPtr[j]).istyle != SEPARATOR)
				{
					found = true;
					limitpos = ((ButtonsInfo)g.buttons.m_ppPtr[j]).iposition + 1;
					break;
				}
			}
			if(found) break;
		}
	 	//get max size to form first layout--------------------------------------
		i = m_GroupsInfoList.GetCount() - 1;
		// The one-row layout's height is the tallest group height across all groups.
		float max_size = 0;
		for(; i >= 0; i--)
		{
			float size = ((GroupsInfo)m_GroupsInfoList.m_ppPtr[i]).GetMaximumHeight(true);
			if(size > max_size) max_size = size;
		}
		//first layout
		m_SizeList.Reset();
		SIZE cursize = new SIZE();
		cursize.cx = (int)dispdelay;
		cursize.cy = (int)max_size;
		m_SizeList.AddAt(cursize, 0);
		float xWidth = 0;
		float fw[] = new float[1];
		float fh[] = new float[1];
		CArrayPtr PositionData = new CArrayPtr();
		// The one-row layout keeps separators, each one spanning the full row height.
		ReAdjustPos(0, 0, cursize.cy, m_ButtonsInfoList,	0,
			m_ButtonsInfoList.GetCount(), true, PositionData);
		m_PositionList.AddAt(PositionData, 0);
		//----------------------------------------------------------------------------
		//start
		cursize.cy = (int)(max_size + 2);
		CArrayPtr PositionData1 = new CArrayPtr();
		// GetPossibleLayout returns its widest row minus 2, and this first re-flowed layout is
		// stored even if it is no narrower.
		xWidth=  GetPossibleLayout(limitpos,  fw, fh, PositionData1);
		SIZE sz = new SIZE();
		sz.cx = (int)fw[0];
		sz.cy = (int)fh[0] + 2;
		m_SizeList.AddAt(sz, 0);
		m_PositionList.AddAt(PositionData1, 0);
		// Each pass uses the previous width as the new limit; the integer test stops once a
		// re-flow fails to get narrower, and that final result is not stored.
		while( (int)xWidth < (int)limitpos)
		{
			limitpos = xWidth;
			PositionData1 = new CArrayPtr();
			xWidth = GetPossibleLayout(limitpos,  fw,  fh, PositionData1);
			if( (int)xWidth < (int)limitpos)
			{
				sz = new SIZE();
				sz.cx = (int)fw[0];
				sz.cy = (int)fh[0] + 2;
				m_SizeList.AddAt(sz, 0);
				m_PositionList.AddAt(PositionData1, 0);
			}
		}
	}
	 //------------------------------------------------------------------------------------------------------------------
	void CompareLayout(SIZE size)
	{
		// Picks the first stored layout, from index 0 up, whose width is at least size.cx, copies
		// it into size and keeps its index; if all are narrower, the last one is used. An empty
		// list leaves size and the index unchanged. Example: widths 50, 120, 300 and cx 100 select
		// 120.
		SIZE psize;
		int size_count = m_SizeList.GetCount();
		for(int i=0;i<size_count;i++)
		{
			m_iLayoutPosIndex = i;
			psize = (SIZE)m_SizeList.m_ppPtr[i];

			if(size.cx <= psize.cx)//has this size
			{
				size.cx = psize.cx;
				size.cy = psize.cy;
				return;
			}
			if(i == size_count-1)
			{
				size.cx = psize.cx;//current largest cx
				size.cy = psize.cy;
			}
		}
	}
	//re_adjust all positions
	void ReAdjustPos(int xPos, int yPos, int height,
		CArrayPtr buttons, int start_pos, int end_pos, boolean has_separator, CArrayPtr list)
	{
		// Appends rectangles for buttons in [start_pos, end_pos) to list. Each x is xPos plus the
		// strip position relative to the button at start_pos, so consecutive buttons keep their
		// spacing; line_size stays 0.
		ButtonsInfo pButton = null;
		int line_size = 0;

		// An empty list returns before start_pos is read; otherwise start_pos must index an
		// existing button.
		if(buttons.GetCount() <= 0) return;
		int dis_ = (int)((ButtonsInfo)buttons.m_ppPtr[start_pos]).iposition; //compute the pos just for convenience
		for(int i = start_pos; i < end_pos; i++)
		{
			pButton = (ButtonsInfo)buttons.m_ppPtr[i];
			if(has_separator)
			{
				Rectangle rt = new Rectangle();
				rt.x = (int)(xPos + pButton.iposition-dis_ +  line_size);
				rt.width = (int)pButton.fwidth;

					 // Separators fill the whole line height.
					 if(pButton.istyle == SEPARATOR)
					 {
						 rt.y = yPos;
						 rt.height = height;
					 }
					 else
					 {
						 // Real buttons are centred vertically: a 24 high button in a 30 high line
						 // starts 3 below yPos.
						 rt.y = (int)(yPos + (height - pButton.fheight)/2);
						 rt.height = (int)pButton.fheight;
					 }
					 list.AddTail(rt);
				 }
			 else
			 {
				 // Without has_separator, separators get no rectangle, so fewer entries than the
				 // range are added.
				 if(pButton.istyle == SEPARATOR) //separators are skipped
					 continue;
				 else
				 {
					 Rectangle rt = new Rectangle();
					 rt.x = (int)(xPos + pButton.iposition-dis_ + line_size);
					 rt.width = (int)pButton.fwidth;
					 rt.y = (int)(yPos + (height - pButton.fheight)/2);
					 rt.height = (int)pButton.fheight;
					 list.AddTail(rt);
				 }
			 }
		 }
	}

	/**
	 * Adds a group to the open row of GetPossibleLayout. list carries the row's used width, the
	 * row height and the widest row so far, and pos carries the row's x and y; both are updated in
	 * place for the caller. Groups with no trailing separators, or whose separators still fit, are
	 * only buffered in buttons1 and placed when the row is closed.
	 */
	void HandleEnoughSpace(GroupsInfo pGroup, float Max_XPos,  //if enough, just to adjust the position of buttons
		CArrayPtr buttons1, CArrayPtr m_PositionData, float[] list, int[] pos)
	{
		float left_space = (pGroup.irealmax - pGroup.imaxposition);
		float group_width = pGroup.imaxposition - pGroup.iminposition;
		ButtonsInfo pButton = null;
		if(left_space > 0)
		{
			int size = pGroup.buttons.GetCount();
			int k = size - 1;
			float sumofSeparator = 0;
			// Drops trailing separators while the row plus the group overflows Max_XPos; it stops
			// at the first real button or when no buttons are left.
			while(left_space + list[0] + group_width > Max_XPos)
			{
				if(k < 0) break;
				pButton = (ButtonsInfo)pGroup.buttons.m_ppPtr[k];
				if(pButton.istyle != SEPARATOR) break;
				sumofSeparator += pButton.fwidth;
				left_space -= pButton.fwidth;
				k--;
			}
			// When separators had to be dropped, the row is closed at once. The buffered buttons
			// and then the group's kept buttons are placed, y moves down by the row height, and
			// the row state is cleared.
			if(sumofSeparator != 0)
			{
				float h = pGroup.GetMaximumHeight(0, k + 1, false);
				if( list[1] < h)
					 list[1] = h;
				///now we just set the buttons position
				ReAdjustPos(pos[0], pos[1], (int)list[1], buttons1,
					0, buttons1.GetCount(), true, m_PositionData);
				pos[0] = (int)list[0];
				// The group's kept buttons start at the row's used width, right after the buffered
				// ones.
				ReAdjustPos(pos[0], pos[1], (int)list[1], pGroup.buttons,
					0, k+1, true, m_PositionData);
				//position of buffer group
				if(list[0] + group_width > list[2])
					 list[2] = list[0] + group_width;

				pos[1] += list[1]; //new yPos.
				buttons1.Reset();
				list[0] = 0;
				list[1] = 0;
				pos[0] = 0;
				//the trailing separators are placed on their own lines
				for(int i = k; i < size-1; i++)
				{
					// Each dropped separator gets its own line, SEPARATORWH high, at x 0 below the
					// row; there is one line per drop, because k moved back once for each.
					Rectangle rt = new Rectangle();
					rt.x = 0;
					rt.y = pos[1];
					rt.height = SEPARATORWH;
					rt.width = 65535;
					m_PositionData.AddTail(rt);
					pos[1] += SEPARATORWH;
				}
			}
			else //if(sumofSeparator == 0)
			{
				if(list[0] + group_width > list[2])
					 list[2] = list[0] + group_width;

				// The row width advances by the full span including trailing separators, while the
				// widest-row value counts only up to the last real button.
				list[0] += (pGroup.irealmax - pGroup.iminposition);
				size = pGroup.buttons.GetCount();
				float height = pGroup.GetMaximumHeight(false);
				// A non-empty group whose height truncates to 0 is given 31, because
				// GetPossibleLayout places an open row only when its height is non-zero.
				if(size != 0 && (int)height == 0)
				{
					height = 31;
				}

				if( height > list[1])
					list[1] = height;

				for(int i=0;i<size;i++)
				{
					buttons1.AddTail(pGroup.buttons.m_ppPtr[i]);
				}
			}
		}
		else//remain the same as before
		{
			// With no trailing separators, the row advances by the group's span up to its last
			// real button.
			if(list[0] + group_width > list[2])
				 list[2] = list[0] + group_width;
			list[0] += (pGroup.imaxposition - pGroup.iminposition);
			int size = pGroup.buttons.GetCount();
			float height = pGroup.GetMaximumHeight(false);
			if(size != 0 && (int)height == 0)
			{
				height = 31;
			}

			if(height > list[1]) list[1] = height;
			for(int i = 0;i < size; i++)
			{
				buttons1.AddTail(pGroup.buttons.m_ppPtr[i]);
			}
		}
	}
	//return width of layout So as to form new layout
	float GetPossibleLayout(float Max_XPos, float[] fw, float[] fh,
		CArrayPtr m_PositionData)
	{

		// Flows the groups into rows no wider than Max_XPos and appends their rectangles to
		// m_PositionData, writing the widest row to fw[0] and the total height to fh[0].
		// CurrentWidth and height describe the open row, whose buttons wait in buttons until the
		// row is closed. group_width tracks the widest row and Y_pos the top of the next line.
		// Closed rows are kept in vertical_groups for the final pass over trailing separators.
		CArrayPtr vertical_groups = new CArrayPtr();
		int X_pos = 0, Y_pos = 0;
		float MostRight = 0;
		fw[0] = 0;
		float CurrentWidth = 0;
		float height = 0;
		int group_count = m_GroupsInfoList.GetCount();
		float group_width = 0;
		CArrayPtr buttons	= new CArrayPtr();
		GroupsInfo pGroup;
		ButtonsInfo pButton = null;

		for(int i = 0; i < group_count; i++)
		{
			pGroup	= (GroupsInfo)m_GroupsInfoList.m_ppPtr[i];
			float group_size = pGroup.imaxposition-pGroup.iminposition;

			// A group that fits beside the open row, not counting its trailing separators, joins
			// it through HandleEnoughSpace.
			if(CurrentWidth + group_size <= Max_XPos) //the group fits into the current row
			{
				float list[] = new float[3];
				list[0] = CurrentWidth;
				list[1] = height;
				list[2] = group_width;
				int arr[] = new int[2];
				arr[0] = X_pos;
				arr[1] = Y_pos;
				HandleEnoughSpace(pGroup, Max_XPos, buttons, m_PositionData, list, arr);
				X_pos = arr[0];
				Y_pos = arr[1];
				CurrentWidth = list[0];
				height = list[1];
				group_width = list[2];
			}
			else //start a new row
			{
   				// Closes the open row at x 0 before starting a new one; a zero height means
   				// nothing is buffered.
   				if(height != 0 )
				{
					ReAdjustPos(0, Y_pos, (int)height, buttons,
						0, buttons.GetCount(), true, m_PositionData);

					Y_pos = (int)(Y_pos + height);

					vertical_groups.AddTail(buttons); //vertical group
					buttons = new CArrayPtr();
					buttons.Reset();
					height = 0;
				}

				CurrentWidth = 0;
				X_pos = 0;
				int size = pGroup.buttons.GetCount();

				float istart = pGroup.iminposition;
				boolean placed = false;

				// A group wider than Max_XPos is cut into lines. Each pass finds the first button
				// from buttonspos whose end passes istart + Max_XPos and places what comes before
				// it.
				if(!(group_size <= Max_XPos))  //the group is longer than Max_XPos
				{
					int buttonspos = 0;
					while(Max_XPos < group_size)//divide it into parts
					{
						int any_large;
						for(any_large = buttonspos; any_large < size; any_large++)
						{
							pButton = (ButtonsInfo)pGroup.buttons.m_ppPtr[any_large];
							if(pButton.iposition + pButton.fwidth > istart + Max_XPos)
								break;//big button
						}
						// No button overflows, so the rest becomes the open row. placed stays
						// false, so the block after the loop clears the buffer and adds the rest
						// again.
						if(any_large == size)//the rest of the group fits into the row
						{
							for(int j = buttonspos; j < size; j++)
							{
								buttons.AddTail(pGroup.buttons.m_ppPtr[j]);
							}
							height = pGroup.GetMaximumHeight(buttonspos, size, false);
							pButton = (ButtonsInfo)pGroup.buttons.m_ppPtr[size - 1];
							float dis_ = pButton.fwidth + pButton.iposition - istart
								- (pGroup.irealmax - pGroup.imaxposition) - 1;
							if(dis_ > MostRight) MostRight = dis_;
							dis_ = pButton.fwidth + pButton.iposition - istart;
							if(dis_ > fw[0])
								 fw[0] = dis_;
							CurrentWidth = dis_;
							if(pGroup.irealmax - istart > group_width)
								 group_width = pGroup.irealmax - istart;
							break;
						}

						// A group's separators come only at its end, so an overflowing separator
						// means everything from it onward is a separator. The buttons before it
						// become one line, and each remaining separator gets its own line
						// SEPARATORWH high.
						if(pButton.istyle == SEPARATOR)
						{
							float subheight = pGroup.GetMaximumHeight(buttonspos, any_large, false);
							ReAdjustPos(X_pos, Y_pos, (int)subheight, pGroup.buttons,
								buttonspos, any_large, true, m_PositionData);

							Y_pos = (int)(Y_pos + subheight);
							height = 0;

							if(any_large != buttonspos)//buttons before separator
							{
								float dis_ =
									((ButtonsInfo)pGroup.buttons.m_ppPtr[any_large - 1]).iposition +
									((ButtonsInfo)pGroup.buttons.m_ppPtr[any_large - 1]).fwidth
									- istart - 1;
								if(dis_ > MostRight) MostRight = dis_;

								if(dis_+1 > fw[0])
									 fw[0] = dis_+1;

								//the last button before the separator
								for(int j = any_large - 1; j >= buttonspos; j--)
								{
									ButtonsInfo pPreviousButton = (ButtonsInfo)pGroup.buttons.m_ppPtr[j];
									if(pPreviousButton.istyle != SEPARATOR)
									{
										float l = pPreviousButton.iposition +
											pPreviousButton.fwidth - istart;
										if(l > group_width) group_width = l;
										break;
									}
								}
							}
							for(; any_large < size; any_large++)//separators
							{
								Rectangle rt = new Rectangle();
								rt.x = X_pos;
								rt.y = Y_pos;
								rt.width = 65535;
								rt.height = SEPARATORWH;
								m_PositionData.AddTail(rt);
								Y_pos += SEPARATORWH;
							}
							placed = true;
							break;
						}

						height = 0;
						// The buttons before the overflowing one form one line, and the
						// overflowing button starts the next pass.
						if(any_large != buttonspos)//the buttons before the large one
						{
							float subheight = pGroup.GetMaximumHeight(buttonspos, any_large, false);
							ReAdjustPos(X_pos, Y_pos, (int)subheight, pGroup.buttons,
								buttonspos, any_large, true, m_PositionData);
							Y_pos = (int)(Y_pos + subheight);
							height = 0;

							pButton = (ButtonsInfo)pGroup.buttons.m_ppPtr[any_large - 1];
							float dis_ = pButton.iposition + pButton.fwidth - istart;
							if(dis_ > group_width) group_width = dis_;
							dis_ = dis_ - 1;
							if(dis_ > MostRight) MostRight = dis_;
							if(dis_+1 > fw[0])
								fw[0] = dis_ + 1;
						}
						else //the large button itself gets its own line
						{
							// An overflowing button with nothing before it is wider than Max_XPos
							// on its own. If it is the last button it becomes the open row;
							// otherwise it gets a line of its own and the pass moves past it.
							pButton = (ButtonsInfo)pGroup.buttons.m_ppPtr[any_large];
							if(any_large == size - 1)
							{
								height = pButton.fheight;
								if(pButton.fwidth - 1 > MostRight) MostRight = pButton.fwidth - 1;
								if(pButton.fwidth > group_width) group_width = pButton.fwidth;
								CurrentWidth = pButton.fwidth;
								buttons.AddTail(pButton);
								placed = true;
								break;
							}
							ReAdjustPos(X_pos, Y_pos, (int)pButton.fheight, pGroup.buttons,
								buttonspos, buttonspos + 1, false, m_PositionData);
							Y_pos = (int)(Y_pos + pButton.fheight);
							if(pButton.fwidth - 1 > MostRight) MostRight = pButton.fwidth - 1;
							if(pButton.fwidth > group_width) group_width = pButton.fwidth;
							any_large++;
						}

						// group_size shrinks by the strip distance consumed, so the while test
						// sees only the remaining part. any_large is at most size - 1 here,
						// because the last-button case leaves through break.
						group_size -= ((ButtonsInfo)pGroup.buttons.m_ppPtr[any_large]).iposition
							- ((ButtonsInfo)pGroup.buttons.m_ppPtr[buttonspos]).iposition;
						buttonspos = any_large; //new start point
						istart = ((ButtonsInfo)pGroup.buttons.m_ppPtr[buttonspos]).iposition;
					}//while
					// Handles the remaining part once it is short enough. If it starts with a
					// separator, all of it is separators and each one gets a line; otherwise it is
					// buffered as the open row.
					if(!placed)
					{
						buttons.Reset();
						pButton = (ButtonsInfo)pGroup.buttons.m_ppPtr[buttonspos];
						if(pButton.istyle == SEPARATOR)//the remaining part starts with a separator
						{
							for(int k = buttonspos; k<size; k++)
							{
								Rectangle rt = new Rectangle();
								rt.x = 0;
								rt.width = 65535;
								rt.height = SEPARATORWH;
								rt.y = Y_pos;
								m_PositionData.AddTail(rt);
								Y_pos += SEPARATORWH;
							}
						}
						else//no separator
						{
							for(int j = buttonspos; j<size; j++)
							{
								buttons.AddTail(pGroup.buttons.m_ppPtr[j]);
							}
							height = pGroup.GetMaximumHeight(buttonspos, size, true);
							pButton = (ButtonsInfo)pGroup.buttons.m_ppPtr[size - 1];
							//notice the free_space of last button
							float dis_ =
								pButton.iposition + pButton.fwidth //last button pitch
								- istart
								- (pGroup.irealmax-pGroup.imaxposition)
								- 1;
							if( dis_ > MostRight) MostRight = dis_;

							CurrentWidth = pButton.fwidth + pButton.iposition - istart;
							if(pGroup.irealmax - istart > group_width)
								 group_width = pGroup.irealmax - istart;
						}
					}
				}
				else //not full, simply insert all the group into the new row
				{
					float list[] = new float[3];
					list[0] = CurrentWidth;
					list[1] = height;
					list[2] = group_width;

					int arr[] = new int[2];
					arr[0] = X_pos;
					arr[1] = Y_pos;

					HandleEnoughSpace(pGroup, Max_XPos, buttons, m_PositionData, list, arr);
					X_pos = arr[0];
					Y_pos = arr[1];
					CurrentWidth = list[0];
					height = list[1];
					group_width = list[2];
				}
			}
		}
		// Places the last open row; Y_pos is not advanced here, so its height is added to fh
		// below.
		if(height != 0)
		{
			vertical_groups.AddTail(buttons);
			ReAdjustPos(0, Y_pos, (int)height, buttons,
				0, buttons.GetCount(), true, m_PositionData);
		}
		fh[0] = Y_pos + height;
		// Any fw[0] value set during splitting is replaced by the widest row.
		fw[0] = group_width;
		group_count = vertical_groups.GetCount();
		// Post-pass over the closed rows: trailing separators that end beyond the widest row are
		// moved out of the row onto their own lines below it.
		for (int i = 0; i < group_count; i++)
		{
			buttons = (CArrayPtr)vertical_groups.m_ppPtr[i];
			ButtonsInfo pb = (ButtonsInfo)buttons.m_ppPtr[0];
			float st_pos = pb.iposition;
			int button_count = buttons.GetCount();
			int k = button_count - 1;
			ButtonsInfo pFirstSeparator = null;
			int sumofSeparator = 0;
			//trailing separators that stick out of the layout width
			for( ; k>=0; k--)
			{
				// Walks back from the row's end, so pFirstSeparator ends as the lowest-index
				// separator of the run that sticks out.
				ButtonsInfo pPreviousButton  = (ButtonsInfo)buttons.m_ppPtr[k];
				if(pPreviousButton.istyle != SEPARATOR ||
					!(pPreviousButton.iposition + pPreviousButton.fwidth - st_pos > group_width))
					break;
				sumofSeparator ++;
				pFirstSeparator = pPreviousButton;
			}
			if(pFirstSeparator != null)
			{
				int all_count = m_ButtonsInfoList.GetCount();
				for(int n = 0; n < all_count; n++)
				{
					// Finds that separator by identity in m_ButtonsInfoList and uses its index n
					// directly in m_PositionData, which relies on one rectangle having been
					// appended per button in list order.
					if((ButtonsInfo)m_ButtonsInfoList.m_ppPtr[n] == pFirstSeparator)
					{
						int dis_ = 0;
						int i1;
						for(i1 = 0;i1 < sumofSeparator; i1++)
						{
							Rectangle rt1 =
								(Rectangle)m_PositionData.m_ppPtr[i1 + n];
							rt1.width = 65535;
							rt1.x = 0;
							// Moves each separator below the row and below the separators already
							// moved, then shifts every later rectangle down by the total. Example:
							// with SEPARATORWH 6 and a row at y 0 that is 30 high, two separators
							// move to y 30 and 36, and later rectangles and fh grow by 12.
							rt1.y += rt1.height + dis_;
							dis_ += SEPARATORWH;
							rt1.height = SEPARATORWH;
						}
						int new_count = m_PositionData.GetCount();
						for(i1 = sumofSeparator + n; i1< new_count; i1++)
							 ((Rectangle)m_PositionData.m_ppPtr[i1]).y += dis_;

						fh[0] += dis_;
						break;
					}
				}
			}
		}
		// Returns the widest row minus 2; GetPossibleLayouts uses it as the next limit, so each
		// re-flow must fit in less than the previous one.
		return fw[0]-2;
	}
	/**
	 * Computes the size of a one-row or a flowed arrangement, re-reading the toolbar first when
	 * get_data is set.
	 */
	void GetButtonsDim(SIZE size, int scalemode, boolean get_data)
	{
		if(get_data)
		{
			GetButtonsInfo();
		}
		float width = 0;
		float height = 0;

		ButtonsInfo pButton = null;
		int size_count = m_ButtonsInfoList.GetCount();

		// Scale modes 1 and 3 put every component in one row. The width sums the widths, counting
		// each separator as SEPARATORWH, and the height is the tallest component; the rectangles
		// go to m_pHorizontalPos. Example: two 24 wide buttons and a Metal separator give 58.
		if(scalemode == 1 || scalemode == 3)
		{
			for (int i = 0; i < size_count; i++)
			{
				pButton = (ButtonsInfo)m_ButtonsInfoList.m_ppPtr[i];
				if(pButton.istyle == SEPARATOR)
				{
					width += SEPARATORWH;

				}
				else
				{
					width += pButton.fwidth;
				}
				if(pButton.fheight > height) height = pButton.fheight;
			}
			size.cx = (int)width; //total width of all elements
			size.cy = (int)height;
			m_pHorizontalPos.Reset();
			ReAdjustPos(0, 0, size.cy, m_ButtonsInfoList,
				0, m_ButtonsInfoList.GetCount(), true, m_pHorizontalPos);
		}
		else
		{
			float b[] = new float[1];
			float a[] = new float[1];

			InitGroupDim();
			a[0] = 0;
			b[0] = 0;
			m_pVerticalPos.Reset();
			// Other modes flow with a limit of 3, which any component wider than 3 exceeds, so
			// such components go on separate lines. The width is the widest component, the height
			// is the layout height, and the rectangles go to m_pVerticalPos.
			GetPossibleLayout(3,  b, a, m_pVerticalPos);

			float layoutHeight = a[0];
			size.cx = (int)m_fBiggestWidth;
			size.cy = (int)layoutHeight;
		}
	}
}
