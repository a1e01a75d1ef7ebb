/*
 * Closes the split-contracts dialog on any action by disposing it, which also releases its native
 * window resources.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener {
	
	final SplitContractsDialog dialog;
	
	CloseDialogListener(SplitContractsDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		dialog.dispose();
	}
}
