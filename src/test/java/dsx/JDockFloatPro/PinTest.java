package dsx.JDockFloatPro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

/** An unpinned window becomes a tab on its edge, slides out as its invoke action says, slides back and pins again. */
class PinTest
{
	static PinDOCKSECTION pins(int side)
		{
		return (PinDOCKSECTION) DockFloatFrame.baseFrame.m_ppPinSections[side];
		}

	/** The middle of w's tab on the pin strip of side, in the strip's coordinates. */
	static Point tab(int side, DockFloatWindow w)
		{
		PinDOCKSECTION strip = pins(side);
		for (int i = 0; i < strip.m_PinBarList.GetCount(); i++)
			{
			CTabPosText t = (CTabPosText) strip.m_PinBarList.m_ppPtr[i];
			int along = (t.iBegin + t.iEnd) / 2, across = PinDOCKSECTION.HEIGHT / 2;
			if (t.pBar == w)
				return side == 0 || side == 2 ? new Point(across, along) : new Point(along, across);
			}
		throw new AssertionError("no pin tab for " + w.getTitle() + " on side " + side);
		}

	/** The mouse rests on w's tab for a while, as the strip's timer wants. */
	static void hover(int side, DockFloatWindow w) throws Exception
		{
		Point p = tab(side, w);
		for (int i = 0; i < 4; i++)
			{
			Ui.mouse(pins(side).m_hWnd, MouseEvent.MOUSE_MOVED, p.x, p.y, 0);
			Thread.sleep(150);
			}
		Thread.sleep(400);
		Ui.settle();
		}

	static DockFloatWindow slidOut()
		{
		return CBaseFrame.m_pPinPopupFrame == null ? null : CBaseFrame.m_pPinPopupFrame.m_pBar;
		}

	static void clickPin(DockFloatWindow w) throws Exception
		{
		Ui.click(w.m_DragLabel, w.m_DragLabel.m_rcPin);
		}

	@Test
	void unpinSlideOutSlideBackAndPinAgain() throws Exception
		{
		DockFloatFrame f = Ui.frame();
		Container cp = f.getContentPane();
		DockFloatWindow w = Ui.window(f, "W", 150, 100, DockFloatWindow.DOCKLEFT);
		DockFloatWindow right = Ui.window(f, "Right", 120, 100, DockFloatWindow.DOCKRIGHT);

		clickPin(w);
		assertEquals(DockFloatWindow.UNPINNED, w.getPinStyle());
		assertFalse(w.isShowing());
		assertEquals(DockFloatWindow.HIDDENINUNPINNED, w.getHiddenType());
		assertEquals(new Rectangle(24, 0, 651, 600), Ui.bounds(Ui.center(f), cp));

		// the tabs on the edge take the font asked for
		CTabPosText t = (CTabPosText) pins(0).m_PinBarList.m_ppPtr[0];
		int length = t.iEnd - t.iBegin;
		Ui.run(() -> f.setUnpinnedSectionFont(new Font("Dialog", Font.PLAIN, 24)));
		t = (CTabPosText) pins(0).m_PinBarList.m_ppPtr[0];
		assertTrue(t.iEnd - t.iBegin > length, "a bigger font makes a longer tab");

		hover(0, w);
		assertEquals(w, slidOut());
		assertTrue(w.isShowing());
		assertEquals(new Rectangle(24, 0, 156, 600), CBaseFrame.m_pPinPopupFrame.getBounds());

		// the mouse goes elsewhere: it slides back
		for (int i = 0; i < 4; i++)
			{
			Ui.mouse(right, MouseEvent.MOUSE_MOVED, 50, 50, 0);
			Thread.sleep(200);
			}
		Ui.settle();
		assertNull(slidOut());

		int listeners = Toolkit.getDefaultToolkit().getAWTEventListeners().length;
		hover(0, w);
		assertEquals(listeners, Toolkit.getDefaultToolkit().getAWTEventListeners().length, "a new hover replaces the strip's mouse listener");
		clickPin(w);
		assertEquals(DockFloatWindow.PINNED, w.getPinStyle());
		assertEquals(0, pins(0) == null ? 0 : pins(0).m_PinBarList.GetCount());
		assertEquals(DockFloatWindow.DOCKLEFT, w.getDockSide());
		assertTrue(w.isShowing());

		// a floating window only keeps the style it is given
		DockFloatWindow floating = Ui.window(f, "Floating", 100, 100, DockFloatWindow.FLOAT);
		Ui.run(() -> floating.setPinStyle(DockFloatWindow.UNPINNED));
		assertEquals(DockFloatWindow.UNPINNED, floating.getPinStyle());
		assertTrue(floating.isFloated());
		assertTrue(floating.isShowing());
		assertNull(slidOut());
		}
}
