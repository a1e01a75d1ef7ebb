package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import net.infonode.docking.DockingWindow;

/**
 * A task for making a window visible.
 */
final class MakeVisibleTask implements Runnable {
    /**
     * the DockingWindow to make visible.
     */
	final DockingWindow window;

    /**
     * Constructs MakeVisibleTask.
     * @param w the DockingWindow to make visible.
     */
    MakeVisibleTask(DockingWindow w) {
        this.window = w;
    }

    /**
     * The window is made visible only when the task runs.
     */
    public void run() {
        this.window.makeVisible();
    }
}
