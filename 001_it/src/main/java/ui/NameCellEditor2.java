/*
 * Cell editor for the name cell of a CheckerPropertyTable. It remembers the value shown when
 * editing begins. On commit it reads row 0, column 1 from the model and stores the trimmed name on
 * the checked variable's parameter. The editor then applies the rename from the old name, row 0 is
 * reselected, and a RenameEdit2 holding both values is posted to propsUI.
 */
package ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import unnamed.InputVariable;

class NameCellEditor2 extends DefaultCellEditor {
    final PropertiesPanel propertiesPanel;
    final CheckerPropertyTable checkerTable;

    private String oldValue;

    NameCellEditor2(CheckerPropertyTable checkerTable, JTextField jtf, PropertiesPanel propertiesPanel) {
        super(jtf);
        this.checkerTable = checkerTable;
        this.propertiesPanel = propertiesPanel;
    }

    @Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {
		// This is the name before editing, and it is later passed to applyRenameTo as the previous
		// name; the cast expects a String cell.
		oldValue = (String) value;
		return super.getTableCellEditorComponent(table, value, isSelected, row, col);
	}

	@SuppressWarnings("unused")
	@Override
	public boolean stopCellEditing() {
		super.stopCellEditing();
		
		final DefaultTableModel defaultTableModel = (DefaultTableModel) checkerTable.getModel();
		// row 0 holds the name
		String newValue = (String) defaultTableModel.getValueAt(0, 1);
		
		applyNameChange(checkerTable.checker, newValue, oldValue, true);
		
		RenameEdit2 edit = null;
		return true;
	}

	final void applyNameChange(InputVariable vi, String newValue, String oldValue, boolean postEdits) {
		// With postEdits set, the change is bracketed by an undo on propsUI before and a redo
		// after.
		if(postEdits) checkerTable.propsUI.undo();
		
		// For example, "  x " is stored as "x" and null stays null; unlike the default-value cell,
		// a blank name is stored as an empty string, not as null.
		vi.getParam().setName(newValue!=null ? newValue.trim(): null);
		propertiesPanel.getEditor().applyRenameTo(vi, oldValue);

		checkerTable.getSelectionModel().setSelectionInterval(0, 0);
		
		if(postEdits) {
			// The edit keeps the untrimmed newValue together with the old name.
			RenameEdit2 edit = new RenameEdit2(this, vi, newValue, oldValue);
			checkerTable.propsUI.postEdit(edit);
			edit = null;
		}

		if(postEdits) checkerTable.propsUI.redo();
	}


}
