package it.brilevik.gatemarket.gui.util.sheettable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * ActionListener for the Move Down Button.
 */
class MoveDownListener implements ActionListener {

    final ColumnSelectionDialog owner;

    MoveDownListener(ColumnSelectionDialog c) {
        owner = c;
    }

    public void actionPerformed(ActionEvent ae) {
        // Obtain the currently-selected checkbox
        JCheckBox current = (JCheckBox) owner.columnCheckBoxList.getSelectedValue();
        if (current != null) {
            // Now that we have a valid column, obtain its current
            // index
            int oldIndex = owner.checkBoxes.indexOf(current);

            // Now obtain the checkbox following the current one and
            // insert it before the current checkbox (so in effect
            // this "moves" the current checkbox down a position in the JList)
            JCheckBox otherCheckBox = (JCheckBox) owner.checkBoxes.get(oldIndex + 1);
            // Swap the two entries in place. There is no bounds check here, so the last index
            // would throw; the Move Down button is expected to be disabled for the last entry.
            owner.checkBoxes.set(oldIndex, otherCheckBox);
            owner.checkBoxes.set(oldIndex + 1, current);

            // Now set the JList to show the new list of column checkboxes,
            // keep the moved element selected at its new position,
            // then revalidate and repaint the list.
            owner.columnCheckBoxList.setListData(owner.checkBoxes);
            // setListData drops the selection, so it is restored at the new position so that
            // repeated clicks keep moving the same column.
            owner.columnCheckBoxList.setSelectedIndex(oldIndex + 1);
            owner.columnCheckBoxList.validate();
            owner.columnCheckBoxList.repaint();

            // Records that the order changed.
            owner.changedCheckBoxOrder = true;
        }
    }
}
