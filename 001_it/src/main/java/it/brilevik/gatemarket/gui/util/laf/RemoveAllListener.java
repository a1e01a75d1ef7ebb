package it.brilevik.gatemarket.gui.util.laf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears every choice of the custom buttons dialog.
 */
class RemoveAllListener implements ActionListener {
    final UndecTitlePane pane;

    RemoveAllListener(UndecTitlePane pane) {
        this.pane = pane;
    }

    public void actionPerformed(ActionEvent e) {
        pane.setSelectedRecursive(pane.pane, false);
    }
}
