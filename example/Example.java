/*
 * Builds a demonstration frame on the Swing event thread. It has a fixed center, a menu bar and
 * two toolbars on top, windows docked on the sides, one window tabbed with another, one floating,
 * one unpinned, and a nested panel with windows of its own. An optional layout file, named by the
 * first argument, is loaded before any docking component is created. The same path is written back
 * when Exit is chosen or the frame is closing. Each docking component gets its content, title and
 * size before its initStates call, and most are shown only after that call.
 */
import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import dsx.JDockFloatPro.DockFloatFrame;
import dsx.JDockFloatPro.DockFloatListener;
import dsx.JDockFloatPro.DockFloatMenuBar;
import dsx.JDockFloatPro.DockFloatPanel;
import dsx.JDockFloatPro.DockFloatToolBar;
import dsx.JDockFloatPro.DockFloatWindow;

/**
 * Example program: a main window with a menu bar, two toolbars, docked, tabbed, floating and
 * unpinned windows and a nested dock panel. Usage: java -cp target/classes example/Example.java [layout-file]
 */
public class Example {
    public static void main(String[] args) {
        // With no argument the layout stays null, so nothing is loaded and the save runnable does
        // nothing.
        String layout = args.length > 0 ? args[0] : null;
        // All Swing work runs later on the event dispatch thread, so main returns at once.
        SwingUtilities.invokeLater(() -> start(layout));
    }

    /**
     * The side is the starting state passed to initStates, FLOAT included. For example,
     * window(frame, "Files", 180, 200, DOCKLEFT) gives a 180 by 200 window titled Files, docked on
     * the left.
     */
    static DockFloatWindow window(DockFloatFrame frame, String title, int width, int height, int side) {
        DockFloatWindow w = new DockFloatWindow(frame, title);
        w.add(new JScrollPane(new JTextArea(title)), null);
        w.setTitle(title);
        w.setSize(width, height);
        w.initStates(side);
        w.setVisible(true);
        return w;
    }

    /**
     * Buttons are added in the order given, so an empty argument list gives an empty toolbar.
     */
    static JToolBar toolBar(String... names) {
        JToolBar bar = new JToolBar();
        for (String name : names)
            bar.add(new JButton(name));
        return bar;
    }

    static void start(String layout) {
        DockFloatFrame frame = new DockFloatFrame();
        frame.setTitle("Example");
        frame.setDefaultCloseOperation(DockFloatFrame.EXIT_ON_CLOSE);
        frame.addFixedComponent(new JScrollPane(new JTextArea("Center")), "CENTER");
        // A path naming no file is skipped, so a first run, before anything was saved, starts from
        // the sides given below.
        if (layout != null && new File(layout).exists())
            frame.LoadDockFloatStates(layout);
        frame.setBounds(0, 160, 900, 600); // below the floating window, which starts at the top left
        frame.setVisible(true);
        // Shared by the Exit item and the closing listener so that both write the same file.
        Runnable save = () -> { if (layout != null) frame.SaveDockFloatStates(layout); };

        JMenuBar menus = new JMenuBar();
        JMenu file = new JMenu("File");
        JMenuItem exit = new JMenuItem("Exit");
        // System.exit sends no windowClosing event, so the layout must be saved here, before
        // exiting.
        exit.addActionListener(e -> { save.run(); System.exit(0); });
        file.add(exit);
        JMenu help = new JMenu("Help");
        help.add(new JMenuItem("About"));
        menus.add(file);
        menus.add(help);
        DockFloatMenuBar menuBar = new DockFloatMenuBar(frame, "Menu");
        menuBar.setMenuBar(menus);
        // The menu bar and both toolbars all ask for DOCKTOP, so they share the top edge.
        menuBar.initStates(DockFloatWindow.DOCKTOP);
        menuBar.setVisible(true);

        DockFloatToolBar edit = new DockFloatToolBar(frame, "Edit");
        edit.setToolBar(toolBar("Cut", "Copy", "Paste"));
        edit.initStates(DockFloatWindow.DOCKTOP);
        edit.setVisible(true);
        DockFloatToolBar view = new DockFloatToolBar(frame, "View");
        view.setToolBar(toolBar("Zoom in", "Zoom out"));
        view.initStates(DockFloatWindow.DOCKTOP);
        view.setVisible(true);

        DockFloatWindow files = window(frame, "Files", 180, 200, DockFloatWindow.DOCKLEFT);
        // Prints each event; dockStyleChanged receives the new side constant.
        files.addDockFloatListener(new DockFloatListener() {
            public void shown() { System.out.println("shown"); }
            public void hidden() { System.out.println("hidden"); }
            public void dockStyleChanged(int dock) { System.out.println("side " + dock); }
        });
        window(frame, "Properties", 180, 200, DockFloatWindow.DOCKRIGHT);
        DockFloatWindow output = window(frame, "Output", 300, 120, DockFloatWindow.DOCKBOTTOM);
        // Built by hand because its reference must be set before initStates.
        DockFloatWindow problems = new DockFloatWindow(frame, "Problems");
        problems.add(new JLabel("No problems"), null);
        problems.setTitle("Problems");
        problems.setInitialLayoutReference(output);
        problems.initStates(DockFloatWindow.FLOAT); // with a reference: tabbed with it
        problems.setVisible(true);
        window(frame, "Search", 200, 150, DockFloatWindow.FLOAT);
        DockFloatWindow outline = new DockFloatWindow(frame, "Outline");
        outline.add(new JLabel("Outline"), null);
        outline.setTitle("Outline");
        outline.setSize(150, 150);
        outline.setPinStyle(DockFloatWindow.UNPINNED); // before initStates, and not shown: a tab on the edge
        outline.initStates(DockFloatWindow.DOCKRIGHT);

        DockFloatPanel panel = new DockFloatPanel(frame, "Panel");
        panel.setTitle("Panel");
        panel.setSize(220, 260);
        panel.addFixedComponent(new JLabel("Panel center"), "CENTER");
        panel.initStates(DockFloatWindow.DOCKLEFT);
        panel.setVisible(true);
        // the panel takes its size from two resize events in turn (its pane, then its inner pane):
        // its windows dock after them
        SwingUtilities.invokeLater(() -> SwingUtilities.invokeLater(() -> {
            // One inner window goes on the panel's top and one on its bottom. The side constant
            // also goes into each one's token and title, so the two stay distinct.
            for (int side : new int[] {DockFloatWindow.DOCKTOP, DockFloatWindow.DOCKBOTTOM}) {
                DockFloatWindow inner = new DockFloatWindow(panel, "Inner " + side);
                inner.add(new JLabel("Inner window " + side), null);
                inner.setTitle("Inner " + side);
                inner.setSize(100, 70);
                inner.initStates(side);
                inner.setVisible(true);
            }
        }));
        // Closing the frame by its title bar also saves the layout.
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { save.run(); }
        });
    }
}
