package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.controlpricesuploading;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

/** Remove: takes the selected rows out of the control prices table. */
class BookEntry implements ActionListener {

	final ControlPricesPanel panel;

	BookEntry(ControlPricesPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		removeSelected(panel);
	}

	static void removeSelected(ControlPricesPanel panel) {
		int[] rows = panel.table.getSelectedRows();
		if (rows == null || rows.length == 0) return;
		KeyedTableModel model = (KeyedTableModel) panel.table.getModel();
		Set keys = new HashSet();
		for (int i = 0; i < rows.length; i++) {
			int r = panel.table.getRowController().toModelRow(rows[i]);
			if (r != -1) keys.add(model.getRowKey(r));
		}
		model.removeRows(keys);
	}
}
