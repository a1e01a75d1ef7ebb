/*
 * Close-button handler that dismisses the dialog's owner, the parent list dialog, not the
 * SubAccountDialog panel itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener per la chiusura del dialog
class CloseListener2 implements ActionListener{
	final SubAccountDialog dialog;
	
	CloseListener2(SubAccountDialog dialog){
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent e){
		dialog.owner.dismiss();
	}
	
}
