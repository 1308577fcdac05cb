package dsx.JDockFloatPro;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Each listener hears every show, hide and change of side once; a removed one hears nothing. */
class EventsTest
{
	static class Heard implements DockFloatListener
		{
		final List<String> events = new ArrayList<>();
		public void shown() { events.add("shown"); }
		public void hidden() { events.add("hidden"); }
		public void dockStyleChanged(int dock) { events.add("side " + dock); }
		}

	@Test
	void listenersHearShowHideAndSideChangesOnce() throws Exception
		{
		DockFloatFrame f = Ui.frame();
		DockFloatWindow w = Ui.window(f, "W", 150, 100, DockFloatWindow.DOCKLEFT);
		Heard kept = new Heard(), removed = new Heard();
		w.addDockFloatListener(kept);
		w.addDockFloatListener(removed);

		Ui.run(() -> w.setVisible(false));
		Ui.run(() -> w.setVisible(true));
		Ui.run(w::floatIt);
		// showing a docked window docks it again, so its side is told before it is shown
		assertEquals(List.of("hidden", "side 0", "shown", "side 4"), removed.events);

		w.removeDockFloatListener(removed);
		Point right = Ui.get(() -> f.getContentPane().getLocationOnScreen());
		right.translate(796, 300);
		Ui.drag(w.m_DragLabel, 40, 8, right);
		assertEquals(DockFloatWindow.DOCKRIGHT, w.getDockSide());
		Ui.click(w.m_DragLabel, w.m_DragLabel.m_rcClose);
		assertEquals(List.of("hidden", "side 0", "shown", "side 4", "side 2", "hidden"), kept.events);
		assertEquals(4, removed.events.size());

		// a window with no frame takes listeners too
		DockFloatWindow loose = Ui.get(() -> new DockFloatWindow((DockFloatFrame) null, "Loose"));
		loose.addDockFloatListener(removed);
		}
}
