/*
 * Turns a cancel action into a close request on the owning TradeReportToolFrame, which handles the
 * close itself.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.submit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener{
	
	final TradeReportToolFrame parent;
	CancelListener (TradeReportToolFrame parent) { this.parent = parent; }

	@Override
	public void actionPerformed(ActionEvent e) { parent.requestClose(); }
}
