package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the save button in the report viewer.
 */
class SaveReportListener implements ActionListener {
	final ReportViewerFrame frame;

	SaveReportListener(ReportViewerFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Opens a save dialog and writes the visible text.
		frame.saveReport();
	}
}
