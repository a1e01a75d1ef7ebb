/*
 * Forwards every action event to the frame's saveTemplate, ignoring the event; behaves exactly
 * like SaveStateActionListener.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.instrsummary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveStateSecondActionListener implements ActionListener{
	final InstrSummaryToolFrame frame;
	SaveStateSecondActionListener(final InstrSummaryToolFrame mw1) {
		this.frame=mw1;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		frame.saveTemplate();
	}
}
