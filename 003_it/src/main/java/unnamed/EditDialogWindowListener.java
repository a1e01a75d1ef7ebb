/*
 * Routes the edit dialog's window close box to dismiss, so the owner frame is re-enabled and the
 * dialog disposed.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EditDialogWindowListener extends WindowAdapter {
	
	final SubAccountEditDialog dialog;
	
	EditDialogWindowListener(SubAccountEditDialog subaccounteditdialog) {
		dialog = subaccounteditdialog;
	}

    @Override
    public void windowClosing (WindowEvent e) {
        super.windowClosing(e);
        dialog.dismiss();
    }
}
