package dsx.JDockFloatPro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Container;
import java.awt.Rectangle;
import java.io.File;

import org.junit.jupiter.api.Test;

/** A hidden window gives its space back and returns to its old place; unload keeps or drops that place. */
class HideShowTest
{
	@Test
	void closeButtonHidesAndShowRestoresAndUnloadKeepsOrDropsThePlace() throws Exception
		{
		DockFloatFrame f = Ui.frame();
		Container cp = f.getContentPane();
		DockFloatWindow a = Ui.window(f, "A", 150, 100, DockFloatWindow.DOCKLEFT);
		DockFloatWindow b = Ui.window(f, "B", 120, 100, DockFloatWindow.DOCKLEFT);
		Rectangle placeOfA = Ui.bounds(a, cp), placeOfB = Ui.bounds(b, cp);
		assertEquals(280, Ui.bounds(Ui.center(f), cp).x);

		Ui.click(a.m_DragLabel, a.m_DragLabel.m_rcClose);
		assertFalse(a.isVisible());
		assertEquals(DockFloatWindow.HIDDENINNORMAL, a.getHiddenType());
		assertEquals(new Rectangle(0, 0, 120, 600), Ui.bounds(b, cp));
		assertEquals(125, Ui.bounds(Ui.center(f), cp).x);

		Ui.run(() -> a.setVisible(true));
		assertEquals(DockFloatWindow.VISIBLESTATE, a.getHiddenType());
		assertEquals(placeOfA, Ui.bounds(a, cp));
		assertEquals(placeOfB, Ui.bounds(b, cp));

		// unload(true) keeps the place for a window with the same token; unload(false) forgets it
		Ui.run(() -> a.unload(true));
		assertEquals(125, Ui.bounds(Ui.center(f), cp).x);
		DockFloatWindow back = Ui.window(f, "A", 150, 100, DockFloatWindow.DOCKRIGHT);
		assertEquals(DockFloatWindow.DOCKLEFT, back.getDockSide());
		assertEquals(placeOfA, Ui.bounds(back, cp));

		Ui.run(() -> back.unload(false));
		DockFloatWindow fresh = Ui.window(f, "A", 150, 100, DockFloatWindow.DOCKRIGHT);
		assertEquals(DockFloatWindow.DOCKRIGHT, fresh.getDockSide());

		// a window without a token is known by its title: unloaded, it keeps its place and the layout still saves
		DockFloatWindow nameless = Ui.window(f, null, 150, 100, DockFloatWindow.DOCKTOP);
		Ui.run(() -> nameless.setTitle("Nameless"));
		Rectangle placeOfNameless = Ui.bounds(nameless, cp);
		Ui.run(() -> nameless.unload(true));
		File file = File.createTempFile("layout", ".dfs");
		file.deleteOnExit();
		Ui.run(() -> f.SaveDockFloatStates(file.getPath()));
		DockFloatWindow again = Ui.get(() -> {
			DockFloatWindow w = new DockFloatWindow(f, null);
			w.setTitle("Nameless");
			w.initStates(DockFloatWindow.DOCKBOTTOM);
			w.setVisible(true);
			return w;
			});
		assertEquals(DockFloatWindow.DOCKTOP, again.getDockSide());
		assertEquals(placeOfNameless, Ui.bounds(again, cp));
		}
}
