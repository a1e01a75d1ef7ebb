package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.Protocol;

/**
 * Sends Protocol.QUERY_COMMAND to the server through admin.queryAlarms with a null second
 * argument.
 */
class SendQueryListener implements ActionListener {
    final Admin admin;

    SendQueryListener(Admin admin) {
        this.admin = admin;
    }

    public void actionPerformed(ActionEvent e) {
        admin.queryAlarms(Protocol.QUERY_COMMAND, null);
    }
}
