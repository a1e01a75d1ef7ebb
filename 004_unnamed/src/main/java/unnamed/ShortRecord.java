package unnamed;

/**
 * Data holder for one fixed-width short line; every field may be null.
 */
public class ShortRecord {
	private java.util.Date tradeDate;

	private java.lang.Character kind;

	private java.lang.String note;

	private java.lang.String symbol;

	/**
	 * The expiry holds only a month, stored as the first day of that month.
	 */
	private java.util.Date expiry;

	private java.lang.Double strike;

	private java.lang.Character side;

	private java.lang.Double premium;

	private java.lang.Integer count;

	private java.lang.Integer lots;

	private java.lang.Integer batch;

	public ShortRecord() {
	}


	public ShortRecord(java.util.Date tradeDate, java.lang.Character kind, java.lang.String note, 
			java.lang.String symbol, java.util.Date expiry, java.lang.Double strike, 
			java.lang.Character side, java.lang.Double premium, java.lang.Integer count, 
			java.lang.Integer lots, java.lang.Integer batch) {
		this.tradeDate = tradeDate;
		this.kind = kind;
		this.note = note;
		this.symbol = symbol;
		this.expiry = expiry;
		this.strike = strike;
		this.side = side;
		this.premium = premium;
		this.count = count;
		this.lots = lots;
		this.batch = batch;
	}


	/**
	 * Gets the tradeDate value for this ShortRecord.
	 * 
	 * @return tradeDate
	 */
	public java.util.Date getTradeDate() {
		return tradeDate;
	}


	/**
	 * Sets the tradeDate value for this ShortRecord.
	 * 
	 * @param tradeDate
	 */
	public void setTradeDate(java.util.Date tradeDate) {
		this.tradeDate = tradeDate;
	}


	/**
	 * Gets the kind value for this ShortRecord.
	 * 
	 * @return kind
	 */
	public java.lang.Character getKind() {
		return kind;
	}


	/**
	 * Sets the kind value for this ShortRecord.
	 * 
	 * @param kind
	 */
	public void setKind(java.lang.Character kind) {
		this.kind = kind;
	}


	/**
	 * Gets the note value for this ShortRecord.
	 * 
	 * @return note
	 */
	public java.lang.String getNote() {
		return note;
	}


	/**
	 * Sets the note value for this ShortRecord.
	 * 
	 * @param note
	 */
	public void setNote(java.lang.String note) {
		this.note = note;
	}


	/**
	 * Gets the symbol value for this ShortRecord.
	 * 
	 * @return symbol
	 */
	public java.lang.String getSymbol() {
		return symbol;
	}


	/**
	 * Sets the symbol value for this ShortRecord.
	 * 
	 * @param symbol
	 */
	public void setSymbol(java.lang.String symbol) {
		this.symbol = symbol;
	}


	/**
	 * Gets the expiry value for this ShortRecord.
	 * 
	 * @return expiry
	 */
	public java.util.Date getExpiry() {
		return expiry;
	}


	/**
	 * Sets the expiry value for this ShortRecord.
	 * 
	 * @param expiry
	 */
	public void setExpiry(java.util.Date expiry) {
		this.expiry = expiry;
	}


	/**
	 * Gets the strike value for this ShortRecord.
	 * 
	 * @return strike
	 */
	public java.lang.Double getStrike() {
		return strike;
	}


	/**
	 * Sets the strike value for this ShortRecord.
	 * 
	 * @param strike
	 */
	public void setStrike(java.lang.Double strike) {
		this.strike = strike;
	}


	/**
	 * Gets the side value for this ShortRecord.
	 * 
	 * @return side
	 */
	public java.lang.Character getSide() {
		return side;
	}


	/**
	 * Sets the side value for this ShortRecord.
	 * 
	 * @param side
	 */
	public void setSide(java.lang.Character side) {
		this.side = side;
	}


	/**
	 * Gets the premium value for this ShortRecord.
	 * 
	 * @return premium
	 */
	public java.lang.Double getPremium() {
		return premium;
	}


	/**
	 * Sets the premium value for this ShortRecord.
	 * 
	 * @param premium
	 */
	public void setPremium(java.lang.Double premium) {
		this.premium = premium;
	}


	/**
	 * Gets the count value for this ShortRecord.
	 * 
	 * @return count
	 */
	public java.lang.Integer getCount() {
		return count;
	}


	/**
	 * Sets the count value for this ShortRecord.
	 * 
	 * @param count
	 */
	public void setCount(java.lang.Integer count) {
		this.count = count;
	}


	/**
	 * Gets the lots value for this ShortRecord.
	 * 
	 * @return lots
	 */
	public java.lang.Integer getLots() {
		return lots;
	}


	/**
	 * Sets the lots value for this ShortRecord.
	 * 
	 * @param lots
	 */
	public void setLots(java.lang.Integer lots) {
		this.lots = lots;
	}


	/**
	 * Gets the batch value for this ShortRecord.
	 * 
	 * @return batch
	 */
	public java.lang.Integer getBatch() {
		return batch;
	}


	/**
	 * Sets the batch value for this ShortRecord.
	 * 
	 * @param batch
	 */
	public void setBatch(java.lang.Integer batch) {
		this.batch = batch;
	}

}
