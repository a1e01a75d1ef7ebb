/*
 * Turns each action event into a call to openBookView(false) on the trading window it was built
 * with; the event's details are not read.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BookViewActionListener
    implements ActionListener
{

        BookViewActionListener(TradingWindow window)
        {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            window.openBookView(false);
        }

        final TradingWindow window;
}
