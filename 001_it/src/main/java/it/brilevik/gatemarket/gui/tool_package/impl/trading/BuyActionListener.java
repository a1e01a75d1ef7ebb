/*
 * Opens order entry on the bound trading window with side text "Buy" and the flags false and true,
 * ignoring the action event's contents.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BuyActionListener
    implements ActionListener
{

        BuyActionListener(TradingWindow window)
        {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            window.openOrderEntry("Buy", false, true);
        }

        final TradingWindow window;
}
