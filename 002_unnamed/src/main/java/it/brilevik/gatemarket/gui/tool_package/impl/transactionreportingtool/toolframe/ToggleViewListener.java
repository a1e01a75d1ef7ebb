/*
 * Each action flips the frame's toggleView flag, then asks the frame to update which views are
 * visible; two actions restore the first state.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleViewListener implements ActionListener {
	private final AbstractReportingToolFrame frame;

	ToggleViewListener(AbstractReportingToolFrame frame) {
		super();
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.toggleView = ! frame.toggleView;
		frame.updateViewsVisibility();
	}
}
