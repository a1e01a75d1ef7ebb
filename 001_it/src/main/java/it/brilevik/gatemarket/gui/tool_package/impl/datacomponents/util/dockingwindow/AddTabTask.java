package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.TabWindow;

/**
 * A task for adding a window as a tab in a tab window.
 */
final class AddTabTask implements Runnable {
    /**
     * the TabWindow to add to.
     */
	final TabWindow tabWindow;
    /**
     * the DockingWindow to add as a tab.
     */
	final DockingWindow window;

    /**
     * Constructs AddTabTask.
     * @param tabWindow the TabWindow to add to.
     * @param window the DockingWindow to add as a tab. 
     */
    AddTabTask(TabWindow tabWindow, DockingWindow window) {
        this.tabWindow = tabWindow;
        this.window = window;
    }

    /**
     * Adds the window as a further tab; its position among the tabs is left to the tab window.
     */
    public void run() {
        tabWindow.addTab(window);
    }
}
