package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker.AbstractTickerHistoryToolFrame;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Forwards a ticker update to the ticker history frame registered under the response's window id.
 */
class TickerHistoryUpdater implements Runnable {
        final InquireMessage response;

        final DerivativesTableTool host;

        TickerHistoryUpdater(final DerivativesTableTool host, final InquireMessage response) {
                super();
                this.host = host;
                this.response = response;
        }

        @Override
        public void run() {
                final boolean bForFather = response.isForFather();
                // Responses marked for the father frame are ignored here.
                if (!bForFather) {
                        final ToolIdentifier wnd = response.getToolIdentifier();
                        final String orgTickId = response.getOriginalTickerId();
                        final String toolName = wnd.getProperty("WND_ID");
                        AbstractTickerHistoryToolFrame theTh = (AbstractTickerHistoryToolFrame) host.toolFrames.get(toolName);
                        // If no frame is registered under that id, the update is dropped without
                        // error.
                        if (theTh != null) {
                                theTh.onTickerUpdate(wnd, bForFather, null, true, orgTickId, false);
                        }
                }
        }

}
