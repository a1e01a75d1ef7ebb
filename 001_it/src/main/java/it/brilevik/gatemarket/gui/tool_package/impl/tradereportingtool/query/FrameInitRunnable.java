package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

/**
 * Builds the frame, then tells the listener that it is ready.
 */
class FrameInitRunnable implements Runnable {
    final OTCSummaryToolFrame frame;

    FrameInitRunnable(OTCSummaryToolFrame frame) {
        this.frame = frame;
    }

    public void run() {
        frame.initialize();
        // Must run after initialize so the listener gets a built frame.
        frame.tradeReportingFrameListener.onFrameReady(frame, frame.getKey());
    }
}
