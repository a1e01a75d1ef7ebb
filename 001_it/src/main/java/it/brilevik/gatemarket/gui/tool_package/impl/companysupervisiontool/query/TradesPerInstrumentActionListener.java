/*
 * Forwards each action event, unchanged, to the trades-per-instrument frame's submitQuery, so the
 * query logic stays in the frame and this class only routes the event.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TradesPerInstrumentActionListener implements ActionListener {
    final CompanySupervisionQueryTradesPerInstrumentToolFrame tradesFrame;

    TradesPerInstrumentActionListener(CompanySupervisionQueryTradesPerInstrumentToolFrame tradesFrame) {
        this.tradesFrame = tradesFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        tradesFrame.submitQuery(e);
    }
}
