package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Cell editor that selects the whole text when editing starts.
 */
class FieldCellEditor extends DefaultCellEditor {
	
	final PriceInfoWatcher watcher;

	FieldCellEditor(PriceInfoWatcher w, JTextField textField) {
		super(textField);
		watcher = w;
	}

	/**
	 * @see javax.swing.DefaultCellEditor#getTableCellEditorComponent(JTable, Object, boolean, int, int)
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		((JTextField) c).selectAll();
		return c;
	}
}
