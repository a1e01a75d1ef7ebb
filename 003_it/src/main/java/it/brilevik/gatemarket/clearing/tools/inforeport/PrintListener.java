package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the print button of the report viewer.
 */
class PrintListener implements ActionListener {
	final ReportViewerFrame frame;

	PrintListener(ReportViewerFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Bound to the print button. It calls printReport.
		frame.printReport();
	}
}
