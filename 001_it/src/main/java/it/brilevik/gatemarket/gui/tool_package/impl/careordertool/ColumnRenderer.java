package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: ask the owner of the selected care order to hand it over (inbound). */
class ColumnRenderer implements ActionListener {

    final CareOrderWindow window;

    ColumnRenderer(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.sendSelectedInbound();
    }
}
