/*
 * Brings the watcher's column set into line with the split table of the current container. All
 * visible columns are passed to addColumns, then every model column that is not visible is passed
 * to removeColumns.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ColumnVisibilityUpdater implements Runnable {

	final PriceInfoWatcher watcher;
	
	ColumnVisibilityUpdater(PriceInfoWatcher w)
	{
		super();
		watcher = w;		
	}

	
	/**
	 * @see Runnable#run()
	 */
	@Override
	public void run() {
		
		SplitTable tv = watcher.windowGroup.getCurrentContainer().getSplitTable();
		
		List allColumnsInModel = tv.getColumns();
		List allColumns = tv.getVisibleColumns();
		
		// Visible columns are added before the hidden ones are worked out and removed.
		watcher.addColumns(allColumns);

		// columns present in the model but not visible
		List y = new ArrayList();
		for (Iterator i = allColumnsInModel.iterator(); i.hasNext();) {
			Object o = i.next();
			// Membership uses equals(), so a model column counts as visible only if it equals an
			// entry in the visible list.
			if (!allColumns.contains(o)) {
				y.add(o);
			}
		}
		
		watcher.removeColumns(y);
	}
}
