/*
 * Keeps the OK button enabled only while the user id field holds text, rechecking after every
 * insertion or removal; attribute-only changes are ignored because they leave the text unchanged.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class IdDocumentListener implements DocumentListener
{

    final UserDialog dialog;
    
    IdDocumentListener(UserDialog userdialog)
    {
        dialog = userdialog;
    }

	@Override
	public void changedUpdate(DocumentEvent event)
    {
    }

	@Override
	public void removeUpdate(DocumentEvent event)
    {
        boolean hasId = !dialog.idTextField.getText().equals("");
        dialog.okButton.setEnabled(hasId);
    }

	@Override
	public void insertUpdate(DocumentEvent event)
    {
        boolean hasId = !dialog.idTextField.getText().equals("");
        dialog.okButton.setEnabled(hasId);
    }
	
}
