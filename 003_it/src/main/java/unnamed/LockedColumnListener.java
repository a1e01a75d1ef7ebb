/*
 * Reacts to column model changes on the locked table by relaying out the split table and telling
 * the scrollable table its model changed, so both halves stay aligned; moves and selection changes
 * are ignored.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;

class LockedColumnListener
implements TableColumnModelListener
{
	final SplitColumnTable table;

	LockedColumnListener(SplitColumnTable t)
	{
		this.table=t;
	}

	public void columnAdded(TableColumnModelEvent e)
	{
		// When the add leaves exactly one locked column, relayout is called with both flags false.
		boolean horizontalBarVisible=table.gLockedTable.getColumnCount()==1;
		table.relayout(!horizontalBarVisible, !horizontalBarVisible);
		table.gScrollableTable.modelChanged((TableModelEvent)null);
	}


	public void columnMarginChanged(ChangeEvent e)
	{
		table.relayout(true, true);
	}

	public void columnMoved(TableColumnModelEvent e)
	{
	}
	
	public void columnRemoved(TableColumnModelEvent e)
	{
		table.relayout(true, true);
		table.gScrollableTable.modelChanged((TableModelEvent)null);
	}
	
	public void columnSelectionChanged(ListSelectionEvent e)
	{
	}
}
