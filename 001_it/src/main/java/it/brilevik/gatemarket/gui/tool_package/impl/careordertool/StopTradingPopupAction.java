package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: stop trading the selected care orders. */
class StopTradingPopupAction implements ActionListener {

    final CareOrderWindow window;

    StopTradingPopupAction(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.stopTradingSelectedCareOrders();
    }
}
