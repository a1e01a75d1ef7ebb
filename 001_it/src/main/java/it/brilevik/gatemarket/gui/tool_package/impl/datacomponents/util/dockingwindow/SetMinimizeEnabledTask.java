package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import net.infonode.docking.DockingWindow;

/**
 * A task for setting the minimize enabled property.
 */
final class SetMinimizeEnabledTask implements Runnable {
	/**
     * the DockingWindow to configure.
     */
	final DockingWindow window;
    /**
     * the minimize enabled property.
     */
	final boolean enabled;

    /**
     * Constructs SetMinimizeEnabledTask.
     * @param dockingWindow the DockingWindow to configure.
     * @param enabled the minimize enabled property.
     */
    SetMinimizeEnabledTask(DockingWindow dockingWindow, boolean enabled) {
        this.window = dockingWindow;
        this.enabled = enabled;
    }

    /**
     * Writes to the window's own properties, so only this window's minimize ability is changed.
     */
    public void run() {
        window.getWindowProperties().setMinimizeEnabled(enabled);
    }
}
