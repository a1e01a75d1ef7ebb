/*
 * Runs one connectivity check: it logs and echoes the target URL, sends the CONNECTION_CHK admin
 * command through Admin, and appends the reply to the text area.
 */
package it.brilevik.trsp.com.net.http.chk;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import unnamed.Commands;
import unnamed.Log;

class RunCheckListener implements ActionListener {

	final ConnectionCheck connectionCheck;

	RunCheckListener(ConnectionCheck connectionCheck) {
		this.connectionCheck = connectionCheck;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (Log.isLoggable(Level.INFO))
			Log.log(Level.INFO, "Calling check!");
		connectionCheck.textArea.append(">Calling " + ((connectionCheck.url == null) ? "url=?" : connectionCheck.url.toString()) + "...\n");
		StringBuffer out = new StringBuffer();
		connectionCheck.admin.sendCommand(connectionCheck.url, Commands.CONNECTION_CHK, null, Commands.ADMIN, Commands.CHILI, out, true);
		String msg = out.toString();
		// keep only the text after the record separator (char 30)
		int sep = msg.indexOf(30);
		if (sep != -1)
			msg = msg.substring(sep + 1);
		if (!msg.startsWith(">"))
			msg = ">" + msg;
		if (!msg.endsWith("\n"))
			msg = msg + "\n";
		connectionCheck.textArea.append(msg);
	}
}
