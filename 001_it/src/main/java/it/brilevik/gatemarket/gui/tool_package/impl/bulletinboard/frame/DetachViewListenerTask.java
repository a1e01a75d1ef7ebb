/*
 * Deferred listener removal that holds a view and a docking window listener. Only when run does it
 * pass both to DockingUtils.removeListener, so it can be queued like any other cleanup Runnable.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.frame;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;

import net.infonode.docking.DockingWindowListener;
import net.infonode.docking.View;

class DetachViewListenerTask implements Runnable {
    
    final View view;
    final DockingWindowListener listener;
    final OrdersBookToolFrame that;
    DetachViewListenerTask(OrdersBookToolFrame that, View view, DockingWindowListener listener) {
        this.that=that;
        this.view=view;
        this.listener=listener;
    }
    public void run() {
        DockingUtils.removeListener(view, listener);
    }
}
