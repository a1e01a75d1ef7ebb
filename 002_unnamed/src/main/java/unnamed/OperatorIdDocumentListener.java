/*
 * Keeps the OK button of OperatorDialog enabled exactly while the id field is non-empty. The same
 * instance also listens to the description document, so edits in either field re-read the id
 * field's text rather than the changed document.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class OperatorIdDocumentListener implements DocumentListener
{
    final OperatorDialog dialog;

    OperatorIdDocumentListener(OperatorDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * Attribute changes leave the text as it was, so nothing is rechecked.
     */
    public void changedUpdate(DocumentEvent e)
    {
    }

    public void removeUpdate(DocumentEvent e)
    {
            if(!this.dialog.idTextField.getText().equals(""))
            {
                this.dialog.okButton.setEnabled(true);
            }
            else
                this.dialog.okButton.setEnabled(false);
    }

    public void insertUpdate(DocumentEvent e)
    {
            if(!this.dialog.idTextField.getText().equals(""))
            {
                this.dialog.okButton.setEnabled(true);
            }
            else
                this.dialog.okButton.setEnabled(false);
    }
}
