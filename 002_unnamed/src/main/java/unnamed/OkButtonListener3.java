/*
 * Routes OK to ConnectionDialog.confirmAndClose, which asks for confirmation before anything is
 * saved.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener3 implements ActionListener
{
    final ConnectionDialog dialog;

    OkButtonListener3(ConnectionDialog dialog)
    {
	this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
	{
	dialog.confirmAndClose();
	}
}
