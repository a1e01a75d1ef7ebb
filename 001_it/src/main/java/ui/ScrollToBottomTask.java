/*
 * Moves the vertical scroll bar of the owner panel's scrollTable to its maximum, so the table
 * shows its last rows; it does nothing if there is no bar.
 */
package ui;

import javax.swing.JScrollBar;

class ScrollToBottomTask implements Runnable
{
	final TableEditListener owner;
	
	ScrollToBottomTask(TableEditListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		JScrollBar scroll = this.owner.panel.scrollTable.getVerticalScrollBar();
		if(scroll != null)
			scroll.setValue(scroll.getMaximum());
	}
}
