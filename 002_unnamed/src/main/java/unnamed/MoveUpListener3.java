/*
 * Moves the selected server checkbox one place up in the server order dialog. It swaps the box
 * with the one before it in checkBoxes and reloads the list. The moved box stays selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class MoveUpListener3 implements ActionListener {
	final ServerOrderDialog dialog;
	
	MoveUpListener3(final ServerOrderDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		JCheckBox selected = (JCheckBox)dialog.serverList.getSelectedValue();
		
		if (selected != null) {
			int selIndex = dialog.checkBoxes.indexOf(selected);
			
			// The first entry, index 0, cannot move up, so the action does nothing.
			if (selIndex > 0) {
				
				JCheckBox buff = (JCheckBox)dialog.checkBoxes.get(selIndex-1);
				
				dialog.checkBoxes.set(selIndex, buff);
				dialog.checkBoxes.set(selIndex-1, selected);
				// setListData is given the same Vector, now reordered, so the list matches the
				// order that getSelectedServers later saves.
				dialog.serverList.setListData(dialog.checkBoxes);
				dialog.serverList.setSelectedIndex(selIndex-1);
				
				dialog.serverList.validate();
				dialog.serverList.repaint();
			}
		}
	}
}
