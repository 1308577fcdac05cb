/*
 * Sizes and paints a drag label for the window in floatWnd. A docked window gets a 150-pixel strip
 * across its dock side, a floating one is 130 wide, and a missing window falls back to 150x15.
 * Floating windows get a caption; docked ones get a grip handle, with 15 pixels set aside for a
 * hidden-area button.
 */
package dsx.JDockFloatPro;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

	class ToolBarDragLabel extends DragLabel{
		
	 	public Dimension getPreferredSize ()
	 	{
	 		if (floatWnd == null)
	 		{
	 			System.out.println("Menu null");
	 			return new Dimension(150, 15);
	 		}
	 		byte btStyle = floatWnd.getDockSide();
	 		if (!floatWnd.m_bFloating)
	 		{
	 			// Sides 0 and 2 give a horizontal strip of height m_iDragLabelWH; other sides give
	 			// the same numbers transposed.
	 			if (btStyle == 0 || btStyle == 2)
	 				return new Dimension(150, floatWnd.m_iDragLabelWH);
	 			return new Dimension(floatWnd.m_iDragLabelWH, 150);
	 		}
	 		else
	 			return new Dimension(130, floatWnd.m_iDragLabelWH);
	 	}
		public void paint(Graphics g)
		{
			Rectangle rc = getBounds();
			rc.x = rc.y = 0;
			if (floatWnd.m_bFloating)
		        drawCaption(g, rc, true, 0);
			else
			{
				// Reserve room for the hidden-area button when there is one
				int iOffset = 15;
				if (!floatWnd.hasHiddenArea())
					iOffset = 0;
				// Styles 0 and 2 take the reserved room from the right end, other styles from the
				// top by moving y down; both are undone afterwards so draw3DRect gets the full
				// rectangle.
				if (floatWnd.m_btCurDockStyle == 0 || floatWnd.m_btCurDockStyle == 2)
				{
					rc.width -= iOffset;
					drawHandle(g, rc, floatWnd.m_btCurDockStyle);
					rc.width += iOffset;
				}
				else
				{
					rc.height -= iOffset;
					rc.y += iOffset;
					drawHandle(g, rc, floatWnd.m_btCurDockStyle);
					rc.height += iOffset;
					rc.y -= iOffset;
				}
				if (iOffset != 0)
					draw3DRect(g, rc, floatWnd.m_btCurDockStyle);
				else
					m_rcClose.left = m_rcClose.right;
			}
		}
	}
