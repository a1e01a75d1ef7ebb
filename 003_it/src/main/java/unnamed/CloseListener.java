/*
 * Cancel action for the notification settings dialog: it reports the cancel to the dialog's
 * settings handler first, then disposes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener
{
	final NotificationSettingsDialog dialog;

	CloseListener(NotificationSettingsDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		dialog.sdHandler.onCancel();
		dialog.dispose();
	}
}
