/*
 * Tree selection listener that passes every selection change on to the dialog's onTreePathChanged
 * without forwarding the event itself.
 */
package it.brilevik.gatemarket.gui.dictionary;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Listener sulla variazione della selezione nell'albero.
 */
class TreeSelectionRefreshListener implements TreeSelectionListener {
	final DictionaryDialog dialog;

	TreeSelectionRefreshListener(DictionaryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		dialog.onTreePathChanged();
	}
} // TreeSelectionRefreshListener
