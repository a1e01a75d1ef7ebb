/*
 * Forwards an Apply button press in OptionsDialog to apply on the dialog's current controller,
 * read at press time.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyButtonListener implements ActionListener {
	final OptionsDialog dialog;

	ApplyButtonListener(OptionsDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.listener.apply();
	}
}
