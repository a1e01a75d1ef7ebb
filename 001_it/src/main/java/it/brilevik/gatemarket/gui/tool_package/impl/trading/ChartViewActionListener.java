/*
 * Turns each action event into openChartView(false) on the trading window given at construction,
 * without looking at the event itself.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartViewActionListener
    implements ActionListener
{

        ChartViewActionListener(TradingWindow window)
        {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            window.openChartView(false);
        }

        final TradingWindow window;
}
