package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.instrsummary;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * On closing, cancels the subscriptions of the instrument the summary shows, if any.
 */
class CancelButtonListener extends WindowAdapter {

	final InstrSummaryToolFrame frame;

	CancelButtonListener(InstrSummaryToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		if (frame.currInstrument != null) {
			frame.unsubscribeCurrentInstrument();
		}
	}
}
