/*
 * Column-model listener that reacts to columns being added or removed. After each change it checks
 * the scrollable table's column count, sets the given scroll pane's vertical bar policy from it,
 * re-runs the split table layout, and refreshes the locked table with tableChanged_(null). Margin,
 * move and selection events are ignored.
 */
package it.brilevik.gatemarket.gui.ui.table.splittable;

import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

class LockedColumnListener implements TableColumnModelListener {
	
	final JScrollPane scrollPane;
	final SplitTable splitTable;
	
	LockedColumnListener(SplitTable table, JScrollPane scrollpane){
		splitTable = table;
		scrollPane = scrollpane;
	}
	
	public void columnMarginChanged(ChangeEvent e){}
	
	public void columnRemoved(TableColumnModelEvent e){
		// When the last scrollable column goes away, VERTICAL_SCROLLBAR_AS_NEEDED gives the
		// locked pane its own vertical bar, since no right pane is left to scroll it.
		if(splitTable.gScrollableTable.getColumnCount() == 0){
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			splitTable.updateLayout(true, true);
			splitTable.adjustLastColumnWidth(true);
			splitTable.revalidate();
		}
		
		// This runs on every removal, not only the last one, so the locked table is refreshed even
		// while scrollable columns remain.
		splitTable.gLockedTable.tableChanged_(null);
	}
	
	public void columnAdded(TableColumnModelEvent e){
		// Once a scrollable column exists, the right pane scrolls vertically again, so the pane's
		// own bar is turned off. The policy is set only if it differs.
		if(scrollPane.getVerticalScrollBarPolicy() != JScrollPane.VERTICAL_SCROLLBAR_NEVER)
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		// With exactly one scrollable column, for example the first one added after the pane was
		// empty, updateLayout gets false, false. With two or more it gets true, true.
		boolean oneColumn = splitTable.gScrollableTable.getColumnCount() == 1;
		splitTable.updateLayout(!oneColumn, !oneColumn);
		splitTable.gLockedTable.tableChanged_(null);
	}
	
	public void columnMoved(TableColumnModelEvent e){}
	
	public void columnSelectionChanged(ListSelectionEvent e){}

}
