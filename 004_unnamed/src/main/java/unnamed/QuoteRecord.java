package unnamed;

/**
 * Data holder for one fixed-width quote line; every field may be null.
 */
public class QuoteRecord {
	private java.lang.String symbol;

	private java.lang.String code;

	private java.lang.String group;

	private java.lang.Character flag;

	private java.lang.Character kind;

	private java.lang.Integer count;

	private java.lang.Double open;

	private java.lang.Double high;

	private java.lang.Double low;

	private java.lang.Double close;

	private java.lang.Character marker;

	private java.lang.Double bid;

	private java.lang.Double ask;

	private java.lang.String unit;

	private java.lang.Double volume;

	private java.lang.Integer sequence;

	private java.lang.Integer depth;

	private java.lang.Integer weight;

	private java.lang.Integer span;

	/**
	 * Null when the line's date is all zeros.
	 */
	private java.util.Date expiry;

	private java.lang.Integer version;

	public QuoteRecord() {
	}


	public QuoteRecord(java.lang.String symbol, java.lang.String code, java.lang.String group, java.lang.Character flag, 
			java.lang.Character kind, java.lang.Integer count, java.lang.Double open, java.lang.Double high, 
			java.lang.Double low, java.lang.Double close, java.lang.Character marker, java.lang.Double bid, 
			java.lang.Double ask, java.lang.String unit, java.lang.Double volume, java.lang.Integer sequence, 
			java.lang.Integer depth, java.lang.Integer weight, java.lang.Integer span, java.util.Date expiry, 
			java.lang.Integer version) {
		this.symbol = symbol;
		this.code = code;
		this.group = group;
		this.flag = flag;
		this.kind = kind;
		this.count = count;
		this.open = open;
		this.high = high;
		this.low = low;
		this.close = close;
		this.marker = marker;
		this.bid = bid;
		this.ask = ask;
		this.unit = unit;
		this.volume = volume;
		this.sequence = sequence;
		this.depth = depth;
		this.weight = weight;
		this.span = span;
		this.expiry = expiry;
		this.version = version;
	}


	/**
	 * Gets the symbol value for this QuoteRecord.
	 * 
	 * @return symbol
	 */
	public java.lang.String getSymbol() {
		return symbol;
	}


	/**
	 * Sets the symbol value for this QuoteRecord.
	 * 
	 * @param symbol
	 */
	public void setSymbol(java.lang.String symbol) {
		this.symbol = symbol;
	}


	/**
	 * Gets the code value for this QuoteRecord.
	 * 
	 * @return code
	 */
	public java.lang.String getCode() {
		return code;
	}


	/**
	 * Sets the code value for this QuoteRecord.
	 * 
	 * @param code
	 */
	public void setCode(java.lang.String code) {
		this.code = code;
	}


	/**
	 * Gets the group value for this QuoteRecord.
	 * 
	 * @return group
	 */
	public java.lang.String getGroup() {
		return group;
	}


	/**
	 * Sets the group value for this QuoteRecord.
	 * 
	 * @param group
	 */
	public void setGroup(java.lang.String group) {
		this.group = group;
	}


	/**
	 * Gets the flag value for this QuoteRecord.
	 * 
	 * @return flag
	 */
	public java.lang.Character getFlag() {
		return flag;
	}


	/**
	 * Sets the flag value for this QuoteRecord.
	 * 
	 * @param flag
	 */
	public void setFlag(java.lang.Character flag) {
		this.flag = flag;
	}


	/**
	 * Gets the kind value for this QuoteRecord.
	 * 
	 * @return kind
	 */
	public java.lang.Character getKind() {
		return kind;
	}


	/**
	 * Sets the kind value for this QuoteRecord.
	 * 
	 * @param kind
	 */
	public void setKind(java.lang.Character kind) {
		this.kind = kind;
	}


	/**
	 * Gets the count value for this QuoteRecord.
	 * 
	 * @return count
	 */
	public java.lang.Integer getCount() {
		return count;
	}


	/**
	 * Sets the count value for this QuoteRecord.
	 * 
	 * @param count
	 */
	public void setCount(java.lang.Integer count) {
		this.count = count;
	}


	/**
	 * Gets the open value for this QuoteRecord.
	 * 
	 * @return open
	 */
	public java.lang.Double getOpen() {
		return open;
	}


	/**
	 * Sets the open value for this QuoteRecord.
	 * 
	 * @param open
	 */
	public void setOpen(java.lang.Double open) {
		this.open = open;
	}


	/**
	 * Gets the high value for this QuoteRecord.
	 * 
	 * @return high
	 */
	public java.lang.Double getHigh() {
		return high;
	}


