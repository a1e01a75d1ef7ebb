/*
 * Keeps the panel's button states in step with the visible list. Every selection change there
 * makes the panel recompute them from that list's current selection.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class VisibleListSelectionListener implements ListSelectionListener {
    final DualListPanel2 panel;

    VisibleListSelectionListener(DualListPanel2 dualListPanel) {
        panel = dualListPanel;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        panel.updateButtons(panel.visibleList);
    }
}
