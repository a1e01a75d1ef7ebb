/*
 * Sends a HISTORY command for the ID typed in the search field. An empty field sends "*" instead.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import it.brilevik.trsp.pack.inst.ServerInstance;
import unnamed.Commands;

class HistorySearchListener implements ActionListener {

	final JTextField tFSearch;
	final Admin o;

	HistorySearchListener(Admin o, JTextField tFSearch) {
		super();
		this.o = o;
		this.tFSearch = tFSearch;
	}

	public void actionPerformed(ActionEvent e) {
		if (tFSearch.getText().length() != 0) {
			// Only the parse matters here. Text such as "12a", or a number outside the int range,
			// shows a warning and nothing is sent.
			try {
				// validates that the id is numeric
				new Integer(tFSearch.getText());
			}
			catch (Exception x) {
				JOptionPane.showMessageDialog(o, "Invalid ID", "Warning", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		// The command takes its argument as a one-element ServerInstance array built from the ID
		// string.
		ServerInstance[] p = new ServerInstance[1];
		p[0] = new ServerInstance(tFSearch.getText().length() == 0 ? "*" : tFSearch.getText());
		o.sendCommand(Commands.HISTORY, p);
		p = null;
	}


}
