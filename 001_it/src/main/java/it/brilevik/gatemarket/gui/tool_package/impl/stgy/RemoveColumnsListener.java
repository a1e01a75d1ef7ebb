package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.RemoveColumnsDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

/** Remove Columns... (header popup): the columns no instance uses can be chosen and removed. */
class RemoveColumnsListener implements ActionListener {
    private final StgyTable table;

    RemoveColumnsListener(StgyTable table) {
        this.table = table;
    }

    public void actionPerformed(ActionEvent e) {
        Map referenced = table.moni.getAllTab().collectColumnKeys(false, table.owningSplitTable);
        new RemoveColumnsDialog(referenced, table.owningSplitTable.getRightTable().getColumnController().getIdentifiers(),
                table.owningSplitTable, table.tmpPoint, table.moni).setVisible(true);
    }
}
