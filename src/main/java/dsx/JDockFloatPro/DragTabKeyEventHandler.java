/*
 * Sends key presses and drag cancellation on to the CDragTab given at construction, while key
 * releases do nothing.
 */
package dsx.JDockFloatPro;

import java.awt.event.KeyEvent;

class DragTabKeyEventHandler extends KeyEventHandler
	{
	protected CDragTab m_pDragTab;
	
	public DragTabKeyEventHandler(CDragTab pDragTab)
		{
		m_pDragTab = pDragTab;
		}
		
	public void onKeyPressed(KeyEvent e)
		{
	    m_pDragTab.onKeyPressed(e);
		}
	public void cancelDrag()
		{
		m_pDragTab.cancelDrag();
	    }
	public void onKeyReleased(KeyEvent e)
		{
		}
	}
