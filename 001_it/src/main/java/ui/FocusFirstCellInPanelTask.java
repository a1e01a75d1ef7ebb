package ui;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;

/**
 * Starts editing cell (0,1) of the flag table and gives its check box the focus.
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
			JCheckBox txt = (JCheckBox)((DefaultCellEditor)owner.getCellEditor()).getComponent();
			txt.requestFocus();
			owner.repaint(owner.getCellRect(0, 1, true));
			txt = null;
		}
	}
}
