package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.RootWindow;

/**
 * A task for setting the child window of a root window.
 */
final class SetRootChildTask implements Runnable {
    /**
     * the RootWindow to set to.
     */
	final RootWindow rootWindow;
    /**
     * the DockingWindow to set.
     */
	final DockingWindow window;

    /**
     * Constructs SetRootChildTask.
     * @param rootWindow the RootWindow set to.
     * @param window the DockingWindow to set. 
     */
    SetRootChildTask(RootWindow rootWindow, DockingWindow window) {
        this.rootWindow = rootWindow;
        this.window = window;
    }

    /**
     * Replaces whatever window the root currently holds with the given one.
     */
    public void run() {
        this.rootWindow.setWindow(window);
    }
}
