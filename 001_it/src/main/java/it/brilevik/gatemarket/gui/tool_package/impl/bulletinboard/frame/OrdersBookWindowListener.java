/*
 * Docking window listener for the order book frame that reacts only to a window being closed;
 * every other callback is empty.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.frame;

import java.awt.event.ActionEvent;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.DockingWindowAdapter;
import net.infonode.docking.View;

class OrdersBookWindowListener extends DockingWindowAdapter {

    final OrdersBookToolFrame that;
    OrdersBookWindowListener(OrdersBookToolFrame that) {
        this.that=that;
    }

    public void windowAdded(DockingWindow addedToWindow, DockingWindow addedWindow) {
    }

    public void windowClosing(DockingWindow window) {
    }

    public void windowClosed(DockingWindow window) {
        // The close is turned into a "destroy" command sent to the frame's own actionPerformed,
        // with the closed window as the event source. The frame therefore handles it on the same
        // path as its other action commands.
        that.actionPerformed(new ActionEvent(window, ActionEvent.ACTION_PERFORMED, "destroy"));
    }

    public void windowHidden(DockingWindow window) {
    }

    public void windowRemoved(DockingWindow removedFromWindow, DockingWindow removedWindow) {
    }

    public void windowShown(DockingWindow window) {
    }

    public void viewFocusChanged(View prev, View current) {
    }
}
