/*
 * Action listener that calls cancel() on the UserOperatorsDialog passed to its constructor
 * whenever it fires; the event object itself is ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the cancel button.
 *  
 */
class FirstActionListener implements ActionListener
{

	final UserOperatorsDialog parentDialog;

	/**
	 * Constructor
	 */
	FirstActionListener(final UserOperatorsDialog parentDialog)
	{
		super();
		this.parentDialog = parentDialog;
	}

	public void actionPerformed(final ActionEvent e)
	{
		parentDialog.cancel();
	}
}
