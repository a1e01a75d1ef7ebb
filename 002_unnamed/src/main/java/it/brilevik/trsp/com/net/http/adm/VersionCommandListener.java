/*
 * Sends the VERSION command through Admin.sendCommand, with no parameters, whenever its action
 * fires.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.Commands;

class VersionCommandListener implements ActionListener {

	final Admin o;

	VersionCommandListener(Admin o) {
		super();
		this.o = o;
	}

	public void actionPerformed(ActionEvent e) {
		o.sendCommand(Commands.VERSION, null);
	}


}
