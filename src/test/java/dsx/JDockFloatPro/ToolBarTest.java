package dsx.JDockFloatPro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JToolBar;

import org.junit.jupiter.api.Test;

/** Toolbars share rows, float by their handle, re-wrap when resized and show hidden buttons from the chevron. */
class ToolBarTest
{
	static JToolBar buttons(String name, int count)
		{
		JToolBar bar = new JToolBar();
		for (int i = 0; i < count; i++)
			bar.add(new JButton(name + i));
		return bar;
		}

	static DockFloatToolBar toolBar(DockFloatFrame f, String name, int buttons) throws Exception
		{
		return toolBar(f, name, buttons, DockFloatWindow.DOCKTOP);
		}

	static DockFloatToolBar toolBar(DockFloatFrame f, String name, int buttons, int side) throws Exception
		{
		return Ui.get(() -> {
			DockFloatToolBar t = new DockFloatToolBar(f, name);
			t.setToolBar(buttons(name, buttons));
			t.initStates(side);
			t.setVisible(true);
			return t;
			});
		}

	@Test
	void toolBarsShareARowFloatRewrapAndOverflowIntoTheChevron() throws Exception
		{
		DockFloatFrame f = Ui.frame();
		DockFloatToolBar one = toolBar(f, "a", 3), two = toolBar(f, "b", 3);
		assertEquals(one.m_iCurSecIndex, two.m_iCurSecIndex);
		assertEquals(one.getY(), two.getY());
		assertTrue(two.getX() >= one.getX() + one.getWidth(), "side by side in one row");

		// a toolbar that may not float stays docked when its handle is dragged away
		Point middle = Ui.get(() -> f.getContentPane().getLocationOnScreen());
		middle.translate(400, 300);
		Ui.run(() -> two.setFloatable(false));
		Ui.drag(two.m_DragLabel, 5, 10, middle);
		assertFalse(two.isFloated());
		Ui.run(() -> two.setFloatable(true));

		// dragged by its handle it floats; resized narrower its buttons wrap into more rows
		Ui.drag(two.m_DragLabel, 5, 10, middle);
		assertTrue(two.isFloated());
		SizePanel border = (SizePanel) ((SizeWnd) two.m_pCurDockFrame.m_Component).getContentPane();
		int rows = two.m_toolBar.getHeight();
		int w = border.getWidth(), h = border.getHeight();
		Ui.mouse(border, MouseEvent.MOUSE_MOVED, w - 2, h / 2, 0);
		Point to = Ui.get(border::getLocationOnScreen);
		to.translate(w / 2, h / 2);
		Ui.drag(border, w - 2, h / 2, to);
		assertTrue(border.getWidth() < w);
		assertTrue(two.m_toolBar.getHeight() >= 2 * rows, "the buttons wrap into more rows");

		// docked on the left a toolbar stands upright
		DockFloatToolBar upright = toolBar(f, "up", 3, DockFloatWindow.DOCKLEFT);
		assertEquals(DockFloatWindow.DOCKLEFT, upright.getDockSide());
		assertTrue(upright.getHeight() > upright.getWidth(), "vertical: " + upright.getBounds());

		// a frame too narrow for a docked toolbar shows a chevron whose popup holds the hidden buttons
		DockFloatToolBar wide = toolBar(f, "wide", 12);
		Ui.run(() -> f.setSize(300, 600));
		assertTrue(wide.m_CustButton.isShowing() && wide.m_CustButton.getWidth() > 0);
		Ui.mouse(wide.m_CustButton, MouseEvent.MOUSE_PRESSED, 5, 5, 1);
		CustWindow popup = DockFloatToolMenuBar.m_CustWindow;
		assertNotNull(popup);
		assertTrue(popup.isShowing());
		int hidden = Ui.get(() -> ((JToolBar) popup.getContentPane().getComponent(0)).getComponentCount());
		// the row holds "one" (3 buttons) and "wide" (12): the popup has those that do not fit
		assertTrue(hidden > 0, hidden + " buttons in the popup");
		assertEquals(15, hidden + wide.m_toolBar.getComponentCount() + one.m_toolBar.getComponentCount());

		// a press elsewhere closes it and the buttons go back to their toolbar
		Ui.mouse(Ui.center(f), MouseEvent.MOUSE_PRESSED, 5, 5, 1);
		assertNull(DockFloatToolMenuBar.m_CustWindow);
		assertEquals(12, wide.m_toolBar.getComponentCount());
		assertEquals(3, one.m_toolBar.getComponentCount());

		// too narrow for the row even at the toolbars' least lengths, a toolbar dropped on it wraps it into rows
		Ui.run(() -> f.setSize(70, 600));
		Point start = Ui.get(upright.m_DragLabel::getLocationOnScreen), row = Ui.get(one::getLocationOnScreen);
		start.translate(5, 5);
		row.translate(60, 10);
		Ui.dragPath(upright.m_DragLabel, 5, 5, new Point((4 * start.x + row.x) / 5, (4 * start.y + row.y) / 5), new Point((3 * start.x + 2 * row.x) / 5, (3 * start.y + 2 * row.y) / 5));
		assertEquals(DockFloatWindow.DOCKTOP, upright.getDockSide());
		assertTrue(wide.getY() >= one.getY() + one.getHeight() && upright.getY() >= wide.getY() + wide.getHeight(), "one row each: " + one.getBounds() + wide.getBounds() + upright.getBounds());

		// floating rows 70 wide: a button left waiting in the second row starts it at 0 when a later group closes it
		CArrayPtr list = new CArrayPtr();
		float x = 0;
		for (int width : new int[] {20, -10, 35, -10, 20, -10, 35, -10})
			{
			ButtonsInfo b = new ButtonsInfo();
			b.iposition = x;
			b.fwidth = Math.abs(width);
			b.fheight = 20;
			b.istyle = width < 0 ? Layout.SEPARATOR : 0;
			list.AddTail(b);
			x += b.fwidth;
			}
		Layout layout = new Layout();
		layout.GetButtonsInfo(list);
		layout.InitGroupDim();
		CArrayPtr places = new CArrayPtr();
		layout.GetPossibleLayout(70, new float[1], new float[1], places);
		assertEquals(0, ((Rectangle) places.m_ppPtr[4]).x, "the first button of the second row");
		}
}
