/*
 * Turns a submit action into a call to the owning frame's submitReport; nothing from the event is
 * used.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.submit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitListener implements ActionListener{
	
	final TradeReportToolFrame parent;
	SubmitListener (TradeReportToolFrame parent) { this.parent = parent; }

	@Override
	public void actionPerformed(ActionEvent e) { parent.submitReport();}
}
