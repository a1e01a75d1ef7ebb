/*
 * Holds the tool rather than a window, and calls newTradingWindow on the tool for every action
 * event.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewTradingWindowAction implements ActionListener {

    NewTradingWindowAction(TradingWindowTool mwt) {
        this.tool = mwt;
    }

    public void actionPerformed(ActionEvent ae) {
        tool.newTradingWindow();
    }

    private final TradingWindowTool tool;
}
