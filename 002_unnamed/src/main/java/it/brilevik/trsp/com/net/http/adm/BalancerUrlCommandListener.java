/*
 * Sends the BALANCER_URL command through Admin.sendCommand, with no parameters, each time its
 * action fires.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.Commands;

class BalancerUrlCommandListener implements ActionListener {

	final Admin o;

	BalancerUrlCommandListener(Admin o) {
		super();
		this.o = o;
	}

	public void actionPerformed(ActionEvent e) {
		o.sendCommand(Commands.BALANCER_URL, null);
	}


}
