/*
 * Posts a RELOAD_USER_DATA BrokerMessage on the EventBus when its action fires; the LoginTool
 * reference it keeps is not read here.
 */
package it.brilevik.gatemarket.gui.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.BrokerMessage;
import unnamed.EventBus;

class ReloadUserDataListener implements ActionListener {
	
final LoginTool loginTool;

ReloadUserDataListener(LoginTool loginTool) {
	this.loginTool= loginTool;
}

public void actionPerformed(ActionEvent ae) {
	 EventBus.post(new BrokerMessage("RELOAD_USER_DATA"));
}

}
