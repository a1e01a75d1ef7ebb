/*
 * Window adapter that passes a window-closing request on to the dialog's close method, the same
 * method the Close button calls.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Adapter per l'evento di chiusura finestra.
 */
class WindowCloseAdapter extends WindowAdapter {
	final DictionaryDialog dialog;

	WindowCloseAdapter(DictionaryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.close();
	}
} // WindowCloseAdapter
