package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.Protocol;

class SendAltQueryListener implements ActionListener {
    final Admin admin;

    SendAltQueryListener(Admin admin) {
        this.admin = admin;
    }

    public void actionPerformed(ActionEvent e) {
        admin.queryAlarms(Protocol.ALT_QUERY_COMMAND, null);
    }
}
