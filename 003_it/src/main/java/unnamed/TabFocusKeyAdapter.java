/*
 * Moves keyboard focus between the two halves of the split table. Right, Tab and Shift+Tab in the
 * locked table, and Left, Tab and Shift+Tab in the scrollable table, go to areaPressedNext or
 * areaPressedPrevious, with the source table first and the other table second. The last flag is
 * false only for Shift+Tab from the locked table and plain Tab from the scrollable one. Other keys
 * and sources are ignored.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TabFocusKeyAdapter
extends KeyAdapter
{
	final SplitColumnTable table;

	TabFocusKeyAdapter(SplitColumnTable t)
	{
		super();
		this.table=t;
	}


	@Override
	public void keyPressed(KeyEvent e)
	{
		if(e.getSource()==table.gLockedTable)
		{
			if(e.getKeyCode()==KeyEvent.VK_RIGHT)
			{
				table.areaPressedNext(table.gLockedTable, table.gScrollableTable, e, true);				
			} else if(e.getKeyCode()==KeyEvent.VK_TAB)
			{
				if(e.isShiftDown())
					table.areaPressedPrevious(table.gLockedTable, table.gScrollableTable, e, false);
				else
					table.areaPressedNext(table.gLockedTable, table.gScrollableTable, e, true);
			}
		} else if(e.getSource()==table.gScrollableTable)
		{
			if(e.getKeyCode()==KeyEvent.VK_LEFT)
			{
				table.areaPressedPrevious(table.gScrollableTable, table.gLockedTable, e, true);
				return;
			} else if(e.getKeyCode()==KeyEvent.VK_TAB)
			{
				if(e.isShiftDown())
					table.areaPressedPrevious(table.gScrollableTable, table.gLockedTable, e, true);
				else
					table.areaPressedNext(table.gScrollableTable, table.gLockedTable, e, false);
			}
		}
	}
}
