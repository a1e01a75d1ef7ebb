/*
 * Runnable that clears the font, background and foreground properties of one row key in every
 * column (-1), then removes that row from the model.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

class ClearStyleTask implements Runnable {
    final String key;
    final Table_GroupableHeader table;
    ClearStyleTask(Table_GroupableHeader table, String key) {
        this.table = table;
        this.key = key;
    }
    public void run() {
        table.clearFont(key, -1);
        table.clearBackground(key, -1);
        table.clearForeground(key, -1);
        ((GroupableTableModel)table.getModel()).removeRow(key);
    }
}
