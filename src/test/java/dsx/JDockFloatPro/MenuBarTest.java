package dsx.JDockFloatPro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The menu bar docks on top and on the left and floats, its menus showing; Alt reaches it from a floating window. */
class MenuBarTest
{
	static void assertMenusShow(JMenuBar menus) throws Exception
		{
		assertTrue(Ui.get(() -> {
			JMenu last = menus.getMenu(menus.getMenuCount() - 1);
			return menus.isShowing() && last.isShowing() && last.getWidth() > 0 && last.getX() < menus.getWidth() && menus.getHeight() > 0;
			}), "every menu shows: " + menus.getBounds());
		}

	@Test
	void menuBarDocksOnTopAndLeftFloatsAndOpensFromAlt() throws Exception
		{
		DockFloatFrame f = Ui.frame();
		JMenuBar menus = new JMenuBar();
		JMenu file = new JMenu("File");
		file.setMnemonic('F');
		file.add(new JMenuItem("Exit"));
		menus.add(file);
		menus.add(new JMenu("Help"));
		DockFloatMenuBar bar = Ui.get(() -> {
			DockFloatMenuBar m = new DockFloatMenuBar(f, "Menu");
			m.setMenuBar(menus);
			m.initStates(DockFloatWindow.DOCKTOP);
			m.setVisible(true);
			return m;
			});
		assertEquals(DockFloatWindow.DOCKTOP, bar.getDockSide());
		assertMenusShow(menus);

		// on the left the handle stands on top and the menus keep their width and the bar its length
		Point origin = Ui.get(() -> f.getContentPane().getLocationOnScreen());
		Ui.dragPath(bar.m_DragLabel, 5, 8, new Point(origin.x + 50, origin.y + 100), new Point(origin.x + 5, origin.y + 300));
		assertEquals(DockFloatWindow.DOCKLEFT, bar.getDockSide());
		assertMenusShow(menus);
		assertTrue(menus.getWidth() >= menus.getPreferredSize().width, "the menus keep their width: " + menus.getBounds());
		assertTrue(bar.GetMaxLength(false) >= bar.getHeight(), "the longest it may get covers its menus");

		Ui.drag(bar.m_DragLabel, 5, 8, new Point(origin.x + 400, origin.y + 300));
		assertTrue(bar.isFloated());
		assertMenusShow(menus);
		Ui.drag(bar.m_DragLabel, 5, 8, new Point(origin.x + 400, origin.y + 2));
		assertEquals(DockFloatWindow.DOCKTOP, bar.getDockSide());

		// Alt with the first menu's mnemonic, typed in a floating window, opens that menu
		JTextField field = new JTextField("typing here");
		DockFloatWindow floating = Ui.window(f, "Floating", 200, 100, DockFloatWindow.FLOAT);
		Ui.run(() -> {
			floating.add(field, null);
			floating.validate();
			field.requestFocus();
			});
		Ui.key(field, KeyEvent.KEY_PRESSED, KeyEvent.VK_F, InputEvent.ALT_DOWN_MASK);
		assertTrue(file.isPopupMenuVisible());
		}
}
