/*
 * Runnable that passes an inquiry response to the ticker history frame it belongs to. It reads the
 * WND_ID property of the response's unit, looks that name up in the host tool's toolFrames map,
 * and calls onTickerUpdate on the frame it finds. Responses flagged for the father are skipped.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker.AbstractTickerHistoryToolFrame;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;

/**
 * Forwards a ticker update to the ticker history frame registered under the response's window id.
 */
class TickerHistoryUpdater implements Runnable {
        final InquireMessageNotify response;

        final DerivativesTableTool host;

        TickerHistoryUpdater(final DerivativesTableTool host, final InquireMessageNotify response) {
                super();
                this.host = host;
                this.response = response;
        }

        @Override
        public void run() {
                final boolean bForFather = response.isForFather();
                // Only responses not meant for the father are handled here; the others do nothing.
                if (!bForFather) {
                        final ToolIdentifier wnd = response.getUnit();
                        final String orgTickId = response.getOriginalTickerId();
                        final String toolName = wnd.getProperty("WND_ID");
                        // The map lookup uses the WND_ID property as its key. The cast requires
                        // that whatever is stored under that key is an
                        // AbstractTickerHistoryToolFrame.
                        AbstractTickerHistoryToolFrame theTh = (AbstractTickerHistoryToolFrame) host.toolFrames.get(toolName);
                        // If no frame is registered under that name, for example because it has
                        // already closed, the update is dropped silently.
                        if (theTh != null) {
                                // bForFather is always false at this point, and the call passes
                                // null and the constant flags unchanged.
                                theTh.onTickerUpdate(wnd, bForFather, null, true, orgTickId, false);
                        }
                }
        }

}
