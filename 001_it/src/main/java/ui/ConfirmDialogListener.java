package ui;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/** A participant's name (cell 0,1) edited again, its text selected so that typing replaces it. */
class ConfirmDialogListener implements Runnable {
	final CheckerTable owner;

	ConfirmDialogListener(CheckerTable owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.editCellAt(0, 1) && owner.getCellEditor() instanceof DefaultCellEditor) {
			JTextField text = (JTextField) ((DefaultCellEditor) owner.getCellEditor()).getComponent();
			text.requestFocus();
			text.selectAll();
		}
	}
}
