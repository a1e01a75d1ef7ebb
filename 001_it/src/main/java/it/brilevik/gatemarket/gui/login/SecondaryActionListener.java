/*
 * Opens the alerts options through LoginTool.showAlertsOptions when its action fires; the event
 * itself is not used.
 */
package it.brilevik.gatemarket.gui.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener implements ActionListener {
	
final LoginTool loginTool;

SecondaryActionListener(LoginTool loginTool) {
	this.loginTool= loginTool;
}

public void actionPerformed(ActionEvent ae) {
	
	this.loginTool.showAlertsOptions();
}

}
