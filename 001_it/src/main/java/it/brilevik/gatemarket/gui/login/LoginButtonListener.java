/*
 * Forwards a click on the login panel's login button to the panel's LoginPanelEventListener
 * onLogin handler, without the event.
 */
package it.brilevik.gatemarket.gui.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginButtonListener implements ActionListener {
	
final LoginPanel loginPanel;

LoginButtonListener(LoginPanel loginPanel) {
	this.loginPanel= loginPanel;
}


public void actionPerformed(ActionEvent ae) {
	this.loginPanel.loginPanelEventListener.onLogin();
}

}
