/*
 * Button handler for the search-by-ID field. A non-empty entry must parse as an Integer, or a
 * warning is shown and nothing is sent. An empty entry becomes the wildcard "*". The value goes
 * out as the SEARCH_ID request.
 */
package it.brilevik.trsp.com.net.http.adm;

import it.brilevik.trsp.pack.inst.RequestParam;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import unnamed.AdminRequests;

class SearchIdListener implements ActionListener {

	final JTextField searchField;
	final Admin admin;

    SearchIdListener(final Admin admin_,final JTextField searchField_) {
    	admin=admin_;
    	searchField=searchField_;
    }
    
    public void actionPerformed(ActionEvent e) {
    	if(searchField.getText().length()!=0) {
    		try {
    			// The Integer is built only as a check: "42" passes and is sent as typed, while "4
    			// 2" throws and triggers the warning.
    			new Integer(searchField.getText());
			} catch (Exception exc) {
				JOptionPane.showMessageDialog(admin,"Invalid ID","Warning",JOptionPane.WARNING_MESSAGE);			
				return;
			}
    	}
    	admin.requestAndShow(
    			AdminRequests.SEARCH_ID,
                new RequestParam[] { 
    		     	    new RequestParam((searchField.getText().length()==0)?"*":searchField.getText()) 
                });
    }

}
