/*
 * Relays each action event to cancelSelectedOrders on the trading window held in window; the event
 * object itself is never read.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelOrdersActionListener
    implements ActionListener
{

        CancelOrdersActionListener(TradingWindow window)
        {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            window.cancelSelectedOrders();
        }

        final TradingWindow window;
}
