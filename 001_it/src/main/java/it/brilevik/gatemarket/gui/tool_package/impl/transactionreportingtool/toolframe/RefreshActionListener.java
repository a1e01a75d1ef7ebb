/*
 * ActionListener that ignores the event and calls confirmAndLoadData on the frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {

	final AbstractReportingToolFrame frame;

	RefreshActionListener(final AbstractReportingToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		frame.confirmAndLoadData();
	}
}
