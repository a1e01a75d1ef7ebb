/*
 * Edits the boolean cell at row 4, column 1 of a checker properties table and writes the result to
 * the checker's column through setPublic. The old value is captured when editing starts. When
 * editing stops, the new value is read back from the table model and both values go to
 * commitBooleanChange. That method refreshes the editor, reselects row 4 and, if asked, posts a
 * CheckerUndoableEdit between the panel's undo() and redo() calls.
 */
package ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import unnamed.RelationModel;

class BooleanCellEditor extends DefaultCellEditor {
	final CheckerPropsTable owner;

	/**
	 * The value the cell held when editing began; it becomes the old value of the posted edit.
	 */
	private boolean oldValue;
	final PropertiesPanel propsUI;

	BooleanCellEditor(CheckerPropsTable pt, JCheckBox checkBox, PropertiesPanel propsUI) {
		super(checkBox);

		owner = pt;
		this.propsUI = propsUI;
	}
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column){
		// The cast unboxes, so the cell must hold a non-null Boolean.
		oldValue = (Boolean) value;
		return super.getTableCellEditorComponent(table,value,isSelected,row,column);
	}

	@Override
	public boolean stopCellEditing(){
		// super stores the check box state into the model first, so the read below sees the new
		// value; this method then returns true whatever super returned.
		super.stopCellEditing();
		DefaultTableModel tableModel = (DefaultTableModel) owner.getModel();
		// Row 4 is read no matter which row was edited.
		boolean newValue = (Boolean) tableModel.getValueAt(4, 1);

		commitBooleanChange(owner.checker, newValue, oldValue, true);

		return true;
	}

	/**
	 * With reportUndoEdit false only the value, editor refresh and selection are applied, with no
	 * undo/redo calls and no new edit; oldValue is used only to build the edit.
	 */
	final void commitBooleanChange(RelationModel checker, boolean value, boolean oldValue, boolean reportUndoEdit) {
		if (reportUndoEdit) owner.propsUI.undo();

		checker.getColumn().setPublic(value);

		propsUI.getEditor().applyRenameTo(checker, checker.getName());
		ListSelectionModel selectionModel = owner.getSelectionModel();
		// Keeps row 4 selected after the change.
		selectionModel.setSelectionInterval(4, 4);
		if (reportUndoEdit) {
			CheckerUndoableEdit edit = new CheckerUndoableEdit(this, checker, value, oldValue);
			owner.propsUI.postEdit(edit);
			edit = null;
		}

		if (reportUndoEdit) owner.propsUI.redo();
	}

}
