package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * The popup's table of a quote's fields: each cell may have its own editor and renderer (a field
 * of choices, a field of a type); a value edited is marked as such until it is applied or
 * cancelled, and shows the popup's buttons.
 */
class ActionEntry extends JTable {

	final PopupTableDialog dialog;

	private final Map editors = new HashMap();

	private final Map renderers = new HashMap();

	ActionEntry(PopupTableDialog dialog, TableModel model) {
		super(model);
		this.dialog = dialog;
	}

	void setCellEditor(int row, int column, TableCellEditor editor) {
		editors.put(dialog.cellKey(row, column), editor);
	}

	void setCellRenderer(int row, int column, TableCellRenderer renderer) {
		renderers.put(dialog.cellKey(row, column), renderer);
	}

	void clearCellEditors() {
		editors.clear();
	}

	void clearCellRenderers() {
		renderers.clear();
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		TableCellEditor editor = (TableCellEditor) editors.get(dialog.cellKey(row, column));
		return editor != null ? editor : super.getCellEditor(row, column);
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		TableCellRenderer renderer = (TableCellRenderer) renderers.get(dialog.cellKey(row, column));
		return renderer != null ? renderer : super.getCellRenderer(row, column);
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		super.setValueAt(value, row, column);
		String key = dialog.cellKey(row, column);
		if (!dialog.cellEditing.contains(key)) {
			dialog.cellEditing.add(key);
		}
		dialog.setButtonPanelVisible(true);
	}

	/** Shows the values again after the popup's edits were applied or cancelled. */
	void refresh() {
		repaint();
	}

	/** Drops an edit under way. */
	void reset() {
		if (isEditing()) {
			getCellEditor().cancelCellEditing();
		}
	}
}
