/*
 * OK action for the notification settings dialog: it saves the dialog's current choices through
 * the dialog's handler, and saving also closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NotifySettingsOkListener implements ActionListener
{
	final NotificationSettingsDialog dialog;

	NotifySettingsOkListener(NotificationSettingsDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		dialog.saveSettings();
	}
}
