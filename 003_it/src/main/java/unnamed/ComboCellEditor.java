package unnamed;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a table cell with a combo box on the given model. Choosing an item ends the edit, and the
 * chosen item is the cell's new value.
 */
public class ComboCellEditor extends AbstractCellEditor implements TableCellEditor {

	private final JComboBox comboBox;

	public ComboCellEditor(ComboBoxModel model) {
		comboBox = new JComboBox(model);
		comboBox.addActionListener(new ComboStopListener(this));
	}

	public void setSelectedIndex(int index) {
		comboBox.setSelectedIndex(index);
	}

	@Override
	public Object getCellEditorValue() {
		return comboBox.getSelectedItem();
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		comboBox.setSelectedItem(value);
		return comboBox;
	}

	@Override
	public void fireEditingStopped() {
		super.fireEditingStopped();
	}
}
