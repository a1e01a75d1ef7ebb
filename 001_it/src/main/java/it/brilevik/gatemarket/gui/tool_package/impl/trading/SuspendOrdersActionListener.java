/*
 * Forwards each action event to suspendSelectedOrders on the trading window given at construction;
 * the event itself is ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SuspendOrdersActionListener
    implements ActionListener
{

        SuspendOrdersActionListener(TradingWindow window)
        {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            window.suspendSelectedOrders();
        }

        final TradingWindow window;
}
