package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import net.infonode.docking.TabWindow;

/**
 * A task for creating an empty tab window
 */
final class CreateEmptyTabWindowTask implements Runnable {
    /**
     * the TabWindow to create to.
     */
	final TabWindow[] target;

    /**
     * Constructs CreateEmptyTabWindowTask.
     * @param target the TabWindow to create to.
     */
    CreateEmptyTabWindowTask(TabWindow[] target) {
        this.target = target;
    }

    /**
     * Slot 0 of the caller's array receives the empty tab window; the array needs at least one
     * element.
     */
    public void run() {
        target[0] = new TabWindow();
    }
}
