/*
 * Whatever the source of the event, asks the Admin to send a STATUS command with no parameters.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.CommandType;

class  CommandActionListener  implements  ActionListener {
	
	CommandActionListener(Admin  adm) {
		admin=adm;
	}
	
	public void actionPerformed(ActionEvent e) {
		admin.sendCommand(CommandType.STATUS,null);
	}
	
	private final Admin  admin;
}
