/*
 * Keeps the panel's valid and not-valid row counters in step with the table. On insert, each new
 * row's Validity is read and the matching counter is incremented; on delete, it is decremented;
 * after either, the title is refreshed. All other events are ignored, and every method returns
 * false.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.controlpricesuploading;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.util.Iterator;
import java.util.List;

class ValidityCountListener implements GTableModelListener {
	final ControlPricesPanel panel;

	ValidityCountListener(ControlPricesPanel panel2) {
		panel = panel2;
	}

	@Override
	public boolean cellUpdated(GTableModelEvent e) {
		return false;
	}

	@Override
	public boolean rowsUpdated(GTableModelEvent e) {
		return false;
	}

	@Override
	public boolean rowsDeleted(GTableModelEvent e) {
		List<Object> rowKeys = e.getRowKeys();
		KeyedTableModel t =  (KeyedTableModel) panel.table.getModel();
		for (Iterator<Object> iterator = rowKeys.iterator(); iterator.hasNext();) {
			Object rowKey = iterator.next();
			// Same rule as updateRow's colouring: null or N counts as not valid, any other value
			// as valid.
			String c = (String) t.getValueAt(rowKey, "Validity");
			if ((c == null) || (c.equals("N")))
				panel.nroNotValid -= 1;
			else
				panel.nroValid -= 1;
		}
		panel.updateTitle();
		return false;
	}

	@Override
	public boolean rowsInserted(GTableModelEvent e) {
		List<Object> rowKeys = e.getRowKeys();
		KeyedTableModel t = (KeyedTableModel) panel.table.getModel();
		for (Iterator<Object> iterator = rowKeys.iterator(); iterator.hasNext();) {
			Object rowKey = iterator.next();
			String c = (String) t.getValueAt(rowKey, "Validity");
			// For example, inserting rows with Y, N and a missing Validity adds 1 to nroValid and
			// 2 to nroNotValid.
			if ((c == null) || (c.equals("N")))
				panel.nroNotValid += 1;
			else
				panel.nroValid += 1;
		}
		panel.updateTitle();
		return false;
	}
	@Override
	public boolean structureChanged(GTableModelEvent e) {
		return false;
	}

	@Override
	public boolean dataChanged(GTableModelEvent e) {
		return false;
	}

}
