/*
 * Updates the tool on the Swing side for a download or report notification, branching on the
 * action name. NotifyReportSent applies the ReportIndex for props' Date, closes any progress view
 * and returns. Every other action ends by showing the no-data message when the frame is visible
 * and closing any progress view.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import javax.swing.JOptionPane;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Handles download-related notifications (report sent/received/no data)
 * on the Swing EDT.
 */
class DownloadNotifyHandler implements Runnable {
	final InfoReportTool tool;
	final String action;
	final ToolIdentifier props;
	final String message;

	DownloadNotifyHandler(InfoReportTool tool, String action, ToolIdentifier props, String message) {
		this.tool = tool;
		this.action = action;
		this.props = props;
		this.message = message;
	}

	@Override
	public void run() {
		if (action.equals("NotifyZipReportData")) {
			tool.fileReqs.remove(props.getProperty("FileName"));
			// DOWNLOADED stops the dialog's timer, fills the progress bar, shows 00:00:00
			// remaining and turns the button to Close before the detail state is set.
			tool.downStatusDialog.setState(DownloadProgressDialog.STATE_DOWNLOADED);
			tool.downStatusDialog.setStateWithDetail(DownloadProgressDialog.STATE_COMPLETED, message);

		} else if (action.equals("NotifyReportSent")) {
			// a report is ready

			ReportIndex dstore = (ReportIndex) tool.availableDates.get(props.getProperty("Date"));
			// The lookup yields null when availableDates has no entry for that date; the frame's
			// index is then left unchanged.
			if (dstore != null) {
				tool.infoReportToolFrame.applyIndex(dstore);
			}

			// close the progress view window
			if (tool.progView != null) {
				tool.progView.dispose();
				tool.infoReportToolFrame.setEnabled(true);
				tool.infoReportToolFrame.toFront();
			}
			// Returning here keeps a report-ready notification from reaching the no-data message
			// below.
			return;
		} else if (action.equals("Notify.CS.ReportList")) {
			// After the frame is refreshed, this action still falls through to the no-data message
			// and the progress view cleanup.
			tool.refreshFrame();
		}

		// show the no-data message if the frame is visible
		if (tool.infoReportToolFrame.isVisible()) {
			ToolFrame.getMessagePane(tool.infoReportToolFrame, false,
					ToolInstance.getI18NString(props, "MSG_NO_DATA_TITLE"),
					ToolInstance.getI18NString(props, "MSG_NO_DATA_BODY"),
					JOptionPane.INFORMATION_MESSAGE, -1).setVisible(true);

		}

		// close the progress view window
		if (tool.progView != null) {
			tool.progView.dispose();
			tool.infoReportToolFrame.setEnabled(true);
			tool.infoReportToolFrame.toFront();
		}
	}
}
