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

		// The cell value is cloned before editing, so later edits to the value do not change the
		// copy used for undo.
		oldFunction = (FunctionDef)( (FunctionDef)value).clone();
		return super.getTableCellEditorComponent(table, value, isSelected, row,column);
	}

	public boolean stopCellEditing() {
		// Commits the editor value to the model first, so row 0, column 1 holds the new
		// definition.
		super.stopCellEditing();

		FunctionDef newFunction = (FunctionDef)( (DefaultTableModel)functionPanel.getModel()).getValueAt(0, 1);
		applyNameChange(functionPanel.checker, newFunction, oldFunction, true);
		return true;
	}

	/**
	 * With doUndo true, the change is wrapped in one undo group and posted as an edit. With false,
	 * as when replaying, nothing is recorded.
	 */
	final void applyNameChange(Function oldItem, FunctionDef uiItem, FunctionDef oldSource, boolean doUndo) {
		if (doUndo) {
			functionPanel.propsUI.beginUndoGroup();
		}
		
		functionPanel.setFunctionDef(uiItem);
		// Arguments are cleared before the name is set and the arguments are added again. A null
		// definition leaves a nameless signature with no arguments.
		oldItem.getSignature().clearArguments();
		if (uiItem == null) {
			oldItem.getSignature().setName(null);
		} else {
			oldItem.getSignature().setName(uiItem.getName());
			for (int i = 0; i < uiItem.getArguments().size(); i++) {
				oldItem.getSignature().addArgument( (String) uiItem.getArguments().get(i));
			}
		}

		propsPanel.getEditor().getSourceEditor().validateFunction(oldSource, oldItem);
		// Reads oldSource, so oldSource must not be null here.
		propsPanel.getEditor().setFunctionSource(oldItem, oldSource.getSourceCode());
		functionPanel.getSelectionModel().setSelectionInterval(0, 0);

		if (doUndo){
			FunctionUndoableEdit edit =
			new FunctionUndoableEdit(this, oldItem, uiItem, oldSource);
			functionPanel.propsUI.postUndoableEdit(edit);
			edit = null;
		}

		if (doUndo) {
			functionPanel.propsUI.endUndoGroup();
		}

	}

} /* class FunctionCellEditor2 */
