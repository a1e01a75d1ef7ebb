/*
 * Action listener that clears the whole split-column table's selection whenever it fires, ignoring
 * the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSelectionListener
implements ActionListener
{
	final SplitColumnTable table;

	ClearSelectionListener(SplitColumnTable t)
	{
		this.table=t;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		table.clearSelection();
	}
}
