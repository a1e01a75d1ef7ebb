package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: hand the selected care order over by force. */
class GroupTableModel implements ActionListener {

    final CareOrderWindow window;

    GroupTableModel(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.submitForcedHandover();
    }
}
