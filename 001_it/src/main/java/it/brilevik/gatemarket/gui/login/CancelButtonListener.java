/*
 * Forwards a click on the login panel's cancel button, with its event, to the panel's
 * LoginPanelEventListener onCancel handler.
 */
package it.brilevik.gatemarket.gui.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {
	
final LoginPanel loginPanel;

CancelButtonListener(LoginPanel loginPanel) {
	this.loginPanel= loginPanel;
}


public void actionPerformed(ActionEvent ae) {
	this.loginPanel.loginPanelEventListener.onCancel(ae);
}

}
