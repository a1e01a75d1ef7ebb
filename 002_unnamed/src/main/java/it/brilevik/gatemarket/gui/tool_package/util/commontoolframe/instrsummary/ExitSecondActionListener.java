/*
 * Does the same as ExitActionListener: each action event calls the frame's exitTool, so either
 * listener ends the tool the same way.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.instrsummary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitSecondActionListener implements ActionListener{
	final InstrSummaryToolFrame frame;
	ExitSecondActionListener(final InstrSummaryToolFrame mw1) {
		this.frame=mw1;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		frame.exitTool();
	}
}
