/*
 * Routes each button press to the owning TickerPanel's openDictionary, which builds the dictionary
 * dialog on first use and then shows it again on later presses.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.horizontalticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DictionaryButtonListener implements ActionListener {

    final TickerSettingsDialog tickerFrame;
    final TickerPanel panel;

    DictionaryButtonListener(TickerPanel panel, TickerSettingsDialog tickerFrame) {
        this.panel = panel;
        this.tickerFrame = tickerFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.openDictionary();
    }
}
