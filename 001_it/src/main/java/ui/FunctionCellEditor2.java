/*
 * Edits the function shown in row 0, column 1 of the function panel and writes the result back
 * into the edited Function. Before editing starts, a clone of the cell value is kept. When editing
 * stops, the model's new value and that clone go to applyNameChange, which copies the name and
 * parameters, revalidates and resets the source, and reselects row 0. With doUndo it also records
 * a FunctionUndoableEdit between the propsUI.undo and propsUI.redo calls.
 */
package ui;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import unnamed.Function;
import unnamed.FunctionDef;

class FunctionCellEditor2
	extends SettingsConstants {

	private FunctionDef oldFunction;

	final FunctionPanel functionPanel;
	final PropertiesPanel propsPanel;

	FunctionCellEditor2(
		final FunctionPanel functionPanel,
		JTable table,
		JFrame f,
		PropertiesPanel pp) {

		super(table, f);
		this.functionPanel = functionPanel;
		this.propsPanel = pp;
	}

	/**
	 * Keeps a copy of the edited function so that the change can be undone.
	 */
	public Component getTableCellEditorComponent(
		JTable table,
		Object value,
		boolean isSelected,
		int row,
		int column) {

		// The clone is taken before the editor component gets the value, so it holds the pre-edit
		// state even if editing changes the original.
		oldFunction = (FunctionDef)( (FunctionDef)value).clone();
		return super.getTableCellEditorComponent(table, value, isSelected, row,column);
	}

	public boolean stopCellEditing() {
		super.stopCellEditing();

		FunctionDef newFunction = (FunctionDef)( (DefaultTableModel)functionPanel.getModel()).getValueAt(0, 1);
		applyNameChange(functionPanel.checker, newFunction, oldFunction, true);
		return true;
	}

	final void applyNameChange(Function oldItem, FunctionDef uiItem, FunctionDef oldSource, boolean doUndo) {
		if (doUndo) {
			functionPanel.propsUI.undo();
		}
		
		functionPanel.setFunctionDef(uiItem);
		// Parameters are cleared before the refill so none from the previous definition remain; a
		// null uiItem leaves the name null and no parameters.
		oldItem.getFunctionDef().getParameters().clear();
		if (uiItem == null) {
			oldItem.getFunctionDef().setName(null);
		} else {
			oldItem.getFunctionDef().setName(uiItem.getName());
			for (int i = 0; i < uiItem.getParameters().size(); i++) {
				oldItem.getFunctionDef().getParameters().add( (String) uiItem.getParameters().get(i));
			}
		}

		propsPanel.getEditor().getSourceEditor().validateFunction(oldSource, oldItem);
		propsPanel.getEditor().setFunctionSource(oldItem, oldSource.getSourceBuffer().toString());
		functionPanel.getSelectionModel().setSelectionInterval(0, 0);

		// With doUndo false, none of the propsUI calls run and no edit is recorded.
		if (doUndo){
			FunctionUndoableEdit edit =
			new FunctionUndoableEdit(this, oldItem, uiItem, oldSource);
			functionPanel.propsUI.postEdit(edit);
			edit = null;
		}

		if (doUndo) {
			functionPanel.propsUI.redo();
		}

	}

} /* class FunctionCellEditor2 */
