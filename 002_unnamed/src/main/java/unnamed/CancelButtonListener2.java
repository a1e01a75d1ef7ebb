/*
 * Sends cancel button clicks to the dialog, which passes them on to its registered
 * SettingsDialogListener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener2 implements ActionListener
{
	final SettingsDialog dialog;

	CancelButtonListener2(SettingsDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) 
	{
		dialog.cancel();
	}
}
