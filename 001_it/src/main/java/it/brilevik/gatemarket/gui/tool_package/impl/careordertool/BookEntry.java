package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Care Order > New Buy care order. */
class BookEntry implements ActionListener {

    final CareOrderWindow window;

    BookEntry(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.openNewCareOrder("Buy");
    }
}
