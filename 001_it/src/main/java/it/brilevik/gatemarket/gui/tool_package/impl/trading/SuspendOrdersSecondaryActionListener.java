/*
 * Calls suspendSelectedOrders on its trading window for each action event, the same call
 * SuspendOrdersActionListener makes, so both triggers behave alike.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SuspendOrdersSecondaryActionListener
    implements ActionListener
{

        SuspendOrdersSecondaryActionListener(TradingWindow window)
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
