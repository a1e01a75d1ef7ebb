/*
 * Calls select on the constructor's table for every action event, ignoring the event's contents.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectListener implements ActionListener {
    final ConfigurableTable table;
    SelectListener(ConfigurableTable table_) {
        table = table_;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        table.select();
    }
}
