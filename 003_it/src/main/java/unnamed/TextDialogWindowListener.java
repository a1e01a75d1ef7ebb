/*
 * Window listener for the text dialog: pressing the close box calls close, which hides the dialog
 * instead of disposing it.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TextDialogWindowListener extends WindowAdapter {
    final TextDialog _sourceInstance;

    TextDialogWindowListener(TextDialog parentInstance) {
        _sourceInstance = parentInstance;
    }

    @Override
    public void windowClosing(WindowEvent evt) {
        _sourceInstance.close();
    }

}
