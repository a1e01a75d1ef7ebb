/*
 * Runnable that starts editing row 0, column 1 of a CheckerPropertyTable, then focuses that cell's
 * text field and selects all its text so that typing replaces it.
 */
package ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

class EditCellFocusTask implements Runnable {
    final CheckerPropertyTable checkerTable;

    EditCellFocusTask(CheckerPropertyTable checkerTable) {
        this.checkerTable = checkerTable;
	}

	@Override
	public void run() {
		checkerTable.editCellAt(0, 1);
		// editCellAt may not start an edit, which leaves no editor; the casts expect a
		// DefaultCellEditor backed by a JTextField.
		if(checkerTable.getCellEditor() != null) {
			Component textField = ((DefaultCellEditor)checkerTable.getCellEditor()).getComponent();
			((JTextField)textField).requestFocus();
			((JTextField)textField).selectAll();
			// Only this cell is repainted so the selection shows at once.
			checkerTable.repaint(checkerTable.getCellRect(0, 1, true));
			
			textField = null;
		}
	}
}
