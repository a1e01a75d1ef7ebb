package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.DockingWindowListener;

/**
 * A task for removing docking listeners.
 */
final class RemoveListenerTask implements Runnable {
    /**
     * the DockingWindow to remove from.
     */
	final DockingWindow window;
    /**
     * the listener to remove.
     */
	final DockingWindowListener listener;

    /**
     * Constructs RemoveListenerTask.
     * @param w the DockingWindow to remove from.
     * @param listener the listener to remove.
     */
    RemoveListenerTask(DockingWindow w, DockingWindowListener listener) {
        this.window = w;
        this.listener = listener;
    }

    /**
     * Runs the removal only when invoked, so the caller decides on which thread and at what moment
     * the listener is detached from the window.
     */
    public void run() {
        window.removeListener(listener);
    }
}
