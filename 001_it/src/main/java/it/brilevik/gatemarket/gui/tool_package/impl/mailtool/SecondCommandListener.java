/*
 * Sends any action event to the mail panel's forward handler, ignoring the event's contents.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondCommandListener implements ActionListener{
	final MailPanel panel;
	
	SecondCommandListener(MailPanel previous){
		panel = previous;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		panel.onForwardAction();
	}

}
