/*
 * Re-checks a TraderGroupDialog's OK button each time text is inserted into or removed from a
 * watched document.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener2
		implements DocumentListener
{
	final TraderGroupDialog dialog;

	DocumentChangeListener2(TraderGroupDialog traderGroupdialog)
	{
		dialog = traderGroupdialog;
	}

	/**
	 * Left empty because attribute-only changes cannot make a field empty or filled.
	 */
	@Override
	public void changedUpdate(DocumentEvent e)
	{
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		dialog.updateOkButtonState();
	}

	@Override
	public void insertUpdate(DocumentEvent e)
	{
		dialog.updateOkButtonState();
	}
}
