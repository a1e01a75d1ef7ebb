package unnamed;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a table cell with a combo box on the given model. Choosing an item ends the edit, and the
 * chosen item's index, as a string ("0" for the first), is the cell's new value: the form the combo
 * renderers (ComboBoxCellRenderer) show and the dialogs' OK listeners read.
 */
public class ComboCellEditor extends AbstractCellEditor implements TableCellEditor {

	final JComboBox comboBox;

	public ComboCellEditor(ComboBoxModel model) {
		comboBox = new JComboBox(model);
		comboBox.addActionListener(new ComboStopListener(this));
	}

	public void setSelectedIndex(int index) {
		comboBox.setSelectedIndex(index);
	}

	@Override
	public Object getCellEditorValue() {
		return String.valueOf(comboBox.getSelectedIndex());
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		if (value instanceof String && ((String) value).matches("\\d+") && Integer.parseInt((String) value) < comboBox.getItemCount())
			comboBox.setSelectedIndex(Integer.parseInt((String) value));
		else
			comboBox.setSelectedItem(value);
		return comboBox;
	}

	@Override
	public void fireEditingStopped() {
		super.fireEditingStopped();
	}
}
