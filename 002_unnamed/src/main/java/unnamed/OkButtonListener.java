package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards OK presses to the dialog.
 */
class OkButtonListener implements ActionListener
{
	final SettingsDialog dialog;

	OkButtonListener(SettingsDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) 
	{
		dialog.onOk();
	}
}
