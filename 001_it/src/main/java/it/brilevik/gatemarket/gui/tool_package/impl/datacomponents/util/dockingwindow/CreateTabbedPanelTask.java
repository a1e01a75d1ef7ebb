package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import net.infonode.tabbedpanel.TabbedPanel;

/**
 * A task for creating a new TabbedPanel object.
 */
final class CreateTabbedPanelTask implements Runnable {
    /**
     * the TabbedPanel to create to.
     */
	final TabbedPanel[] target;

    /**
     * Constructs CreateTabbedPanelTask.
     * @param target the TabbedPanel to create to.
     */
    CreateTabbedPanelTask(TabbedPanel[] target) {
        this.target = target;
    }

    /**
     * Hands the new panel back through slot 0 of the caller's array; the array needs at least one
     * element.
     */
    public void run() {
        this.target[0] = new TabbedPanel();
    }
}
