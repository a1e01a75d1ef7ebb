package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: remove the selected market orders. */
class AlgorithmListener implements ActionListener {

    final CareOrderWindow window;

    AlgorithmListener(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.removeSelectedProposals();
    }
}
