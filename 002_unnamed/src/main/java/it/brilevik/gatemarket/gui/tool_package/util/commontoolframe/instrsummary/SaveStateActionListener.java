/*
 * Forwards every action event to the frame's saveTemplate, ignoring the event;
 * SaveStateSecondActionListener behaves the same way.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.instrsummary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveStateActionListener implements ActionListener{
	final InstrSummaryToolFrame frame;
	SaveStateActionListener(final InstrSummaryToolFrame mw1) {
		this.frame=mw1;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		frame.saveTemplate();
	}
}
