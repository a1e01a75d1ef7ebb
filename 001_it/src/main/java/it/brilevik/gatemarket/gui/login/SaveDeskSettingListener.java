/*
 * Posts a SAVE_USER_SETTING BrokerMessage on the EventBus. Under the key DESK it carries the desk
 * number read from the LoginTool's toolFrameListener at the moment the action fires.
 */
package it.brilevik.gatemarket.gui.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.BrokerMessage;
import unnamed.EventBus;

class SaveDeskSettingListener implements ActionListener {

final LoginTool loginTool;

SaveDeskSettingListener(LoginTool loginTool) {
	this.loginTool= loginTool;
}

public void actionPerformed(ActionEvent ae) {
	BrokerMessage brokerMessage= new BrokerMessage("SAVE_USER_SETTING");
	brokerMessage.put("DESK", new Integer(this.loginTool.toolFrameListener.getListenerDesk()));
	EventBus.post(brokerMessage);
}

}
