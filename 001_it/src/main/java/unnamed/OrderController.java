package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.awt.Component;
import java.util.Map;

/**
 * What an order entry panel asks of the controller that owns it: the instrument, the market
 * service and the panel type, and the user's actions on the panel.
 */
public interface OrderController {

	Instrument getCurrentItem();

	ToolDescriptor getDictionarySettings();

	MarketService getMarketService();

	/** The operation of the entry (0 new order, 1 modify). */
	int getOrderType();

	/** The panel type (OrderEntryController2.DEFAULT, PRICE_INFO). */
	int getType();

	Component getTriggerPanel();

	/** The user takes the tick off the panel's Trigger Order box. */
	void checkBoxReleased();

	boolean isAutoCONotAllowed();

	boolean isAutoCOUnavailable();

	void itemPreselected(Instrument instrument, Map params);

	void itemsCommitted(Instrument[] instruments, Map params);

	void onOrderReset();

	/** A price given by a word, not a number, came for the entry's price field. */
	void noPriceReceived();

	void onPriceTickChanged(String tick);

	void setBuyMode(boolean force);

	void setSellMode(boolean force);

	void updateOrderValues(Map orderMap);
}
