/*
 * Shows or hides a MessageDialog when run, with the target state fixed at construction, so the
 * change can be scheduled as a task.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

import it.brilevik.gatemarket.gui.core.MessageDialog;

final class VisibilityUpdater implements Runnable {
    final MessageDialog component;
    final boolean visible;

    VisibilityUpdater(final MessageDialog component, final boolean visible) {
        this.component = component;
        this.visible = visible;
    }

    public void run() {
        component.setVisible(visible);
    }
}
