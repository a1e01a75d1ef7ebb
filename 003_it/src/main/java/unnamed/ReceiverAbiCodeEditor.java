package unnamed;

import javax.swing.ComboBoxModel;

/**
 * Edits a row's own choice list (the sub-accounts of a position, a delta row's market): unlike ComboCellEditor, the chosen item itself is the
 * cell's new value, the form ReceiverCellRenderer shows and the dialog sends.
 */
public class ReceiverAbiCodeEditor extends ComboCellEditor {

	public ReceiverAbiCodeEditor(ComboBoxModel model) {
		super(model);
	}

	@Override
	public Object getCellEditorValue() {
		return comboBox.getSelectedItem();
	}
}
