/*
 * Copies the whole text of the connectivity window's log area to the clipboard through the Admin
 * helper when its button is pressed.
 */
package it.brilevik.trsp.com.net.http.chk;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyContentListener implements ActionListener {

	final ConnectionCheck connectionCheck;

	CopyContentListener(ConnectionCheck connectionCheck) {
		this.connectionCheck = connectionCheck;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		connectionCheck.admin.copyToClipboard(connectionCheck.textArea.getText());
	}
}
