/*
 * Action listener that closes the referenced dialog synchronously whenever its button or menu item
 * fires.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener chiusura dialogo (sincrono).
 */
class CloseActionListener implements ActionListener {
	final DictionaryDialog dialog;

	CloseActionListener(DictionaryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.close();
	}
} // CloseActionListener
