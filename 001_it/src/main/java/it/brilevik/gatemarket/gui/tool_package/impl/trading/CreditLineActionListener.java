/*
 * Forwards every action event to the tool given at construction by calling openCreditLine; the
 * event's source and command are not read.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreditLineActionListener implements ActionListener {

    final TradingWindowTool tool;
    CreditLineActionListener(TradingWindowTool tool) {this.tool = tool;}

    public void actionPerformed(ActionEvent e) {
        tool.openCreditLine();
    }
}
