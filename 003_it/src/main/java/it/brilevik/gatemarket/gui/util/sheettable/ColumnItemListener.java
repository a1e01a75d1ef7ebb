/*
 * Passes every action of a check-box item in the initial Columns menu to the table's
 * onColumnToggled, which applies the change.
 */
package it.brilevik.gatemarket.gui.util.sheettable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColumnItemListener implements ActionListener {
    final ColumnMenuTable sheet;

    ColumnItemListener(ColumnMenuTable enclosing) {
        sheet = enclosing;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        sheet.onColumnToggled(e);
    }
}
