/*
 * Base key handler whose three methods do nothing, so subclasses override only what they need.
 */
package dsx.JDockFloatPro;

import java.awt.event.KeyEvent;

class KeyEventHandler
	{
	public void onKeyPressed(KeyEvent e)
		{
		}
	public void cancelDrag()
		{
		}
	public void onKeyReleased(KeyEvent e)
		{
		}
	}
