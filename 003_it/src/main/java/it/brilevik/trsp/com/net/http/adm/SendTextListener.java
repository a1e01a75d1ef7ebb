/*
 * Passes the current content of the Admin's text area to sendText when the action fires.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class  SendTextListener  implements  ActionListener {
	
	SendTextListener(Admin  adm) {
		admin=adm;
	}
	
	public void actionPerformed(ActionEvent e) {
		admin.sendText(admin.textArea.getText());
	}
	
	private final Admin  admin;
}
