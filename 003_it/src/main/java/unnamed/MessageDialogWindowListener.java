package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Routes the close box to closeDialog(), which disposes of the dialog.
 */
class MessageDialogWindowListener extends WindowAdapter {
    final MessageDialog _sourceInstance;

    MessageDialogWindowListener(MessageDialog parentInstance) {
        _sourceInstance = parentInstance;
    }

    @Override
    public void windowClosing(WindowEvent evt) {
        _sourceInstance.closeDialog();
    }

}
