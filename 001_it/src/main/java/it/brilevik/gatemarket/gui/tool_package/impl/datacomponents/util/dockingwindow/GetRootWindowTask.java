package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.RootWindow;

/**
 * Reads the root window of a docking window into slot 0 of the caller's array, because run()
 * cannot return a value.
 */
final class GetRootWindowTask implements Runnable {
	/**
     * the RootWindow to set to.
     */
	final RootWindow[] target;
	/**
     * the DockingWindow to get the root window of.
     */
	final DockingWindow window;

    /**
     * Constructs GetRootWindowTask.
     * @param target the RootWindow to set to.
     * @param window the DockingWindow to get the root window of.
     */
    GetRootWindowTask(RootWindow[] target, DockingWindow window) {
        this.target = target;
        this.window = window;
    }

    /**
     * The result may be null if the window is not attached to a root.
     */
    public void run() {
        target[0] = window.getRootWindow();
    }
}
