package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields of a trade row copied into a trade entry or a trade panel: the trade's market
 * (tag 30), instrument, side (tag 54), size, price or rate and the account fields.
 */
public class TradeFields {

	private static final List TRADE_FIELD_NAMES = new ArrayList(Arrays.asList(new String[] {"30", "SubMarketEx",
			"InstrumentID", "Instrument", "54", "32", "31", "Rate", "TradeType", "Customer", "CustomerType",
			"Note", "OrderType", "PortfolioName", "_OwnThirdParty", "17", "10133"}));

	/** A trade row holds its size and price as tags 32 and 31; the entries name them Size and Price. */
	private static final Map ENTRY_NAMES = new HashMap();
	static {
		ENTRY_NAMES.put("32", "Size");
		ENTRY_NAMES.put("31", "Price");
	}

	private final Map properties = new HashMap();

	/** The names of the trade fields that a trade row hands on. */
	public static List getTradeFieldNames() {
		return TRADE_FIELD_NAMES;
	}

	public void setProperty(String name, String value) {
		properties.put(ENTRY_NAMES.containsKey(name) ? ENTRY_NAMES.get(name) : name, value);
	}

	public String getProperty(String name) {
		return (String) properties.get(name);
	}

	/** Takes the field away and returns its value, or null. */
	public String removeProperty(String name) {
		return (String) properties.remove(name);
	}

	public Map getProperties() {
		return new HashMap(properties);
	}
}
