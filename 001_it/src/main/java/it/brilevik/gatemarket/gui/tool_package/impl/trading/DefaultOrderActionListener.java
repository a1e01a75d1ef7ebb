/*
 * Opens order entry on its trading window with a null side, unlike the Buy and Sell listeners,
 * which pass fixed side strings.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DefaultOrderActionListener
    implements ActionListener
{

        DefaultOrderActionListener(TradingWindow window)
        {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            window.openOrderEntry(null, false, true);
        }

        final TradingWindow window;
}
