package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: the book of the selected row's instrument. */
class DataSourceInfo implements ActionListener {

    final CareOrderWindow window;

    DataSourceInfo(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.showBook();
    }
}
