/*
 * Property listener that copies a single row's height change to the scrollable and locked tables.
 * The change arrives as a RowHeightEvent in the event's new value.
 */
package it.brilevik.gatemarket.gui.ui.table.splittable;

import unnamed.RowHeightEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class RowHeightSyncListener implements PropertyChangeListener {
	
	final SplitTable splitTable;

	RowHeightSyncListener(SplitTable st){
		splitTable = st;
	}
	
	public void propertyChange(PropertyChangeEvent e){
		Object source = e.getSource();
		RowHeightEvent change = (RowHeightEvent)e.getNewValue();
		// The source checks stop a table from resetting its own row. If the source is neither
		// table, both tables are updated.
		if(source != splitTable.getScrollableTable())
			splitTable.getScrollableTable().setRowHeight(change.getRow(), change.getRowHeight());
		if(source != splitTable.getLockedTable())
			splitTable.getLockedTable().setRowHeight(change.getRow(), change.getRowHeight());
	}

}
