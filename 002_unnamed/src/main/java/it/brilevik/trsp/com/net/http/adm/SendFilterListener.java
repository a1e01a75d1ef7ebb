/*
 * Sends a THREADS command whose single ServerInstance argument holds the filter text unchanged.
 * Unlike the search listeners, an empty filter is sent as it is, not as "*".
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import it.brilevik.trsp.pack.inst.ServerInstance;
import unnamed.Commands;

class SendFilterListener implements ActionListener {

	final Admin o;

	SendFilterListener(Admin o) {
		super();
		this.o = o;
	}

	public void actionPerformed(ActionEvent e) {
		ServerInstance[] p = new ServerInstance[1];
		p[0] = new ServerInstance(o.tFFilter.getText());
		o.sendCommand(Commands.THREADS, p);
		p = null;
	}


}
