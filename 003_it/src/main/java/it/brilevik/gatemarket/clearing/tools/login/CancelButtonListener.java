/*
 * Forwards a Cancel button action to the panel's LoginPanelEventListener, passing the original
 * ActionEvent on so the receiver can see its source.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {
    final LoginPanel loginPanel;

    CancelButtonListener(LoginPanel loginPanel) {
        this.loginPanel = loginPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        this.loginPanel.loginPanelEventListener.onCancelRequested(e);

    }
}
