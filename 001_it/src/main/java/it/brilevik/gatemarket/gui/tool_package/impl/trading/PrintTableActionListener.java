/*
 * Calls printTable on the bound trading window for every action event it handles, ignoring the
 * event's contents.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintTableActionListener
    implements ActionListener
{

        PrintTableActionListener(TradingWindow window)
        {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            window.printTable();
        }

        final TradingWindow window;
}
