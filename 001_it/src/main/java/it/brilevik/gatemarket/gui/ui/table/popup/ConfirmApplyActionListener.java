/*
 * Sends each action event to apply on the options dialog's listener field, which is read at event
 * time rather than at construction.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmApplyActionListener implements ActionListener
{
	/**
	 * The encapsulating optionsdialog
	 */
	final OptionsDialog optionsDialog;

	ConfirmApplyActionListener(OptionsDialog optionsDialog)
	{
		this.optionsDialog = optionsDialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		optionsDialog.listener.apply();
	}
}
