package dsx.JDockFloatPro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Rectangle;
import java.util.function.Consumer;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** A window unpinned onto another edge than its own keeps its tab, title, popup and size there; a click can slide it out. */
class PinSideTest
{
	/** A window given its content, title and size, then set up by pin before it is docked on side. */
	static DockFloatWindow beforeDocking(DockFloatFrame f, String title, int side, Consumer<DockFloatWindow> pin) throws Exception
		{
		return Ui.get(() -> {
			DockFloatWindow w = new DockFloatWindow(f, title);
			w.add(new JLabel(title), null);
			w.setTitle(title);
			w.setSize(150, 100);
			pin.accept(w);
			w.initStates(side);
			return w;
			});
		}

	@Test
	void anotherUnpinnedLocationAndClickToSlideOut() throws Exception
		{
		DockFloatFrame f = Ui.frame();
		Ui.window(f, "Thin", 30, 100, DockFloatWindow.DOCKRIGHT);
		DockFloatWindow w = Ui.window(f, "W", 150, 100, DockFloatWindow.DOCKLEFT);

		Ui.run(() -> {
			w.setUnpinnedLocation(DockFloatWindow.BOTTOMSIDE);
			w.setPinStyle(DockFloatWindow.UNPINNED);
			});
		PinTest.tab(DockFloatWindow.BOTTOMSIDE, w);
		Ui.run(() -> w.setVisible(true));
		assertEquals(w, PinTest.slidOut());
		Ui.run(() -> w.setTitle("Renamed"));
		assertEquals("Renamed", ((CTabPosText) PinTest.pins(DockFloatWindow.BOTTOMSIDE).m_PinBarList.m_ppPtr[0]).sText);
		Ui.run(() -> w.setPinStyle(DockFloatWindow.NOPIN));
		assertNull(PinTest.pins(DockFloatWindow.BOTTOMSIDE), "no tab is left on the bottom edge");
		Ui.run(() -> {
			w.setVisible(false);
			w.setPinStyle(DockFloatWindow.UNPINNED);
			});
		PinTest.tab(DockFloatWindow.BOTTOMSIDE, w);

		// with MOUSECLICKPOPUP a hover leaves the tab alone and a click slides the window out
		Ui.run(() -> w.setInvokeUnpinAction(DockFloatWindow.MOUSECLICKPOPUP));
		PinTest.hover(DockFloatWindow.BOTTOMSIDE, w);
		assertNull(PinTest.slidOut());
		java.awt.Point tab = PinTest.tab(DockFloatWindow.BOTTOMSIDE, w);
		Ui.click(PinTest.pins(DockFloatWindow.BOTTOMSIDE).m_hWnd, tab.x, tab.y);
		assertEquals(w, PinTest.slidOut());
		assertEquals(DockFloatWindow.UNPINNED, w.getPinStyle());

		// unpinned before it is first shown: it slides out at the size of its own section
		DockFloatWindow early = beforeDocking(f, "Early", DockFloatWindow.DOCKLEFT, e -> {
			e.setUnpinnedLocation(DockFloatWindow.RIGHTSIDE);
			e.setPinStyle(DockFloatWindow.UNPINNED);
			});
		Ui.run(() -> early.setVisible(true));
		assertEquals(early, PinTest.slidOut());
		assertEquals(new Rectangle(3, 3, 150, 570), Ui.get(early::getBounds));

		// the style, then the location, both before it is docked: a pin tab on the chosen side
		DockFloatWindow late = beforeDocking(f, "Late", DockFloatWindow.DOCKBOTTOM, l -> {
			l.setPinStyle(DockFloatWindow.UNPINNED);
			l.setUnpinnedLocation(DockFloatWindow.LEFTSIDE);
			});
		PinTest.tab(DockFloatWindow.LEFTSIDE, late);
		assertEquals(DockFloatWindow.UNPINNED, late.getPinStyle());
		}
}
