package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener
{
	final OptionsDialog optionsDialog;

	OkListener(OptionsDialog optionsDialog)
	{
		this.optionsDialog = optionsDialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		optionsDialog.listener.ok();
	}
}
