/*
 * ActionListener that flips the frame's shared toggleView flag and then calls
 * applyToggleViewToAll.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleViewListener implements ActionListener {

	final AbstractReportingToolFrame frame;

	ToggleViewListener(final AbstractReportingToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		
		// The flag is flipped before the call, so any read of toggleView during
		// applyToggleViewToAll sees the new value.
		frame.toggleView = !frame.toggleView;
		
		frame.applyToggleViewToAll();
	}
}
