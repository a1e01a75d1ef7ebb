/*
 * Forwards a Help button press in OptionsDialog to help on the dialog's current controller, read
 * at press time.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpButtonListener implements ActionListener {
	final OptionsDialog dialog;

	HelpButtonListener(OptionsDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.listener.help();
	}
}
