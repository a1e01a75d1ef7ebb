/*
 * Turns each action event into openTradesView(false) on the trading window given at construction,
 * without looking at the event.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TradesViewActionListener
    implements ActionListener
{

        TradesViewActionListener(TradingWindow window)
        {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            window.openTradesView(false);
        }

        final TradingWindow window;
}
