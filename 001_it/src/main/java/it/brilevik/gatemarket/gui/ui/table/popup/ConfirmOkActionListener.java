package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmOkActionListener implements ActionListener
{
	/**
	 * The encapsulating optionsdialog
	 */
	final OptionsDialog optionsDialog;

	ConfirmOkActionListener(OptionsDialog optionsDialog)
	{
		this.optionsDialog = optionsDialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The OK button calls the listener's refresh, unlike Apply and Cancel.
		optionsDialog.listener.refresh();
	}
}
