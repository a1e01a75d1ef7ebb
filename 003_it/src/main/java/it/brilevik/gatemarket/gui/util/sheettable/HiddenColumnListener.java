/*
 * Passes every action of an unchecked, hidden-column menu item to the table's onColumnToggled,
 * which rereads all items.
 */
package it.brilevik.gatemarket.gui.util.sheettable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HiddenColumnListener implements ActionListener {
    final ColumnMenuTable sheet;

    HiddenColumnListener(ColumnMenuTable enclosing) {
        sheet = enclosing;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        sheet.onColumnToggled(e);
    }
}
