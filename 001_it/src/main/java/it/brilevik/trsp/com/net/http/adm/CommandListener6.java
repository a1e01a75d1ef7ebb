/*
 * Button handler that, on every click, passes the COMMAND_6 request with a null parameter array to
 * the admin's requestAndShow.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.AdminRequests;

class CommandListener6 implements ActionListener {

	final Admin admin;

	
	CommandListener6(final Admin admin_) {
    	admin=admin_;
    }
    
    public void actionPerformed(ActionEvent e) { 
    	admin.requestAndShow(AdminRequests.COMMAND_6,null);
    }
	
}
