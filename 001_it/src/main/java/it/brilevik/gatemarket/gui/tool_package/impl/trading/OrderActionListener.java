/*
 * Sends the order action chosen from a menu for each selected row of a trading window's orders
 * table. The name of the clicked menu item is used as the qualifier id. Each selected view row is
 * mapped to its model row and its row key. TradingWindow.buildProposalMessage turns it into a
 * proposal, which is handed to the tool's sendOrderFromMenu.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class OrderActionListener implements ActionListener {

    final TradingWindow window;
    OrderActionListener(TradingWindow window) {this.window = window;}

    public void actionPerformed(ActionEvent e) {

        if (!TradingWindowTool.READWRITE) {return;}

        JMenuItem item = (JMenuItem) e.getSource();
        int[] selectedRows = window.tableOrders.getSelectedRows();

        if (selectedRows == null) {return;}

        final int nRows = selectedRows.length;
        if (nRows == 0) {return;}
        String qualifier_id = item.getName();

        final StringBuffer qualifierId = new StringBuffer(qualifier_id);

        for (int i = 0; i < nRows; i++) {
            // Rows that have no model row (-1) or no key are skipped.
            final int orderRowIndex = window.tableOrders.getRowController().toModelRow(selectedRows[i]);

            if (orderRowIndex == -1) {
                continue;
            }

            final Object key = window.ordersTableModel.getRowKey(orderRowIndex);

            if (key == null) {
                continue;
            }

            final String pr = key.toString();
            final StringBuffer message = new StringBuffer();
            final String proposalMessage = TradingWindow.buildProposalMessage(window, pr, true, qualifierId, message);

            // buildProposalMessage also fills message. When the proposal is null, the message is
            // empty or the item name is empty, nothing is sent for that row.
            if (proposalMessage == null || message.length() == 0 || qualifier_id.length() == 0 ) {
                // NOOP
                continue;
            }

            final String message1 = message.toString();
            window.tradingTool.sendOrderFromMenu(proposalMessage, message1, qualifier_id, pr);
        }
    }
}
