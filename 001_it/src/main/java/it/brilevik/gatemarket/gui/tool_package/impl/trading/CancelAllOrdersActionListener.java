/*
 * Relays every action event to cancelAllOrders on the trading window passed to the constructor;
 * nothing from the event itself is used.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelAllOrdersActionListener
    implements ActionListener
{

        CancelAllOrdersActionListener(TradingWindow window)
        {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            window.cancelAllOrders();
        }

        final TradingWindow window;
}
