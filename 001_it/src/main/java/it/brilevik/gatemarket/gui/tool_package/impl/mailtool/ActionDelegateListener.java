/*
 * Forwards every action event from any component it is registered on to the owning dialog's
 * sendMessage and ignores the event itself.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateListener implements ActionListener
{
	final NewMessageDialog controller;
	
	ActionDelegateListener( NewMessageDialog controller )
	{
		this.controller = controller;
	}
	
	@Override
    public void actionPerformed( ActionEvent e )
	{
		controller.sendMessage();
	}
}
