/*
 * Passes any action event on to the Admin's refresh method; the event itself is ignored.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class  RefreshActionListener  implements  ActionListener {
	
	RefreshActionListener(Admin  adm) {
		admin=adm;
	}
	
	public void actionPerformed(ActionEvent e) {
		admin.refresh();
	}
	
	private final Admin  admin;
}
