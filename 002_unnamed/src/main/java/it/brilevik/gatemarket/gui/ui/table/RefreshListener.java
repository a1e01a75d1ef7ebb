/*
 * Calls searchFromHeader on the constructor's table for each action event, ignoring the event
 * itself.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
    final ConfigurableTable table;

    RefreshListener(ConfigurableTable table_) {
        table = table_;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        table.searchFromHeader();
    }
}
