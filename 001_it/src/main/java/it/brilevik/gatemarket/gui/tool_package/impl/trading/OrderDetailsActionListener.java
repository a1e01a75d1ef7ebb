/*
 * Forwards each action event to showOrderDetails on the trading window given at construction; the
 * event object is not used.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OrderDetailsActionListener
    implements ActionListener
{

        OrderDetailsActionListener(TradingWindow window)
        {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            window.showOrderDetails();
        }

        final TradingWindow window;
}
