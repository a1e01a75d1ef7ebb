/*
 * Passes every action event it receives, such as a button press, to the cancel method of the
 * search dialog it was built with.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelSearchActionListener implements ActionListener
{
	final SearchDialog searchDialog;

	CancelSearchActionListener(SearchDialog searchDialog)
	{
		this.searchDialog = searchDialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		searchDialog.cancel();
	}
}
