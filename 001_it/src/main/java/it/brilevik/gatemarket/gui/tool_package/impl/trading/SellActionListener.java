/*
 * Opens order entry on the bound trading window with side text "Sell" and the flags false and
 * true, ignoring the action event's contents.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SellActionListener
    implements ActionListener
{

        SellActionListener(TradingWindow window)
        {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            window.openOrderEntry("Sell", false, true);
        }

        final TradingWindow window;
}
