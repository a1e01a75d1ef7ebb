/*
 * Lets Enter drive the login form. When Enter is released in the member code field, or anywhere
 * once a member code is present, focus goes to the login button and onLogin is called. Otherwise
 * focus moves to the member code field.
 */
package it.brilevik.gatemarket.gui.login;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class LoginKeyListener implements KeyListener {
	
final LoginPanel loginPanel;

LoginKeyListener(LoginPanel loginPanel) {
	this.loginPanel= loginPanel;
}

public void keyTyped(KeyEvent e) {
}

public void keyReleased(KeyEvent e) {
	if(e.getKeyChar()=='\n') {

		String mc= this.loginPanel.getMemberCode();
		if(e.getSource()==this.loginPanel.fieldMemberCode || (mc!=null && mc.length()>0)) {
			this.loginPanel.buttonLogin.requestFocus();
			this.loginPanel.loginPanelEventListener.onLogin();
		}
		else {
			this.loginPanel.fieldMemberCode.requestFocus();
		}
	}
}

public void keyPressed(KeyEvent e) {
}
}
