/*
 * Handles the outcome of a named request on the tool's frames. A successful "InquireZipReportData"
 * sets the download dialog to wait. A failed one drops its file from the pending requests and
 * returns. Other failures refresh the frame for "Inquire.CS.ReportList". If a progress view
 * exists, they then close it, show the error, and re-enable and raise the main frame.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import javax.swing.JOptionPane;

import it.brilevik.gatemarket.util.ToolIdentifier;

class ErrorHandlingTask implements Runnable {

    final String requestName;

    final boolean success;

    final ToolIdentifier properties;

    final String errorMessage;

    final InfoReportTool tool;

    ErrorHandlingTask(InfoReportTool irt,String requestName, boolean success,ToolIdentifier properties, String errorMessage) {
        tool = irt;
        this.requestName = requestName;
        this.success = success;
        this.properties = properties;
        this.errorMessage = errorMessage;
    }

    public void run() {
        if (requestName.equals("InquireZipReportData") && success) {
            tool.downStatusDialog.setState("Waiting for report");
        }

        if (!success) {
            if (requestName.equals("InquireZipReportData")) {
                // The pending entry is keyed by the "FileName" property, and this failure shows no
                // error dialog.
                tool.fileReqs.remove(properties.getProperty("FileName"));
                return;
            }

            if (requestName.equals("Inquire.CS.ReportList")) {
                tool.refreshFrame();
            }

            // With no progress view the failure shows no message, and the frame's enabled state
            // stays as it is.
            if (tool.progView != null) {
                tool.progView.dispose();

                JOptionPane.showMessageDialog(tool.infoReportToolFrame, errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
                // Re-enables the frame that ShowProgressTask disables while the progress view is
                // up.
                tool.infoReportToolFrame.setEnabled(true);
                tool.infoReportToolFrame.toFront();
            }
        }
    }
}
