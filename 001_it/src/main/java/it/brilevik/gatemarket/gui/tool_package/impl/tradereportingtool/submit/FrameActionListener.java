/*
 * Hands each action event unchanged to the owning frame's showCalendar, which receives the whole
 * event.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.submit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrameActionListener implements ActionListener{
	
	final TradeReportToolFrame parent;
	FrameActionListener (TradeReportToolFrame parent) { this.parent = parent; }

	@Override
	public void actionPerformed(ActionEvent e) {
		parent.showCalendar(e);
	}
}
