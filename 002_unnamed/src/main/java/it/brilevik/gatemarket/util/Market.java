package it.brilevik.gatemarket.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Market implements Comparable {

	public static final int TYPE_CODE_1 = 1;

	public static final int TYPE_CODE_2 = 2;

	public static final int TYPE_CODE_3 = 3;

	public static final int TYPE_CODE_4 = 4;
	
	public static final int TYPE_CODE_5 = 5;

	public static final int TYPE_CODE_6 = 6;

	public static final int TYPE_CODE_7 = 7;

	public static final int TYPE_CODE_8 = 8;
	
	
	public static final String EMPTY_MASK = "00000000";
	
	public static final int SUB_TYPE_1 = 1;
	
	public static final int SUB_TYPE_2 = 2;
	
	public static final int SUB_TYPE_3 = 3;
	
	public static final int SUB_TYPE_4 = 4;
	
	
	public static final String FIELD_SEPARATOR = " | ";
	
	private String flagMask = EMPTY_MASK;

	public int getType() {
		return type;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			marketName = null;
			subMarketName = null;
			description = null;
			subMarkets.clear();
			note = null;
			flagMask = null;
		} finally {
			super.finalize();
		}
	}

	// flags are counted from the right end of the mask, starting at 1
	public boolean hasFlag(int i) {
		boolean result = false;
		if (flagMask != null) {
			try {
				char c = flagMask.charAt(flagMask.length() - i);
				result = c == '1' ? true : false;
			} catch (StringIndexOutOfBoundsException sioobe) {
				result = false;
			}
		}
		return result;
	}

	public static final String[] TYPE_NAMES = { "", "MARKET",
			"INFO_PROVIDER", "CROSS_MARKET", "INDICES" };

	public String marketName;

	public String subMarketName;

	public int marketCode;

	public int type;

	public boolean rfqEnabled;

	public boolean tmcEnabled;

	public String description;

	/** The market's code at the exchange where it differs from its name (the desk reads none: null). */
	public String expCode;

	/** The market's category (the watcher keeps cross orders from MIFID ones); no market data names one. */
	public String category;

	private Set subMarkets;

	private boolean virtual;

	private boolean superMarket;

	private String visibleName;

	private String instrSelectorVisibleName;

	private List subMarketPairs;

	private String note;

	/**
	 * The market's path in the dictionary tree: the one-element path of its root, the market name.
	 */
	public Object[] path;

	public Market(String marketName, String subMarketName, int marketCode,
			int type, String flagMask) {
		if (marketName == null)
			throw new IllegalArgumentException("market name can't be null");
		this.flagMask = flagMask;
		this.marketName = marketName;
		this.subMarketName = subMarketName;
		this.marketCode = marketCode;
		this.type = type;
		this.description = marketName;
		this.note = null;
		this.path = new Object[] { marketName };
	}


	public Market(String marketName, String subMarketName, int marketCode) {
		this(marketName, subMarketName, marketCode, TYPE_CODE_1, EMPTY_MASK);
	}


	public Market(String marketName, int marketCode, int marketType,
			String flagMask) {
		this(marketName, null, marketCode, marketType, flagMask);
	}

	
	public Market(String marketName, int marketCode) {
		this(marketName, null, marketCode, TYPE_CODE_1, EMPTY_MASK);
	}

	
	public void setDescription(String description) {
		this.description = description;
	}

	
	/**
	 * The key markets are grouped under (the instrument search's market groups): the market's name,
	 * so its sub-markets go together.
	 */
	public String getGroupKey() {
		return marketName;
	}

	public String getDescription() {
		return description;
	}

	public String getId() {
		return marketName;
	}

	
	public String describe() {
		StringBuffer sb = new StringBuffer();
		sb.append("market <").append(marketName);
		sb.append("> subMarket <")
				.append((subMarketName != null && !subMarketName.equals("")) ? subMarketName
						: "*");
		sb.append("> type <").append(type >= 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : String.valueOf(type));
		sb.append("> tmcEnabled <").append(tmcEnabled);
		sb.append("> rfqEnabled <").append(rfqEnabled).append(">");
		return sb.toString();
	}

	
	@Override
	public String toString() {
		return formatName(marketName, subMarketName);
	}

	
	public static final String describe(Market market) {
		return formatName(market.marketName, market.subMarketName);
	}


	public static final String formatName(String marketName,
			String subMarketName) {
		return marketName
		+ ((subMarketName != null && !subMarketName.equals("")) ? FIELD_SEPARATOR+subMarketName : "");
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || (obj instanceof Market == false))
			return false;

		Market m = (Market) obj;
		boolean result = marketName.equals(m.marketName);
		if (result) {
			if (subMarketName == null) {
				result = m.subMarketName == null;
			} else
				result = subMarketName.equals(m.subMarketName);
		}

		return result;
	}


	@Override
	public int hashCode() {
		return 31 * marketName.hashCode()
				+ (subMarketName == null ? 0 : subMarketName.hashCode());
	}


	@Override
	public int compareTo(Object obj) {
		if (obj instanceof Market == false)
			return -1;
		int result = marketName.compareTo(((Market) obj).marketName);
		if (result == 0) {
			String otherSub = ((Market) obj).subMarketName;
			if (subMarketName == null)
				result = otherSub == null ? 0 : -1;
			else if (otherSub == null)
				result = 1;
			else
				result = subMarketName.compareTo(otherSub);
		}

		return result;
	}

	
	public void setSubMarkets(List subMarkets) {
		this.subMarkets = Collections.synchronizedSet(new LinkedHashSet(subMarkets));
	}

	
	public Set getSubMarkets() {
		return subMarkets;
	}

	
	public boolean hasNote() {
		return note != null;
	}

	
	public String getNote() {
		return note;
	}

	
	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * A virtual market: the union of the given markets, which are its sub-markets; it is named
	 * after them.
	 */
	public Market(List markets) {
		this(joinNames(markets), null, 0, TYPE_CODE_1, EMPTY_MASK);
		virtual = true;
		setSubMarkets(markets);
	}

	private static String joinNames(List markets) {
		StringBuffer sb = new StringBuffer();
		for (Iterator it = markets.iterator(); it.hasNext();) {
			sb.append(sb.length() == 0 ? "" : ", ").append(it.next());
		}
		return sb.toString();
	}

	/**
	 * The super market of a market name: it groups the sub-markets of that name, added with
	 * addSubMarket.
	 */
	public static Market newSuperMarket(Market market) {
		Market superMarket = new Market(market.marketName, null, market.marketCode, market.type, market.flagMask);
		superMarket.superMarket = true;
		superMarket.setSubMarkets(Collections.EMPTY_LIST);
		return superMarket;
	}

	public void addSubMarket(Market market) {
		subMarkets.add(market);
	}

	public boolean isVirtual() {
		return virtual;
	}

	public boolean isSuperMarket() {
		return superMarket;
	}

	/**
	 * True when the market is made of sub-markets (a super market or a virtual market).
	 */
	public boolean isCombined() {
		return subMarkets != null && !subMarkets.isEmpty();
	}

	/**
	 * The markets whose instruments this market shows: its sub-markets, or the market itself.
	 */
	public Set getComponentMarkets() {
		return isCombined() ? subMarkets : Collections.singleton(this);
	}

	public String getVisibleName() {
		return visibleName;
	}

	public void setVisibleName(String visibleName) {
		this.visibleName = visibleName;
	}

	public void setInstrSelectorVisibleName(String instrSelectorVisibleName) {
		this.instrSelectorVisibleName = instrSelectorVisibleName;
	}

	/**
	 * @param subMarketPairs the derivative market's underlyings, each a String[2]
	 */
	public void setSubMarketPairs(List subMarketPairs) {
		this.subMarketPairs = subMarketPairs;
	}

	/**
	 * @return the derivative market's underlying markets, each a String[2] of market and sub-market
	 */
	public List getSubMarketPairs() {
		return subMarketPairs == null ? new ArrayList() : subMarketPairs;
	}
}
