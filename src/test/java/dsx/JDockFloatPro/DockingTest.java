package dsx.JDockFloatPro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

/** A window floats where its caption is dropped, docks where dropped, and keeps its limits. */
class DockingTest
{
	static Point at(DockFloatFrame f, int x, int y) throws Exception
		{
		Point p = Ui.get(() -> f.getContentPane().getLocationOnScreen());
		return new Point(p.x + x, p.y + y);
		}

	@Test
	void dragFloatsAndDocksAndTheLimitsHold() throws Exception
		{
		DockFloatFrame f = Ui.frame();
		DockFloatWindow w = Ui.window(f, "W", 150, 100, DockFloatWindow.DOCKLEFT);
		Ui.window(f, "Other", 120, 100, DockFloatWindow.DOCKRIGHT);

		// dragged to the middle it floats there
		Ui.drag(w.m_DragLabel, 40, 8, at(f, 400, 300));
		assertTrue(w.isFloated());
		assertEquals(DockFloatWindow.FLOAT, w.getDockSide());
		Point floated = Ui.get(w::getLocationOnScreen);
		assertTrue(Math.abs(floated.x - 360) < 20 && Math.abs(floated.y - 292) < 30, "floats where dropped: " + floated);

		// dragged onto the bottom edge it docks there
		Ui.drag(w.m_DragLabel, 40, 8, at(f, 400, 596));
		assertFalse(w.isFloated());
		assertEquals(DockFloatWindow.DOCKBOTTOM, w.getDockSide());

		// Escape cancels a drag: the window stays where it was
		Ui.mouse(w.m_DragLabel, MouseEvent.MOUSE_PRESSED, 40, 8, 1);
		Ui.mouse(w.m_DragLabel, MouseEvent.MOUSE_DRAGGED, 300, -200, 0);
		Ui.key(w.m_DragLabel, KeyEvent.KEY_PRESSED, KeyEvent.VK_ESCAPE, 0);
		Ui.mouse(w.m_DragLabel, MouseEvent.MOUSE_RELEASED, 300, -200, 1);
		assertEquals(DockFloatWindow.DOCKBOTTOM, w.getDockSide());
		assertEquals(0, visibleOutlines());

		// Ctrl held keeps it floating over a side
		Ui.mouse(w.m_DragLabel, MouseEvent.MOUSE_PRESSED, 40, 8, 1);
		Point base = Ui.get(w.m_DragLabel::getLocationOnScreen);
		Point left = at(f, 3, 300);
		Ui.mouse(w.m_DragLabel, MouseEvent.MOUSE_DRAGGED, left.x - base.x, left.y - base.y, 0);
		Ui.key(w.m_DragLabel, KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL, KeyEvent.CTRL_DOWN_MASK);
		Ui.mouse(w.m_DragLabel, MouseEvent.MOUSE_RELEASED, left.x - base.x, left.y - base.y, 1);
		Ui.key(w.m_DragLabel, KeyEvent.KEY_RELEASED, KeyEvent.VK_CONTROL, 0);
		assertTrue(w.isFloated());

		// a double click on the caption docks it back, floatIt and dockIt do the same by code
		Ui.doubleClick(w.m_DragLabel, 40, 8);
		assertEquals(DockFloatWindow.DOCKBOTTOM, w.getDockSide());
		assertTrue(Ui.get(w::floatIt));
		assertTrue(w.isFloated());
		assertTrue(Ui.get(w::dockIt));
		assertEquals(DockFloatWindow.DOCKBOTTOM, w.getDockSide());

		// a drag on the body, where the content has no mouse listener, floats it too and leaves no outline
		Ui.drag(w, 40, 50, at(f, 400, 300));
		assertTrue(w.isFloated());
		assertEquals(0, visibleOutlines());
		assertTrue(Ui.get(w::dockIt));

		// a side left out of the mask takes no drop; a window that may not float stays docked
		Ui.run(() -> w.setDockableMask(DockFloatWindow.DOCKBOTTOMMASK | DockFloatWindow.DOCKLEFTMASK));
		Ui.drag(w.m_DragLabel, 40, 8, at(f, 400, 3));
		assertTrue(w.isFloated(), "the top is not in the mask");
		Ui.drag(w.m_DragLabel, 40, 8, at(f, 3, 300));
		assertEquals(DockFloatWindow.DOCKLEFT, w.getDockSide());
		Ui.run(() -> w.setFloatable(false));
		Ui.drag(w.m_DragLabel, 40, 8, at(f, 400, 300));
		assertEquals(DockFloatWindow.DOCKLEFT, w.getDockSide());
		assertTrue(Ui.get(w::floatIt));
		assertFalse(w.isFloated());
		}

	static int visibleOutlines() throws Exception
		{
		return Ui.get(() -> {
			int n = 0;
			for (java.awt.Window win : java.awt.Window.getWindows())
				if (win instanceof SlenderWindow && win.isVisible()) n++;
			return n;
			});
		}
}
