/*
 * Clears the change-password form by calling ChangePasswordPanel.reset when the Reset button is
 * pressed.
 */
package it.brilevik.gatemarket.gui.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetButtonListener implements ActionListener {
	
final ChangePasswordPanel panel;

ResetButtonListener(ChangePasswordPanel panel) {
	this.panel= panel;
}


public void actionPerformed(ActionEvent ae) {
	this.panel.reset();
}

}
