/*
 * Cell editor for the default-value cell of a CheckerPropertyTable. It remembers the text shown
 * when editing begins. On commit it reads row 5, column 1 of the table model and stores that text
 * on the checked input variable's parameter. It then pushes the change to the editor through
 * applyRenameTo, reselects row 5, and posts an undoable edit holding the old and new values to
 * propsUI.
 */
package ui;

import edit.StgyEditor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import unnamed.InputVariable;

class DefaultValueCellEditor2 extends TextCellEditor2 {
    final PropertiesPanel propertiesPanel;
    final CheckerPropertyTable checkerTable;

    private String oldValue;

    DefaultValueCellEditor2(CheckerPropertyTable checkerTable, JTable table, StgyEditor editor, PropertiesPanel propertiesPanel) {
        super(table, editor);
        this.checkerTable = checkerTable;
        this.propertiesPanel = propertiesPanel;
    }

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {
		// This is the value shown before editing, kept for the undoable edit; the cast expects the
		// cell to hold a String.
		oldValue = (String) value;
		return super.getTableCellEditorComponent(table, value, isSelected, row, col);
	}

	@SuppressWarnings("unused")
	@Override
	public boolean stopCellEditing() {
		super.stopCellEditing();

		final DefaultTableModel defaultTableModel = (DefaultTableModel) checkerTable.getModel();
		// row 5 holds the default value
		String newValue = (String) defaultTableModel.getValueAt(5, 1);
		
		applyDefaultValueChange(checkerTable.checker, newValue, oldValue, true);

		DefValueUndoableEdit editSet = null;
		return true;
	}

	/**
	 * The value is stored untrimmed, but a null or whitespace-only value is stored as null: "  "
	 * becomes null, while " 5 " is kept as " 5 ".
	 */
	final void applyDefaultValueChange(InputVariable vi, String newValue, String oldValue, boolean postEdits) {
		// With postEdits set, the change is bracketed by an undo on propsUI before and a redo
		// after.
		if(postEdits) checkerTable.propsUI.undo();

		// a blank value clears the default
		vi.getParam().setDefaultValue((newValue!=null && newValue.trim().length()!=0? newValue: null));
		// The variable's current name is passed as the previous name, so no rename takes place and
		// only the new default is applied.
		propertiesPanel.getEditor().applyRenameTo(vi, vi.getName());

		checkerTable.getSelectionModel().setSelectionInterval(5, 5);
		
		if(postEdits) {
			DefValueUndoableEdit editSet = new DefValueUndoableEdit(this, vi, newValue, oldValue);
			checkerTable.propsUI.postEdit(editSet);
			editSet = null;
		}
		
		if(postEdits) checkerTable.propsUI.redo();
	}


}
