/*
 * Copies a new row height from a property change event onto the locked table; the event's new
 * value must be a non-null Integer.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class LockedRowHeightListener
implements PropertyChangeListener
{
	final SplitColumnTable table;

	LockedRowHeightListener(SplitColumnTable t)
	{
		this.table=t;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		Integer rh=(Integer)evt.getNewValue();
		table.gLockedTable.setRowHeight(rh.intValue());
	}
}
