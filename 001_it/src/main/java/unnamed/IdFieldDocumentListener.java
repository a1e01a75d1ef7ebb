/*
 * Keeps the dialog's OK button enabled only while its ID text field is non-empty, and checks again
 * after each insertion or removal.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class IdFieldDocumentListener
    implements DocumentListener
{

    IdFieldDocumentListener(EditDialog2 dialog)
    {
        this.dialog = dialog;
    }

    /**
     * Attribute changes do not alter the text, so nothing is rechecked.
     */
    @Override
    public void changedUpdate(DocumentEvent e)
    {
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        // Whitespace counts as content, so a field holding only spaces enables the button.
        if(!dialog.idTextField.getText().equals(""))
            dialog.okButton.setEnabled(true);
        else
            dialog.okButton.setEnabled(false);
    }

    @Override
    public void insertUpdate(DocumentEvent e)
    {
        if(!dialog.idTextField.getText().equals(""))
            dialog.okButton.setEnabled(true);
        else
            dialog.okButton.setEnabled(false);
    }

    final EditDialog2 dialog;
}
