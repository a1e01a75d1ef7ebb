/*
 * Moves the selected server check box one place down in the dialog's list by swapping it with the
 * entry below, then keeps it selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class DownButtonListener implements ActionListener {

	final ServerSelectionDialog dialog;

	DownButtonListener(ServerSelectionDialog dialog) {
		this.dialog = dialog;
	}
	
	public void actionPerformed(final ActionEvent e) {
		final JCheckBox selObj = (JCheckBox) dialog.serverList.getSelectedValue();
		if (selObj == null) {
			return;
		}
		final int selIdx = dialog.checkBoxes.indexOf(selObj);
		// Already last, so there is nothing below to swap with and the order is left as is.
		if (selIdx >= dialog.checkBoxes.size() - 1) {
			return;
		}
		final JCheckBox next = (JCheckBox) dialog.checkBoxes.get(selIdx + 1);
		// Swap, then hand the whole Vector back to the JList so it shows the new order; e.g. [A,
		// B, C] with B selected becomes [A, C, B] with index 2 selected.
		dialog.checkBoxes.set(selIdx, next);
		dialog.checkBoxes.set(selIdx + 1, selObj);
		dialog.serverList.setListData(dialog.checkBoxes);
		dialog.serverList.setSelectedIndex(selIdx + 1);
		dialog.serverList.validate();
		dialog.serverList.repaint();
	}
}
