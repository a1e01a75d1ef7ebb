/*
 * Window adapter that overrides only windowClosing, which calls closeDialog() on the held
 * UserOperatorsDialog; every other window event keeps WindowAdapter's empty handler.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the dialog when its window is closing.
 *  
 */
class WindowCloseListener extends WindowAdapter
{
	final UserOperatorsDialog parentDialog;

	/**
	 * Constructor
	 */
	WindowCloseListener(final UserOperatorsDialog parentDialog)
	{
		super();
		this.parentDialog = parentDialog;
	}

	public void windowClosing(final WindowEvent e)
	{
		parentDialog.closeDialog();
	}
}
