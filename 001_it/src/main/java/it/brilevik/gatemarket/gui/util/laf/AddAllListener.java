package it.brilevik.gatemarket.gui.util.laf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects every choice of the custom buttons dialog.
 */
class AddAllListener implements ActionListener {
    final UndecTitlePane pane;

    AddAllListener(UndecTitlePane pane) {
        this.pane = pane;
    }

    public void actionPerformed(ActionEvent e) {
        pane.setSelectedRecursive(pane.pane, true);
    }
}
