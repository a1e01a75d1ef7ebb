/*
 * Holds string constants naming keys for clearing data storage, plus the two flag values "Y" and
 * "N". As interface fields they are implicitly public, static and final, so any class can read
 * them, or implement the interface to use them unqualified. Several values, such as ExpiryPeriod,
 * StrikePrice and ClosingPrice, equal field names that the series component reads from server
 * records by literal string.
 */
package it.brilevik.gatemarket.clearing.tools.datastorage;

/**
 * <p>
 * Description: Data Storage Keys Definitions
 * </p>
 */

public interface DataStorageKeys {

	public static final String MARKET_ACRONYM   = "MarketAcronym";
	public static final String MARKET_CODE_ALFA = "MarketCodeAlfa";
	public static final String PRODUCT_GROUP    = "ProductGroup";
	public static final String MIN_MARGIN       = "MinMargin";
	public static final String SETTLEMENT_TYPE  = "SettlementType";
	public static final String OPTION_TYPE      = "OptionType";
	public static final String OPTION_STYLE     = "OptionStyle";
	public static final String SETTLEMENT_DAYS  = "SettlementDays";
	public static final String EXPIRY_PERIOD    = "ExpiryPeriod";
	public static final String STRIKE_PRICE     = "StrikePrice";
	public static final String LAST_TRADING_DAY = "LastTradingDay";
	public static final String CLOSING_PRICE    = "ClosingPrice";
    public static final String LAST_DAY_PRICE   = "LastDayPrice";
    public static final String CLOSING_PRICE_DATE = "ClosingPriceDate";
    public static final String UNDERLYING_PRICE = "UnderlyingPrice";
    public static final String PARTECIPANT_CODE = "PartecipantCode";
    public static final String MEMBER_TYPE      = "MemberType";
    public static final String NETTING_POSIZIONE_FLAG = "NettingPosizioneFlag";
	/**
	 * Flag values are one-letter strings, not booleans.
	 */
	public static final String FLAG_NO          = "N";
	public static final String FLAG_YES         = "Y";
	

}
