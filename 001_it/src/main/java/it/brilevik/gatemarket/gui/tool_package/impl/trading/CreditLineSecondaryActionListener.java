/*
 * Second ActionListener that ignores its event and asks the tool passed at construction to open
 * the credit line through openCreditLine.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreditLineSecondaryActionListener implements ActionListener {
    final TradingWindowTool tool;
    CreditLineSecondaryActionListener(TradingWindowTool tool) {this.tool = tool;}
    public void actionPerformed(ActionEvent evt) {
        tool.openCreditLine();
    }
}
