/*
 * Edits the type at row 1, column 1 of a checker properties table; a type change also resets the
 * init value in row 3. On start it keeps the old type and the old row 3 text. On stop it reads the
 * new type and derives a default value from ParamUiFactory.getParamType(t).getValue().
 * commitTypeChange writes both to the checker's column and to row 3, refreshes the editor and
 * reselects row 1. If asked, it posts a TypeUndoableEdit holding the old and new type and value.
 */
package ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import it.brilevik.gatemarket.typedef.TypeDefinition;
import unnamed.ParamUiFactory;
import unnamed.RelationModel;

class TypeCellEditor extends DefaultCellEditor {
	final CheckerPropsTable owner;

	private TypeDefinition oldValue;
	/**
	 * Row 3 text at the start of editing, kept so the edit can restore the old init value.
	 */
	private String oldIniValue;

	final PropertiesPanel propsUI;

	TypeCellEditor(CheckerPropsTable pt, JComboBox comboBox, PropertiesPanel propsUI) {
		super(comboBox);

		owner = pt;
		this.propsUI = propsUI;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column){
		oldValue = (TypeDefinition) value;
		// Read now, before the type change overwrites row 3.
		oldIniValue = (String) ((DefaultTableModel) owner.getModel()).getValueAt(3, 1);
		return super.getTableCellEditorComponent(table,value,isSelected,row,column);
	}

	@Override
	public boolean stopCellEditing(){
		super.stopCellEditing();

		DefaultTableModel tableModel = (DefaultTableModel) owner.getModel();
		TypeDefinition t = (TypeDefinition) tableModel.getValueAt(1, 1);
		// A null type gives a null value; otherwise the default is the param type's value as text,
		// or null when that value is null.
		Object v = t == null ? null : ParamUiFactory.getParamType(t).getValue();
		String value = null;
		if (t != null) value = v == null ? null : v.toString();

		commitTypeChange(owner.checker, t, oldValue, value, oldIniValue, true);
		t = null;
		v = null;
		return true;
	}

	/**
	 * With reportUndoEdit false both the type and the value are applied without undo/redo calls or
	 * a new edit; oldType and oldValue only feed the edit.
	 */
	final void commitTypeChange(RelationModel checker, TypeDefinition type, TypeDefinition oldType, String value, String oldValue, boolean reportUndoEdit) {
		if (reportUndoEdit) owner.propsUI.undo();

		checker.getColumn().setType(type);

		// Row 3 in the table and the column's init value both receive the new default, so they
		// match.
		owner.setValueAt(value, 3, 1);
		checker.getColumn().setInitValue(value);

		propsUI.getEditor().applyRenameTo(checker, checker.getName());
		ListSelectionModel selectionModel = owner.getSelectionModel();
		selectionModel.setSelectionInterval(1, 1);

		if (reportUndoEdit) {
			TypeUndoableEdit edit = new TypeUndoableEdit(this, checker, type, oldType, value, oldValue);
			owner.propsUI.postEdit(edit);
			edit = null;
		}

		if (reportUndoEdit) owner.propsUI.redo();
	}

}
