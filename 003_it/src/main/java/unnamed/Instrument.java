/*
 * Holds the attributes of one instrument, among them symbol, exchange, currency, tick, quantity,
 * lot size and option fields, each stored as a String behind plain getters and setters, plus an
 * active flag, a feed value and a subtype. Instances are ordered by their trimmed short name. An
 * instrument can also be compared against a TransferRecord, whose contract number serves as the
 * same key.
 */
package unnamed;

/**
 * Data representation of an instrument
 */
public class Instrument implements Comparable
{
	private String symbol;
	private String type;
	private String currency;
	private String exchange;
	private String description;
	private String marketId;
	private String shortName;
	private String longName;
	/**
	 * Numeric-looking values such as minTick, maxQty, lotSize and strike are kept as text; this
	 * class never parses or checks them.
	 */
	private String minTick;
	private String maxQty;
	private String lotSize;
	private String group;
	private String expiry;
	private String strike;
	private String right;

	private String id;
	/** If instrument was turned on */
	private boolean active;
	/** Instrument download type */
	private String feed;

	private String subType;


	/**
	 * Every field starts null and active starts false; group is not assigned here and so keeps its
	 * default null.
	 */
	public Instrument()
	{
		symbol = null;
		description = null;
		currency = null;
		exchange = null;
		shortName = null;
		longName = null;
		type = null;
		marketId = null;
		minTick = null;
		maxQty = null;
		lotSize = null;
		expiry = null;
		strike = null;
		right = null;
		id = null;
		active = false;
		feed = null;
		subType = null;
	}


	/**
	 * Parameter order differs from field order: description comes before currency and group
	 * follows longName. All arguments are strings passed by position, so swapping two of them
	 * still compiles.
	 */
	public Instrument( String symbol, String description, String currency, String exchange, String shortName, String longName, String group,
					   String type, String marketId, String minTick, String maxQty, String lotSize,
					   String expiry, String strike, String right, String id,
					   boolean active, String subType)
	{
		this.symbol = symbol;
		this.description = description;
		this.currency = currency;
		this.exchange = exchange;
		this.shortName = shortName;
		this.longName = longName;
		this.group = group;
		this.type = type;
		this.marketId = marketId;
		this.minTick = minTick;
		this.maxQty = maxQty;
		this.lotSize = lotSize;
		this.expiry = expiry;
		this.strike = strike;
		this.right = right;
		this.id = id;
		// feed has no constructor argument: a new instance has no feed.
		this.active = active;
		this.feed = null;
		this.subType = subType;
	}


	public String getSymbol() {return symbol;}

	public void setSymbol(String symbol) {this.symbol = symbol;}

	public String getDescription() {return description;}

	public void setDescription(String description) {this.description = description;}

	public String getCurrency() {return currency;}

	public void setCurrency(String currency) {this.currency = currency;}

	public String getExchange() {return exchange;}

	public void setExchange(String exchange) {this.exchange = exchange;}

	public String getShortName() {return shortName;}

	public void setShortName(String shortName) {this.shortName = shortName;}

	public String getLongName() {return longName;}

	public void setLongName(String longName) {this.longName = longName;}

	public String getGroup() { return group; }
	public void setGroup(String group) { this.group = group; }

	public String getType() {return type;}

	public void setType(String type) {this.type = type;}

	public String getMarketId() {return marketId;}

	public void setMarketId(String marketId) {this.marketId = marketId;}

	public String getMinTick() {return minTick;}

	public void setMinTick(String minTick) {this.minTick = minTick;}

	public String getMaxQty() {return maxQty;}

	public void setMaxQty(String maxQty) {this.maxQty = maxQty;}

	public String getLotSize() {return lotSize;}

	public void setLotSize(String lotSize) {this.lotSize = lotSize;}

	public String getExpiry() {return expiry;}

	public void setExpiry(String expiry) {this.expiry = expiry;}

	public String getStrike() {return strike;}

	public void setStrike(String strike) {this.strike = strike;}

	public String getRight() {return right;}

	public void setRight(String right) {this.right = right;}

	public String getId() {return id;}

	public void setId(String id) {this.id = id;}

	public boolean isActive() {return active;}

	public void setActive(boolean active) {this.active = active;}

	/** Compares by short names */
	@Override
	public int compareTo(Object o)
	{
		if(o instanceof Instrument)
		{
			Instrument instr = (Instrument)o;
			// shortName must be non-null on both sides. trim removes surrounding spaces, so " ABC"
			// and "ABC " compare as 0, but case still counts, so "Z" sorts before "a".
			return shortName.trim().compareTo(instr.getShortName().trim());
		}
		else
		{
			// Any argument that is not an Instrument is cast to TransferRecord, so another type
			// throws ClassCastException; its trimmed contract number is compared with this short
			// name.
			TransferRecord tr = (TransferRecord)o;
			return shortName.trim().compareTo(tr.getContractNumber().trim());
		}
	}

	/** Returns the instrument download type */
	public String getFeed () {
		return feed;
	}
	/** Sets the instrument download type */
	public void setFeed(String feed) {
		this.feed = feed;
	}


	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

}
