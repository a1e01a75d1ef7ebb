/*
 * Routes the list dialog's window close box to dismiss, which re-enables the owner frame and
 * disposes the dialog.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ListDialogWindowListener extends WindowAdapter {
    final SubAccountListDialog dialog;
    
    ListDialogWindowListener(SubAccountListDialog subaccountlistdialog) {
        dialog = subaccountlistdialog;
    }

    @Override
    public void windowClosing (WindowEvent e) {
        super.windowClosing(e);
        dialog.dismiss();
    }
}
