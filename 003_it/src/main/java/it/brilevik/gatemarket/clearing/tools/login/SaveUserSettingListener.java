/*
 * On any action, posts a new SAVE_USER_SETTING broker message with no other fields on the
 * EventBus, leaving the handling to its subscribers.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.EventBus;
import unnamed.BrokerMessage;

class SaveUserSettingListener implements ActionListener {
    final LoginTool owner;

    SaveUserSettingListener(LoginTool owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EventBus.post(new BrokerMessage("SAVE_USER_SETTING"));
    }
}
