package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Trading > Show History of the selected row. */
class FrameRefreshListener implements ActionListener {

    final CareOrderWindow window;

    FrameRefreshListener(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.openSelectedHistory();
    }
}
