package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Care Order > Load from file. */
class CancelButtonListener implements ActionListener {

    final CareOrderWindow window;

    CancelButtonListener(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.loadFromFile();
    }
}
