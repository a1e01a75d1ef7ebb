/*
 * Calls exportTable on the bound trading window for every action event it handles, ignoring the
 * event's contents.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportTableActionListener
    implements ActionListener
{

        ExportTableActionListener(TradingWindow window)
        {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            window.exportTable();
        }

        final TradingWindow window;
}
