/*
 * Forwards a Login button click to the panel's LoginPanelEventListener as a login request; the
 * event itself is not passed on.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginButtonListener implements ActionListener {
    final LoginPanel loginPanel;

    LoginButtonListener(LoginPanel loginPanel) {
        this.loginPanel = loginPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        this.loginPanel.loginPanelEventListener.onLoginRequested();

    }
}
