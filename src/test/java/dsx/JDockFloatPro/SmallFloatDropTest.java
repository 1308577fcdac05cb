package dsx.JDockFloatPro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

/** A drop on a floating frame too small to take it leaves the dragged window floating, not lost; a window set to float alone joins no floating frame. */
class SmallFloatDropTest
{
	@Test
	void dropOnASmallFloatingFrameFloatsTheWindow() throws Exception
		{
		DockFloatFrame f = Ui.frame();
		Ui.run(() -> f.setLocation(300, 200));
		DockFloatWindow small = Ui.window(f, "Small", 60, 40, DockFloatWindow.FLOAT);
		DockFloatWindow w = Ui.window(f, "W", 150, 300, DockFloatWindow.DOCKLEFT);
		// a point inside the small window, below its caption: too small to split, it refuses
		Point edge = Ui.get(() -> {
			Point p = small.getLocationOnScreen();
			return new Point(p.x + small.getWidth() / 2, p.y + small.getHeight() - 10);
			});

		// over the main frame's top edge first, then over the small frame, and dropped there
		Point top = Ui.get(() -> f.getContentPane().getLocationOnScreen());
		top.translate(400, 3);
		Ui.mouse(w.m_DragLabel, MouseEvent.MOUSE_PRESSED, 40, 8, 1);
		Ui.mouseAt(w.m_DragLabel, MouseEvent.MOUSE_DRAGGED, top);
		assertEquals(DockFloatWindow.DOCKTOP, w.m_pTmpContext.m_btDockStyle);
		Ui.mouseAt(w.m_DragLabel, MouseEvent.MOUSE_DRAGGED, edge);
		Ui.mouseAt(w.m_DragLabel, MouseEvent.MOUSE_RELEASED, edge);
		assertTrue(w.isShowing());
		assertTrue(w.isFloated());
		assertEquals(DockFloatWindow.FLOAT, w.getDockSide());
		assertTrue(small.isShowing());

		// dropped on a floating window's caption a window joins it as a tab, unless it floats alone
		DockFloatWindow single = Ui.window(f, "Single", 150, 300, DockFloatWindow.DOCKLEFT);
		Ui.run(() -> single.setFloatInSingle(true));
		Point caption = Ui.get(() -> w.m_DragLabel.getLocationOnScreen());
		caption.translate(30, 8);
		Ui.drag(single.m_DragLabel, 40, 8, caption);
		assertTrue(single.isFloated());
		assertNotEquals(w.m_pCurDockFrame, single.m_pCurDockFrame);
		Ui.run(() -> single.setFloatInSingle(false));
		Ui.drag(single.m_DragLabel, 40, 8, caption);
		assertEquals(w.m_pCurDockFrame, single.m_pCurDockFrame);
		}
}
