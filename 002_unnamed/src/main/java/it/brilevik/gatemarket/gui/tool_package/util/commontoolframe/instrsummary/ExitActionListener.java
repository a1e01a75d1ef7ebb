/*
 * Forwards every action event to the frame's exitTool method; the event's contents are never read.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.instrsummary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitActionListener implements ActionListener{
	final InstrSummaryToolFrame frame;
	ExitActionListener(final InstrSummaryToolFrame mw1) {
		this.frame=mw1;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		frame.exitTool();
	}
}
