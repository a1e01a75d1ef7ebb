/*
 * Sends each action event to cancel on the options dialog's listener field, which is read at event
 * time rather than at construction.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmCancelActionListener implements ActionListener
{
	/**
	 * The encapsulating optionsdialog
	 */
	final OptionsDialog optionsDialog;

	ConfirmCancelActionListener(OptionsDialog optionsDialog)
	{
		this.optionsDialog = optionsDialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		optionsDialog.listener.cancel();
	}
}
