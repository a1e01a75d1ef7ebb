/*
 * Calls cancelSelectedOrders on its trading window for each action event, the same target as
 * CancelOrdersActionListener, so both bindings act identically.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelOrdersSecondaryActionListener
    implements ActionListener
{

        CancelOrdersSecondaryActionListener(TradingWindow window)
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
