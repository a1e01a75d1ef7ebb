/*
 * Closes the info dialog it holds each time an action event reaches it, for example from a button
 * press.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener2 implements ActionListener
{
	/**
	 * The encapsulating info dialog
	 */
	final InfoDialog dialog;

	CloseActionListener2(InfoDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		dialog.close();
	}
}
