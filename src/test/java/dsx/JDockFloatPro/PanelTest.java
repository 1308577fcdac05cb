package dsx.JDockFloatPro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** A nested panel docks like a window and holds its own center and its own docked and floating windows. */
class PanelTest
{
	@Test
	void panelHoldsItsCenterAndItsOwnWindows() throws Exception
		{
		DockFloatFrame f = Ui.frame();
		JLabel center = new JLabel("panel center");
		DockFloatPanel panel = Ui.get(() -> {
			DockFloatPanel p = new DockFloatPanel(f, "Panel");
			p.setTitle("Panel");
			p.setSize(300, 400);
			p.addFixedComponent(center, "CENTER");
			p.initStates(DockFloatWindow.DOCKLEFT);
			p.setVisible(true);
			return p;
			});
		Container inner = panel.m_pInnerPanel;
		assertEquals(new Rectangle(0, 0, 300, 584), Ui.bounds(center, inner));

		// its windows dock on its sides at the size asked for, the center takes the rest
		DockFloatWindow top = Ui.window(panel, "Top", 100, 80, DockFloatWindow.DOCKTOP);
		DockFloatWindow right = Ui.window(panel, "Right", 90, 100, DockFloatWindow.DOCKRIGHT);
		assertEquals(new Rectangle(0, 0, 300, 80), Ui.bounds(top, inner));
		assertEquals(new Rectangle(210, 85, 90, 499), Ui.bounds(right, inner));
		assertEquals(new Rectangle(0, 85, 205, 499), Ui.bounds(center, inner));

		// dragged out, a window floats as an internal frame inside the panel, and re-docks on another side
		Point origin = Ui.get(inner::getLocationOnScreen);
		Ui.drag(right.m_DragLabel, 40, 8, new Point(origin.x + 100, origin.y + 300));
		assertTrue(right.isFloated());
		assertTrue(right.m_pCurDockFrame instanceof CInternalFrameWnd);
		assertEquals(panel.m_pLayerPane, right.m_pCurDockFrame.getComponent().getParent());
		Ui.drag(right.m_DragLabel, 40, 8, new Point(origin.x + 3, origin.y + 400));
		assertEquals(DockFloatWindow.DOCKLEFT, right.getDockSide());
		assertTrue(Ui.bounds(right, inner).x == 0);

		// Escape during a drag inside the panel cancels it and leaves the keyboard working
		Ui.mouse(top.m_DragLabel, java.awt.event.MouseEvent.MOUSE_PRESSED, 40, 8, 1);
		Ui.mouseAt(top.m_DragLabel, java.awt.event.MouseEvent.MOUSE_DRAGGED, new Point(origin.x + 150, origin.y + 300));
		Ui.key(top.m_DragLabel, KeyEvent.KEY_PRESSED, KeyEvent.VK_ESCAPE, 0);
		Ui.mouseAt(top.m_DragLabel, java.awt.event.MouseEvent.MOUSE_RELEASED, new Point(origin.x + 150, origin.y + 300));
		assertEquals(DockFloatWindow.DOCKTOP, top.getDockSide());
		KeyEvent typed = new KeyEvent(center, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a');
		Ui.run(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(center, typed));
		assertFalse(typed.isConsumed(), "keys reach the program again");

		// and Escape during a splitter drag inside the panel puts the splitter back
		Rectangle before = Ui.bounds(top, inner);
		CSliderWnd slider = ((DOCKSECTION) panel.panelFrame.m_ppDockStacks[1].m_DockSection.m_ppPtr[top.m_iCurSecIndex]).m_pSliderWnd;
		Ui.mouse(slider, java.awt.event.MouseEvent.MOUSE_PRESSED, 50, 0, 1);
		Ui.mouseAt(slider, java.awt.event.MouseEvent.MOUSE_DRAGGED, SplitterTest.screenPoint(slider, 50, 60));
		Ui.key(slider, KeyEvent.KEY_PRESSED, KeyEvent.VK_ESCAPE, 0);
		Ui.mouseAt(slider, java.awt.event.MouseEvent.MOUSE_RELEASED, SplitterTest.screenPoint(slider, 50, 60));
		assertEquals(before, Ui.bounds(top, inner));

		// removeFixedComponent(null) changes nothing; the center itself goes away
		Ui.run(() -> panel.removeFixedComponent(null));
		assertTrue(center.isShowing());
		Ui.run(() -> panel.removeFixedComponent(center));
		assertFalse(center.isShowing());
		}
}
