/*
 * Keeps the OK button of LeiFolioDialog enabled exactly while the id field is non-empty. The same
 * listener is attached to the description document too, so each insert or removal in either field
 * re-reads the id field's text rather than the changed document.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class FolioIdDocumentListener implements DocumentListener
{
    final LeiFolioDialog dialog;

    FolioIdDocumentListener(LeiFolioDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * Attribute changes leave the text as it was, so nothing is rechecked here.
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
