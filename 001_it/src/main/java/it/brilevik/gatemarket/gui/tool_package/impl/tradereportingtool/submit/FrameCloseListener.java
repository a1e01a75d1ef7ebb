/*
 * When the window is asked to close, logs a line to standard output and passes the request to the
 * owning frame's requestClose.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.submit;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameCloseListener extends WindowAdapter {
	final TradeReportToolFrame parent;
	FrameCloseListener (TradeReportToolFrame parent) { this.parent = parent; }
	@Override
	public void windowClosing(WindowEvent evt) {
		System.out.println("window closing");
		parent.requestClose();
	}
}
