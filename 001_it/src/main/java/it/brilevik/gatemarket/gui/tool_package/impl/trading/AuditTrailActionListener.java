/*
 * Forwards each action event it receives to showAuditTrail on the trading window given at
 * construction, ignoring the event's contents.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AuditTrailActionListener
    implements ActionListener
{

        AuditTrailActionListener(TradingWindow window)
        {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            window.showAuditTrail();
        }

        final TradingWindow window;
}
