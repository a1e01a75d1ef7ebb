package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpButtonListener implements ActionListener {
    final DualListPanel panel;

    UpButtonListener(DualListPanel dualListPanel) {
        panel = dualListPanel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // -1 moves the selection one row toward the top.
        panel.moveSelected(-1);
    }
}
