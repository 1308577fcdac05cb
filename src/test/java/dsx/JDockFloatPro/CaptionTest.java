package dsx.JDockFloatPro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The caption takes the height, side, font and image asked for; a click makes its window the active one. */
class CaptionTest
{
	/** The caption as it paints itself. */
	static int[] painted(DragLabel label) throws Exception
		{
		return Ui.get(() -> {
			BufferedImage img = new BufferedImage(label.getWidth(), label.getHeight(), BufferedImage.TYPE_INT_RGB);
			label.paint(img.getGraphics());
			return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
			});
		}

	@Test
	void captionTakesHeightSideFontAndImageAndAClickActivates() throws Exception
		{
		DockFloatFrame f = Ui.frame();
		DockFloatWindow a = Ui.window(f, "A", 150, 100, DockFloatWindow.DOCKLEFT);
		DockFloatWindow b = Ui.window(f, "B", 150, 100, DockFloatWindow.DOCKRIGHT);

		Ui.run(() -> a.setCaptionHW(24));
		assertEquals(new Rectangle(0, 0, 150, 24), Ui.get(a.m_DragLabel::getBounds));
		Ui.run(() -> a.setDragSide(DockFloatWindow.LEFTSIDE));
		assertEquals(new Rectangle(0, 0, 24, a.getHeight()), Ui.get(a.m_DragLabel::getBounds));
		Ui.run(() -> a.setDragSide(DockFloatWindow.TOPSIDE));

		int[] before = painted(a.m_DragLabel);
		Ui.run(() -> a.setCaptionFont(new Font("Dialog", Font.BOLD, 20)));
		assertFalse(Arrays.equals(before, painted(a.m_DragLabel)), "the caption paints in the new font");

		// with drag handles, a window docked on top has its handle on its left side
		Ui.run(() -> f.setDragAreaStyle(DockFloatFrame.DRAGHANDLE));
		DockFloatWindow top = Ui.window(f, "Top", 100, 80, DockFloatWindow.DOCKTOP);
		assertEquals(new Rectangle(0, 0, 16, top.getHeight()), Ui.get(top.m_DragLabel::getBounds));

		// the image shows on the window's tab, which widens by the image's size
		DockFloatWindow tabbed = Ui.window(f, "T", 150, 100, DockFloatWindow.FLOAT, b);
		CTabPosText tab = (CTabPosText) b.m_pCurBlock.pdragtab.m_Tabs.get(1);
		assertEquals(tabbed, tab.pBar);
		int width = tab.iEnd - tab.iBegin;
		Ui.run(() -> tabbed.setImage(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)));
		tab = (CTabPosText) b.m_pCurBlock.pdragtab.m_Tabs.get(1);
		assertEquals(width + CTabPosText.m_iImageHW, tab.iEnd - tab.iBegin);

		// a press inside a window activates it and deactivates the one before
		Ui.click(a, 50, 60);
		assertTrue(a.m_DragLabel.m_bActivate);
		Ui.click(top, 60, 40);
		assertTrue(top.m_DragLabel.m_bActivate);
		assertFalse(a.m_DragLabel.m_bActivate);
		}
}
