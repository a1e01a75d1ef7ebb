package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes the dialog when the window is closed.
 */
class WindowCloseListener3 extends WindowAdapter
{
	final TraderGroupDialog dialog;

	WindowCloseListener3(TraderGroupDialog traderGroupdialog)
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
