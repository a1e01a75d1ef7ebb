package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import it.brilevik.gatemarket.util.DataConverter;

import java.awt.Component;
import java.awt.Insets;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.DockingWindowListener;
import net.infonode.docking.RootWindow;
import net.infonode.docking.SplitWindow;
import net.infonode.docking.TabWindow;
import net.infonode.docking.View;
import net.infonode.docking.WindowPopupMenuFactory;
import net.infonode.docking.properties.DockingWindowProperties;
import net.infonode.docking.properties.RootWindowProperties;
import net.infonode.docking.properties.SplitWindowProperties;
import net.infonode.docking.properties.TabWindowProperties;
import net.infonode.docking.properties.WindowBarProperties;
import net.infonode.docking.properties.WindowTabProperties;
import net.infonode.docking.theme.DockingWindowsTheme;
import net.infonode.docking.theme.SlimFlatDockingTheme;
import net.infonode.docking.util.AbstractViewMap;
import net.infonode.docking.util.DockingUtil;
import net.infonode.docking.util.ViewFactoryManager;
import net.infonode.docking.util.WindowMenuUtil;
import net.infonode.properties.gui.util.ComponentProperties;
import net.infonode.tabbedpanel.TabbedPanelProperties;
import net.infonode.util.Direction;

/**
 * Docking windows helpers: views, splits, tabs and root windows, their properties and layouts.
 * Every change to a window runs on the event dispatch thread, and the caller waits for it.
 */
public class DockingUtils {
    /**
     * Shared base properties; every root window passed to applyDefaultProperties inherits from
     * this one object.
     */
    private static RootWindowProperties DEFAULT_PROPERTIES = new RootWindowProperties();

    static {
        DockingWindowsTheme theme = new SlimFlatDockingTheme();
        // The theme goes in as a super object, so settings made directly on the properties take
        // precedence over it.
        DEFAULT_PROPERTIES.addSuperObject(theme.getRootWindowProperties());
    }

    /**
     * Writes the layout as a GZIP-compressed object stream turned into a List of text chunks.
     * Returns null on IOException.
     */
    public static List saveLayout(RootWindow rootWindow) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            ObjectOutputStream oos = new ObjectOutputStream(new GZIPOutputStream(out));
            rootWindow.write(oos);
            // Closing first flushes and finishes the GZIP trailer; reading the bytes before this
            // would give a truncated stream.
            oos.close();

