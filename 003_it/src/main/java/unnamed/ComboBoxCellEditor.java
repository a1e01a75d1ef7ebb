/*
 * Table cell editor that edits a ComboBoxValue through one JComboBox. setValue loads the value's
 * model, renderer and selection into the box. getCellEditorValue writes the box's selection back
 * into that same object and returns it. The box gets the dialog font once, at construction.
 */
package unnamed;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolColumns;

public class ComboBoxCellEditor extends DefaultCellEditor
{
	public ComboBoxCellEditor(JComboBox comboBox) {
		super(comboBox);
		editorComponent = comboBox;
		comboBox.setFont(AdminToolColumns.DIALOG_FONT);
		// Replaces the delegate the superclass installed, so values pass through the ComboBoxValue
		// instead.
		delegate = new ComboBoxEditorDelegate(this, comboBox);
	}

	// Nested here because EditorDelegate is only accessible from DefaultCellEditor subclasses
	static class ComboBoxEditorDelegate extends EditorDelegate {
		ComboBoxValue cellValue;

		final JComboBox comboBox;
		final ComboBoxCellEditor owner;

		ComboBoxEditorDelegate(ComboBoxCellEditor owner, JComboBox comboBox) {
			owner.super();
			this.owner = owner;
			this.comboBox = comboBox;
		}

		public void setValue(Object value) {
			// The cast fails unless the cell holds a ComboBoxValue.
			this.cellValue = (ComboBoxValue)value;
			comboBox.setModel(cellValue.getModel());
			comboBox.setRenderer(cellValue.getRenderer());
			comboBox.setSelectedItem(cellValue.getModel().getSelectedItem());
		}

		public Object getCellEditorValue() {
			cellValue.setSelectedValue((String)comboBox.getSelectedItem());
			return cellValue;
		}

	}

}
