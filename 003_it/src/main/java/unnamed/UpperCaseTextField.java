/*
 * Text field that swaps any document handed to setDocument for a fresh UpperCaseDocument, so input
 * stays upper case and within 50 characters.
 */
package unnamed;

import javax.swing.text.Document;

class UpperCaseTextField extends RestrictedTextField
{

	final UserDialog dialog;
	
	UpperCaseTextField(UserDialog userdialog, int i)
	{
		super(i);
		dialog = userdialog;
	}

	@Override
	public void setDocument(Document document)
    {
        super.setDocument(new UpperCaseDocument(this));
    }
	
}
