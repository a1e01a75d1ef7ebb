/*
 * Column-model listener that re-runs the split table layout on margin changes, removals and
 * additions. After each column removal or addition it also refreshes the scrollable table.
 */
package it.brilevik.gatemarket.gui.ui.table.splittable;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

class ScrollableColumnListener implements TableColumnModelListener{
	
	final SplitTable splitTable;
	
	ScrollableColumnListener(SplitTable table){
		splitTable = table;
	}
	
	public void columnMarginChanged(ChangeEvent e){
		splitTable.updateLayout(true, true);
	}
	
	public void columnRemoved(TableColumnModelEvent e){
		splitTable.updateLayout(true, true);
		splitTable.gScrollableTable.tableChanged_(null);
	}
		
	public void columnAdded(TableColumnModelEvent e){
		// This is keyed on the locked table's count. With exactly one locked column updateLayout
		// gets false, false; otherwise it gets true, true.
		boolean oneColumn = splitTable.gLockedTable.getColumnCount() == 1;
		splitTable.updateLayout(!oneColumn, !oneColumn);
		splitTable.gScrollableTable.tableChanged_(null);
	}
		
	public void columnMoved(TableColumnModelEvent e){}
	
	public void columnSelectionChanged(ListSelectionEvent e){}
}
