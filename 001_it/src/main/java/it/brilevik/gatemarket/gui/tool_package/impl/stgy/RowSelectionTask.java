/*
 * Runnable that takes the first selected item of a StgyStatusPoller and selects it in the class
 * model reached through the column group's owner view.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import unnamed.StgyStatusPoller;

class RowSelectionTask
implements Runnable {
    final DataSourceListener dataSourceListener;
    final ColumnGroup columnGroup;

    RowSelectionTask(ColumnGroup columnGroup, DataSourceListener dataSourceListener) {
        this.columnGroup = columnGroup;
        this.dataSourceListener = dataSourceListener;
    }

    @Override
    public void run() {
        // Nothing happens when the selection is empty.
        if (((StgyStatusPoller)this.dataSourceListener).getSelectedItems().length > 0) {
            this.columnGroup.owner.view.classModel.selectItem(((StgyStatusPoller)this.dataSourceListener).getSelectedItems()[0]);
        }
    }
}
