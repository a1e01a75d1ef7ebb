/*
 * On each action event, calls showColumnSettings on the trading window supplied to the
 * constructor; the event carries no data used here.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColumnSettingsActionListener
    implements ActionListener
{

        ColumnSettingsActionListener(TradingWindow window)
        {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            window.showColumnSettings();
        }

        final TradingWindow window;
}
