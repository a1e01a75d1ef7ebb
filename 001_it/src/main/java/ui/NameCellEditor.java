/*
 * Edits the name text at row 0, column 1 of a checker properties table. The old name is kept when
 * editing starts. When editing stops, the new text is read from the model and commitNameChange
 * trims it and sets it on the checker's column. It then has the editor apply the rename against
 * the old name, reselects row 0 and, if asked, posts a NameChangeEdit between the panel's undo()
 * and redo() calls.
 */
package ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import unnamed.RelationModel;

class NameCellEditor extends DefaultCellEditor {
	final CheckerPropsTable owner;

	private String oldValue;
	final PropertiesPanel propsUI;

	NameCellEditor(CheckerPropsTable pt, JTextField textBox, PropertiesPanel propsUI) {
		super(textBox);

		owner = pt;
		this.propsUI = propsUI;
	}
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column){
		oldValue = (String) value;
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}

	@Override
	public boolean stopCellEditing(){
		super.stopCellEditing();
		DefaultTableModel tableModel = (DefaultTableModel)owner.getModel();
		// super has stored the field's text into the model, so row 0 now holds the new name.
		String newValue = (String)tableModel.getValueAt(0, 1);

		commitNameChange(owner.checker, newValue, oldValue, true);
		newValue = null;
		return true;
	}

	/**
	 * With reportUndoEdit false only the column, editor and selection are updated, with no
	 * undo/redo calls and no edit posted.
	 */
	final void commitNameChange(RelationModel o, String name, String oldName, boolean reportUndoEdit) {
		if (reportUndoEdit) owner.propsUI.undo();
			// Surrounding whitespace is trimmed, e.g. " total " becomes "total", and null stays
			// null; the posted edit keeps the untrimmed name.
			o.getColumn().setName(name != null ? name.trim() : null);
			// The old name is passed here, where the other editors in this package pass the
			// checker's current name.
			propsUI.getEditor().applyRenameTo(o, oldName);
			ListSelectionModel selectionModel = owner.getSelectionModel();
			selectionModel.setSelectionInterval(0, 0);
			if (reportUndoEdit) {
				NameChangeEdit edit = new NameChangeEdit(this, o, name, oldName);
				owner.propsUI.postEdit(edit);
				edit = null;
			}
		if (reportUndoEdit) owner.propsUI.redo();
	}
}
