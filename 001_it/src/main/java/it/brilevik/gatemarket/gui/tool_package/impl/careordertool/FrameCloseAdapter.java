package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Trading > Stop trading the selected care orders. */
class FrameCloseAdapter implements ActionListener {

    final CareOrderWindow window;

    FrameCloseAdapter(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.stopTradingSelectedCareOrders();
    }
}
