package it.brilevik.gatemarket.gui.tool_package.impl.trading.crossmarketorder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** OK sends the orders of the table. */
class OkButtonListener implements ActionListener {

    private final SuperBookOrderFrame frame;

    OkButtonListener(SuperBookOrderFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.submitOrders();
    }
}
