/*
 * Treats closing the dialog window like the cancel button, routing it through the same cancel
 * path.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SettingsWindowListener extends WindowAdapter
{
	final SettingsDialog dialog;

	SettingsWindowListener(SettingsDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e)
	{
		dialog.cancel();
	}
}
