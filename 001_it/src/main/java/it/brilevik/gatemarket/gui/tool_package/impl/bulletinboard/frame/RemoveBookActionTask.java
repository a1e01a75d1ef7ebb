/*
 * Cleanup task for the order book frame that, when run, removes one Action from one menu item's
 * action listeners.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.frame;

import javax.swing.Action;
import javax.swing.JMenuItem;

class RemoveBookActionTask implements Runnable {
    
    final JMenuItem menuItem;
    final Action action;
    final OrdersBookToolFrame that;

    RemoveBookActionTask(OrdersBookToolFrame that, JMenuItem menuItem, Action action) {
        this.that=that;
        this.menuItem=menuItem;
        this.action=action;
    }

    public void run() {
        menuItem.removeActionListener(action);
    }

}
