package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Care Order > Modify the selected care order. */
class ActionEntry implements ActionListener {

    final CareOrderWindow window;

    ActionEntry(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.modifySelectedCareOrder();
    }
}
