/*
 * Action listener that calls applyChanges() on the UserOperatorsDialog it holds each time it
 * fires, ignoring the event's source and contents.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the ok button.
 *  
 */
class SecondActionListener implements ActionListener
{

	final UserOperatorsDialog parentDialog;

	SecondActionListener(final UserOperatorsDialog parentDialog)
	{
		super();
		this.parentDialog = parentDialog;
	}

	public void actionPerformed(final ActionEvent e)
	{
		parentDialog.applyChanges();
	}
}
