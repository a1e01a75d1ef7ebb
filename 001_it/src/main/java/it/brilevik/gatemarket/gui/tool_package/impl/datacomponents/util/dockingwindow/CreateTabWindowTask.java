package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.TabWindow;

/**
 * Create a new TabWindow containing *windows*
 */
final class CreateTabWindowTask implements Runnable {
    /**
     * the TabWindow to create to.
     */
	final TabWindow[] target;
    /**
     * the array of DockingWindow to create from.
     */
	final DockingWindow[] windows;

    /**
     * Constructs CreateTabWindowTask.
     * @param target the TabWindow to create to.
     * @param windows the array of DockingWindow to create from.
     */
    CreateTabWindowTask(TabWindow[] target, DockingWindow[] windows) {
        this.target = target;
        this.windows = windows;
    }

    /**
     * The new window is returned through slot 0 of the caller's array, because run() cannot return
     * a value; the array needs at least one element.
     */
    public void run()  {
        this.target[0] = new TabWindow(windows);
    }
}
