/*
 * Makes closing the member dialog's window behave like Cancel by calling closeDialog.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MemberDialogWindowListener extends WindowAdapter
{
	final MemberDialog dialog;

	MemberDialogWindowListener(MemberDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		dialog.closeDialog();
	}
}
