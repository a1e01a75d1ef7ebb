/*
 * Action listener for the message dialog's OK button; a click calls the dialog's close method,
 * which hides the dialog without disposing it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MessageDialogButtonListener implements ActionListener {
    final MessageDialog _sourceInstance;

    MessageDialogButtonListener(MessageDialog parentInstance) {
        _sourceInstance = parentInstance;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        _sourceInstance.close();
    }

}
