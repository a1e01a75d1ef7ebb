/*
 * Closes the given market connection dialog when its window is being closed, which also re-enables
 * and raises its owner.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseListener3 extends WindowAdapter {
	final MktConnDialog dialog;

	DialogCloseListener3(MktConnDialog dialog)
	{
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e)
	{
		dialog.closeDialog();
	}
}
