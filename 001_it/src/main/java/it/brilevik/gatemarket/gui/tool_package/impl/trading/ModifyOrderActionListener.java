/*
 * Forwards each action event to modifySelectedOrder on the trading window stored at construction,
 * without reading the event.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModifyOrderActionListener
    implements ActionListener
{

        ModifyOrderActionListener(TradingWindow window)
        {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            window.modifySelectedOrder();
        }

        final TradingWindow window;
}
