/*
 * Sends key presses and drag cancellation to the CSliderWnd it was built with; key releases do
 * nothing.
 */
package dsx.JDockFloatPro;

import java.awt.event.KeyEvent;

class  SplitWndKeyEventHandler  extends  KeyEventHandler
	{
		protected CSliderWnd m_SliderWnd;
		
		public SplitWndKeyEventHandler(CSliderWnd pSliderWnd)
		{
			m_SliderWnd = pSliderWnd;
		}
		
		public void onKeyPressed(KeyEvent e)
		{
			m_SliderWnd.onKeyPressed(e);
		}
		
		public void onKeyReleased(KeyEvent e)
		{
		}
		
		public void cancelDrag()
		{
			m_SliderWnd.cancelDrag();
		}
	}
