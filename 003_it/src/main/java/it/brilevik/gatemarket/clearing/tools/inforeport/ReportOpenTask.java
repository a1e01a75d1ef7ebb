/*
 * Handles one zip-data reply on the event thread. It appends the reply's chunk to the pending
 * ZippedReport found by the FileName property. On the final chunk it unregisters the request and
 * either saves the data through a file chooser or opens it with openReport.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.JOptionPane;

class ReportOpenTask implements Runnable {
  final ToolIdentifier message;
  final String data;
  final boolean complete;
  final long messageId;
  final InfoReportTool tool;

  ReportOpenTask(InfoReportTool tool, final ToolIdentifier message, final String data, final boolean complete, final long messageId) {
    this.tool = tool;
    this.message = message;
    this.data = data;
    this.complete = complete;
    this.messageId = messageId;
  }

  @Override
  public void run() {
    tool.downStatusDialog.setState("Opening report");
    final ZippedReport report = (ZippedReport) tool.fileReqs.get(message.getProperty("FileName"));
    // Replies whose key is no longer in fileReqs are ignored.
    if (report == null) return;
    if (data != null && data.length() != 0) {
      report.addChunk(data);
    }
    // A reply with null data also ends the download.
    if (complete || data == null) {
      tool.fileReqs.remove(message.getProperty("FileName"));
      // remove both tests and clears the abort mark, so an aborted download ends here without
      // being saved or opened.
      if (tool.interruptedIds.remove(messageId)) return;
      if (!report.isOpen()) {
        tool.downStatusDialog.setState("Completed");
        if (!report.unzipData(new SaveFileChooser(this), null)) {
          JOptionPane.showMessageDialog(tool.infoReportToolFrame, ToolInstance.getI18NString(message,
              "FLUSH_ERROR")
              + " " + report.getFileName(), "Error", JOptionPane.ERROR_MESSAGE);
          return;
        }
      } else {
        tool.downStatusDialog.setState("Opening report");
        tool.openReport(report, message);
      }
    }
  }
}
