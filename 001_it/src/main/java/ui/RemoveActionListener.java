package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The remove button of an AddRemoveButtonPanel. */
class RemoveActionListener implements ActionListener {
	final AddRemoveButtonPanel panel;

	RemoveActionListener(AddRemoveButtonPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.fireRemove();
	}
}
