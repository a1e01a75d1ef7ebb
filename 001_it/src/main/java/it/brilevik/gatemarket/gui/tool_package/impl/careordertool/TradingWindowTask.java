package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Configuration > Save Layout: keeps the window's layout. */
class TradingWindowTask implements ActionListener {

    final CareOrderWindow window;

    TradingWindowTask(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.saveWindowSettings();
    }
}
