package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the print preview button of the report viewer.
 */
class PrintPreviewListener implements ActionListener {
	final ReportViewerFrame frame;

	PrintPreviewListener(ReportViewerFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Bound to the preview button. It calls printPreview.
		frame.printPreview();
	}
}
