/*
 * Action listener that passes every action event on to the dialog's handleAction with code 1, the
 * same code the Enter-key confirm and apply listeners pass.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener "conferma" (apply).
 */
class ConfirmActionListener implements ActionListener {
	final DictionaryDialog dialog;

	ConfirmActionListener(DictionaryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.handleAction(1);
	}
} // ConfirmActionListener
