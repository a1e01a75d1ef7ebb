/*
 * Passes every action of a checked, visible-column menu item to the table's onColumnToggled, which
 * rereads every item's state.
 */
package it.brilevik.gatemarket.gui.util.sheettable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VisibleColumnListener implements ActionListener {
    final ColumnMenuTable sheet;

    VisibleColumnListener(ColumnMenuTable enclosing) {
        sheet = enclosing;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        sheet.onColumnToggled(e);
    }
}
