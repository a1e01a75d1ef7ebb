/*
 * Opens a new order-entry window when run, unless the tool is read-only.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.GOrderEntry;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.OrderEntryController;

class NewOrderAction implements Runnable {

    final TradingWindowTool tool;

    NewOrderAction(TradingWindowTool tool) {this.tool = tool;}

    public void run() {

        // Read-only sessions get no window at all.
        if (!TradingWindowTool.READWRITE) {return;}

        OrderEntryController window = tool.createOrderEntry(null, null, null, null, 0, null);
        GOrderEntry orderEntry = window.getOrderEntry();
        // The saved position is restored before the window is shown, and the tool initializes the
        // entry only after it is visible.
        orderEntry.packAndRestorePosition();
        window.setVisible(true);
        tool.init(orderEntry);
    }

}
