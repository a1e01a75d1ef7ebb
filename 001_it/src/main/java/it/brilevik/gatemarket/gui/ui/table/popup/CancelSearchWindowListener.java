/*
 * Cancels the bound search dialog when its window is being closed; all other window events keep
 * WindowAdapter's empty handling.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CancelSearchWindowListener extends WindowAdapter
{
	final SearchDialog searchDialog;

	CancelSearchWindowListener(SearchDialog searchDialog)
	{
		super();
		this.searchDialog = searchDialog;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		searchDialog.cancel();
	}
}