	/**
	 * Sets the high value for this QuoteRecord.
	 * 
	 * @param high
	 */
	public void setHigh(java.lang.Double high) {
		this.high = high;
	}


	/**
	 * Gets the low value for this QuoteRecord.
	 * 
	 * @return low
	 */
	public java.lang.Double getLow() {
		return low;
	}


	/**
	 * Sets the low value for this QuoteRecord.
	 * 
	 * @param low
	 */
	public void setLow(java.lang.Double low) {
		this.low = low;
	}


	/**
	 * Gets the close value for this QuoteRecord.
	 * 
	 * @return close
	 */
	public java.lang.Double getClose() {
		return close;
	}


	/**
	 * Sets the close value for this QuoteRecord.
	 * 
	 * @param close
	 */
	public void setClose(java.lang.Double close) {
		this.close = close;
	}


	/**
	 * Gets the marker value for this QuoteRecord.
	 * 
	 * @return marker
	 */
	public java.lang.Character getMarker() {
		return marker;
	}


	/**
	 * Sets the marker value for this QuoteRecord.
	 * 
	 * @param marker
	 */
	public void setMarker(java.lang.Character marker) {
		this.marker = marker;
	}


	/**
	 * Gets the bid value for this QuoteRecord.
	 * 
	 * @return bid
	 */
	public java.lang.Double getBid() {
		return bid;
	}


	/**
	 * Sets the bid value for this QuoteRecord.
	 * 
	 * @param bid
	 */
	public void setBid(java.lang.Double bid) {
		this.bid = bid;
	}


	/**
	 * Gets the ask value for this QuoteRecord.
	 * 
	 * @return ask
	 */
	public java.lang.Double getAsk() {
		return ask;
	}


	/**
	 * Sets the ask value for this QuoteRecord.
	 * 
	 * @param ask
	 */
	public void setAsk(java.lang.Double ask) {
		this.ask = ask;
	}


	/**
	 * Gets the unit value for this QuoteRecord.
	 * 
	 * @return unit
	 */
	public java.lang.String getUnit() {
		return unit;
	}


	/**
	 * Sets the unit value for this QuoteRecord.
	 * 
	 * @param unit
	 */
	public void setUnit(java.lang.String unit) {
		this.unit = unit;
	}


	/**
	 * Gets the volume value for this QuoteRecord.
	 * 
	 * @return volume
	 */
	public java.lang.Double getVolume() {
		return volume;
	}


	/**
	 * Sets the volume value for this QuoteRecord.
	 * 
	 * @param volume
	 */
	public void setVolume(java.lang.Double volume) {
		this.volume = volume;
	}


	/**
	 * Gets the sequence value for this QuoteRecord.
	 * 
	 * @return sequence
	 */
	public java.lang.Integer getSequence() {
		return sequence;
	}


	/**
	 * Sets the sequence value for this QuoteRecord.
	 * 
	 * @param sequence
	 */
	public void setSequence(java.lang.Integer sequence) {
		this.sequence = sequence;
	}


	/**
	 * Gets the depth value for this QuoteRecord.
	 * 
	 * @return depth
	 */
	public java.lang.Integer getDepth() {
		return depth;
	}


	/**
	 * Sets the depth value for this QuoteRecord.
	 * 
	 * @param depth
	 */
	public void setDepth(java.lang.Integer depth) {
		this.depth = depth;
	}


	/**
	 * Gets the weight value for this QuoteRecord.
	 * 
	 * @return weight
	 */
	public java.lang.Integer getWeight() {
		return weight;
	}


	/**
	 * Sets the weight value for this QuoteRecord.
	 * 
	 * @param weight
	 */
	public void setWeight(java.lang.Integer weight) {
		this.weight = weight;
	}


	/**
	 * Gets the span value for this QuoteRecord.
	 * 
	 * @return span
	 */
	public java.lang.Integer getSpan() {
		return span;
	}


	/**
	 * Sets the span value for this QuoteRecord.
	 * 
	 * @param span
	 */
	public void setSpan(java.lang.Integer span) {
		this.span = span;
	}


	/**
	 * Gets the expiry value for this QuoteRecord.
	 * 
	 * @return expiry
	 */
	public java.util.Date getExpiry() {
		return expiry;
	}


	/**
	 * Sets the expiry value for this QuoteRecord.
	 * 
	 * @param expiry
	 */
	public void setExpiry(java.util.Date expiry) {
		this.expiry = expiry;
	}


	/**
	 * Gets the version value for this QuoteRecord.
	 * 
	 * @return version
	 */
	public java.lang.Integer getVersion() {
		return version;
	}


	/**
	 * Sets the version value for this QuoteRecord.
	 * 
	 * @param version
	 */
	public void setVersion(java.lang.Integer version) {
		this.version = version;
	}

}
