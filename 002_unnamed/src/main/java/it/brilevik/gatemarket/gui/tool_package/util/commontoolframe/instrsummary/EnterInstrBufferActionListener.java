/*
 * Forwards every action event to the frame's enterInstrBuffer method, ignoring the event itself;
 * the frame is fixed at construction.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.instrsummary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnterInstrBufferActionListener implements ActionListener{
	final InstrSummaryToolFrame frame;
	EnterInstrBufferActionListener(final InstrSummaryToolFrame mw1) {
		this.frame=mw1;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		frame.enterInstrBuffer();
	}
}
