/*
 * On each click, passes the whole content of the admin text area to the admin's copyToClipboard.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SendTextListener implements ActionListener {

	final Admin admin;

	SendTextListener(final Admin admin_) { admin=admin_; }
    
    public void actionPerformed(ActionEvent e) {
    	admin.copyToClipboard(admin.textArea.getText());
    }
}
