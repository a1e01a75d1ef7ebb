/*
 * Passes every action event it receives to findNext on the search dialog it was built with.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindNextActionListener implements ActionListener
{
	final SearchDialog searchDialog;

	FindNextActionListener(SearchDialog searchDialog)
	{
		this.searchDialog = searchDialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		searchDialog.findNext();
	}
}
