/*
 * Close-button action that runs the handler's onConfirm and then disposes the dialog, in that
 * order.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener2 implements ActionListener {
    final EditDialog dialog;

    DialogCloseListener2(EditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.handler.onConfirm();
        dialog.dispose();
    }
}
