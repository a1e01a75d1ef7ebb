/*
 * Updates the tool's download status dialog from one incoming message. A request response stores
 * its request key and message id on the tool and sets a waiting or error state. Data chunks and
 * data messages add their byte counts to the dialog. A chunk with status 1 also stops the stored
 * request through this task's stopper. The tool keeps the first stopper it receives; later tasks
 * do not replace it.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import unnamed.Message;
import unnamed.ReportDataMessage;
import unnamed.ReportDataChunk;
import unnamed.ReportRequestResponse;
import unnamed.RequestStopper;

class DownloadProgressTask implements Runnable {

    final RequestStopper stopper;
    
    final Message response;
    
    final InfoReportTool tool;

    DownloadProgressTask(InfoReportTool irt,RequestStopper st, Message res) {
        tool = irt;
        stopper = st;
        response = res;
    }

    public void run() {
        if (tool.stopper == null) {
            tool.stopper = stopper;
        }

        if (response instanceof ReportRequestResponse) {
            ReportRequestResponse m = (ReportRequestResponse) response;
            // This message id is stored for later use: a completing chunk stops the request by
            // this id, not by its own.
            tool.requestKeyDownloading = m.getRequestKey();
            tool.requestMessageIdDownloading = m.getMessageId();
            if (m.getResult()) {
                tool.downStatusDialog.setState("Waiting for report");
            }
            else
                tool.downStatusDialog.setStateWithDetail("Error", m.getRequestKey());
        }
        else if (response instanceof ReportDataChunk) {
            ReportDataChunk m = (ReportDataChunk) response;
            // skip interrupted requests
            if (tool.interruptedIds.contains(((ReportDataChunk) response).getMessageId())) {
                return;
            }
            tool.downStatusDialog.setState("Downloading report");
            // Both the wrapper and its value are checked; a chunk without data leaves the byte
            // count unchanged.
            if (m.array != null && m.array.getValue() != null)
                tool.downStatusDialog.addDownloadedBytes(m.array.getValue().length);
            long status = ((ReportDataChunk) response).getStatus();

            // Status 3 sets "Download broken" and status 1 sets "Download completed". Any other
            // status leaves "Downloading report" shown.
            if (status == 3L) {
                tool.downStatusDialog.setState("Download broken");
            }
            if (status == 1L) {
                tool.downStatusDialog.setState("Download completed");
                // The id comes from the last ReportRequestResponse, so a completion that arrives
                // before any response passes the field's current value.
                stopper.stopRequest(tool.requestMessageIdDownloading,false,null,null);
            }
        }
        else if (response instanceof ReportDataMessage) {
            ReportDataMessage m = (ReportDataMessage) response;
            tool.downStatusDialog.setState("Downloading report");
            if (m.getData() != null)
                tool.downStatusDialog.addDownloadedBytes(m.getData().length());
        }
    }
}
