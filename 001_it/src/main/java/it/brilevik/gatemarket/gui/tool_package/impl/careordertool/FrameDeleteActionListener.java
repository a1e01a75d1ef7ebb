package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: modify the selected care order. */
class FrameDeleteActionListener implements ActionListener {

    final CareOrderWindow window;

    FrameDeleteActionListener(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.modifySelectedCareOrder();
    }
}
