/*
 * Edits a table cell in a right-aligned text field whose IntegerDocument filters typed text. A
 * null cell starts empty, and the edited text is returned as a String, not a number.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class IntegerCellEditor extends AbstractCellEditor implements TableCellEditor {

	JTextField editor = new JTextField();

	public IntegerCellEditor() {
		editor.setHorizontalAlignment(JTextField.RIGHT);
		editor.setDocument(new IntegerDocument());
	}

	@Override
	public Component getTableCellEditorComponent(	JTable table,
													Object value,
													boolean isSelected,
													int row,
													int column) {

		if(value != null) {
			editor.setText(value.toString());
		} else {
			editor.setText("");
		}
		return editor;
	}

	@Override
	public Object getCellEditorValue() {
		return editor.getText();
	}
}
