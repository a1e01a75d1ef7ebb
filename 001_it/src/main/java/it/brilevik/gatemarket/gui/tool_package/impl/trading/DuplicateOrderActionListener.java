/*
 * Forwards each action event to duplicateSelectedOrder on the trading window given at
 * construction; nothing from the event is read.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DuplicateOrderActionListener
    implements ActionListener
{

        DuplicateOrderActionListener(TradingWindow window)
        {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            window.duplicateSelectedOrder();
        }

        final TradingWindow window;
}
