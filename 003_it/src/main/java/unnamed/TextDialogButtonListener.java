/*
 * Action listener for the text dialog's close button; a click calls the dialog's close method,
 * which hides the dialog without disposing it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextDialogButtonListener implements ActionListener {
    final TextDialog _sourceInstance;

    TextDialogButtonListener(TextDialog parentInstance) {
        _sourceInstance = parentInstance;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        _sourceInstance.close();
    }

}
