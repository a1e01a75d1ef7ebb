/*
 * Callback contract between a ticker history frame and its data source: the frame is handed over,
 * then history is requested for one market and instrument.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import unnamed.OrderEventListener;
import it.brilevik.gatemarket.util.ToolIdentifier;

public interface TickerHistoryListener extends OrderEventListener {

	void setFrame(TickerHistoryToolFrame priceInfoFrame);

	void requestHistory(ToolIdentifier toolWindowDescriptor, String mic2,
			String objectCode);
}
