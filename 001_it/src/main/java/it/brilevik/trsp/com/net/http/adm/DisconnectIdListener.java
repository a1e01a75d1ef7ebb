/*
 * Handles the disconnect button. An empty ID field asks for confirmation and then sends the
 * wildcard "*". A non-empty field must parse as an Integer before its text is sent with
 * Protocol.DISCONNECT.
 */
package it.brilevik.trsp.com.net.http.adm;

import it.brilevik.trsp.com.net.http.Protocol;
import it.brilevik.trsp.pack.inst.PckString;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class DisconnectIdListener implements ActionListener {

	final Admin admin;

	DisconnectIdListener(final Admin admin_) {
    	admin=admin_;
    }
    
    public void actionPerformed(ActionEvent e) {
    	if(admin.tFDisconnectId.getText().length()==0) {
			int val=JOptionPane.showConfirmDialog(admin,"Are you sure you want to disconnect all the clients?","Disconnect All",JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			// Any answer other than Yes, including closing the dialog, returns without sending
			// anything.
			if(val!=JOptionPane.YES_OPTION) return;
    	}
    	else {
    		try {
    			// The Integer is built only as a check: text such as "12x", or a number beyond int
    			// range, throws and shows the warning.
    			new Integer(admin.tFDisconnectId.getText());
    		}
			catch (Exception exc1) {
				JOptionPane.showMessageDialog(admin,"Invalid ID","Warning",JOptionPane.WARNING_MESSAGE);			
				return;
			}
    	}
    	// The field is read again here, so the text sent is the same text that was checked above,
    	// with an empty field replaced by "*".
    	admin.request(
    			Protocol.DISCONNECT,
                new PckString[] { 
    		     	    new PckString((admin.tFDisconnectId.getText().length()==0)?"*":admin.tFDisconnectId.getText())
                });
    }
}
