/*
 * Declares the results sent back to an order book window: an order outcome, a removal outcome, and
 * incoming data messages, where handleDataMessage returns whether the message was handled.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool;

import it.brilevik.gatemarket.util.ToolIdentifier;

import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public interface OrderBookCallback {

	public void onOrderResult(ToolIdentifier id, boolean result, String mktOrdID, String message, boolean checkForQuery);
	public void notifyRemoveResult(ToolIdentifier id, boolean result, String message);
	public boolean handleDataMessage(ReceiveMessage dataListener);
}
