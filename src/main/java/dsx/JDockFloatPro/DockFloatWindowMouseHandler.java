/*
 * Forwards each left-button click on the component it listens to into onMouseClicked of the
 * DockFloatWindow given at construction.
 */
package dsx.JDockFloatPro;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DockFloatWindowMouseHandler extends MouseAdapter 
	{	
	private final DockFloatWindow window;

	DockFloatWindowMouseHandler(DockFloatWindow dockFloatWindow)
		{
		super();
		window = dockFloatWindow;
		}
	public void mouseClicked(MouseEvent e) 
		{
		// The mask test passes only when button 1 is among the event's modifiers, so other buttons
		// are ignored.
		if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) == MouseEvent.BUTTON1_MASK) 
			{
			window.onMouseClicked();
			}
		}
	}
