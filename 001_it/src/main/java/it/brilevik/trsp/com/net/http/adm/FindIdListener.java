/*
 * Button handler for the find-by-ID field. A non-empty entry must parse as an Integer, or a
 * warning is shown and nothing is sent. An empty entry becomes the wildcard "*". The value goes
 * out as the FIND_ID request.
 */
package it.brilevik.trsp.com.net.http.adm;

import it.brilevik.trsp.pack.inst.RequestParam;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import unnamed.AdminRequests;

class FindIdListener implements ActionListener {

	final JTextField findField;
	final Admin admin;
	
    FindIdListener(final Admin admin_,JTextField findField_) {
    	admin=admin_;
    	findField=findField_;
    }

    public void actionPerformed(ActionEvent ae) {
    	if(findField.getText().length()!=0) {
    		try {
    			// The Integer is built only as a check: "007" and "-3" pass and are sent exactly
    			// as typed.
    			new Integer(findField.getText());
    		}
			catch (Exception exc) {
				JOptionPane.showMessageDialog(admin,"Invalid ID","Warning",JOptionPane.WARNING_MESSAGE);			
				return;
			}
    	}
    	admin.requestAndShow(
    			AdminRequests.FIND_ID,
                new RequestParam[] { 
    		     	    new RequestParam((findField.getText().length()==0)?"*":findField.getText())
                });
    }
    		
}
