package it.brilevik.gatemarket.gui.util.sheettable;

import javax.swing.JCheckBox;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * ListSelectionListener for this dialog's column selection JList.
 */
class ColumnSelectionListener implements ListSelectionListener {

    final ColumnSelectionDialog owner;

    ColumnSelectionListener(ColumnSelectionDialog c) {
        owner = c;
    }

    /**
     * Called on every selection change, including when the selection is cleared; then current is
     * null, and updateButtons must accept null.
     */
    public void valueChanged(ListSelectionEvent lse) {
        // Obtain the currently-selected checkbox
        JCheckBox current = (JCheckBox) owner.columnCheckBoxList.getSelectedValue();

        // Update the buttons based on the new state
        owner.updateButtons(current);
    }
}
