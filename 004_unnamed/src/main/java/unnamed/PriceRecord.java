/*
 * Mutable holder for one parsed price line. Every field is a boxed type, so null can mark a
 * missing value, and the no-argument constructor leaves all of them null. TextRecordParser fills
 * one instance per input line through the setters and adds it to a RecordList.
 */
package unnamed;

import java.util.Date;

public class PriceRecord {
	/**
	 * The getter returns this Date object itself, so changing the returned Date changes the
	 * record.
	 */
	private Date date;
	/**
	 * TextRecordParser stores the single character found at position 8 of the line.
	 */
	private Character recordType;
	private String symbol;
	/**
	 * TextRecordParser leaves quantityBuy, quantitySell and price null when the record type is
	 * 'F'. It also leaves the two quantities null when they parse as zero.
	 */
	private Integer quantityBuy;
	private Integer quantitySell;
	private Double price;
	/**
	 * Single character taken from position 34 of the parsed line.
	 */
	private Character marketCode;
	/**
	 * Stored trimmed, from twelve characters of the line.
	 */
	private String isin;
	private Double openPrice;
	/**
	 * For the prices from highPrice through marketCap the parser reads an unsigned number and a
	 * separate sign character, negating the value when that character is '-'. openPrice has no
	 * sign character and is parsed as is.
	 */
	private Double highPrice;
	private Double lowPrice;
	private Double closePrice;
	private Double bidPrice;
	private Double askPrice;
	private Double priceChange;
	private Double priceChangePct;
	private Double high52w;
	private Double low52w;
	private Double turnover;
	private Double marketCap;
	/**
	 * The three counts come from fixed widths of five, six and seven digits.
	 */
	private Integer dayVolume;
	private Integer tradeCount;
	private Integer lotCount;

	public PriceRecord() {
		super();
	}

	/**
	 * Arguments are assigned in declaration order with no checks, so any of them may be null.
	 */
	public PriceRecord(Date date, Character recordType, String symbol, Integer quantityBuy, Integer quantitySell, Double price, Character marketCode, String isin, Double openPrice, Double highPrice, Double lowPrice, Double closePrice, Double bidPrice, Double askPrice, Double priceChange, Double priceChangePct, Double high52w, Double low52w, Double turnover, Double marketCap, Integer dayVolume, Integer tradeCount, Integer lotCount) {
		this.date = date;
		this.recordType = recordType;
		this.symbol = symbol;
		this.quantityBuy = quantityBuy;
		this.quantitySell = quantitySell;
		this.price = price;
		this.marketCode = marketCode;
		this.isin = isin;
		this.openPrice = openPrice;
		this.highPrice = highPrice;
		this.lowPrice = lowPrice;
		this.closePrice = closePrice;
		this.bidPrice = bidPrice;
		this.askPrice = askPrice;
		this.priceChange = priceChange;
		this.priceChangePct = priceChangePct;
		this.high52w = high52w;
		this.low52w = low52w;
		this.turnover = turnover;
		this.marketCap = marketCap;
		this.dayVolume = dayVolume;
		this.tradeCount = tradeCount;
		this.lotCount = lotCount;
	}

	/**
	 * Getters and setters store and return the fields unchanged, without copying or validation.
	 */
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Character getRecordType() {
		return recordType;
	}

	public void setRecordType(Character recordType) {
		this.recordType = recordType;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public Integer getQuantityBuy() {
		return quantityBuy;
	}

	public void setQuantityBuy(Integer quantityBuy) {
		this.quantityBuy = quantityBuy;
	}

	public Integer getQuantitySell() {
		return quantitySell;
	}

	public void setQuantitySell(Integer quantitySell) {
		this.quantitySell = quantitySell;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Character getMarketCode() {
		return marketCode;
	}

	public void setMarketCode(Character marketCode) {
		this.marketCode = marketCode;
	}

	public String getIsin() {
		return isin;
	}

	public void setIsin(String isin) {
		this.isin = isin;
	}

	public Double getOpenPrice() {
		return openPrice;
	}

	public void setOpenPrice(Double openPrice) {
		this.openPrice = openPrice;
	}

	public Double getHighPrice() {
		return highPrice;
	}

	public void setHighPrice(Double highPrice) {
		this.highPrice = highPrice;
	}

	public Double getLowPrice() {
		return lowPrice;
	}

	public void setLowPrice(Double lowPrice) {
		this.lowPrice = lowPrice;
	}

	public Double getClosePrice() {
		return closePrice;
	}

	public void setClosePrice(Double closePrice) {
		this.closePrice = closePrice;
	}

	public Double getBidPrice() {
		return bidPrice;
	}

	public void setBidPrice(Double bidPrice) {
		this.bidPrice = bidPrice;
	}

	public Double getAskPrice() { return askPrice; }

	public void setAskPrice(Double askPrice) {
		this.askPrice = askPrice;
	}

	public Double getPriceChange() {
		return priceChange;
	}

	public void setPriceChange(Double priceChange) {
		this.priceChange = priceChange;
	}

	public Double getPriceChangePct() {
		return priceChangePct;
	}

	public void setPriceChangePct(Double priceChangePct) {
		this.priceChangePct = priceChangePct;
	}

	public Double getHigh52w() { return high52w; }

	public void setHigh52w(Double high52w) {
		this.high52w = high52w;
	}

	public Double getLow52w() {
		return low52w;
	}

	public void setLow52w(Double low52w) {
		this.low52w = low52w;
	}

	public Double getTurnover() {
		return turnover;
	}

	public void setTurnover(Double turnover) {
		this.turnover = turnover;
	}

	public Double getMarketCap() {
		return marketCap;
	}

	public void setMarketCap(Double marketCap) {
		this.marketCap = marketCap;
	}

	public Integer getDayVolume() {
		return dayVolume;
	}

	public void setDayVolume(Integer dayVolume) {
		this.dayVolume = dayVolume;
	}

	public Integer getTradeCount() {
		return tradeCount;
	}

	public void setTradeCount(Integer tradeCount) {
		this.tradeCount = tradeCount;
	}

	public Integer getLotCount() {
		return lotCount;
	}

	public void setLotCount(Integer lotCount) {
		this.lotCount = lotCount;
	}

}
