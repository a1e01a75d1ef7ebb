/*
 * Makes the LoginTool clock visible by calling setClockVisible(true) whenever its action fires.
 */
package it.brilevik.gatemarket.gui.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowFrameListener implements ActionListener {
	
final LoginTool loginTool;

ShowFrameListener(LoginTool loginTool) {
	this.loginTool= loginTool;
}

public void actionPerformed(ActionEvent ae) {
	loginTool.setClockVisible(true);
}

}
