package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the stop/close button in the download progress dialog.
 */
class DownloadDialogListener implements ActionListener {
	final DownloadProgressDialog dialog;

	DownloadDialogListener(DownloadProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Breaks or closes, depending on whether a download is running.
		dialog.onStopCloseClicked();
	}
}
