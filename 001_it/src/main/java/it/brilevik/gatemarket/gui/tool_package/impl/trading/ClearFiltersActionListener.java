/*
 * Clears the trading window's filters by calling clearFilters whenever an action event arrives;
 * the event's source and command are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearFiltersActionListener
    implements ActionListener
{

        ClearFiltersActionListener(TradingWindow window)
        {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            window.clearFilters();
        }

        final TradingWindow window;
}
