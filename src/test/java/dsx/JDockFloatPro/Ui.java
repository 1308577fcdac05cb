package dsx.JDockFloatPro;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Test helper: runs code on the event thread and hands the library the mouse events a user makes.
 * The library keeps static state, so each test class makes one frame (see the pom's fresh JVMs).
 */
class Ui
{
	interface Action { void run() throws Exception; }

	static <T> T get(Callable<T> c) throws Exception
		{
		Object[] result = new Object[1];
		try
			{
			SwingUtilities.invokeAndWait(() -> {
				try { result[0] = c.call(); }
				catch (Exception e) { throw new RuntimeException(e); }
			});
			}
		catch (InvocationTargetException e)
			{
			Throwable t = e.getCause() instanceof RuntimeException && e.getCause().getCause() != null ? e.getCause().getCause() : e.getCause();
			if (t instanceof Exception) throw (Exception) t;
			throw (Error) t;
			}
		settle();
		@SuppressWarnings("unchecked") T t = (T) result[0];
		return t;
		}

	static void run(Action a) throws Exception
		{
		get(() -> { a.run(); return null; });
		}

	/** Lets the events that the last step posted (layout, resize, paint) be handled. */
	static void settle() throws Exception
		{
		for (int i = 0; i < 3; i++)
			{
			Toolkit.getDefaultToolkit().sync();
			Thread.sleep(60);
			SwingUtilities.invokeAndWait(() -> {});
			}
		}

	/** A shown main frame at (0,0), 800 by 600, with a label as its center. */
	static DockFloatFrame frame() throws Exception
		{
		return get(() -> {
			DockFloatFrame f = new DockFloatFrame();
			f.addFixedComponent(new JLabel("center"), "CENTER");
			f.setBounds(0, 0, 800, 600);
			f.setVisible(true);
			return f;
			});
		}

	/** A window as a program makes one: content, title, size, initial state, shown. */
	static DockFloatWindow window(Object parent, String title, int width, int height, int state) throws Exception
		{
		return window(parent, title, width, height, state, null);
		}

	/** The same, placed by a reference window: beside it for a side, tabbed with it otherwise. */
	static DockFloatWindow window(Object parent, String title, int width, int height, int state, DockFloatWindow reference) throws Exception
		{
		return get(() -> {
			DockFloatWindow w = parent instanceof DockFloatPanel ? new DockFloatWindow((DockFloatPanel) parent, title) : new DockFloatWindow((DockFloatFrame) parent, title);
			w.add(new JLabel(title), null);
			w.setTitle(title);
			w.setSize(width, height);
			w.setInitialLayoutReference(reference);
			w.initStates(state);
			w.setVisible(true);
			return w;
			});
		}

	static Component center(DockFloatFrame f)
		{
		return DockFloatFrame.baseFrame.m_hWndLeftOver;
		}

	/** Bounds of c in the coordinates of the frame's content pane (or of the screen for null). */
	static Rectangle bounds(Component c, Component in) throws Exception
		{
		return get(() -> SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), in));
		}

	static void mouse(Component c, int id, int x, int y, int clicks) throws Exception
		{
		run(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
			id == MouseEvent.MOUSE_RELEASED || id == MouseEvent.MOUSE_CLICKED ? 0 : InputEvent.BUTTON1_DOWN_MASK,
			x, y, clicks, false, MouseEvent.BUTTON1)));
		}

	static void click(Component c, int x, int y) throws Exception
		{
		clicks(c, x, y, 1);
		}

	/** A click in the middle of a caption button, as the caption last painted it. */
	static void click(DragLabel caption, RECT button) throws Exception
		{
		click(caption, (button.left + button.right) / 2, (button.top + button.bottom) / 2);
		}

	/** A double click: two clicks some 200 ms apart, as the library times them itself. */
	static void doubleClick(Component c, int x, int y) throws Exception
		{
		clicks(c, x, y, 1);
		clicks(c, x, y, 2);
		}

	private static void clicks(Component c, int x, int y, int count) throws Exception
		{
		run(() -> {
			for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
				c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0,
					x, y, count, false, MouseEvent.BUTTON1));
			});
		}

	/** A press at (x,y) on c, drags in steps to the screen point to, a release there; c may move meanwhile. */
	static void drag(Component c, int x, int y, Point to) throws Exception
		{
		Point start = get(c::getLocationOnScreen);
		start.translate(x, y);
		Point[] steps = new Point[5];
		for (int i = 1; i <= 5; i++)
			steps[i - 1] = new Point(start.x + (to.x - start.x) * i / 5, start.y + (to.y - start.y) * i / 5);
		dragPath(c, x, y, steps);
		}

	/** A press at (x,y) on c, drags through the screen points, a release at the last one. */
	static void dragPath(Component c, int x, int y, Point... path) throws Exception
		{
		mouse(c, MouseEvent.MOUSE_PRESSED, x, y, 1);
		for (Point p : path)
			mouseAt(c, MouseEvent.MOUSE_DRAGGED, p);
		mouseAt(c, MouseEvent.MOUSE_RELEASED, path[path.length - 1]);
		}

	/** A mouse event on c at the screen point p, as the component now stands. */
	static void mouseAt(Component c, int id, Point p) throws Exception
		{
		Point o = get(c::getLocationOnScreen);
		mouse(c, id, p.x - o.x, p.y - o.y, id == MouseEvent.MOUSE_DRAGGED ? 0 : 1);
		}

	/** A key event as the focus manager hands it on (the focus owner may still be pending here). */
	static void key(Component c, int id, int code, int modifiers) throws Exception
		{
		run(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(c,
			new KeyEvent(c, id, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED)));
		}
}
