/*
 * Disposes the TraderGroupDialog when its window is closed, releasing its native resources rather
 * than just hiding it.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TraderGroupWindowListener extends WindowAdapter
{
	final TraderGroupDialog dialog;

	TraderGroupWindowListener(TraderGroupDialog traderGroupdialog)
	{
		super();
		dialog = traderGroupdialog;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		dialog.dispose();
	}
}
