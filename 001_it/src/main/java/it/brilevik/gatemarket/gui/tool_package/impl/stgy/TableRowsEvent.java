package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Remove Unreferenced Columns (header popup): every column no shown instance uses leaves the table. */
class TableRowsEvent implements ActionListener {
    private final StgyTable table;

    TableRowsEvent(StgyTable table) {
        this.table = table;
    }

    public void actionPerformed(ActionEvent e) {
        table.moni.getAllTab().collectColumnKeys(true, table.owningSplitTable);
    }
}
