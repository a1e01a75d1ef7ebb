/*
 * Handles the password change submit action. It locks the panel and checks the new password: valid
 * input goes to the panel's event listener, invalid input resets and unlocks the panel.
 */
package it.brilevik.gatemarket.gui.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasswordActionListener implements ActionListener {
    final ChangePasswordPanel passwordPanel;

    PasswordActionListener(ChangePasswordPanel panel) {
        this.passwordPanel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        this.passwordPanel.lock();
        // After a successful check the panel is left locked here.
        if (this.passwordPanel.validateNewPassword()) {
            this.passwordPanel.changePasswordPanelEventListener.submitPasswordChange();
        } else {
            this.passwordPanel.reset();
            this.passwordPanel.unlock();
        }
    }
}
