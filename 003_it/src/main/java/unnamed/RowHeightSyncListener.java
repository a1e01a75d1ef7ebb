/*
 * Passes a per-row height change to whichever of the two renderers did not fire it, so the row
 * stays equally tall in both; the event's new value must be a RowHeightEvent.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class RowHeightSyncListener
implements PropertyChangeListener
{
	final SplitColumnTable table;

	RowHeightSyncListener(SplitColumnTable t)
	{
		this.table=t;
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		Object source=evt.getSource();
		RowHeightEvent e=(RowHeightEvent)evt.getNewValue();
		if(source!=table.getColumnRenderer())
			table.getColumnRenderer().setRowHeight(e.getRow(), e.getRowHeight());
		if(source!=table.getRowRenderer())
			table.getRowRenderer().setRowHeight(e.getRow(), e.getRowHeight());
	}
}
