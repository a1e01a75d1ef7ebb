package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A quote of the quoting tool: its id, the item it quotes and the market (name and sub-market)
 * where it is sent.
 */
public class Quote2 {

	/** The contribution states of a side (CSt), by code: as the strategies' states, 1 off, 2 on. */
	private static final Map CONTRIB_STATES = new HashMap();

	/** The quote states of a side (QSt), by code; 6 and 7 are the two sides' split states. */
	private static final Map QUOTE_STATES = new HashMap();

	static {
		CONTRIB_STATES.put("0", "Stopped");
		CONTRIB_STATES.put("1", "Off");
		CONTRIB_STATES.put("2", "On");
		QUOTE_STATES.put("1", "Off");
		QUOTE_STATES.put("2", "On");
		QUOTE_STATES.put("4", "Market Down");
		QUOTE_STATES.put("6", "Ask Only");
		QUOTE_STATES.put("7", "Bid Only");
	}

	private final String quoteId;

	private final QuoteItem item;

	private final String market;

	public Quote2(String quoteId, QuoteItem item, String market) {
		this.quoteId = quoteId;
		this.item = item;
		this.market = market;
	}

	public String getQuoteId() {
		return quoteId;
	}

	public QuoteItem getQuoteItem() {
		return item;
	}

	public String getMarket() {
		return market;
	}

	/** The text of a side's contribution state (CSt), the code itself when it is not known. */
	public static String describeContribState(String code) {
		return describe(code, CONTRIB_STATES);
	}

	/** The text of a side's quote state (QSt), the code itself when it is not known. */
	public static String describeQuoteState(String code) {
		return describe(code, QUOTE_STATES);
	}

	private static String describe(String code, Map texts) {
		String text = code == null ? null : (String) texts.get(code.trim());
		return text == null ? code : text;
	}

	@Override
	public String toString() {
		return quoteId;
	}
}
