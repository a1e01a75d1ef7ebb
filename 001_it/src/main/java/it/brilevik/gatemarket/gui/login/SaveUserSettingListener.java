/*
 * Posts a SAVE_USER_SETTING BrokerMessage with no extra entries on the EventBus;
 * SaveDeskSettingListener sends the same message with a DESK value.
 */
package it.brilevik.gatemarket.gui.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.BrokerMessage;
import unnamed.EventBus;

class SaveUserSettingListener implements ActionListener {
	
final LoginTool loginTool;

SaveUserSettingListener(LoginTool loginTool) {
	this.loginTool= loginTool;
}

public void actionPerformed(ActionEvent ae) {
	EventBus.post(new BrokerMessage("SAVE_USER_SETTING"));
}

}
