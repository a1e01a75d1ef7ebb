/*
 * Forwards cell-editor events from the watcher tables to the watcher. Opening and committing an
 * edit place an order for the row, with the third argument true on open and false on commit.
 * Showing an edit brings the enclosing split table's window to the front.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.awt.Container;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import unnamed.BsbListener;

class TableSelectionListener implements BsbListener {

	final PriceInfoWatcher outer;

	public TableSelectionListener(PriceInfoWatcher outer, boolean showOnSelect) {
        super();
        this.outer = outer;
        this.showOnSelect = showOnSelect;
    }

    @Override
    public void onCellEditOpen(GTable table, Object item, Object rowKey, String internalName, boolean changed)
    {
        outer.placeOrderForRow(rowKey, item, true, showOnSelect);
    }

    @Override
    public void onCellEditShow(GTable table, Object item, Object rowKey, String internalName, boolean changed)
    {
        boolean found = false;
        SplitTable splitTable = null;
        // Walks up the component tree and stops at the nearest SplitTable ancestor; if none is
        // found, no window is selected.
        for(Container parent = table.getParent(); parent != null && !found; parent = parent.getParent()) {
            found = parent instanceof SplitTable;
            if(found)
                splitTable = (SplitTable)parent;
        }

        if(found)
        {
            SplitTableContainer splitTableContainer = outer.windowGroup.getContainer(splitTable);
            outer.windowGroup.selectWindow(splitTableContainer.getView());
        }
    }

    @Override
    public void onCellEditCommit(GTable table, Object item, Object rowKey, String internalName, boolean changed)
    {
        outer.placeOrderForRow(rowKey, item, false, showOnSelect);
    }

    /**
     * Passed unchanged to every placeOrderForRow call.
     */
    final private boolean showOnSelect;
}
