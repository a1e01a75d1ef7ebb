/*
 * Sends any action event to the mail panel's reply handler, ignoring the event's contents.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstCommandListener implements ActionListener{
	
	final MailPanel panel;
	
	FirstCommandListener(MailPanel previous){
		panel = previous;
	}

	@Override
	public void actionPerformed(ActionEvent ev){
		panel.onReplyAction();
	}

}