            return DataConverter.encode(out.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * pack should be a list made by saveLayout. Returns false on IOException; other exceptions
     * pass to the caller.
     */
    public static boolean restoreLayout(RootWindow rootWindow, List pack) {
        try {
            byte[] data = (byte[]) DataConverter.decode(pack);
            ObjectInputStream ois = new ObjectInputStream(new GZIPInputStream(new ByteArrayInputStream(data)));
            rootWindow.read(ois);
            ois.close();

            return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Links the window to the shared defaults, then sets flat, borderless, non-closable tabs and
     * thin dividers.
     */
    public static void configureRootWindow(RootWindow rootWindow) {
        configureRootWindow(rootWindow, true);
    }

    /**
     * As configureRootWindow(RootWindow); windowBar false leaves the bottom window bar off, so
     * windows cannot be minimised to it.
     */
    public static void configureRootWindow(RootWindow rootWindow, boolean windowBar) {
        RootWindowProperties rootWindowProperties = rootWindow.getRootWindowProperties();
        rootWindowProperties.addSuperObject(DockingUtils.DEFAULT_PROPERTIES);

        ComponentProperties p;

        p = rootWindowProperties.getWindowAreaProperties();

        // One Insets instance is shared by several properties; changing it afterwards would affect
        // all of them.
        final Insets zeroInset = new Insets(0, 0, 0, 0);
        p.setInsets(zeroInset);

        TabWindowProperties t = rootWindowProperties.getTabWindowProperties();
        t.getCloseButtonProperties().setVisible(false);
        // A docked view keeps at least its component's minimum size (a split at 0 or 1 leaves more than its title bar).
        t.setRespectChildWindowMinimumSize(true);

        TabbedPanelProperties tabbedPanelProperties = t.getTabbedPanelProperties();
        ComponentProperties cmp = tabbedPanelProperties.getContentPanelProperties().getComponentProperties();
        cmp.setInsets(zeroInset);

        // Don't show drop shadow
        tabbedPanelProperties.setShadowSize(0);
        tabbedPanelProperties.setShadowBlendAreaSize(0);

        // Don't raise tabs on mouse over.
        t.getTabProperties().getTitledTabProperties().setHighlightedRaised(0);

        SplitWindowProperties spw = rootWindowProperties.getSplitWindowProperties();
        // Divider width in pixels.
        spw.setDividerSize(2);

        WindowBarProperties wbp = rootWindowProperties.getWindowBarProperties();
        wbp.setMinimumWidth(0);

        DockingWindowProperties dwp = rootWindowProperties.getDockingWindowProperties();
        // Windows cannot be closed by the user; close buttons are hidden above as well.
        dwp.setCloseEnabled(false);
        WindowTabProperties wtp = dwp.getTabProperties();
        wtp.getTitledTabProperties().setHighlightedRaised(0);
        wtp.getTitledTabProperties().getNormalProperties().getComponentProperties().setInsets(zeroInset);

        // Turns on the bottom window bar so windows can be minimised to it.
        rootWindow.getWindowBar(Direction.DOWN).setEnabled(windowBar);

    }

    /**
     * Runs the task on the event dispatch thread and returns when it has run. A failure of the
     * task is printed.
     */
    public static void execute(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(task);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            e.getCause().printStackTrace();
        }
    }

    public static View createView(String title, Icon icon, Component component) {
        return new View(title, icon, component);
    }

    /**
     * A view of the given View subclass, made with its (String, Icon, Component) constructor.
     */
    public static View createView(Class viewClass, String title, Icon icon, Component component) {
        try {
            return (View) viewClass.getConstructor(new Class[] {String.class, Icon.class, Component.class})
                    .newInstance(new Object[] {title, icon, component});
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create a view of " + viewClass, e);
        }
    }

    /** Without a view map (null), a root that holds no views of its own. */
    public static RootWindow createRootWindow(AbstractViewMap viewMap, boolean heavyweightSupport) {
        return DockingUtil.createRootWindow(viewMap != null ? viewMap : new net.infonode.docking.util.ViewMap(), heavyweightSupport);
    }

    public static SplitWindow createSplitWindow(boolean horizontal, float dividerLocation, DockingWindow left,
            DockingWindow right) {
        return new SplitWindow(horizontal, dividerLocation, left, right);
    }

    /**
     * Splits window, putting other on the given side with the given share of the space.
     */
    public static SplitWindow split(DockingWindow window, DockingWindow other, Direction direction, float weight) {
        SplitWindow[] result = new SplitWindow[1];
        execute(new SplitTask(result, window, other, direction, weight));
        return result[0];
    }

    public static void addViewToSplit(SplitWindow split, DockingWindow left, DockingWindow right) {
        split.setWindows(left, right);
    }

    public static TabWindow createTabWindow() {
        TabWindow[] result = new TabWindow[1];
        execute(new CreateEmptyTabWindowTask(result));
        return result[0];
    }

    public static TabWindow createTabWindow(DockingWindow[] windows) {
        TabWindow[] result = new TabWindow[1];
        execute(new CreateTabWindowTask(result, windows));
        return result[0];
    }

    public static void addTab(TabWindow tabWindow, DockingWindow window) {
        execute(new AddTabTask(tabWindow, window));
    }

    /**
     * Adds window beside target: as a tab of a tab window, otherwise split to its right.
     */
    public static void addView(DockingWindow target, DockingWindow window) {
        if (target instanceof TabWindow) {
            addTab((TabWindow) target, window);
        } else {
            split(target, window, Direction.RIGHT, 0.5f);
        }
    }

    public static DockingWindow getSelectedWindow(TabWindow tabWindow) {
        return tabWindow.getSelectedWindow();
    }

    /** Makes window the only child of the root window. */
    public static void setWindow(RootWindow rootWindow, DockingWindow window) {
        execute(new SetRootChildTask(rootWindow, window));
    }

    public static RootWindow getRootWindow(DockingWindow window) {
        RootWindow[] result = new RootWindow[1];
        execute(new GetRootWindowTask(result, window));
        return result[0];
    }

    public static String getTitle(View view) {
        return view.getViewProperties().getTitle();
    }

    public static void setTitle(View view, String title) {
        view.getViewProperties().setTitle(title);
    }

    public static void setViewComponent(View view, Component component) {
        view.setComponent(component);
    }

    public static void setCloseEnabled(DockingWindow window, boolean enabled) {
        execute(new SetCloseEnabledTask(window, enabled));
    }

    public static void setMaximizeEnabled(DockingWindow window, boolean enabled) {
        execute(new SetMaximizeEnabledTask(window, enabled));
    }

    public static void setMinimizeEnabled(DockingWindow window, boolean enabled) {
        execute(new SetMinimizeEnabledTask(window, enabled));
    }

    public static void setUndockEnabled(DockingWindow window, boolean enabled) {
        window.getWindowProperties().setUndockEnabled(enabled);
    }

    /** Views of the root window cannot be undocked to floating windows when enabled is false. */
    public static void setFloatingEnabled(RootWindow rootWindow, boolean enabled) {
        rootWindow.getRootWindowProperties().getDockingWindowProperties().setUndockEnabled(enabled);
    }

    /** A hidden view is closed; it comes back where it was with showWindow. */
    public static void setViewVisible(View view, boolean visible) {
        if (visible) {
            showWindow(view);
        } else {
            hideWindow(view);
        }
    }

    public static void showWindow(DockingWindow window) {
        execute(new MakeVisibleTask(window));
    }

    public static void hideWindow(DockingWindow window) {
        if (window.getRootWindow() != null) {
            window.close();
        }
    }

    public static void minimizeWindow(DockingWindow window) {
        execute(new MinimizeTask(window));
    }

    public static void restoreWindow(DockingWindow window) {
        window.restore();
    }

    public static void refresh(DockingWindow window) {
        window.revalidate();
        window.repaint();
    }

    public static void addDockingWindowListener(DockingWindow window, DockingWindowListener listener) {
        window.addListener(listener);
    }

    public static void removeListener(DockingWindow window, DockingWindowListener listener) {
        execute(new RemoveListenerTask(window, listener));
    }

    public static void setPopupMenuFactory(DockingWindow window, WindowPopupMenuFactory factory) {
        execute(new SetPopupMenuFactoryTask(window, factory));
    }

    public static WindowPopupMenuFactory createWindowMenuFactory(ViewFactoryManager viewFactoryManager,
            boolean addTabItems) {
        return WindowMenuUtil.createWindowMenuFactory(viewFactoryManager, addTabItems);
    }

    public static JPopupMenu createPopupMenu(WindowPopupMenuFactory factory, DockingWindow window) {
        JPopupMenu[] result = new JPopupMenu[1];
        execute(new CreatePopupMenuTask(result, factory, window));
        return result[0];
    }

    /**
     * Takes a window out of its root window; a root window loses all its windows.
     */
    public static void disposeWindow(DockingWindow window) {
        if (window instanceof RootWindow) {
            execute(new RemoveAllTask((RootWindow) window));
        } else if (window.getRootWindow() != null) {
            window.close();
        }
    }

}
