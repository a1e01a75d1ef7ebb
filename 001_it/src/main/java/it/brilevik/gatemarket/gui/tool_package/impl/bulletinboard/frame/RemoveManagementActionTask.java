/*
 * Deferred unhooking for the management frame. createRemovableMenuItem queues one per menu bar
 * item, and running it removes the action from that item's action listeners.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.frame;

import javax.swing.Action;
import javax.swing.JMenuItem;

class RemoveManagementActionTask implements Runnable {
    
    final JMenuItem menuItem;
    final Action action;
    final OrdersManagementToolFrame that;

    RemoveManagementActionTask(OrdersManagementToolFrame that, JMenuItem menuItem, Action action) {
        this.that=that;
        this.menuItem=menuItem;
        this.action=action;
    }

    public void run() {
        menuItem.removeActionListener(action);
    }

}
