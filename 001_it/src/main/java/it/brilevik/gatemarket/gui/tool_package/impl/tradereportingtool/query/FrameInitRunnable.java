/*
 * Saves the frame's table settings first, then has tradeReportingFrameListener inquire the summary
 * for this frame and its key.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

class FrameInitRunnable implements Runnable {
    final OTCSummaryToolFrame frame;

    FrameInitRunnable(OTCSummaryToolFrame frame) {
        this.frame = frame;
    }

    public void run() {
        frame.saveTableSettings();
        frame.tradeReportingFrameListener.inquireSummary(frame, frame.getKey());
    }
}
