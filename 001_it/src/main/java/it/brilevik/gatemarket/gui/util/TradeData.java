package it.brilevik.gatemarket.gui.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.Constants;
import unnamed.CustomerFieldNames;
import unnamed.InstrumentRegistry;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.PropertyParser;

/**
 * A trade of the member as the trade feed gives it: its fields by name, keyed by its trade key
 * (market, '-', trade id). Every trade received is kept here, so the trading windows and the
 * trade history find it by key.
 */
public class TradeData {

	/** Statuses of a trade (field "20"): new, cancelled, replaced. */
	public static final String STATUS_NEW = "0";
	public static final String STATUS_CANCELLED = "1";
	public static final String STATUS_REPLACED = "2";

	/** The status filters of the trades table, in the order of their labels. */
	public static final String STATUS_FILTER_1 = STATUS_NEW;
	public static final String STATUS_FILTER_2 = STATUS_REPLACED;
	public static final String STATUS_FILTER_3 = STATUS_CANCELLED;
	public static final String FIRST_STATUS_LABEL = "New";
	public static final String SECOND_STATUS_LABEL = "Replaced";
	public static final String THIRD_STATUS_LABEL = "Cancelled";

	/** A cancelled trade takes no check mark; a cancellation counts as an adjustment of the sums. */
	public static final String CHECKABLE_STATUS = STATUS_CANCELLED;
	public static final String DEAL_TYPE_ADJUSTMENT = STATUS_CANCELLED;

	private static final Map trades = Collections.synchronizedMap(new LinkedHashMap());
	private static final List globalListeners = new ArrayList();

	private final String tradeKey;
	private final Map data;
	private final List listeners = new ArrayList();

	public TradeData(Map data) {
		this.data = resolveInstrument(new HashMap(data));
		this.tradeKey = (String) data.get(CustomerFieldNames.TRADE_KEY);
	}

	/**
	 * Keeps a trade received from the feed: a new key is added and handed to the global listeners,
	 * a known one takes the new fields and tells its own listeners.
	 */
	public static TradeData receive(Map fields) {
		TradeData trade = findByKey((String) fields.get(CustomerFieldNames.TRADE_KEY));
		if (trade == null) {
			trade = new TradeData(fields);
			trades.put(trade.tradeKey, trade);
			List all;
			synchronized (globalListeners) {
				all = new ArrayList(globalListeners);
			}
			for (Iterator i = all.iterator(); i.hasNext();) {
				((TradeDataListener) i.next()).attachTrade(trade);
			}
		} else {
			trade.data.putAll(fields);
			List own;
			synchronized (trade.listeners) {
				own = new ArrayList(trade.listeners);
			}
			for (Iterator i = own.iterator(); i.hasNext();) {
				((TradeDataListener) i.next()).onHistoryUpdated(trade);
			}
		}
		return trade;
	}

	/**
	 * Lays the trade's instrument, found in the dictionary by its market, sub-market and id, over its
	 * fields, as a proposal does: its description, and the instrument itself for the trades list's
	 * instrument filter. A trade of an instrument the dictionary lacks keeps its fields.
	 */
	public static Map resolveInstrument(Map fields) {
		Object market = fields.get("Market") != null ? fields.get("Market") : fields.get("30");
		Instrument instrument = InstrumentRegistry.getInstrument((String) market, (String) fields.get("SubMarketEx"),
				(String) fields.get("InstrumentID"));
		if (instrument != null) {
			String description = instrument.getProperty("Description");
			if (description != null && description.length() != 0)
				fields.put("Description", description);
			fields.put("FILTER_INSTR_COLUMN", instrument);
		}
		return fields;
	}

	/** The trade kept under the key, or null. */
	public static TradeData findByKey(String key) {
		return key == null ? null : (TradeData) trades.get(key);
	}

	/** The trades kept of a member on a market. */
	public static List getTradesFor(String member, String market) {
		List result = new ArrayList();
		synchronized (trades) {
			for (Iterator i = trades.values().iterator(); i.hasNext();) {
				TradeData trade = (TradeData) i.next();
				if (market.equals(trade.getMarket())
						&& (member == null || trade.data.get("Member") == null || member.equals(trade.data.get("Member")))) {
					result.add(trade);
				}
			}
		}
		return result;
	}

	/** The status code of a status filter's label; any other text is returned as it is. */
	public static String getStatusCode(String label) {
		if (FIRST_STATUS_LABEL.equals(label))
			return STATUS_FILTER_1;
		if (SECOND_STATUS_LABEL.equals(label))
			return STATUS_FILTER_2;
		if (THIRD_STATUS_LABEL.equals(label))
			return STATUS_FILTER_3;
		return label;
	}

	/** The fields of a trade row as the trade inquiries send it. */
	public static Map parseData(String row) {
		return new HashMap(PropertyParser.parse(row, Constants.FIELD_SEPARATOR));
	}

	/** The listener is told of each trade that arrives from now on. */
	public static void addGlobalListener(TradeDataListener listener) {
		synchronized (globalListeners) {
			globalListeners.add(listener);
		}
	}

	public void addListener(TradeDataListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public String getTradeKey() {
		return tradeKey;
	}

	/** The market: field "30", as the trades table reads it. */
	public String getMarket() {
		return (String) data.get("30");
	}

	/** The trade's sub-market, with which the market's entry of the tool is found. */
	public String getCurrencyPair() {
		return (String) data.get("SubMarketEx");
	}

	public Map getData() {
		return data;
	}

	public String getProperty(String name) {
		return (String) data.get(name);
	}

	public String toString() {
		return tradeKey;
	}
}
