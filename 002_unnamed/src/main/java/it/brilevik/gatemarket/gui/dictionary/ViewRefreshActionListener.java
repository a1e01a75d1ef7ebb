package it.brilevik.gatemarket.gui.dictionary;

import it.brilevik.gatemarket.gui.ui.table.ConfigurableTable;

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
		ConfigurableTable table;
		
		// The view is cast to ConfigurableTable; an empty viewport gives null and nothing opens.
		table = (ConfigurableTable) dialog.instrTableScroll.getViewport().getView();
		if (table != null) {
			table.openSettings();
		} // if
	}
} // ViewRefreshActionListener
