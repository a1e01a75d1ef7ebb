package it.brilevik.gatemarket.gui.util.sheettable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * ActionListener for the Hide Column button.
 */
class HideColumnListener implements ActionListener {

    final ColumnSelectionDialog owner;

    HideColumnListener(ColumnSelectionDialog c) {
        owner = c;
    }

    public void actionPerformed(ActionEvent ae) {
        // Obtain the currently-selected checkbox
        JCheckBox current = (JCheckBox) owner.columnCheckBoxList.getSelectedValue();
        if (current != null) {
            // Now that we have a valid column, make sure it is
            // currently shown and, if so, toggle its check box
            if (current.getModel().isSelected()) {
                // doClick fires the checkbox's own listeners, so hiding goes through the same path
                // as a user click.
                current.doClick();

                // Once the checkbox is unchecked, shift the focus
                // back to the JList...
                owner.columnCheckBoxList.setSelectedIndex(owner.checkBoxes.indexOf(current));
                owner.columnCheckBoxList.validate();
                owner.columnCheckBoxList.repaint();

                owner.showButton.setEnabled(true);
                owner.hideButton.setEnabled(false);

            } else {
                // The column was already hidden, so only the button states are corrected.
                owner.showButton.setEnabled(true);
                owner.hideButton.setEnabled(false);
            }

        }
    }
}
