package it.brilevik.gatemarket.gui.util.sheettable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Shows all columns and then updates the Show and Hide buttons for the
 * currently-selected column checkbox.
 */
class ToggleButtonsListener implements ActionListener {

    final ColumnSelectionDialog owner;

    ToggleButtonsListener(ColumnSelectionDialog c) {
        owner = c;
    }

    public void actionPerformed(ActionEvent ae) {
        // Start by showing all of the columns
        owner.showAllColumns();

        // Obtain the currently-selected checkbox
        JCheckBox current = (JCheckBox) owner.columnCheckBoxList.getSelectedValue();
        if (current != null) {
            if (current.getModel().isSelected()) {
                // The column is shown, so only Hide makes sense
                owner.showButton.setEnabled(false);
                owner.hideButton.setEnabled(true);
            } else {
                owner.showButton.setEnabled(true);
                owner.hideButton.setEnabled(false);
            }
        }

    }
}
