/*
 * Sends a DISCONNECT command for the client id typed in the Admin's field. When the field is
 * empty, it disconnects all clients after the user confirms.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import it.brilevik.trsp.pack.inst.InstParameter;
import unnamed.CommandType;

class  DisconnectActionListener  implements  ActionListener {
	
	DisconnectActionListener(Admin  adm) {
		admin=adm;
	}
	
	public void actionPerformed(ActionEvent e) {
		InstParameter[]  ip;
		// An empty id means every client, so the user must answer Yes before anything is sent.
		if (admin.tFDisconnectId.getText().length()==0) {
			if (JOptionPane.showConfirmDialog(admin,"Are you sure you want to disconnect all the clients?","Disconnect All",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE)!=JOptionPane.YES_OPTION) return;
		}
		else {
			try {
				// Parsing only checks that the id is an integer; the text itself is what gets
				// sent, not the parsed value.
				new Integer(admin.tFDisconnectId.getText());
			}
			catch (Exception ex) {
				JOptionPane.showMessageDialog(admin,"Invalid ID","Warning",JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		ip=new InstParameter[1];
		// The single parameter is "*" for all clients or the id text, for example "42".
		ip[0]=new InstParameter(admin.tFDisconnectId.getText().length()==0 ? "*" : admin.tFDisconnectId.getText());
		admin.sendCommand(CommandType.DISCONNECT,ip);
		ip=null;
	}
	
	private final Admin  admin;
}
