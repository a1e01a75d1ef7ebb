/*
 * Asks the trading window tool, not a window, to create a new trading window through
 * newTradingWindow on each action event.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenWindowActionListener
    implements ActionListener
{

        OpenWindowActionListener(TradingWindowTool tool)
        {
            this.tool = tool;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            tool.newTradingWindow();
        }

        final TradingWindowTool tool;
}
