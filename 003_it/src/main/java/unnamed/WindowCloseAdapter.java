/*
 * Sends a close from the window's title bar through UserDialog.closeDialog, so the owner frame is
 * restored as with cancel.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter extends WindowAdapter
{

	final UserDialog dialog;
	
	WindowCloseAdapter(UserDialog userdialog)
	{
		super();
		this.dialog = userdialog;
	}

	@Override
	public void windowClosing(WindowEvent we)
    {
    	dialog.closeDialog();
    }
	
}
