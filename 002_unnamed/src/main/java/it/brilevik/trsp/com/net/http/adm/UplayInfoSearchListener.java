/*
 * Sends an UPLAYINFO command for the ID typed in the search field, or for "*" when the field is
 * empty.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import it.brilevik.trsp.pack.inst.ServerInstance;
import unnamed.Commands;

class UplayInfoSearchListener implements ActionListener {

	final JTextField tFSearch;
	final Admin o;

	UplayInfoSearchListener(Admin o, JTextField tFSearch) {
		super();
		this.o = o;
		this.tFSearch = tFSearch;
	}

	public void actionPerformed(ActionEvent e) {
		if (tFSearch.getText().length() != 0) {
			// Only the parse matters here. Text such as "7x", or a number outside the int range,
			// shows a warning and returns without sending.
			try {
				// validates that the id is numeric
				new Integer(tFSearch.getText());
			}
			catch (Exception x) {
				JOptionPane.showMessageDialog(o, "Invalid ID", "Warning", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		// The command argument is a one-element ServerInstance array built from the ID string.
		ServerInstance[] p = new ServerInstance[1];
		p[0] = new ServerInstance(tFSearch.getText().length() == 0 ? "*" : tFSearch.getText());
		o.sendCommand(Commands.UPLAYINFO, p);
		p = null;
	}


}
