/*
 * Shifts the visible list's selected rows up one place by passing -1 to the panel's
 * moveVisibleSelection.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpButtonAction implements ActionListener {
    final DualListPanel2 panel;

    UpButtonAction(DualListPanel2 dualListPanel) {
        panel = dualListPanel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.moveVisibleSelection(-1);
    }
}
