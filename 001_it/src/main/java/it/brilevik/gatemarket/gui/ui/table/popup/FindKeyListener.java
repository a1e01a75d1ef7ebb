package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter in the search text finds the next match; Escape cancels the search.
 */
class FindKeyListener extends KeyAdapter
{
	final FindDialog findDialog;

	FindKeyListener(FindDialog findDialog)
	{
		this.findDialog = findDialog;
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
		if(e.getKeyCode() == KeyEvent.VK_ENTER)
			findDialog.findNext();
		else if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
			findDialog.cancel();
	}
}
