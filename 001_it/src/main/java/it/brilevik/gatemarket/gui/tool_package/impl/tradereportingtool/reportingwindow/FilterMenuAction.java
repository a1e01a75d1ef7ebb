/*
 * Relays an action event to the owning TradeReportingWindow so that it shows its filter menu; none
 * of the event's details are used.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterMenuAction implements ActionListener {
	
	final TradeReportingWindow parent;
	FilterMenuAction (TradeReportingWindow parent) {
		this.parent = parent;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		parent.showFilterMenu();
	}
}
