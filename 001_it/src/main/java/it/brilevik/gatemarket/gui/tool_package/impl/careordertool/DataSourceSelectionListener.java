package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: the average price simulator of the selected care order. */
class DataSourceSelectionListener implements ActionListener {

    final CareOrderWindow window;

    DataSourceSelectionListener(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.openSimulatorDialog();
    }
}
