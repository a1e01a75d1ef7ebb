package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.PriceInfoChannel;
import unnamed.DataComponent;
import unnamed.Message2;

/**
 * Channel for book updates that arrive as a DataComponent together with a message.
 */
public interface BookEventHandler  extends PriceInfoChannel {
	void handleUpdate(DataComponent dc, final Message2 message);
}
