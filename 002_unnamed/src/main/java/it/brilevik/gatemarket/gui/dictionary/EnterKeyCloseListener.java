package it.brilevik.gatemarket.gui.dictionary;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Listener di chiusura dialogo (sincrono) quando viene premuto il tasto enter.
 */
class EnterKeyCloseListener implements KeyListener {
	final DictionaryDialog dialog;

	EnterKeyCloseListener(DictionaryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			// Enter closes directly with no validation; keyTyped and keyReleased are ignored.
			dialog.close();
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}
} // EnterKeyCloseListener
