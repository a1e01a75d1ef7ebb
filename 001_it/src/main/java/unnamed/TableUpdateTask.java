/*
 * Runnable that applies row grouping to the owning task's table model for its row data, then
 * updates that row by its key. If a TableException occurs, it is printed and the update stops.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableException;

class TableUpdateTask implements Runnable {
    final NodeRowUpdateTask owner;

    TableUpdateTask(NodeRowUpdateTask task) {
        this.owner = task;
    }

    public void run() {
        try {
            RowGroupingHelper.applyGrouping(owner.tableModel, owner.rowData, owner.groupingList, owner.rowKey);
            owner.tableModel.update(owner.rowKey, owner.rowData);
        } catch (TableException e) {
            e.printStackTrace();
        }
    }
}
