package dsx.JDockFloatPro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;

import org.junit.jupiter.api.Test;

/** A window dropped on another's caption shares its block as a tab; tabs switch, drag out and double-click. */
class TabsTest
{
	static int middleOf(CDragTab strip, DockFloatWindow w)
		{
		for (Object o : strip.m_Tabs)
			if (((CTabPosText) o).pBar == w)
				return (((CTabPosText) o).iBegin + ((CTabPosText) o).iEnd) / 2;
		throw new AssertionError("no tab for " + w.getTitle());
		}

	@Test
	void dropOnACaptionMakesTabsThatSwitchDragOutAndDoubleClick() throws Exception
		{
		DockFloatFrame f = Ui.frame();
		DockFloatWindow a = Ui.window(f, "A", 150, 100, DockFloatWindow.DOCKLEFT);
		DockFloatWindow b = Ui.window(f, "B", 120, 100, DockFloatWindow.DOCKRIGHT);

		Point caption = Ui.get(() -> a.m_DragLabel.getLocationOnScreen());
		caption.translate(60, 8);
		Ui.drag(b.m_DragLabel, 40, 8, caption);
		CDragTab strip = a.m_pCurBlock.pdragtab;
		assertEquals(a.m_pCurBlock, b.m_pCurBlock);
		assertEquals(2, strip.m_Tabs.size());
		assertTrue(strip.isShowing());
		assertTrue(b.isShowing() != a.isShowing(), "one tab shows at a time");

		// a click on a tab shows its window
		DockFloatWindow hidden = a.isShowing() ? b : a;
		Ui.click(strip, middleOf(strip, hidden), 5);
		assertTrue(hidden.isShowing());
		DockFloatWindow shown = hidden, other = shown == a ? b : a;
		assertFalse(other.isShowing());

		// a tab dragged out floats alone; the one left shows without a strip
		CDragTab shownStrip = shown.m_pCurBlock.pdragtab;
		Point middle = Ui.get(() -> f.getContentPane().getLocationOnScreen());
		middle.translate(400, 300);
		Ui.drag(shownStrip, middleOf(shownStrip, other), 5, middle);
		assertTrue(other.isFloated());
		assertTrue(other.isShowing());
		assertFalse(shown.isFloated());
		assertTrue(shown.isShowing());
		assertTrue(shown.m_pCurBlock.pdragtab == null || !shown.m_pCurBlock.pdragtab.isShowing());

		// tabbed again, a double click on a tab floats the window of that tab
		caption = Ui.get(() -> shown.m_DragLabel.getLocationOnScreen());
		caption.translate(60, 8);
		Ui.drag(other.m_DragLabel, 40, 8, caption);
		CDragTab again = shown.m_pCurBlock.pdragtab;
		assertEquals(2, again.m_Tabs.size());
		Ui.doubleClick(again, middleOf(again, shown), 5);
		assertTrue(shown.isFloated());
		assertTrue(shown.isShowing());
		assertFalse(other.isFloated());
		assertTrue(other.isShowing());
		}
}
