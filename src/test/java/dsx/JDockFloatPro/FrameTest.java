package dsx.JDockFloatPro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The fixed components fill what the docked windows leave, and follow resizes and removals. */
class FrameTest
{
	@Test
	void fixedComponentsFillTheRestAndFollowResizeAndRemoval() throws Exception
		{
		DockFloatFrame f = Ui.frame();
		Container cp = f.getContentPane();
		JLabel north = new JLabel("north");
		north.setPreferredSize(new Dimension(50, 30));
		Ui.run(() -> f.addFixedComponent(north, "NORTH"));
		DockFloatWindow left = Ui.window(f, "Left", 150, 100, DockFloatWindow.DOCKLEFT);

		assertEquals(new Rectangle(0, 0, 800, 30), Ui.bounds(north, cp));
		assertEquals(new Rectangle(0, 30, 150, 570), Ui.bounds(left, cp));
		assertEquals(new Rectangle(155, 30, 645, 570), Ui.bounds(Ui.center(f), cp));

		Ui.run(() -> f.setSize(700, 500));
		assertEquals(new Rectangle(155, 30, 545, 470), Ui.bounds(Ui.center(f), cp));

		Ui.run(() -> f.removeFixedComponent(north));
		assertFalse(north.isShowing());
		assertEquals(new Rectangle(0, 0, 150, 500), Ui.bounds(left, cp));
		assertEquals(new Rectangle(155, 0, 545, 500), Ui.bounds(Ui.center(f), cp));

		// a replaced center leaves no empty holder behind: the new one fills the same place
		Component oldCenter = Ui.get(() -> ((Container) Ui.center(f)).getComponent(0));
		JLabel newCenter = new JLabel("new center");
		Ui.run(() -> {
			f.removeFixedComponent(oldCenter);
			f.addFixedComponent(newCenter, "CENTER");
			});
		assertEquals(new Rectangle(155, 0, 545, 500), Ui.bounds(newCenter, cp));
		assertEquals(newCenter, Ui.get(() -> SwingUtilities.getDeepestComponentAt(cp, 400, 250)));

		// a second CENTER replaces the first, as a second NORTH does
		JLabel third = new JLabel("third center");
		Ui.run(() -> f.addFixedComponent(third, "CENTER"));
		assertFalse(newCenter.isShowing());
		assertEquals(third, Ui.get(() -> SwingUtilities.getDeepestComponentAt(cp, 400, 250)));
		}
}
