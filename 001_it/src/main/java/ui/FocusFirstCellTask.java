/*
 * Runnable that starts editing cell (0, 1) of a checker properties table, then focuses its text
 * field and selects all text so typing replaces it.
 */
package ui;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

class FocusFirstCellTask implements Runnable {
	final CheckerPropsTable owner;

	FocusFirstCellTask(CheckerPropsTable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.editCellAt(0, 1);
		// editCellAt may leave no editor, and then nothing is focused.
		if(owner.getCellEditor() != null){
			// The cast requires the cell editor to wrap a JTextField.
			JTextField txt = (JTextField)((DefaultCellEditor)owner.getCellEditor()).getComponent();
			txt.requestFocus();
			txt.selectAll();
			owner.repaint(owner.getCellRect(0, 1, true));
			txt = null;
		}
	}
}
