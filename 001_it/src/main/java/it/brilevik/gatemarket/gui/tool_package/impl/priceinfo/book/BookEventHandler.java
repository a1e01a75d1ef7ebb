/*
 * Price-info channel that also receives SendMessage updates for a DataComponent through
 * handleUpdate.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.PriceInfoChannel;
import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;

public interface BookEventHandler  extends PriceInfoChannel {
	void handleUpdate(DataComponent dc, final SendMessage message);
}
