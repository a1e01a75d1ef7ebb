/*
 * Shows an error dialog over the login frame, using messageParts[0] as the title and
 * messageParts[1] as the text, so the array needs at least two entries.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import javax.swing.JOptionPane;

class LogonErrorDialogTask implements Runnable {

    final ProgressEventHandler owner;
    final String[] messageParts;

    LogonErrorDialogTask(ProgressEventHandler owner, String[] messageParts) {
        this.owner = owner;
        this.messageParts = messageParts;
    }

    @Override
    public void run() {
        JOptionPane.showMessageDialog(this.owner.owner.loginFrame, messageParts[1], messageParts[0], JOptionPane.ERROR_MESSAGE);
    }
}
