package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import net.infonode.docking.TabWindow;

/**
 * A task that selects the Nth tab of a tabbed window
 */
final class SelectTabTask implements Runnable {
	/**
     * the TabWindow to select from.
     */
	final TabWindow tabWindow;
    /**
     * the index of the tab to select.
     */
	final int index;

    /**
     * Constructs SelectTabTask.
     * @param tabWindow the TabWindow to select from.
     * @param index the index of the tab to select. 
     */
    SelectTabTask(TabWindow tabWindow, int index) {
        this.tabWindow = tabWindow;
        this.index = index;
    }

    /**
     * The index is passed through unchecked; an index outside the tab window's range is not
     * guarded here.
     */
    public void run() {
        tabWindow.setSelectedTab(index);
    }
}
