package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Releases the window's table and dialog once it is closed.
 */
class WindowCloseListener extends WindowAdapter {

	final HistoricalTradesFrame frame;

	WindowCloseListener(HistoricalTradesFrame frame) {
		this.frame = frame;
	}

	public void windowClosed(WindowEvent e) {
		frame.destroy();
	}
}
