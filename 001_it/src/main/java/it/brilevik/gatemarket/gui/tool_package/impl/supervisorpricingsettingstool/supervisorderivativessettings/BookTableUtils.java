package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.util.HashMap;
import java.util.Map;

import unnamed.AddRemoveEditorListener;
import unnamed.EditableColumnTable;

/**
 * The + and - of the future panel's date and amount rows: + adds an empty row, - removes the row (the last row left
 * is emptied instead); either can be saved.
 */
public class BookTableUtils implements AddRemoveEditorListener {

	final DerivativesSettingsFuturePanel panel;

	BookTableUtils(DerivativesSettingsFuturePanel panel) {
		this.panel = panel;
	}

	public void reset() {
		panel.addDateRow(new HashMap());
		panel.listener.setSaveEnabled(true);
	}

	public void removeRow(int row) {
		removeDateRow(panel.jTable_DateAmount, row);
		panel.listener.setSaveEnabled(true);
	}

	/** Removes the view row of a date and amount table, or empties it when it is the last. */
	public static void removeDateRow(EditableColumnTable table, int row) {
		KeyedTableModel model = (KeyedTableModel) table.getModel();
		Object rowKey = table.getRowController().convertRowViewToRowKey(row);
		if (table.getRowCount() > 1) {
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
	}
}
