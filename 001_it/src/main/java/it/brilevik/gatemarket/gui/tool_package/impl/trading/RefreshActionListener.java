/*
 * ActionListener that ignores the event and makes its trading window save its global settings.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {

    final TradingWindow window;
    RefreshActionListener(TradingWindow window) {this.window = window;}
    public void actionPerformed(ActionEvent e) {
        window.saveGlobalSettings();
    }
}
