package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Care Order > Filter: opens the filter dialog. */
class ColumnGroup implements ActionListener {

    final CareOrderWindow window;

    ColumnGroup(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.refreshOrdersFrame();
    }
}
