package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lists the connected clients once when the button is pressed.
 */
class RunCheckListener implements ActionListener {
    final Admin admin;

    RunCheckListener(Admin admin) {
        this.admin = admin;
    }

    public void actionPerformed(ActionEvent e) {
        admin.listClients();
    }
}
