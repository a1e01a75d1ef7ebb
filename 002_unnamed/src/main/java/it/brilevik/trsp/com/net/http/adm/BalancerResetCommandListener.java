/*
 * Sends the BALANCER_RESET command through Admin.sendCommand, with no parameters, each time its
 * action fires.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.Commands;

class BalancerResetCommandListener implements ActionListener {

	final Admin o;

	BalancerResetCommandListener(Admin o) {
		super();
		this.o = o;
	}

	public void actionPerformed(ActionEvent e) {
		o.sendCommand(Commands.BALANCER_RESET, null);
	}


}
