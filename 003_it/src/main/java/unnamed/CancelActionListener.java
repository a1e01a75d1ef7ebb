/*
 * Routes a click on the dialog's cancel button to UserDialog.cancel, which closes the dialog
 * without saving anything.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener
{

	final UserDialog dialog;
	
	CancelActionListener(UserDialog userdialog)
	{
		dialog = userdialog;
	}

	@Override
	public void actionPerformed(ActionEvent event)
    {
        dialog.cancel();
    }
	
}
