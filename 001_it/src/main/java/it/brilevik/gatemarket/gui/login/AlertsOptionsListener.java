/*
 * Forwards an action from a button or menu item to the login tool so it shows its alerts options.
 * The event object is never read.
 */
package it.brilevik.gatemarket.gui.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AlertsOptionsListener implements ActionListener {
    final LoginTool loginTool;

    AlertsOptionsListener(LoginTool tool) {
        this.loginTool = tool;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.loginTool.showAlertsOptions();
    }
}
