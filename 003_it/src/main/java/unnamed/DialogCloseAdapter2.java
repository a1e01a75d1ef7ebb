/*
 * Sends the window's close button through SubAccountDialog2.closeDialog, so the owner frame is
 * re-enabled before the dialog is hidden and disposed.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseAdapter2 extends WindowAdapter {
	final SubAccountDialog2 dialog;

	DialogCloseAdapter2(SubAccountDialog2 dialog) {
		super();
		this.dialog=dialog;
	}
	
	@Override
	public void windowClosing( WindowEvent we ){
		super.windowClosing( we );
		dialog.closeDialog();
		}
}
