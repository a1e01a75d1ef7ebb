/*
 * Asks Admin to refresh its list on demand each time its action fires, apart from the auto-list
 * timer.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {

	final Admin o;

	RefreshListener(Admin o) {
		super();
		this.o = o;
	}

	public void actionPerformed(ActionEvent e) {
		o.refreshList();
	}


}
