/*
 * When the window starts closing, the whole frame is destroyed; every other window event keeps
 * WindowAdapter's empty handling.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
	private final AbstractReportingToolFrame frame;
	WindowCloseListener(AbstractReportingToolFrame frame) {
		this.frame = frame;
	}
	@Override
	public void windowClosing(WindowEvent e) {
		frame.destroy();
	}
}
