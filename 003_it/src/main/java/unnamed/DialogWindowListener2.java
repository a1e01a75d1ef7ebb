/*
 * Routes the window's close request to GiveUpDialog.closeDialog(), so closing from the title bar
 * also re-enables the owner frame and disposes the dialog.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener2 extends WindowAdapter {
	
	final GiveUpDialog dialog;
	
	DialogWindowListener2(GiveUpDialog dialog)  {
		this.dialog = dialog;
	}
	
	@Override
	public void windowClosing(WindowEvent evt) {

		super.windowClosing(evt);
		dialog.closeDialog();
	}
}
