package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import unnamed.Constants;
import unnamed.DataComponent;

/**
 * The dictionary of the baskets (Inquire.TS.BasketDictionary at the trading service, all its
 * markets): each row a
 * basket, kept in BasketRegistry; the tool is told its start is done after the last row (or a
 * failed inquire).
 */
class DictionaryListener extends DataComponent {

	public static final String INQUIRE_BASKET_DICTIONARY = "Inquire.TS.BasketDictionary";
	public static final String NOTIFY_BASKET_DICTIONARY = "Notify.TS.BasketDictionary";

	private final StartupListener startup;

	DictionaryListener(String name, StartupListener startup, ToolIdentifier unit) {
		super(name, startup, unit);
		this.startup = startup;
		InquireMessage inquire = new InquireMessage(unit.copy(), new String[] { INQUIRE_BASKET_DICTIONARY, "" });
		Delivery delivery = new Delivery();
		delivery.setServiceID("30");
		delivery.setMarketID("ALL");
		inquire.setDelivery(delivery);
		listener.send(this, inquire);
	}

	static Basket getBasket(String basketID) {
		return BasketRegistry.getBasket(basketID);
	}

	public void onInquireData(InquireMessageData data) {
		if (NOTIFY_BASKET_DICTIONARY.equals(data.getClassName()) && data.getData() != null && data.getData().length() > 0) {
			BasketRegistry.put(new Basket(PropertyParser.parse(data.getData(), Constants.FIELD_SEPARATOR)));
		}
		if (data.isLastOne()) {
			startup.onStartupExecuted();
		}
	}

	public void onInquireNotify(InquireMessageNotify notify) {
		if (!notify.isResult()) {
			startup.onStartupExecuted();
		}
	}
}
