package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the desk knows of the user on each market: the user's trader name there (the order panels' default
 * trader), the trader ids a member has on a market, the market names by code, the member code per market and
 * the labels of the market kinds. The tools only read it; no class fills it yet (the put* members have no
 * caller; the mail, quote request and EGX order tools read the trader names from MarketOperatorsComponent). An unknown key gives null (a list: empty), which the callers
 * treat as "none".
 */
public final class SecurityMarketLookup {

	private static final Map<String, String> TRADER_NAMES = new HashMap<String, String>();
	private static final Map<String, List<String>> TRADER_IDS = new HashMap<String, List<String>>();
	private static final Map<String, String> MARKET_NAMES = new HashMap<String, String>();
	private static final Map<String, String> MEMBER_CODES = new HashMap<String, String>();
	private static final Map<String, String> KIND_NAMES = new HashMap<String, String>();

	private SecurityMarketLookup() {
	}

	private static String key(Object value) {
		return value == null ? "" : String.valueOf(value).trim();
	}

	private static String traderKey(String member, String market) {
		return key(member) + '\u0001' + key(market);
	}

	/** Forgets everything (a new login). */
	public static synchronized void clear() {
		TRADER_NAMES.clear();
		TRADER_IDS.clear();
		MARKET_NAMES.clear();
		MEMBER_CODES.clear();
		KIND_NAMES.clear();
	}

	public static synchronized void putTraderName(String market, String traderName) {
		TRADER_NAMES.put(key(market), traderName);
	}

	public static synchronized void putTraderIds(String member, String market, List<String> traderIds) {
		TRADER_IDS.put(traderKey(member, market), new ArrayList<String>(traderIds));
	}

	public static synchronized void putMarketName(Object marketCode, String marketName) {
		MARKET_NAMES.put(key(marketCode), marketName);
	}

	public static synchronized void putMemberCode(String market, String memberCode) {
		MEMBER_CODES.put(key(market), memberCode);
	}

	public static synchronized void putKindName(Object kind, String label) {
		KIND_NAMES.put(key(kind), label);
	}

	/** The user's trader name on the market, or null. */
	public static synchronized String getTraderName(String market) {
		return TRADER_NAMES.get(key(market));
	}

	/** The trader ids the member has on the market (a copy; empty when unknown). */
	public static synchronized List getTraderIds(String member, String market) {
		List<String> ids = TRADER_IDS.get(traderKey(member, market));
		return ids == null ? new ArrayList<String>() : new ArrayList<String>(ids);
	}

	/** The market's name by its code, or null. */
	public static synchronized String getMarketName(Object marketCode) {
		return MARKET_NAMES.get(key(marketCode));
	}

	/** The market's code by its name, or null. */
	public static synchronized String getMarketCode(String marketName) {
		for (Map.Entry<String, String> e : MARKET_NAMES.entrySet()) {
			if (e.getValue().equals(marketName)) return e.getKey();
		}
		return null;
	}

	/** The user's member code on the market, or null. */
	public static synchronized String getMemberCode(String market) {
		return MEMBER_CODES.get(key(market));
	}

	/** The label of a market kind, or null (such markets are skipped). */
	public static synchronized String getSecurityName(Object kind) {
		return KIND_NAMES.get(key(kind));
	}

	/* The tools' other names. */

	/** = getTraderName (the combo's default trader). */
	public static String getDefaultTrader(String market) {
		return getTraderName(market);
	}

	/** = getTraderName. */
	public static String getSecurityMarket(String market) {
		return getTraderName(market);
	}

	/** = getTraderName. */
	public static String lookup(String market) {
		return getTraderName(market);
	}

	/** = getTraderIds. */
	public static List findTraderIds(String member, String market) {
		return getTraderIds(member, market);
	}

	/** All markets with a known trader name. */
	public static synchronized List getMarkets() {
		List<String> markets = new ArrayList<String>(TRADER_NAMES.keySet());
		Collections.sort(markets);
		return markets;
	}
}
