/*
 * Treats closing the connection dialog's window like Cancel, so nothing is saved and the owner
 * frame is restored.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ConnectionDialogWindowAdapter2 extends WindowAdapter
{

    final ConnectionDialog dialog;

    ConnectionDialogWindowAdapter2(ConnectionDialog dialog)
    {
	super();
	this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e)
	{
	dialog.cancel();
	}
}
