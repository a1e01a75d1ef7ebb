/*
 * Routes the Cancel button to ConnectionDialog.cancel, which closes the dialog without saving and
 * restores its owner frame.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener4 implements ActionListener
{
    final ConnectionDialog dialog;

    CancelButtonListener4(ConnectionDialog dialog)
    {
	this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
	{
	dialog.cancel();
	}
}
