/*
 * Edits the Semantics combo box at row 2, column 1 of a checker properties table and applies the
 * choice with setSemantics on the checker's column. The old value is kept when editing begins. On
 * stop, the new value is read from the model and commitToolChange applies it, refreshes the editor
 * and reselects row 2. When asked, it also posts a SemanticsEdit between undo() and redo() on the
 * panel.
 */
package ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Semantics;
import unnamed.RelationModel;

class ToolCellEditor extends DefaultCellEditor {
	final CheckerPropsTable owner;

	private Semantics oldValue;
	final PropertiesPanel propsUI;


	ToolCellEditor(CheckerPropsTable pt, JComboBox comboBox, PropertiesPanel propsUI) {
		super(comboBox);

		owner = pt;
		this.propsUI = propsUI;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column){
		// A cell value that is not a Semantics throws ClassCastException; null is accepted.
		oldValue = (Semantics) value;
		return super.getTableCellEditorComponent(table,value,isSelected,row,column);
	}

	@Override
	public boolean stopCellEditing(){
		super.stopCellEditing();

		DefaultTableModel tableModel = (DefaultTableModel) owner.getModel();
		// super has stored the combo box selection in the model, so this reads the new choice.
		Semantics t = (Semantics) tableModel.getValueAt(2, 1);

		commitToolChange(owner.checker, t, oldValue, true);
		t = null;
		return true;
	}

	/**
	 * With reportUndoEdit false the change is applied without undo/redo calls and without posting
	 * an edit.
	 */
	final void commitToolChange(RelationModel checker, Semantics type, Semantics oldType, boolean reportUndoEdit) {
		if (reportUndoEdit) owner.propsUI.undo();

		checker.getColumn().setSemantics(type);

		propsUI.getEditor().applyRenameTo(checker, checker.getName());
		ListSelectionModel selectionModel = owner.getSelectionModel();
		selectionModel.setSelectionInterval(2, 2);

		if (reportUndoEdit) {
			SemanticsEdit edit = new SemanticsEdit(this, checker, type, oldType);
			owner.propsUI.postEdit(edit);
			edit = null;
		}

		if (reportUndoEdit) owner.propsUI.redo();
	}

}
