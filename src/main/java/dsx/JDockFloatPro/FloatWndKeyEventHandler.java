/*
 * Sends key presses, key releases and drag cancellation straight on to the DragLabel given at
 * construction, overriding every no-op method of KeyEventHandler.
 */
package dsx.JDockFloatPro;

import java.awt.event.KeyEvent;

class FloatWndKeyEventHandler extends KeyEventHandler
	{
	protected DragLabel m_bDragLabel;
	
	public FloatWndKeyEventHandler(DragLabel pDragLabel)
		{
		m_bDragLabel = pDragLabel;
		}
		
	public void onKeyPressed(KeyEvent e)
		{
	    m_bDragLabel.onKeyPressed(e);
		}
	public void cancelDrag()
		{
		m_bDragLabel.cancelDrag();
	    }
	public void onKeyReleased(KeyEvent e)
		{
	    m_bDragLabel.onKeyReleased(e);
	    }
	}
