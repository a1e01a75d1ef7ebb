package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import net.infonode.docking.DockingWindow;

/**
 * A task for minimizing a DockingWindow.
 * @see net.infonode.docking.DockingWindow#minimize()
 */
final class MinimizeTask implements Runnable {
    /**
     * the DockingWindow to minimize.
     */
	final DockingWindow window;

    /**
     * Constructs MinimizeTask.
     * @param w the DockingWindow to minimize.
     */
    MinimizeTask(DockingWindow w) {
        this.window = w;
    }

    /**
     * Minimizing happens only when this task is run, not when it is constructed.
     */
    public void run() {
        window.minimize();
    }
}
