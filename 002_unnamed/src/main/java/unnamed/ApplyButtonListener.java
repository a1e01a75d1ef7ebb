/*
 * Sends apply button clicks to the dialog, which passes them on to its registered
 * SettingsDialogListener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyButtonListener implements ActionListener
{
	final SettingsDialog dialog;

	ApplyButtonListener(SettingsDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) 
	{
		dialog.onApply();
	}
}
