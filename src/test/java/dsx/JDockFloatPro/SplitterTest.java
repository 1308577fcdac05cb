package dsx.JDockFloatPro;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

/** Splitters between sections and between windows resize both neighbours; Escape restores them. */
class SplitterTest
{
	/** The screen point (dx, dy) away from the splitter's top left corner, where the library measures a drag from. */
	static Point screenPoint(CSliderWnd s, int dx, int dy) throws Exception
		{
		Point p = Ui.get(s::getLocationOnScreen);
		p.translate(dx, dy);
		return p;
		}

	@Test
	void draggedSplittersResizeNeighboursAndEscapeRestores() throws Exception
		{
		DockFloatFrame f = Ui.frame();
		Container cp = f.getContentPane();
		Ui.run(() -> f.setSplitHW(8));
		DockFloatWindow a = Ui.window(f, "A", 150, 100, DockFloatWindow.DOCKLEFT);
		DockFloatWindow b = Ui.window(f, "B", 150, 100, DockFloatWindow.DOCKBOTTOM, a);
		assertEquals(158, Ui.bounds(Ui.center(f), cp).x);

		CSliderWnd section = ((DOCKSECTION) DockFloatFrame.baseFrame.m_ppDockStacks[0].m_DockSection.m_ppPtr[a.m_iCurSecIndex]).m_pSliderWnd;
		// a drag with the right button moves nothing
		for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED})
			Ui.run(() -> section.dispatchEvent(new MouseEvent(section, id, 0, id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON3_DOWN_MASK, 50, 100, 1, false, MouseEvent.BUTTON3)));
		assertEquals(158, Ui.bounds(Ui.center(f), cp).x);

		// the section's splitter widens the left side and narrows the center
		Ui.drag(section, 0, 100, screenPoint(section, 50, 100));
		assertEquals(200, Ui.bounds(a, cp).width);
		assertEquals(200, Ui.bounds(b, cp).width);
		assertEquals(new Rectangle(208, 0, 592, 600), Ui.bounds(Ui.center(f), cp));

		// the splitter between the two windows moves height from one to the other
		Rectangle above = Ui.bounds(a, cp), below = Ui.bounds(b, cp);
		CSliderWnd between = a.m_pCurBlock.pparent.pminsliderwnd;
		Ui.drag(between, 50, 0, screenPoint(between, 50, 40));
		assertEquals(above.height + 40, Ui.bounds(a, cp).height);
		assertEquals(below.height - 40, Ui.bounds(b, cp).height);

		// Escape during a drag leaves both as they were
		Rectangle before = Ui.bounds(a, cp);
		Ui.mouse(section, MouseEvent.MOUSE_PRESSED, 0, 100, 1);
		Ui.mouseAt(section, MouseEvent.MOUSE_DRAGGED, screenPoint(section, 60, 100));
		Ui.key(section, KeyEvent.KEY_PRESSED, KeyEvent.VK_ESCAPE, 0);
		Ui.mouseAt(section, MouseEvent.MOUSE_RELEASED, screenPoint(section, 60, 100));
		assertEquals(before, Ui.bounds(a, cp));
		assertEquals(208, Ui.bounds(Ui.center(f), cp).x);
		}
}
