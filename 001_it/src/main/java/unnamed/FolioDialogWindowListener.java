/*
 * Sends the window's close request to FolioDialog.close, so closing the window runs the dialog's
 * own close logic.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FolioDialogWindowListener extends WindowAdapter {
		final FolioDialog dialog;

		FolioDialogWindowListener(FolioDialog dialog) {
			this.dialog=dialog;
		}

		public void windowClosing(WindowEvent e) {
			dialog.close();
		}
	}
