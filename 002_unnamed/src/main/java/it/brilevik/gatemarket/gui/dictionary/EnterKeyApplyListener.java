/*
 * Key listener that treats a press of Enter as confirmation and calls the dialog's handleAction
 * with code 1; typed and released events are ignored.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class EnterKeyApplyListener implements KeyListener {
	final DictionaryDialog dialog;

	EnterKeyApplyListener(DictionaryDialog dialog) {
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
} // EnterKeyApplyListener
