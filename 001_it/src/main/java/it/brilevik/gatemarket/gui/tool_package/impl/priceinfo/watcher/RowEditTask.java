/*
 * Runnable that puts the watcher's scrollable table into edit mode and then applies a freshly
 * created CellEditors editor to the given row key.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import unnamed.CellEditors;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.PriceInfoTable;

class RowEditTask implements Runnable {
    private Object rowKey;
    private SplitTableContainer gSplitTableContainer;

    public RowEditTask(Object rowKey, SplitTableContainer container) {
        this.rowKey = rowKey;
        this.gSplitTableContainer = container;
    }

    @Override
    public void run() {
      ((PriceInfoTable)this.gSplitTableContainer.getSplitTable().getScrollableTable()).setEditable(true);
      ((PriceInfoTable)this.gSplitTableContainer.getSplitTable().getScrollableTable()).applyEditor(this.rowKey, "xxxxx", true, CellEditors.createEditor() );

    }
}
