/*
 * Passes each action event, unchanged, to the orders-per-instrument frame's submitQuery, so the
 * query logic stays in the frame and this class only routes the event to it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OrdersPerInstrumentActionListener implements ActionListener {
    final CompanySupervisionQueryOrdersPerInstrumentToolFrame ordersFrame;

    OrdersPerInstrumentActionListener(CompanySupervisionQueryOrdersPerInstrumentToolFrame ordersFrame) {
        this.ordersFrame = ordersFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ordersFrame.submitQuery(e);
    }
}
