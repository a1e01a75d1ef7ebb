/*
 * Empties the Admin's text area whenever the action fires, for example on a button press.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class  ClearTextListener  implements  ActionListener {
	
	ClearTextListener(Admin  adm) {
		admin=adm;
	}
	
	public void actionPerformed(ActionEvent e) {
		admin.textArea.setText("");
	}
	
	private final Admin  admin;
}
