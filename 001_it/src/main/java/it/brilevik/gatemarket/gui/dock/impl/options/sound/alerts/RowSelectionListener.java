/*
 * Shows the first selected row's text in the detail pane on each selection change; when the
 * selection empties, the row is -1 and the pane keeps its text.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the message of the selected row
 *
 *
 */
class RowSelectionListener implements ListSelectionListener {

	final MessageTable table;

	RowSelectionListener(MessageTable table) {
		this.table = table;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		int row = table.getSelectedRow();
		table.showRow(row);
	}

}
