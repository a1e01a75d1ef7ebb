package ui;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Starts editing cell (0,1) of the flag table and selects its text; assumes a JTextField editor.
 */
class FocusFirstCellInPanelTask implements Runnable {
	final FlagTable owner;

	FocusFirstCellInPanelTask(FlagTable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.editCellAt(0, 1);
		if(owner.getCellEditor() != null){
			JTextField txt = (JTextField)((DefaultCellEditor)owner.getCellEditor()).getComponent();
			txt.requestFocus();
			txt.selectAll();
			owner.repaint(owner.getCellRect(0, 1, true));
			txt = null;
		}
	}
}
