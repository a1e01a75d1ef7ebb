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
		// The Try button calls the listener's preview; OK goes to OkListener.
		optionsDialog.listener.preview();
	}
}
