/*
 * Closes the info dialog it holds when that dialog's window is being closed.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter
{
	/**
	 * The encapsulating info dialog
	 */
	final InfoDialog dialog;

	WindowCloseListener(InfoDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		dialog.close();
	}
}
