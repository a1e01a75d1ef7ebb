package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import net.infonode.docking.RootWindow;

/**
 * A task that calls <code>removeAll()</code> on a <code>RootWindow</code>.
 */
final class RemoveAllTask implements Runnable {

    /**
     * the RootWindow to clear.
     */
	final RootWindow rootWindow;

    /**
     * Constructs RemoveAllTask.
     * @param rootWindow the RootWindow to clear.
     */
    RemoveAllTask(RootWindow rootWindow) {
        this.rootWindow = rootWindow;
    }

    /**
     * Clears all content of the root window when run.
     */
    public void run() {
        this.rootWindow.removeAll();
    }
}
