/*
 * Calls modifySelectedOrder on its trading window for each action event, the same call
 * ModifyOrderActionListener makes, so both triggers behave alike.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModifyOrderSecondaryActionListener
    implements ActionListener
{

        ModifyOrderSecondaryActionListener(TradingWindow window)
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
