package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Care Order > Close the selected care orders. */
class BookEntryComparator implements ActionListener {

    final CareOrderWindow window;

    BookEntryComparator(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.closeSelectedCareOrders();
    }
}
