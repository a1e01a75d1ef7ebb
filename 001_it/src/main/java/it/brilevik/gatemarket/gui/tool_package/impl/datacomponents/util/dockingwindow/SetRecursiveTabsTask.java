package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import net.infonode.docking.RootWindow;

/**
 * A task for setting the recursive tabs.
 */
final class SetRecursiveTabsTask implements Runnable {
	/**
     * the RootWindow to set on.
     */
	final RootWindow rootWindow;
	/**
     * true if recursive tabs are enabled.
     */
	final boolean recursive;

    /**
     * Constructs SetRecursiveTabsTask.
     * @param rootWindow the RootWindow to set on.
     * @param recursive true if recursive tabs are enabled. 
     */
    SetRecursiveTabsTask(RootWindow rootWindow, boolean recursive) {
        this.rootWindow = rootWindow;
        this.recursive = recursive;
    }

    /**
     * Changes the root window's properties, so the setting affects every tab window under this
     * root, not a single window.
     */
    public void run() {
        this.rootWindow.getRootWindowProperties().setRecursiveTabsEnabled(recursive);
    }
}
