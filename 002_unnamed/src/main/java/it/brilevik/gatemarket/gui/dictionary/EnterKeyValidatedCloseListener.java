package it.brilevik.gatemarket.gui.dictionary;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Listener di chiusura dialogo (sincrono) quando viene premuto il tasto enter.
 * Implementato anche controllo sulla validazione.
 */
class EnterKeyValidatedCloseListener implements KeyListener {
	final DictionaryDialog dialog;

	EnterKeyValidatedCloseListener(DictionaryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			// Closes only when confirmAction returns true for mode 0, so Enter on an invalid state
			// leaves the dialog open.
			if (dialog.handleAction(0)) {
				dialog.close();
			}
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

} // EnterKeyValidatedCloseListener
