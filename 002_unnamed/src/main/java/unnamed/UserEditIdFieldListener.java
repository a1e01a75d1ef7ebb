/*
 * Keeps the owning UserEditDialog's OK button enabled exactly while its id field contains text,
 * re-checking on every insert or removal.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class UserEditIdFieldListener implements DocumentListener
{
    final UserEditDialog owner;

    UserEditIdFieldListener(final UserEditDialog owner)
    {
        this.owner = owner;
    }

    /**
     * Attribute-only changes do not alter the text, so the button state is left alone.
     */
    @Override
    public void changedUpdate(DocumentEvent evt)
    {
    }

    @Override
    public void removeUpdate(DocumentEvent evt)
    {
        // An id consisting only of spaces still counts as non-empty and enables OK.
        if(!owner.idTextField.getText().equals(""))
            owner.okButton.setEnabled(true);
        else
            owner.okButton.setEnabled(false);
    }

    @Override
    public void insertUpdate(DocumentEvent evt)
    {
        if(!owner.idTextField.getText().equals(""))
            owner.okButton.setEnabled(true);
        else
            owner.okButton.setEnabled(false);
    }
}
