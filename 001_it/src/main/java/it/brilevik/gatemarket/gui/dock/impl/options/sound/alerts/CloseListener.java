/*
 * OK button action; it hides the dialog through the overridden setVisible, so dialog listeners get
 * the close event.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Close dialog Listener
 *
 *
 */
class CloseListener implements ActionListener {

	final MessageDialog dialog;

	CloseListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
	}
}
