package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import net.infonode.docking.DockingWindow;

/**
 * A task for setting the close enabled property.
 */
final class SetCloseEnabledTask implements Runnable {
    /**
     * reference to the DockingWindow.
     */
    final DockingWindow window;
    /**
     * true if the close is enabled.
     */
    final boolean enabled;

    /**
     * Constructs SetCloseEnabledTask.
     * @param dockingWindow the window to configure.
     * @param enabled true if the window can be closed.
     */
    SetCloseEnabledTask(DockingWindow dockingWindow, boolean enabled) {
        this.window = dockingWindow;
        this.enabled = enabled;
    }

    /**
     * Affects only this window's own properties, not those of its children.
     */
    public void run() {
        window.getWindowProperties().setCloseEnabled(enabled);
    }
}
