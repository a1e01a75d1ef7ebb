package it.brilevik.gatemarket.gui.util.sheettable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * ActionListener for the Show Column button.
 */
class ShowColumnListener implements ActionListener {

    final ColumnSelectionDialog owner;

    ShowColumnListener(ColumnSelectionDialog c) {
        owner = c;
    }

    public void actionPerformed(ActionEvent ae) {
        // Obtain the currently-selected checkbox
        JCheckBox current = (JCheckBox) owner.columnCheckBoxList.getSelectedValue();
        if (current != null) {
            // Now that we have a valid column, make sure it is
            // currently hidden and, if so, toggle its check box
            if (!current.getModel().isSelected()) {
                // doClick fires the checkbox's own listeners, so showing goes through the same
                // path as a user click.
                current.doClick();

                // Once the checkbox is checked, shift the focus
                // back to the JList...
                owner.columnCheckBoxList.setSelectedIndex(owner.checkBoxes.indexOf(current));
                owner.columnCheckBoxList.validate();
                owner.columnCheckBoxList.repaint();

                owner.showButton.setEnabled(false);
                owner.hideButton.setEnabled(true);
            } else {
                // The column was already shown, so only the button states are corrected.
                owner.showButton.setEnabled(false);
                owner.hideButton.setEnabled(true);
            }
        }
    }
}
