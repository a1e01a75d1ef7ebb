/*
 * Reacts to column model changes on the scrollable table. Adding a column turns the vertical
 * scroll bar off and relays out, with both flags false when the new column is the only one.
 * Removing the last scrollable column sets the bar back to as-needed, relays out, resizes the last
 * column and calls setAxesEditable. In both cases the locked table is told its model changed.
 */
package unnamed;

import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;

class ScrollableColumnListener
implements TableColumnModelListener
{
	final JScrollPane scrollPane;
	final SplitColumnTable table;

	ScrollableColumnListener(SplitColumnTable table, JScrollPane s)
	{
		this.table=table;
		this.scrollPane=s;
	}

	public void columnAdded(TableColumnModelEvent e)
	{
		// The policy is checked first so it is only set when it differs.
		if(scrollPane.getVerticalScrollBarPolicy()!=JScrollPane.VERTICAL_SCROLLBAR_NEVER)
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		boolean horizontalBarVisible=table.gScrollableTable.getColumnCount()==1;
		table.relayout(!horizontalBarVisible, !horizontalBarVisible);
		table.gLockedTable.modelChanged((TableModelEvent)null);
	}


	public void columnMarginChanged(ChangeEvent e)
	{
	}

	public void columnMoved(TableColumnModelEvent e)
	{
	}
	
	@Override
	public void columnRemoved(TableColumnModelEvent e)
	{
		if(table.gScrollableTable.getColumnCount()==0)
		{
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			table.relayout(true, true);
			table.resizeLastColumn(true);
			table.setAxesEditable();
		}
		table.gLockedTable.modelChanged((TableModelEvent)null);
	}
	
	@Override
	public void columnSelectionChanged(ListSelectionEvent e)
	{
	}
}
