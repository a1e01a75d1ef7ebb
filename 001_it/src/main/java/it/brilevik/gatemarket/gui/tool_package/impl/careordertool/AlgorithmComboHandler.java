package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Trading > Stop trading all care orders. */
class AlgorithmComboHandler implements ActionListener {

    final CareOrderWindow window;

    AlgorithmComboHandler(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.stopTradingAllCareOrders();
    }
}
