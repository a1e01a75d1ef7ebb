/*
 * Turns Enter released in a login field or on the Login button into a login request, or first
 * sends focus to an empty member code field.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class EnterKeyListener implements KeyListener {
    final LoginPanel loginPanel;

    EnterKeyListener(LoginPanel loginPanel) {
        this.loginPanel = loginPanel;
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (e.getKeyChar() == '\n') {
            final String memberCode = this.loginPanel.getMemberCode();

            // Enter from the member code field itself always logs in, even when that field is
            // empty; from anywhere else an empty code blocks the login.
            if (e.getSource() != this.loginPanel.fieldMemberCode &&
                    (memberCode == null || memberCode.length() == 0)) {

                this.loginPanel.fieldMemberCode.requestFocus();

            } else {
                this.loginPanel.buttonLogin.requestFocus();
                this.loginPanel.loginPanelEventListener.onLoginRequested();
            }

        }
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }
}
