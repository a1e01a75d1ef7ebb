/*
 * Keeps the member dialog's OK button in step with the form: each insert or removal in a watched
 * field re-runs isFormValid and enables or disables OK to match.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class MemberDialogDocumentListener implements DocumentListener
{
	final MemberDialog dialog;

	MemberDialogDocumentListener(MemberDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	/**
	 * Attribute-only changes do not alter the text, so validity cannot change here.
	 */
	@Override
	public void changedUpdate(final DocumentEvent e)
	{
		/* Do nothing */
	}

	@Override
	public void removeUpdate(final DocumentEvent e)
	{
		// The whole form is re-checked, not only the edited field, because OK depends on every
		// field together.
		if (dialog.isFormValid())
		{
			dialog.okButton.setEnabled(true);
		}
		else
		{
			dialog.okButton.setEnabled(false);
		}
	}

	@Override
	public void insertUpdate(final DocumentEvent e)
	{
		if (dialog.isFormValid())
		{
			dialog.okButton.setEnabled(true);
		}
		else
		{
			dialog.okButton.setEnabled(false);
		}
	}
}
