/*
 * Moves the selected server checkbox one place down in the server order dialog. It swaps the
 * checkbox with its next neighbour in the shared checkBoxes Vector. Then it reloads the list and
 * keeps the moved box selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class MoveDownListener3 implements ActionListener {
	final ServerOrderDialog dialog;
	
	MoveDownListener3(final ServerOrderDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		JCheckBox selected = (JCheckBox)dialog.serverList.getSelectedValue();
				
		if (selected != null) {
			int selIndex = dialog.checkBoxes.indexOf(selected);
			
			// On the last entry nothing moves; e.g. with 4 boxes, index 3 fails 3 < 3.
			if (selIndex < dialog.checkBoxes.size()-1) {
				
				JCheckBox buff = (JCheckBox)dialog.checkBoxes.get(selIndex+1);
				
				dialog.checkBoxes.set(selIndex, buff);
				dialog.checkBoxes.set(selIndex+1, selected);
				dialog.serverList.setListData(dialog.checkBoxes);
				// Reselecting the moved box lets repeated clicks keep moving the same server.
				dialog.serverList.setSelectedIndex(selIndex+1);
				
				dialog.serverList.validate();
				dialog.serverList.repaint();
			}
		}
	}
}
