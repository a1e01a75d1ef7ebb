/*
 * Keeps column styles in step across the two tables of a split-column table. When a style is added
 * to or removed from one table, the same column style is set on or removed from the other table's
 * filter controller, and that column's colours are changed there too.
 */
package unnamed;

import java.awt.Color;

import it.brilevik.gatemarket.gui.ui.table.CellStyle;
import it.brilevik.gatemarket.gui.ui.table.ColumnStyleListener;
import it.brilevik.gatemarket.gui.ui.table.FilterableTable;

class CellStyleListener
implements ColumnStyleListener
{
	final SplitColumnTable table;

	CellStyleListener(SplitColumnTable t)
	{
		this.table = t;
	}

	// mirrors the change on the other table of the pair
	@Override
	public void columnStyleAdded(FilterableTable ft, String columnIdentifier, CellStyle cellStyle)
	{
		// Any source other than the scrollable table is treated as the locked table, so the else
		// branch copies the style onto the scrollable side.
		if(ft==this.table.gScrollableTable)
		{
			this.table.gLockedTable.getFilterController().setColumnStyle(columnIdentifier, cellStyle);
			// An added style also gives the column red text on a black background in the other
			// table.
			this.table.gLockedTable.setColumnForeground(columnIdentifier, Color.RED);
			this.table.gLockedTable.setColumnBackground(columnIdentifier, Color.BLACK);
		} else
		{
			this.table.gScrollableTable.getFilterController().setColumnStyle(columnIdentifier, cellStyle);
			this.table.gScrollableTable.setColumnForeground(columnIdentifier, Color.RED);
			this.table.gScrollableTable.setColumnBackground(columnIdentifier, Color.BLACK);
		}
	}


	@Override
	public void columnStyleRemoved(FilterableTable ft, String columnIdentifier, CellStyle cellStyle)
	{

		if(ft==this.table.gScrollableTable)
		{
			this.table.gLockedTable.getFilterController().removeColumnStyle(columnIdentifier);
			// Null colours replace the red and black that were set when the style was added.
			this.table.gLockedTable.setColumnForeground(columnIdentifier, (Color)null);
			this.table.gLockedTable.setColumnBackground(columnIdentifier, (Color)null);
		} else
		{
			this.table.gScrollableTable.getFilterController().removeColumnStyle(columnIdentifier);
			this.table.gScrollableTable.setColumnForeground(columnIdentifier, (Color)null);
			this.table.gScrollableTable.setColumnBackground(columnIdentifier, (Color)null);
		}

	}
}
