/*
 * Routes one intraday data notification to the open ticker history frame it belongs to, as a
 * Runnable. The frame is looked up in the host's toolFrames map by the WND_ID property of the
 * message unit. Other message classes and unknown window ids are ignored.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker.AbstractTickerHistoryToolFrame;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;

class IntradayDataDispatcher
        implements Runnable {
// ------------------------------ FIELDS ------------------------------

    final InquireMessageData message;
    final DerivativesTableTool host;

// --------------------------- Constructors ---------------------------

    IntradayDataDispatcher(DerivativesTableTool host, InquireMessageData message) {
        this.host = host;
        this.message = message;
    }

// ------------------------ Interface Runnable ------------------------

    @Override
    public void run() {
        String cn = this.message.getClassName();
        // Only these two notification class names are handled; any other class name makes run do
        // nothing.
        if (cn.equals("Notify.CS.IntradayData") ||
                cn.equals("Notify.CS.IntradayDataEx")) {
            ToolIdentifier iMsg = this.message.getUnit();
            String toolFrmId = iMsg.getProperty("WND_ID");
            // The cast assumes every frame stored under a WND_ID that gets these notifications is
            // a ticker history frame.
            AbstractTickerHistoryToolFrame toolFrame = (AbstractTickerHistoryToolFrame) this.host.toolFrames.get(toolFrmId);
            if (toolFrame != null) {
                boolean isLastOne = this.message.isLastOne();
                boolean isOk = this.message.isResult();
                String errMsg = this.message.getSpecification();
                // The last argument is true only when the result failed and the chain value is 2.
                toolFrame.onTickerUpdate(iMsg,
                        isOk,
                        this.message.getData(),
                        isLastOne,
                        errMsg,
                        !isOk && this.message.getChain() == 2L);
            }
        }

    }
}
