/*
 * On each item event from the web app combo box, shows the selected app's path in the admin's path
 * label.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

class WebAppSelectionListener implements ItemListener {

	final Admin admin;

	WebAppSelectionListener(final Admin admin_) { 
		super();
		admin=admin_; 
	}

    public void itemStateChanged(ItemEvent ie) {
    	// Both the deselect and the select events run this, and each reads the current selection,
    	// so the label ends up showing the new path.
    	String selected=((WebApp)((JComboBox)ie.getSource()).getSelectedItem()).getPath();
    	admin.labelWebAppPath.setText(selected);
    }
    
}
