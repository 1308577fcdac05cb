package dsx.JDockFloatPro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * A saved layout comes back the same when a new run loads it before its windows are shown; a
 * missing or foreign file leaves the default layout; ClearLayout empties it. The loading run is a
 * fresh JVM (this class's main), as the library keeps its state in static fields.
 */
class LayoutTest
{
	static final List<DockFloatWindow> windows = new ArrayList<>();

	/** The program: its frame, an optional layout loaded first, then its windows and toolbars. */
	static DockFloatFrame build(String layout) throws Exception
		{
		DockFloatFrame f = Ui.frame();
		Ui.run(() -> {
			if (layout != null)
				f.LoadDockFloatStates(layout);
			DockFloatWindow a = add(f, "A", DockFloatWindow.DOCKLEFT, null);
			add(f, "B", DockFloatWindow.FLOAT, a);
			add(f, "C", DockFloatWindow.FLOAT, null);
			add(f, "D", DockFloatWindow.DOCKRIGHT, null);
			add(f, "E", DockFloatWindow.DOCKBOTTOM, null);
			for (String name : new String[] {"T1", "T2"})
				{
				DockFloatToolBar t = new DockFloatToolBar(f, name);
				t.setToolBar(ToolBarTest.buttons(name, 2));
				t.setDockableMask(DockFloatWindow.DOCKTOPMASK | DockFloatWindow.DOCKBOTTOMMASK);
				t.initStates(DockFloatWindow.DOCKTOP);
				t.setVisible(true);
				windows.add(t);
				}
			});
		return f;
		}

	static DockFloatWindow add(DockFloatFrame f, String token, int state, DockFloatWindow reference)
		{
		DockFloatWindow w = new DockFloatWindow(f, token);
		w.add(new JLabel(token), null);
		w.setTitle(token);
		w.setSize(150, 120);
		w.setInitialLayoutReference(reference);
		w.initStates(state);
		w.setVisible(true);
		windows.add(w);
		return w;
		}

	/** Each window's side, state, limits and, docked, its size. */
	static String describe() throws Exception
		{
		return Ui.get(() -> {
			StringBuilder s = new StringBuilder();
			for (DockFloatWindow w : windows)
				{
				// an unpinned window that the program shows slides out: its visibility tells nothing
				boolean unpinned = w.getPinStyle() == DockFloatWindow.UNPINNED;
				s.append(w.getPersistToken()).append(" side ").append(w.getDockSide()).append(" pin ").append(w.getPinStyle())
					.append(" mask ").append(w.getDockableMask() & 15).append(unpinned ? "" : " shown " + w.isVisible());
				if (w.isVisible() && !w.isFloated() && !unpinned)
					s.append(" size ").append(w.getWidth()).append('x').append(w.getHeight()).append(" section ").append(w.m_iCurSecIndex);
				s.append('\n');
				}
			return s.toString();
			});
		}

	/** The loading run: builds the program with the layout file and prints what it shows. */
	public static void main(String[] args) throws Exception
		{
		build(args.length > 0 ? args[0] : null);
		System.out.print(describe());
		System.exit(0);
		}

	static String run(String layout) throws Exception
		{
		List<String> command = new ArrayList<>(List.of(ProcessHandle.current().info().command().get(), "-cp", System.getProperty("java.class.path"), LayoutTest.class.getName()));
		if (layout != null)
			command.add(layout);
		Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor());
		return out;
		}

	@Test
	void savedLayoutComesBackAndBadFilesLeaveTheDefault() throws Exception
		{
		DockFloatFrame f = build(null);
		String defaults = describe();
		DockFloatWindow a = windows.get(0), b = windows.get(1), d = windows.get(3);

		// the user changes the layout: the A and B tabs to the bottom beside E, D unpinned
		java.awt.Point bottom = Ui.get(() -> f.getContentPane().getLocationOnScreen());
		bottom.translate(400, 596);
		Ui.drag((a.isShowing() ? a : b).m_DragLabel, 40, 8, bottom);
		Ui.run(() -> d.setPinStyle(DockFloatWindow.UNPINNED));
		String changed = describe();
		assertNotEquals(defaults, changed);

		File file = File.createTempFile("layout", ".dfs");
		file.deleteOnExit();
		Ui.run(() -> f.SaveDockFloatStates(file.getPath()));
		assertEquals(changed, run(file.getPath()));

		String fresh = run(null);
		File foreign = File.createTempFile("foreign", ".dfs");
		foreign.deleteOnExit();
		Files.writeString(foreign.toPath(), "not a layout");
		assertEquals(sides(fresh), sides(run(foreign.getPath())));
		assertEquals(sides(fresh), sides(run(new File(file.getPath() + ".missing").getPath())));

		// ClearLayout takes every window out of the layout
		Ui.run(f::ClearLayout);
		for (DockFloatWindow w : windows)
			assertFalse(w.isShowing(), w.getPersistToken());

		// loaded neighbours: a left section beside the first top one leaves the top ones after it beside the left's last
		CBaseFrame base = DockFloatFrame.baseFrame;
		CRegDockSection left = new CRegDockSection();
		base.m_ppRegDockStacks[0].m_RegDockSection.Reset();
		base.m_ppRegDockStacks[0].m_RegDockSection.AddTail(left);
		base.m_ppRegDockStacks[1].m_RegDockSection.Reset();
		for (int i = 0; i < 4; i++)
			{
			CRegDockSection top = new CRegDockSection();
			top.iltneibor = 7;
			base.m_ppRegDockStacks[1].m_RegDockSection.AddTail(top);
			}
		base.ValidateNeibors(0, 1, true, true);
		for (int i = 1; i < 4; i++)
			assertEquals(0, ((CRegDockSection) base.m_ppRegDockStacks[1].m_RegDockSection.m_ppPtr[i]).iltneibor, "top section " + i);
		}

	/** The description without sizes: a failed load also gives the frame its default bounds. */
	static String sides(String description)
		{
		return description.replaceAll(" size \\S+", "");
		}
}
