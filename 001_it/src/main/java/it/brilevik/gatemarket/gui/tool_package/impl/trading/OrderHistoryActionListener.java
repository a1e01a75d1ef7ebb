/*
 * Forwards each action event to showOrderHistory on the trading window given at construction; the
 * event object is not used.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OrderHistoryActionListener
    implements ActionListener
{

        OrderHistoryActionListener(TradingWindow window)
        {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            window.showOrderHistory();
        }

        final TradingWindow window;
}
