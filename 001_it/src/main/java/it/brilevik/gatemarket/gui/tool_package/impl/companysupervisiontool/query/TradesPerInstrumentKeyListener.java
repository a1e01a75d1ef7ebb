/*
 * Calls the trades-per-instrument frame's handleKeyReleased on each key release, whatever the key.
 * The KeyEvent is not passed to the frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TradesPerInstrumentKeyListener extends KeyAdapter {
    final CompanySupervisionQueryTradesPerInstrumentToolFrame tradesFrame;

    TradesPerInstrumentKeyListener(CompanySupervisionQueryTradesPerInstrumentToolFrame tradesFrame) {
        this.tradesFrame = tradesFrame;
    }

    @Override
    public void keyReleased(KeyEvent evt) {
        tradesFrame.handleKeyReleased();
    }
}
