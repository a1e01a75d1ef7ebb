package it.brilevik.gatemarket.gui.util.sheettable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * ActionListener for the Move Up Button.
 */
class MoveUpListener implements ActionListener {

    final ColumnSelectionDialog owner;

    MoveUpListener(ColumnSelectionDialog c) {
        owner = c;
    }

    public void actionPerformed(ActionEvent ae) {
        // Obtain the currently-selected checkbox
        JCheckBox current = (JCheckBox) owner.columnCheckBoxList.getSelectedValue();
        if (current != null) {
            // Now that we have a valid column, obtain its current
            // index
            int oldIndex = owner.checkBoxes.indexOf(current);

            // Now obtain the checkbox preceding the current one and
            // insert it after the current checkbox (so in effect
            // this "moves" the current checkbox up a position in the JList)
            JCheckBox otherCheckBox = (JCheckBox) owner.checkBoxes.get(oldIndex - 1);
            // Swap the two entries in place. There is no bounds check here, so index 0 would
            // throw; the Move Up button is expected to be disabled for the first entry.
            owner.checkBoxes.set(oldIndex, otherCheckBox);
            owner.checkBoxes.set(oldIndex - 1, current);

            // Now set the JList to show the new list of column checkboxes,
            // keep the moved element selected at its new position,
            // then revalidate and repaint the list.
            owner.columnCheckBoxList.setListData(owner.checkBoxes);
            // setListData drops the selection, so it is restored at the new position so that
            // repeated clicks keep moving the same column.
            owner.columnCheckBoxList.setSelectedIndex(oldIndex - 1);
            owner.columnCheckBoxList.validate();
            owner.columnCheckBoxList.repaint();

            // Records that the order changed.
            owner.changedCheckBoxOrder = true;
        }
    }
}
