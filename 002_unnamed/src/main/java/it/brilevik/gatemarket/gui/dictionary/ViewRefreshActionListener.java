/*
 * Action listener that opens the settings of the table currently shown in the dialog's instrument
 * scroll pane.
 */
package it.brilevik.gatemarket.gui.dictionary;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener refresh vista: apre le impostazioni della tabella correntemente visualizzata.
 */
class ViewRefreshActionListener implements ActionListener {
	final DictionaryDialog dialog;

	ViewRefreshActionListener(DictionaryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		GTable table;
		
		// The viewport's view must be a GTable or the cast fails; an empty viewport leaves nothing
		// to do.
		table = (GTable) dialog.instrTableScroll.getViewport().getView();
		if (table != null) {
			table.openSettings();
		} // if
	}
} // ViewRefreshActionListener
