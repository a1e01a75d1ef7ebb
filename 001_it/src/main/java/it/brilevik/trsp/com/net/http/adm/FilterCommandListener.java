/*
 * Button handler that sends the FILTER request through requestAndShow, with the filter field's
 * current text as its single parameter, without any check and even when empty.
 */
package it.brilevik.trsp.com.net.http.adm;

import it.brilevik.trsp.pack.inst.RequestParam;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.AdminRequests;

class FilterCommandListener implements ActionListener {

	final Admin admin;

	
    FilterCommandListener(final Admin admin_) { 
    	admin=admin_;
    }
    
    public void actionPerformed(ActionEvent e) {
    	admin.requestAndShow(
    			AdminRequests.FILTER,
                new RequestParam[] { 
    		     	    new RequestParam(admin.tFFilter.getText()) 
                });
    }
}
