/*
 * Key listener that calls handleAction(1) on the dialog when Enter is pressed, reacting on
 * keyPressed only, with the typed and released handlers left empty.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class EnterKeyConfirmListener implements KeyListener {
	final DictionaryDialog dialog;

	EnterKeyConfirmListener(DictionaryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			dialog.handleAction(1);
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}
} // EnterKeyConfirmListener
