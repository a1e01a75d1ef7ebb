package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.TabWindow;

/**
 * A task for wrapping a DockingWindow in a TabWindow.
 */
final class WrapInTabWindowTask implements Runnable {
    /**
     * the TabWindow to wrap to.
     */
	final TabWindow[] target;
    /**
     * the DockingWindow to wrap from.
     */
	final DockingWindow window;

    /**
     * Constructs WrapInTabWindowTask.
     * @param target the TabWindow to wrap to.
     * @param window the DockingWindow to wrap from.
     */
    WrapInTabWindowTask(TabWindow[] target, DockingWindow window) {
        this.target = target;
        this.window = window;
    }

    /**
     * Slot 0 of the caller's array receives the new tab window that holds the given window; the
     * array needs at least one element.
     */
    public void run() {
        target[0] = new TabWindow(window);
    }
}
