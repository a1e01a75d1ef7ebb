package it.brilevik.gatemarket.gui.dictionary;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Listener cambio posizione del dialog: riposiziona il dialogo collegato relativamente ad esso.
 */
class ComponentMoveListener extends ComponentAdapter {
	final DictionaryDialog dialog;

	ComponentMoveListener(DictionaryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		super.componentMoved(e);
		// Keeps the linked dialog positioned relative to this one whenever this dialog moves.
		dialog.instance.setLocationRelativeTo(dialog);
	}
} // ComponentMoveListener
