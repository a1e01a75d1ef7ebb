package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.util.HashMap;
import java.util.Map;

import unnamed.AddRemoveEditorListener;

/**
 * The + and - of the future panel's date and amount rows: + adds an empty row, - removes the row (the last row left
 * is emptied instead); either can be saved.
 */
class BookTableUtils implements AddRemoveEditorListener {

	final DerivativesSettingsFuturePanel panel;

	BookTableUtils(DerivativesSettingsFuturePanel panel) {
		this.panel = panel;
	}

	public void reset() {
		panel.addDateRow(new HashMap());
		panel.listener.setSaveEnabled(true);
	}

	public void removeRow(int row) {
		KeyedTableModel model = (KeyedTableModel) panel.jTable_DateAmount.getModel();
		Object rowKey = panel.jTable_DateAmount.getRowController().convertRowViewToRowKey(row);
		if (panel.jTable_DateAmount.getRowCount() > 1) {
			model.removeRow(rowKey);
		} else {
			Map empty = new HashMap();
			empty.put(SettingsConstants.ROW_KEY, rowKey);
			try {
				model.overwrite(rowKey, empty);
			} catch (TableException e) {
				e.printStackTrace();
			}
		}
		panel.listener.setSaveEnabled(true);
	}
}
