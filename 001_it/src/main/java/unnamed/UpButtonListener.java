/*
 * Moves the selected server check box one place up in the dialog's list by swapping it with the
 * entry above, then keeps it selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class UpButtonListener implements ActionListener {

	final ServerSelectionDialog dialog;

	UpButtonListener(ServerSelectionDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(final ActionEvent e) {
		final JCheckBox selObj = (JCheckBox) dialog.serverList
				.getSelectedValue();
		if (selObj == null) {
			return;
		}
		final int selIdx = dialog.checkBoxes.indexOf(selObj);
		// Already first, or not found (index -1), so nothing is moved.
		if (selIdx <= 0) {
			return;
		}
		final JCheckBox prev = (JCheckBox) dialog.checkBoxes.get(selIdx - 1);
		// Swap, then reload the JList from the Vector; e.g. [A, B, C] with B selected becomes [B,
		// A, C] with index 0 selected.
		dialog.checkBoxes.set(selIdx, prev);
		dialog.checkBoxes.set(selIdx - 1, selObj);
		dialog.serverList.setListData(dialog.checkBoxes);
		dialog.serverList.setSelectedIndex(selIdx - 1);
		dialog.serverList.validate();
		dialog.serverList.repaint();
	}
}
