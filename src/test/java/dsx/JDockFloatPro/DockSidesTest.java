package dsx.JDockFloatPro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

/** Windows shown on each side at start, or floating, at the size asked for. */
class DockSidesTest
{
	@Test
	void windowsDockOnEachSideAndFloat() throws Exception
		{
		DockFloatFrame f = Ui.frame();
		Container cp = f.getContentPane();
		DockFloatWindow left = Ui.window(f, "Left", 150, 100, DockFloatWindow.DOCKLEFT);
		DockFloatWindow top = Ui.window(f, "Top", 100, 80, DockFloatWindow.DOCKTOP);
		DockFloatWindow right = Ui.window(f, "Right", 120, 100, DockFloatWindow.DOCKRIGHT);
		DockFloatWindow bottom = Ui.window(f, "Bottom", 100, 90, DockFloatWindow.DOCKBOTTOM);
		DockFloatWindow floating = Ui.window(f, "Floating", 200, 150, DockFloatWindow.FLOAT);

		assertEquals(new Rectangle(0, 0, 150, 600), Ui.bounds(left, cp));
		assertEquals(new Rectangle(155, 0, 645, 80), Ui.bounds(top, cp));
		assertEquals(new Rectangle(680, 85, 120, 515), Ui.bounds(right, cp));
		assertEquals(new Rectangle(155, 510, 520, 90), Ui.bounds(bottom, cp));
		assertEquals(new Rectangle(155, 85, 520, 420), Ui.bounds(Ui.center(f), cp));
		assertEquals("Left", left.getTitle());
		assertEquals(DockFloatWindow.DOCKRIGHT, right.getDockSide());
		assertTrue(floating.isFloated());
		assertTrue(floating.isShowing());
		assertEquals(new Rectangle(0, 0, 200, 150), Ui.get(() -> floating.m_pCurDockFrame.m_Component.getBounds()));

		// a second window on the left takes a section of its own beside the first
		DockFloatWindow second = Ui.window(f, "Second", 150, 100, DockFloatWindow.DOCKLEFT);
		assertEquals(new Rectangle(155, 85, 150, 420), Ui.bounds(second, cp));
		assertEquals(310, Ui.bounds(Ui.center(f), cp).x);

		// a window with a reference docks where its reference is, not on the side it asks for

		DockFloatWindow ref = Ui.window(f, "Ref", 150, 100, DockFloatWindow.DOCKBOTTOM, second);
		assertEquals(DockFloatWindow.DOCKLEFT, ref.getDockSide());
		assertEquals(second.m_iCurSecIndex, ref.m_iCurSecIndex);
		Rectangle below = Ui.bounds(ref, cp), above = Ui.bounds(second, cp);
		assertEquals(above.x, below.x);
		assertTrue(below.y > above.y, "a DOCKBOTTOM reference goes below: " + below);

		// with a state other than a side, it is tabbed with its reference
		DockFloatWindow tab = Ui.window(f, "Tab", 150, 100, DockFloatWindow.FLOAT, left);
		assertEquals(left.m_pCurBlock, tab.m_pCurBlock);
		assertEquals(2, left.m_pCurBlock.pdragtab.m_Tabs.size());
		}
}
