/*
 * Forwards each action event to refreshOrders on the trading window given at construction; the
 * event object is not read.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshOrdersActionListener
    implements ActionListener
{

        RefreshOrdersActionListener(TradingWindow window)
        {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            window.refreshOrders();
        }

        final TradingWindow window;
}
