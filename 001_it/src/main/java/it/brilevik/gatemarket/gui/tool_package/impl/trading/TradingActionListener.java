/*
 * ActionListener that ignores the event and makes its trading window remove its global settings.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TradingActionListener implements ActionListener {

    final TradingWindow window;
    TradingActionListener(TradingWindow window) {this.window = window;}

    public void actionPerformed(ActionEvent e) {
        window.removeGlobalSettings();
    }
}
