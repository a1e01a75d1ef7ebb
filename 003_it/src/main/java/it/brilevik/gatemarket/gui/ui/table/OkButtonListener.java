/*
 * Forwards an OK button press in OptionsDialog to ok on the dialog's current controller, read at
 * press time.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener {
	final OptionsDialog dialog;

	OkButtonListener(OptionsDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.listener.ok();
	}
}
