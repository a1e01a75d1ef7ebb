package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Empties the admin output text area; no other state is touched.
 */
class ClearTextListener implements ActionListener {
    final Admin admin;

    ClearTextListener(Admin admin) {
        this.admin = admin;
    }

    public void actionPerformed(ActionEvent e) {
        admin.textArea.setText("");
    }
}
