package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The price info tool's market messages about single instruments (an instrument's suspension, which names its
 * reactivation time, and its reactivation), subscribed once an instrument (on the market messages service, 60)
 * for all the windows that follow it; each message goes to the instrument's listeners.
 */
public class MarketMessagesDataComponent extends DataComponent {

	/** The instrument messages subscribed for each instrument followed. */
	public static final String[] INSTRUMENT_TOPICS = { "Subscribe.MM.InstrSuspensionWithOrderEntry",
			"Subscribe.MM.InstrSuspensionWithoutOrderEntry", "Subscribe.MM.InstrumentReactivation" };

	/** market + instrument id to the listeners that follow it */
	private final Map listeners = new HashMap();

	/** market + instrument id to the identifiers of its subscriptions */
	private final Map subscriptions = new HashMap();

	private long counter;

	public MarketMessagesDataComponent(String dataComponentName, SessionChannel listener, String toolId) {
		super(dataComponentName, listener, newUnit(toolId));
	}

	private static ToolIdentifier newUnit(String toolId) {
		ToolIdentifier unit = new ToolIdentifier();
		unit.setToolId(toolId);
		return unit;
	}

	private static String key(String market, String instrumentId) {
		return market + Constants.FIELD_SEPARATOR + instrumentId;
	}

	/**
	 * Adds the listener to the instrument's; the first one gets the subscription's filter back (the instrument, its
	 * market and sub-market), the others null: the instrument is already subscribed.
	 */
	public synchronized Properties buildProperties(String market, String subMarket, String instrumentId, MarketDataListener l) {
		String key = key(market, instrumentId);
		List list = (List) listeners.get(key);
		boolean first = list == null;
		if (first) {
			listeners.put(key, list = new ArrayList());
		}
		list.add(l);
		if (!first) {
			return null;
		}
		Properties filter = new Properties();
		filter.setProperty("Market", market);
		if (subMarket != null) {
			filter.setProperty("SubMarketEx", subMarket);
		}
		filter.setProperty("InstrumentID", instrumentId);
		return filter;
	}

	/** Subscribes the instrument's messages with the filter that buildProperties gave. */
	public synchronized void subscribe(String market, String instrumentId, boolean recovery, String qualifier, Properties filter) {
		StringBuilder data = new StringBuilder(qualifier);
		for (Iterator it = filter.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			data.append(e.getKey()).append(Constants.KEY_VALUE_SEPARATOR).append(e.getValue()).append(Constants.FIELD_SEPARATOR);
		}
		List units = new ArrayList();
		for (int i = 0; i < INSTRUMENT_TOPICS.length; i++) {
			ToolIdentifier id = unit.copy();
			id.setProperty("OBJ_ID", getDataComponentID() + '.' + counter++);
			Delivery delivery = new Delivery();
			delivery.setServiceID("60");
			delivery.setMarketID(market);
			UnitDelivery2 u = new UnitDelivery2(id, delivery);
			SubscribeMessage msg = new SubscribeMessage(id, new String[] { INSTRUMENT_TOPICS[i], data.toString(),
					String.valueOf(Constants.SUBSCRIPTION_MODE) }, recovery);
			msg.setDelivery(delivery);
			units.add(u);
			listener.send(this, msg);
		}
		subscriptions.put(key(market, instrumentId), units);
	}

	/** The listener stops following the instrument; the last one ends its subscriptions. */
	public void releaseSubscription(String market, String subMarket, String instrumentId, Object l) {
		unsubscribe(market, instrumentId, instrumentId, (MarketDataListener) l);
	}

	public synchronized void unsubscribe(String market, String instrumentId, String id, MarketDataListener l) {
		String key = key(market, instrumentId);
		List list = (List) listeners.get(key);
		if (list == null || !list.remove(l) || !list.isEmpty()) {
			return;
		}
		listeners.remove(key);
		List units = (List) subscriptions.remove(key);
		for (Iterator it = units == null ? new ArrayList().iterator() : units.iterator(); it.hasNext();) {
			UnitDelivery2 u = (UnitDelivery2) it.next();
			UnsubscribeMessage msg = new UnsubscribeMessage(u.toolIdentifier);
			msg.setDelivery(u.delivery);
			listener.send(this, msg);
		}
	}

	@Override
	public void onSubscribeData(SubscribeMessageData message) {
		if (!message.isResult() || message.getData() == null) {
			return;
		}
		Properties values = PropertyParser.parse(message.getData(), Constants.FIELD_SEPARATOR);
		String market = values.getProperty("Market", message.getDelivery() == null ? null : message.getDelivery().getMarketID());
		String instrumentId = values.getProperty("InstrumentID");
		List list;
		synchronized (this) {
			list = (List) listeners.get(key(market, instrumentId));
			list = list == null ? null : new ArrayList(list);
		}
		for (int i = 0; list != null && i < list.size(); i++) {
			((MarketDataListener) list.get(i)).onUpdate(market, instrumentId, false, message.getClassName(), values);
		}
	}
}
