package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Trading > Remove the selected market orders. */
class DictionaryListener implements ActionListener {

    final CareOrderWindow window;

    DictionaryListener(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.removeSelectedProposals();
    }
}
