/*
 * ActionListener that ignores the event and asks the tool to open another trading window through
 * newTradingWindow.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewTradingWindowActionListener implements ActionListener {
    final TradingWindowTool tool;
    NewTradingWindowActionListener(TradingWindowTool tool) {this.tool = tool;}
    public void actionPerformed(ActionEvent e) {
        tool.newTradingWindow();
    }
}
