package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import net.infonode.docking.DockingWindow;

/**
 * A task for setting the maximize enabled property.
 */
final class SetMaximizeEnabledTask implements Runnable {
	/**
     * the window to configure.
     */
	final DockingWindow window;
    /**
     * true if the window can be maximized.
     */
	final boolean enabled;

    /**
     * Constructs SetMaximizeEnabledTask.
     * @param dockingWindow the window to configure.
     * @param enabled true if the window can be maximized.
     */
    SetMaximizeEnabledTask(DockingWindow dockingWindow, boolean enabled) {
        this.window = dockingWindow;
        this.enabled = enabled;
    }

    /**
     * Affects only this window's own properties, not those of its children.
     */
    public void run() {
        window.getWindowProperties().setMaximizeEnabled(enabled);
    }
}
