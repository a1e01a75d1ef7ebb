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
	public Component getTableCellEditorComponent(JTable t, Object v, boolean b, int i, int j) {
		Component c = super.getTableCellEditorComponent(t, v, b, i, j);
		((JTextField) c).selectAll();
		return c;
	}
}
