/*
 * Treats closing the options dialog's window as a cancel, calling cancel on the dialog's listener
 * field as it stands when the window closes.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ConfirmWindowListener extends WindowAdapter
{
	/**
	 * The encapsulating optionsdialog
	 */
	final OptionsDialog optionsDialog;

	ConfirmWindowListener(OptionsDialog optionsDialog)
	{
		super();
		this.optionsDialog = optionsDialog;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		optionsDialog.listener.cancel();
	}
}
