/*
 * Forwards the OK button's action to the dialog's onOkPressed, which does the real work.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ServerSelectionOkListener implements ActionListener {

	final ServerSelectionDialog dialog;

	ServerSelectionOkListener(ServerSelectionDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(final ActionEvent e) {
		dialog.onOkPressed();
	}
}
