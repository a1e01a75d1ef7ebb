/*
 * Validates the disconnect ID typed in the admin window and, when it is a non-empty integer, sends
 * it to the server as a single-element DISCONNECT request.
 */
package it.brilevik.trsp.com.net.http.adm;

import it.brilevik.trsp.com.net.http.Protocol;
import it.brilevik.trsp.pack.inst.PckString;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class DisconnectActionListener implements ActionListener {

	final Admin admin;

	DisconnectActionListener(Admin admin) {
		this.admin = admin;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (admin.tFDisconnectId.getText().length() == 0) {
			JOptionPane.showMessageDialog(admin, "Missing ID", "Warning", JOptionPane.WARNING_MESSAGE);
			return;
		}

		// Parsing only validates the text; the request still carries the original string, so input
		// such as "007" is sent as typed.
		try {
			new Integer(admin.tFDisconnectId.getText());
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(admin, "Invalid ID", "Warning", JOptionPane.WARNING_MESSAGE);
			return;
		}
		Object op = null;
		PckString[] serversSelected = new PckString[1];
		serversSelected[0] = new PckString(admin.tFDisconnectId.getText());
		admin.request(Protocol.DISCONNECT, serversSelected);
	}
}
