/*
 * Forwards any action from the control it is attached to to the owning TradeReportingWindow, which
 * opens its filter dialog; the event itself is not read.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActivationTaskAction implements ActionListener {
	
	final TradeReportingWindow parent;
	ActivationTaskAction (TradeReportingWindow parent) {
		this.parent = parent;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		parent.openFilterDialog();
	}
}
