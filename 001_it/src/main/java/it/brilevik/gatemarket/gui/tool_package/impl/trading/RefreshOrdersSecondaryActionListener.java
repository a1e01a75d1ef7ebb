/*
 * Calls refreshOrders on its trading window for each action event, exactly as
 * RefreshOrdersActionListener does.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshOrdersSecondaryActionListener
    implements ActionListener
{

        RefreshOrdersSecondaryActionListener(TradingWindow window)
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
