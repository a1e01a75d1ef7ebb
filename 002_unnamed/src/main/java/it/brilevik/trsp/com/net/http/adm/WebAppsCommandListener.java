/*
 * Sends the WEBAPPS command through Admin.sendCommand, with no parameters, whenever its action
 * fires.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.Commands;

class WebAppsCommandListener implements ActionListener {

	final Admin o;

	WebAppsCommandListener(Admin o) {
		super();
		this.o = o;
	}

	public void actionPerformed(ActionEvent e) {
		o.sendCommand(Commands.WEBAPPS, null);
	}


}
