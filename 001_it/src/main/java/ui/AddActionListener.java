package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The add button of an AddRemoveButtonPanel. */
class AddActionListener implements ActionListener {
	final AddRemoveButtonPanel panel;

	AddActionListener(AddRemoveButtonPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.fireAdd();
	}
}
