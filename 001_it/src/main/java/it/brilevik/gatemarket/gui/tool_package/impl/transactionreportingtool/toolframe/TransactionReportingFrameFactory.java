/*
 * Creates the frame, returning the tabbed implementation typed as the abstract frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

public class TransactionReportingFrameFactory {

    public static AbstractReportingToolFrame createFrame() {
        return new TransactionReportingFrame();
    }

}
