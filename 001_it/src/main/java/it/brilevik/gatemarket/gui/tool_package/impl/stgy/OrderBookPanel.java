package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/** Remove Column (header popup): the column clicked leaves the table. */
class OrderBookPanel implements ActionListener {
    private final StgyTable table;

    OrderBookPanel(StgyTable table) {
        this.table = table;
    }

    public void actionPerformed(ActionEvent e) {
        List columns = new ArrayList(1);
        columns.add(table.tmpIntColName);
        table.moni.getAllTab().removeColumnsFromTable(columns, table.owningSplitTable);
    }
}
