/*
 * Passes the whole content of Admin's text area to Admin.sendText whenever its action fires.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SendTextAreaListener implements ActionListener {

	final Admin o;

	SendTextAreaListener(Admin o) {
		super();
		this.o = o;
	}

	public void actionPerformed(ActionEvent e) {
		o.sendText(o.textArea.getText());
	}


}
