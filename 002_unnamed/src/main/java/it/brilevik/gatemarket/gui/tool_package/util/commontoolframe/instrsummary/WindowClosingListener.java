/*
 * When the window is closing, passes the tool's WND_ID property to the frame listener's showError,
 * then closes the current instrument if one is set.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.instrsummary;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowClosingListener extends WindowAdapter {

	final InstrSummaryToolFrame frame;

	WindowClosingListener(final InstrSummaryToolFrame mw1) {
		this.frame=mw1;
	}

	@Override
	public void windowClosing(final WindowEvent e) {
		frame.listener.showError(frame.getToolProperties().getProperty("WND_ID"));
		if (frame.currInstrument!=null) {
			frame.closeCurrentInstrument();
		}
	}
}
