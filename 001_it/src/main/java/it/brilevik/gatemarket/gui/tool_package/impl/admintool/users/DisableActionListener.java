/*
 * Calls setAllExpanded(false) on the user connections panel for every action event.
 * EnableActionListener is the same listener but passes true.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisableActionListener implements ActionListener {

    private final UserConnectionsPanel panel;

    DisableActionListener(UserConnectionsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.setAllExpanded(false);
    }
}
