/*
 * Edits the flag check box at row 0, column 1 of a flag table and passes the result to the
 * editor's setDirtyFlagValue. The old value is kept when editing starts. On stop, the new value is
 * read back from the model and commitFlagChange applies it and reselects row 0. When
 * reportUndoEdit is true, it also posts a FlagChangeEdit between the panel's undo() and redo()
 * calls.
 */
package ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

class FlagCellEditor extends DefaultCellEditor {
	final FlagTable owner;

	/**
	 * Stored boxed but unboxed when passed to commitFlagChange, so a null here throws
	 * NullPointerException there.
	 */
	private Boolean oldValue;

	FlagCellEditor(FlagTable pt, JCheckBox checkBox) {
		super(checkBox);
		owner = pt;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column){
		oldValue = (Boolean) value;

		return super.getTableCellEditorComponent(table,value,isSelected,row,column);
	}

	@Override
	public boolean stopCellEditing(){
		super.stopCellEditing();
		DefaultTableModel tableModel = (DefaultTableModel) owner.getModel();
		// super has already written the check box state into the model, so this reads the new
		// value.
		boolean newValue = (Boolean) tableModel.getValueAt(0, 1);

		commitFlagChange(newValue, oldValue, true);

		return true;
	}

	/**
	 * Passing false applies the value and selection only, without the undo/redo calls or a new
	 * edit.
	 */
	final void commitFlagChange(boolean newValue, boolean oldValue, boolean reportUndoEdit) {
		if (reportUndoEdit) owner.propsUI.undo();

		owner.propsUI.getEditor().setDirtyFlagValue(newValue);

		ListSelectionModel selectionModel = owner.getSelectionModel();
		selectionModel.setSelectionInterval(0, 0);
		if (reportUndoEdit) {
			FlagChangeEdit edit = new FlagChangeEdit(this, newValue, oldValue);
			owner.propsUI.postEdit(edit);
			edit = null;
		}

		if (reportUndoEdit) owner.propsUI.redo();
	}
}
