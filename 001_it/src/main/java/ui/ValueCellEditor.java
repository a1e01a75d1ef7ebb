/*
 * Edits the init value text at row 3, column 1 of a checker properties table, built on
 * TextCellEditor2 with the table and a StgyEditor. The old text is kept at start. On stop, the new
 * text is read back and commitStringChange sets it as the column's init value, refreshes the
 * editor and reselects row 3. If asked, it also posts an IniValueUndoEdit between the panel's
 * undo() and redo() calls.
 */
package ui;

import edit.StgyEditor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import unnamed.RelationModel;

class ValueCellEditor extends TextCellEditor2 {
	final CheckerPropsTable owner;

	private String oldValue;
	final PropertiesPanel propsUI;

	ValueCellEditor(CheckerPropsTable pt, JTable table, StgyEditor editor, PropertiesPanel propsUI) {
		super(table, editor);

		owner = pt;
		this.propsUI = propsUI;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column){
		oldValue = (String) value;
		return super.getTableCellEditorComponent(table,value,isSelected,row,column);
	}

	@Override
	public boolean stopCellEditing(){
		super.stopCellEditing();
		DefaultTableModel tableModel = (DefaultTableModel) owner.getModel();
		// Read after super.stopCellEditing() so row 3 already holds the typed text.
		String newValue = (String) tableModel.getValueAt(3, 1);

		commitStringChange(owner.checker, newValue, oldValue, true);
		newValue = null;
		return true;
	}

	/**
	 * name and oldName carry the new and old init value text; with reportUndoEdit false the value
	 * is applied without undo/redo calls or a posted edit.
	 */
	final void commitStringChange(RelationModel checker, String name, String oldName, boolean reportUndoEdit) {
		if (reportUndoEdit) owner.propsUI.undo();

		checker.getColumn().setInitValue(name);

		propsUI.getEditor().applyRenameTo(checker, checker.getName());
		ListSelectionModel selectionModel = owner.getSelectionModel();
		selectionModel.setSelectionInterval(3, 3);
		if (reportUndoEdit) {
			IniValueUndoEdit edit = new IniValueUndoEdit(this, checker, name, oldName);
			owner.propsUI.postEdit(edit);
			edit = null;
		}

		if (reportUndoEdit) owner.propsUI.redo();
	}
}
