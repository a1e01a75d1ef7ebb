package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter in the text of the selection dialog selects the matching rows; Escape cancels.
 */
class FindTextKeyListener extends KeyAdapter
{
	final SearchDialog searchDialog;

	FindTextKeyListener(SearchDialog searchDialog)
	{
		this.searchDialog = searchDialog;
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
		if(e.getKeyCode() == KeyEvent.VK_ENTER)
			searchDialog.findNext();
		else if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
			searchDialog.cancel();
	}
}
