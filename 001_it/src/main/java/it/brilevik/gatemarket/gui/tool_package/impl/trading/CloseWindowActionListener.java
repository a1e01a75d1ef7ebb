/*
 * Closes the bound trading window through closeWindow on every action event it receives, ignoring
 * the event object entirely.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseWindowActionListener
    implements ActionListener
{

        CloseWindowActionListener(TradingWindow window)
        {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            window.closeWindow();
        }

        final TradingWindow window;
}
