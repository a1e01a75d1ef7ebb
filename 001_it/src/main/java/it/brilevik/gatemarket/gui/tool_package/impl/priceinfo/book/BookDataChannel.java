/*
 * Adds book operations to DataChannel and PriceInfoChannel: refresh a whole book, or one
 * sub-market level with a remove flag, for a delivery id and market, and register a ReceiveMessage
 * forwarder.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import unnamed.DataChannel;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.PriceInfoChannel;
import it.brilevik.gatemarket.util.ToolIdentifier;

public interface BookDataChannel extends DataChannel, PriceInfoChannel {
    void updateBook(ToolIdentifier deliveryId, String sourceMarketCode);
    void updateBookLevel(ToolIdentifier deliveryId, String sourceMarketCode,
                         String submarketCode, int totalGuiIterationType, boolean remove);
    void addListener(ReceiveMessage forwarder);
}
