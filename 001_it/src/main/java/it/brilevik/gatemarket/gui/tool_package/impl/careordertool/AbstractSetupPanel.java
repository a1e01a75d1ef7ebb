package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: show history of the selected row. */
class AbstractSetupPanel implements ActionListener {

    final CareOrderWindow window;

    AbstractSetupPanel(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.openSelectedHistory();
    }
}
