/*
 * Makes closing the server order window call close directly, so nothing is saved, as with Cancel.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ServerOrderWindowAdapter extends WindowAdapter
{

    final ServerOrderDialog2 dialog;

    ServerOrderWindowAdapter(ServerOrderDialog2 dialog)
    {
	super();
	this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e)
	{
	dialog.close();
	}
}
