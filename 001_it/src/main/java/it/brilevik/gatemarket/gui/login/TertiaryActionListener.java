/*
 * Opens the tasks window through LoginTool.showTasksFrame when its action fires; the event itself
 * is not used.
 */
package it.brilevik.gatemarket.gui.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TertiaryActionListener implements ActionListener {
	
final LoginTool loginTool;

TertiaryActionListener(LoginTool loginTool) {
	this.loginTool= loginTool;
}

public void actionPerformed(ActionEvent ae) {
	this.loginTool.showTasksFrame();
}

}
