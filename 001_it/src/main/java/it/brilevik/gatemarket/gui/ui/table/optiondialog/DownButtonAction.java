/*
 * Shifts the visible list's selected rows down one place by passing +1 to the panel's
 * moveVisibleSelection.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DownButtonAction implements ActionListener {
    final DualListPanel2 panel;

    DownButtonAction(DualListPanel2 dualListPanel) {
        panel = dualListPanel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.moveVisibleSelection(1);
    }
}
