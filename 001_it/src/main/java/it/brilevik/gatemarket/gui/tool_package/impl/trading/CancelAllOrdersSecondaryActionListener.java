/*
 * Relays action events to cancelAllOrders on its trading window, the same call
 * CancelAllOrdersActionListener makes, so either trigger cancels in the same way.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelAllOrdersSecondaryActionListener
    implements ActionListener
{

        CancelAllOrdersSecondaryActionListener(TradingWindow window)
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
