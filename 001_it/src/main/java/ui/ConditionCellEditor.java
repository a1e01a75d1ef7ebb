/*
 * Cell editor for condition rows that turns each finished edit into an undoable ConditionEdit.
 * When editing starts it snapshots the owner's conditions. When editing stops it collects the
 * edited conditions and posts the edit with the old array, the new array and the row. Cancelling
 * either removes a row that was added just for this edit or collects the events again and keeps
 * the selection.
 */
package ui;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Condition;
import unnamed.BlockModel;

class ConditionCellEditor extends InnerEditorCell {

	/**
	 * Snapshot taken at the start of the current edit, later passed to the edit as its old state.
	 */
	private Condition[] oldConditions;
	final ComboItemRenderer outer;

	ConditionCellEditor(ComboItemRenderer comboItemRenderer, JTable table, JFrame mono) {
		super(table, mono);
		outer = comboItemRenderer;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table,
			Object value, boolean isSelected, int row, int column) {
		// save the conditions before editing starts
		oldConditions = outer.getConditionsCopy();
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}

	@Override
	public boolean stopCellEditing() {
		super.stopCellEditing();
		int row = outer.getSelectedRow();
		// Always reports success and always records the edit with saving turned on.
		recordCellEdit((BlockModel)outer.propsEvHnd.getCurrentObject(), row, oldConditions, true);
		return true;
	}

	final void recordCellEdit(BlockModel target, int row, Condition[] oldConditions, boolean markToSave) {
		// With markToSave set, undo runs before the new conditions are collected and redo runs
		// after the edit is posted. Without it, the conditions are only collected and the row is
		// selected again.
		if (markToSave) outer.propsUI.undo();

		Condition[] newConditions = outer.propsEvHnd.collectEvents();
		outer.getSelectionModel().setSelectionInterval(row, row);
		outer.tmpEditOnAdd = false;
		
		if (markToSave) {
			ConditionEdit edit = new ConditionEdit(
					this, 
					target,
					newConditions, row, oldConditions);
			outer.propsUI.postEdit(edit);
			edit = null;
		}
		
		if (markToSave) outer.propsUI.redo();
	}

	@Override
	public void cancelCellEditing() {
		super.cancelCellEditing();
		if (outer.tmpEditOnAdd) {
			((DefaultTableModel)table.getModel()).removeRow(table.getRowCount() - 1);
			outer.tmpEditOnAdd = false;
		} else {
			int myRow = outer.getSelectedRow();
			outer.propsEvHnd.collectEvents();
			outer.getSelectionModel().setSelectionInterval(myRow, myRow);
		}
	}

}
