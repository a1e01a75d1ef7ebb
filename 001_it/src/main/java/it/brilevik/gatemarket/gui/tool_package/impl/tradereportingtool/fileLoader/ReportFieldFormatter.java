/*
 * Validates, normalizes and converts the field values of trade report rows, where each row is a
 * Map from a canonical column name to a String value. A static initializer builds the shared
 * tables first: header aliases to canonical columns and to date or time formats, lists of accepted
 * values per column, and lookup maps from every accepted spelling to its canonical value. The
 * validateX methods take a row, a StringBuilder log and a Market; each appends "; "-separated
 * messages, rewrites accepted values to canonical form, and removes columns the market does not
 * take. The convert and format methods translate one value toward the request codes when
 * isRequestMsg is true and back to display text when it is false.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.Market;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import unnamed.FieldFormatter;
import unnamed.FixValueEncoder;

/**
 * Has only static members; the formatters and lookup tables below are shared by every caller, and
 * all per-row data comes in through the Map and StringBuilder arguments.
 */
public class ReportFieldFormatter  {
	
	
	

	/**
	 * Built with Locale.ENGLISH so '.' is the decimal separator whatever the default locale; with
	 * grouping off, at most 8 fraction digits and 11 integer digits, it is used both for the
	 * round-trip check in isValidPrice and to print MAX_PRICE in error messages.
	 */
	public static DecimalFormat priceFormat;

	/**
	 * Pattern dd/MM/yyyy; isValidDate parses and re-formats with this single instance, and
	 * dateTimeAliases holds the same object rather than a copy.
	 */
	public static SimpleDateFormat dateFormat;

	/**
	 * Pattern HH.mm from TIME_FORMAT; isValidTime and the time entries of dateTimeAliases use this
	 * one instance.
	 */
	public static SimpleDateFormat	timeFormat;

	/**
	 * Allows no fraction digits, so a double is rounded to a whole number when formatted;
	 * isValidQuantity compares against its output and convertNotionalValue prints through it.
	 */
	public static DecimalFormat quantityFormat;

	
	/**
	 * Column name to the List of values that column accepts, filled by the static block; the
	 * currency list is sorted, the others keep their insertion order.
	 */
	static Map values;
	
	/**
	 * Accepted spellings of the yes/no indicator columns mapped to their canonical letter; the
	 * validators also show its keySet as the valid values in messages.
	 */
	static CaseInsensitiveMap indicatorMap;

	/**
	 * Accepted spellings of the own/third-party column mapped to O or T.
	 */
	static CaseInsensitiveMap ownThirdPartyMap;

	/**
	 * Account type letters and full names mapped to the full name.
	 */
	static CaseInsensitiveMap accountTypeMap;

	/**
	 * File header to the SimpleDateFormat that parses its values; each entry shares the dateFormat
	 * or timeFormat instance.
	 */
	public static Map dateTimeAliases;
	
	/**
	 * File header of any of the three layouts below mapped to the canonical column name the
	 * validators read, so differently named headers land in the same row key.
	 */
	static CaseInsensitiveMap	columnAliases;
	
	/**
	 * These column names are plain static fields, not constants, and are set in textual order; the
	 * static block below and the final COUNTERPARTY constant read them, so they must stay declared
	 * above both.
	 */
	protected static String ownThirdPartyColumn = "OwnThirdParty";
	protected static String tradingVenueColumn = "TradingVenue";
	protected static String otherFactorColumn = "OtherFactor";
	protected static String alternativeMktIndColumn = "AlternativeMktInd";
	protected static String negotiatedPxIndColumn = "NegotiatedPxInd";
	protected static String largeTradeIndColumn = "LargeTradeInd";
	protected static String publishSizeIndColumn = "PublishSizeInd";

	/**
	 * Canonical key for the deal date, the target of the date headers in columnAliases and the key
	 * validateDealDate reads.
	 */
	protected static String DEAL_DATE = "DealDate";
	protected static String dealTimeColumn = "DealTime"; 

	protected static String execFirmColumn = "ExecFirm";
	protected static String counterpartyColumn = "Counterparty";
	protected static String traderGroupColumn = "TraderGroup";
	protected static String currencyColumn = "Currency";
	protected static String accountTypeColumn = "AccountType";
	protected static String TRADE_TYPE = "TradeType";
	protected static String tradeSubTypeColumn = "TradeSubType";
	
	/** The time of a deal as files and the time editor write it. */
	public static final String TIME_FORMAT = "HH.mm";

	/** The columns of the counterparty and transaction markets' files. */
	public static final String TRADER = "Trader", BROKER = "Broker", CP_CODE = "Cp Code",
			COUNTERPARTY = counterpartyColumn, EXECUTION_MARKET = "Execution Market",
			EXECUTION_VENUE = "Execution Venue", DEAL_VENUE = "Deal Venue", OTC_PLACE = "Otc Place",
			TRANSACTION_TIME = "Transaction Time", TRANSACTION_PRICE = "Transaction Price",
			TRANSACTION_SIZE = "Transaction Size", TAXATION = "Taxation", NOTIONAL_VALUE = "Notional Value";

	/**
	 * Row status values; isReadyOrError and isEnabled test a status against these strings.
	 */
	static final String STATUS_ERROR= "Error";
	static final String STATUS_READY = "Ready";
	static final String STATUS_SENT = "Sent";
	static final String STATUS_SENDING= "Sending";
	
	/**
	 * Canonical keys for the instrument, market, status, message, size and price columns; the
	 * ISIN, Valore Mobiliare and InstrumentID headers all map to the key held in ISIN.
	 */
	static final String ISIN = "Instrument";
	static final String MARKET = "Market"; 
	static final String COL_STATUS = "Status";
	static final String COL_MESSAGE = "Message";
	static final String SIZE = "DealSize";
	static final String PRICE= "DealPrice";
	
	/**
	 * Execution status values; EX_STATUS_READY holds the same text as STATUS_READY, so isEnabled
	 * accepts either one.
	 */
	static final String  EXECUTION_STATUS = "Execution Status";
	static final String EX_STATUS_READY= "Ready";
	static final String EX_STATUS_STOPPED= "Stopped";
	static final String EX_STATUS_PROCESSING_DATA= "Processing Data";
	static final String EX_STATUS_SENDING_DATA= "Sending Data";
	static final String EX_STATUS_SENDING_DATA_END= "Ended";
	
	/**
	 * Trade type full names and their abbreviations mapped to the full name.
	 */
	private static CaseInsensitiveMap tradeTypeMap;

	/**
	 * Trade sub type two-letter codes and the GuiConstants sub type values, each mapped to the
	 * GuiConstants value.
	 */
	private static CaseInsensitiveMap tradeSubTypeMap;
	public static final String SIDE = "Side";
	/**
	 * Buy and Sell and their one-letter forms mapped to the full word; used by isValidSide,
	 * normalizeSide and formatSide.
	 */
	private static CaseInsensitiveMap sideMap;
	/**
	 * Every currency code of the sorted currency list mapped to itself, so isValidCurrency is a
	 * key lookup.
	 */
	private static CaseInsensitiveMap currencyMap;

	/**
	 * 9.2E10 is 92000000000, the same bound as MAX_QUANTITY and exactly 11 integer digits, which
	 * matches the integer digit limit of priceFormat.
	 */
	public static final double MAX_PRICE = 9.2E10;
	public static final long MAX_QUANTITY = 92000000000L;
	/**
	 * Fraction digit limit of priceFormat and the decimal count quoted by appendInvalidPrice.
	 */
	public static final int MAX_PRICE_DECIMALS = 8;
	public static final int MAX_FIELD_LENGTH = 11;
	/**
	 * Counts digits on both sides of the first '.', not the point itself; "123.45" counts 5.
	 */
	public static final int MAX_PRICE_DIGITS = 14;
	public static final int ZERO_DIGITS = 0;
	/**
	 * Longest trading or execution venue accepted; validateTradingVenue and validateExecutionVenue
	 * log anything longer.
	 */
	public static final int MAX_VENUE_LENGTH = 11;
	
	static {
		// Runs once on class load and fills every shared table below; it reads the column name
		// fields, which is why it sits after all of them.
		timeFormat = new SimpleDateFormat( TIME_FORMAT );
		dateFormat = new SimpleDateFormat( "dd/MM/yyyy" );
			// The price and quantity formatters differ only in fraction digits: up to 8 for
			// prices, none for quantities.
			priceFormat = (DecimalFormat)DecimalFormat.getInstance(Locale.ENGLISH);
			priceFormat.setGroupingUsed(false);
			priceFormat.setMaximumFractionDigits(MAX_PRICE_DECIMALS);
			priceFormat.setMaximumIntegerDigits(MAX_FIELD_LENGTH);
			quantityFormat = (DecimalFormat)DecimalFormat.getInstance(Locale.ENGLISH);
			quantityFormat.setGroupingUsed(false);
			quantityFormat.setMaximumFractionDigits(ZERO_DIGITS);
			quantityFormat.setMaximumIntegerDigits(MAX_FIELD_LENGTH);
			
			
			// Headers whose values are dates or times; each of them also appears in columnAliases,
			// giving both a canonical column and a parsing format.
			dateTimeAliases = new HashMap();
			dateTimeAliases.put("DATAESEGUITO",dateFormat);
			dateTimeAliases.put("Data operazione",dateFormat);
			dateTimeAliases.put("Date",dateFormat);
			
			dateTimeAliases.put("ORAESEGUITO",timeFormat);
			dateTimeAliases.put("Ora operazione",timeFormat);
			dateTimeAliases.put("Time",timeFormat);
			
			// First group: the short uppercase headers of one file layout.
			columnAliases = new CaseInsensitiveMap();
			
			columnAliases.put("ISIN", ISIN);
			columnAliases.put("TIPOCONTO", ownThirdPartyColumn);
			columnAliases.put("QTANOMINALE",SIZE);
			columnAliases.put("PREZZO",PRICE);
			columnAliases.put("IDENTSEDE",tradingVenueColumn);
			columnAliases.put("RITSEGNALAZ",otherFactorColumn);
			columnAliases.put("SCAMBIOCONC",alternativeMktIndColumn);
			columnAliases.put("NOPREZZOMERC",negotiatedPxIndColumn);
			columnAliases.put("QTA500000",largeTradeIndColumn);
			columnAliases.put("PUBBLICAZIONE",publishSizeIndColumn);
			columnAliases.put("DATAESEGUITO",DEAL_DATE);
			columnAliases.put("ORAESEGUITO",dealTimeColumn);

			// Second group: the longer descriptive headers of another layout, mapped onto the same
			// canonical columns.
			columnAliases.put("Valore Mobiliare", ISIN);
			columnAliases.put("Tipo conto", ownThirdPartyColumn);
			columnAliases.put("Quantità o valore nominale",SIZE);
			columnAliases.put("Prezzo",PRICE);
			columnAliases.put("Venue ID",tradingVenueColumn);
			columnAliases.put("Delay Flag",otherFactorColumn);
			columnAliases.put("Alternative Market Indicator Type",alternativeMktIndColumn);
			columnAliases.put("Negotiated Price Indicator",negotiatedPxIndColumn);
			columnAliases.put("Countervalue Threshold Overcoming",largeTradeIndColumn);
			columnAliases.put("Quantity Publication",publishSizeIndColumn);
			columnAliases.put("Data operazione",DEAL_DATE);
			columnAliases.put("Ora operazione",dealTimeColumn);
			
			// Third group: headers of the layout that carries the reporting columns; the indicator
			// columns map to themselves so their canonical names are also accepted as headers.
			columnAliases.put( "InstrumentID", ISIN );
			columnAliases.put( "ExecFirm",execFirmColumn );
			columnAliases.put( "Side", SIDE );
			columnAliases.put( "Counterparty", counterpartyColumn );
			columnAliases.put( "TraderGroup", traderGroupColumn);
			columnAliases.put( "Size", SIZE);
			columnAliases.put( "Price" ,PRICE);
			columnAliases.put( "VenueID",tradingVenueColumn );
			columnAliases.put( "Currency",  currencyColumn);
			columnAliases.put( "Account Type", accountTypeColumn );
			columnAliases.put( "Capacity", ownThirdPartyColumn );
			columnAliases.put( "Trade Type", TRADE_TYPE );
			columnAliases.put( "TradeSubType",tradeSubTypeColumn );
			columnAliases.put( "Delay Flag", otherFactorColumn );
			columnAliases.put( "Alternative Flag Ind", alternativeMktIndColumn );
			columnAliases.put( negotiatedPxIndColumn, negotiatedPxIndColumn );
			columnAliases.put( publishSizeIndColumn, publishSizeIndColumn );
			columnAliases.put( largeTradeIndColumn, largeTradeIndColumn );
			columnAliases.put( "Date", DEAL_DATE );
			columnAliases.put( "Time", dealTimeColumn );
			
			
			
			// Accepted value lists per column; the same indicatorValues list instance is stored
			// under several columns, so changing it changes all of them.
			values = new HashMap();
			
			List indicatorValues = new ArrayList();
			indicatorValues.add( "Y" );
			indicatorValues.add( "N" );
			
			values.put(otherFactorColumn, indicatorValues );
			values.put(publishSizeIndColumn, indicatorValues );
			values.put(largeTradeIndColumn, indicatorValues );
			values.put(alternativeMktIndColumn, indicatorValues );
			values.put( publishSizeIndColumn, indicatorValues );
						
			// O and T only; P is accepted on input through ownThirdPartyMap but is stored as O, so
			// it is not listed here.
			List ownThirdPartyValues = new ArrayList();
			ownThirdPartyValues.add( "O" );
			ownThirdPartyValues.add( "T" );
			
			values.put(ownThirdPartyColumn, ownThirdPartyValues );
 			
			// Full account type names; the letters H and C are accepted through accountTypeMap.
			List accountTypeValues = new ArrayList();
			accountTypeValues.add( "Client Order" );
			accountTypeValues.add( "House Trader" );
			values.put( accountTypeColumn, accountTypeValues );
			
			// Full trade type names; the abbreviations OBT and SP are accepted through
			// tradeTypeMap.
			List tradeTypeValues =new ArrayList();
			tradeTypeValues.add( "Off-Book Trade" );
			tradeTypeValues.add( "Special-Priced Trade" );
			values.put( TRADE_TYPE, tradeTypeValues );

			// A sub type added here must also go into tradeSubTypeMap and both halves of
			// convertTradeSubType, or it will be listed but rejected or left unconverted.
			List tradeSubTypeValues =new ArrayList();
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_LC );
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_NM );
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_O );
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_PC );
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_IF );
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_NK );
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_NT );
			
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_OC );
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_OK );
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_OT );
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_SC );
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_SI );
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_SK );
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_TK );
			
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_NC );
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_GC );
			
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_BT );
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_BK );
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_BF );
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_BC );
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_QT );
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_QK );
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_QF );
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_QC );
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_MT );
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_MK );
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_MF );
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_MC );
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_CT );
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_CK );
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_CF );
			tradeSubTypeValues.add( GuiConstants.TRADE_SUB_TYPE_CC );

			values.put( tradeSubTypeColumn, tradeSubTypeValues );
			
			
			// Full side names; B and S are accepted through sideMap.
			List sideValues = new ArrayList();
			sideValues.add( "Buy" );
			sideValues.add( "Sell" );

			values.put( SIDE, sideValues );
			
			// Both O and P normalize to O, so a row carrying P is rewritten to O by
			// validateOwnThirdParty.
			ownThirdPartyMap = new CaseInsensitiveMap();
			ownThirdPartyMap.putUpper( "O", "O" );
			ownThirdPartyMap.putUpper( "P", "O" );
			ownThirdPartyMap.putUpper( "T", "T" );
			
			// S normalizes to Y, so S and Y both count as yes and N as no.
			indicatorMap = new CaseInsensitiveMap();
			indicatorMap.putUpper( "S", "Y" );
			indicatorMap.putUpper( "N", "N" );
			indicatorMap.putUpper( "Y", "Y" );

			// Each full name maps to itself so already-normalized rows validate again without
			// change.
			accountTypeMap = new CaseInsensitiveMap();
			accountTypeMap.putUpper( "Client Order", "Client Order" );
			accountTypeMap.putUpper( "House Trader", "House Trader" );
			accountTypeMap.putUpper( "H", "House Trader" );
			accountTypeMap.putUpper( "C", "Client Order" );
			
			
			// Keys are the two full names and the abbreviations OBT and SP; a value outside these
			// four fails validateTradeType.
			tradeTypeMap = new CaseInsensitiveMap();
			tradeTypeMap.putUpper( "Off-Book Trade", "Off-Book Trade" );
			tradeTypeMap.putUpper( "Special-Priced Trade", "Special-Priced Trade" );
			tradeTypeMap.putUpper( "OBT", "Off-Book Trade" );
			tradeTypeMap.putUpper( "SP", "Special-Priced Trade" );
			
			// First the two-letter codes, each mapped to its GuiConstants value.
			tradeSubTypeMap = new CaseInsensitiveMap();
			tradeSubTypeMap.putUpper( "LC", GuiConstants.TRADE_SUB_TYPE_LC );
			tradeSubTypeMap.putUpper( "NM", GuiConstants.TRADE_SUB_TYPE_NM );
			tradeSubTypeMap.putUpper( "PC", GuiConstants.TRADE_SUB_TYPE_PC );
			tradeSubTypeMap.putUpper( "O", GuiConstants.TRADE_SUB_TYPE_O );
			tradeSubTypeMap.putUpper( "IF", GuiConstants.TRADE_SUB_TYPE_IF );
			tradeSubTypeMap.putUpper( "NK", GuiConstants.TRADE_SUB_TYPE_NK );
			tradeSubTypeMap.putUpper( "NT", GuiConstants.TRADE_SUB_TYPE_NT );
			tradeSubTypeMap.putUpper( "OC", GuiConstants.TRADE_SUB_TYPE_OC );
			tradeSubTypeMap.putUpper( "OK", GuiConstants.TRADE_SUB_TYPE_OK );
			tradeSubTypeMap.putUpper( "OT", GuiConstants.TRADE_SUB_TYPE_OT );
			tradeSubTypeMap.putUpper( "SC", GuiConstants.TRADE_SUB_TYPE_SC );
			tradeSubTypeMap.putUpper( "SI", GuiConstants.TRADE_SUB_TYPE_SI );
			tradeSubTypeMap.putUpper( "SK", GuiConstants.TRADE_SUB_TYPE_SK );
			tradeSubTypeMap.putUpper( "TK", GuiConstants.TRADE_SUB_TYPE_TK );
			tradeSubTypeMap.putUpper( "BT", GuiConstants.TRADE_SUB_TYPE_BT );
			tradeSubTypeMap.putUpper( "CF", GuiConstants.TRADE_SUB_TYPE_CF );
			tradeSubTypeMap.putUpper( "GC", GuiConstants.TRADE_SUB_TYPE_GC );
			tradeSubTypeMap.putUpper( "NC", GuiConstants.TRADE_SUB_TYPE_NC );
			tradeSubTypeMap.putUpper( "BK", GuiConstants.TRADE_SUB_TYPE_BK );
			tradeSubTypeMap.putUpper( "BC", GuiConstants.TRADE_SUB_TYPE_BC );
			tradeSubTypeMap.putUpper( "QT", GuiConstants.TRADE_SUB_TYPE_QT );
			tradeSubTypeMap.putUpper( "QC", GuiConstants.TRADE_SUB_TYPE_QC );
			tradeSubTypeMap.putUpper( "MT", GuiConstants.TRADE_SUB_TYPE_MT );
			tradeSubTypeMap.putUpper( "MC", GuiConstants.TRADE_SUB_TYPE_MC );
			tradeSubTypeMap.putUpper( "CT", GuiConstants.TRADE_SUB_TYPE_CT );
			tradeSubTypeMap.putUpper( "CC", GuiConstants.TRADE_SUB_TYPE_CC );
			tradeSubTypeMap.putUpper( "BF", GuiConstants.TRADE_SUB_TYPE_BF );
			
			tradeSubTypeMap.putUpper( "QK", GuiConstants.TRADE_SUB_TYPE_QK );
			tradeSubTypeMap.putUpper( "QF", GuiConstants.TRADE_SUB_TYPE_QF );
			tradeSubTypeMap.putUpper( "MK", GuiConstants.TRADE_SUB_TYPE_MK );
			tradeSubTypeMap.putUpper( "MF", GuiConstants.TRADE_SUB_TYPE_MF );
			tradeSubTypeMap.putUpper( "CK", GuiConstants.TRADE_SUB_TYPE_CK );
			
			// Then each GuiConstants value mapped to itself, so a row already holding the
			// canonical value passes validation and normalizes to the same value.
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_LC, GuiConstants.TRADE_SUB_TYPE_LC );
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_NM, GuiConstants.TRADE_SUB_TYPE_NM );
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_O, GuiConstants.TRADE_SUB_TYPE_O );
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_PC, GuiConstants.TRADE_SUB_TYPE_PC );
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_IF, GuiConstants.TRADE_SUB_TYPE_IF );
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_NK, GuiConstants.TRADE_SUB_TYPE_NK );
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_NT, GuiConstants.TRADE_SUB_TYPE_NT );
			
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_OC, GuiConstants.TRADE_SUB_TYPE_OC );
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_OK, GuiConstants.TRADE_SUB_TYPE_OK );
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_OT, GuiConstants.TRADE_SUB_TYPE_OT );
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_SC, GuiConstants.TRADE_SUB_TYPE_SC );
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_SI, GuiConstants.TRADE_SUB_TYPE_SI );
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_SK, GuiConstants.TRADE_SUB_TYPE_SK );
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_TK, GuiConstants.TRADE_SUB_TYPE_TK );
			
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_NC, GuiConstants.TRADE_SUB_TYPE_NC );
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_GC, GuiConstants.TRADE_SUB_TYPE_GC );
			
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_BT, GuiConstants.TRADE_SUB_TYPE_BT );
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_BK, GuiConstants.TRADE_SUB_TYPE_BK );
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_BF, GuiConstants.TRADE_SUB_TYPE_BF );
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_BC, GuiConstants.TRADE_SUB_TYPE_BC );
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_QT, GuiConstants.TRADE_SUB_TYPE_QT );
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_QK, GuiConstants.TRADE_SUB_TYPE_QK );
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_QF, GuiConstants.TRADE_SUB_TYPE_QF );
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_QC, GuiConstants.TRADE_SUB_TYPE_QC );
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_MT, GuiConstants.TRADE_SUB_TYPE_MT );
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_MK, GuiConstants.TRADE_SUB_TYPE_MK );
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_MF, GuiConstants.TRADE_SUB_TYPE_MF );
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_MC, GuiConstants.TRADE_SUB_TYPE_MC );
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_CT, GuiConstants.TRADE_SUB_TYPE_CT );
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_CK, GuiConstants.TRADE_SUB_TYPE_CK );
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_CF, GuiConstants.TRADE_SUB_TYPE_CF );
			tradeSubTypeMap.putUpper( GuiConstants.TRADE_SUB_TYPE_CC, GuiConstants.TRADE_SUB_TYPE_CC );
			
			// B and S map to Buy and Sell; the full words map to themselves.
			sideMap = new CaseInsensitiveMap();
			sideMap.putUpper( "Buy", "Buy" );
			sideMap.putUpper( "B", "Buy" );
			sideMap.putUpper( "Sell", "Sell" );
			sideMap.putUpper( "S", "Sell" );
			
			// Hard-coded currency codes, added through addIfAbsent so a code listed twice is kept
			// once.
			List currencyValues = new ArrayList();
			addIfAbsent( currencyValues, "ADF");
			addIfAbsent( currencyValues, "ADP");
			addIfAbsent( currencyValues, "AED");
			addIfAbsent( currencyValues, "AFA");
			addIfAbsent( currencyValues, "AFN");
			addIfAbsent( currencyValues, "ALK");
			addIfAbsent( currencyValues, "ALL");
			addIfAbsent( currencyValues, "AMD");
			addIfAbsent( currencyValues, "ANG");
			addIfAbsent( currencyValues, "AOA");
			addIfAbsent( currencyValues, "AON");
			addIfAbsent( currencyValues, "AOR");
			addIfAbsent( currencyValues, "ARA");
			addIfAbsent( currencyValues, "ARL");
			addIfAbsent( currencyValues, "ARM");
			addIfAbsent( currencyValues, "ARP");
			addIfAbsent( currencyValues, "ARS");
			addIfAbsent( currencyValues, "ATS");
			addIfAbsent( currencyValues, "AUD");
			addIfAbsent( currencyValues, "AWG");
			addIfAbsent( currencyValues, "AZM");
			addIfAbsent( currencyValues, "AZN");
			addIfAbsent( currencyValues, "BAM");
			addIfAbsent( currencyValues, "BBD");
			addIfAbsent( currencyValues, "BDT");
			addIfAbsent( currencyValues, "BEC");
			addIfAbsent( currencyValues, "BEF");
			addIfAbsent( currencyValues, "BEL");
			addIfAbsent( currencyValues, "BGJ");
			addIfAbsent( currencyValues, "BGK");
			addIfAbsent( currencyValues, "BGL");
			addIfAbsent( currencyValues, "BGN");
			addIfAbsent( currencyValues, "BHD");
			addIfAbsent( currencyValues, "BIF");
			addIfAbsent( currencyValues, "BMD");
			addIfAbsent( currencyValues, "BND");
			addIfAbsent( currencyValues, "BOB");
			addIfAbsent( currencyValues, "BOP");
			addIfAbsent( currencyValues, "BOV");
			addIfAbsent( currencyValues, "BRB");
			addIfAbsent( currencyValues, "BRC");
			addIfAbsent( currencyValues, "BRL");
			addIfAbsent( currencyValues, "BSD");
			addIfAbsent( currencyValues, "BTN");
			addIfAbsent( currencyValues, "BWP");
			addIfAbsent( currencyValues, "BYR");
			addIfAbsent( currencyValues, "BZD");
			addIfAbsent( currencyValues, "CAD");
			addIfAbsent( currencyValues, "CDF");
			addIfAbsent( currencyValues, "CFP");
			addIfAbsent( currencyValues, "CHE");
			addIfAbsent( currencyValues, "CHF");
			addIfAbsent( currencyValues, "CHW");
			addIfAbsent( currencyValues, "CLF");
			addIfAbsent( currencyValues, "CLP");
			addIfAbsent( currencyValues, "CNX");
			addIfAbsent( currencyValues, "CNY");
			addIfAbsent( currencyValues, "COP");
			addIfAbsent( currencyValues, "COU");
			addIfAbsent( currencyValues, "CRC");
			addIfAbsent( currencyValues, "CSD");
			addIfAbsent( currencyValues, "CSJ");
			addIfAbsent( currencyValues, "CSK");
			addIfAbsent( currencyValues, "CUC");
			addIfAbsent( currencyValues, "CUP");
			addIfAbsent( currencyValues, "CVE");
			addIfAbsent( currencyValues, "CYP");
			addIfAbsent( currencyValues, "CZK");
			addIfAbsent( currencyValues, "DDM");
			addIfAbsent( currencyValues, "DEM");
			addIfAbsent( currencyValues, "DJF");
			addIfAbsent( currencyValues, "DKK");
			addIfAbsent( currencyValues, "DOP");
			addIfAbsent( currencyValues, "DZD");
			addIfAbsent( currencyValues, "ECS");
			addIfAbsent( currencyValues, "ECV");
			addIfAbsent( currencyValues, "EEK");
			addIfAbsent( currencyValues, "EGP");
			addIfAbsent( currencyValues, "EQE");
			addIfAbsent( currencyValues, "ERN");
			addIfAbsent( currencyValues, "ESA");
			addIfAbsent( currencyValues, "ESB");
			addIfAbsent( currencyValues, "ESP");
			addIfAbsent( currencyValues, "ETB");
			addIfAbsent( currencyValues, "EUR");
			addIfAbsent( currencyValues, "FIM");
			addIfAbsent( currencyValues, "FJD");
			addIfAbsent( currencyValues, "FKP");
			addIfAbsent( currencyValues, "FRF");
			addIfAbsent( currencyValues, "GBP");
			addIfAbsent( currencyValues, "GEL");
			addIfAbsent( currencyValues, "GHS");
			addIfAbsent( currencyValues, "GIP");
			addIfAbsent( currencyValues, "GMD");
			addIfAbsent( currencyValues, "GNE");
			addIfAbsent( currencyValues, "GNF");
			addIfAbsent( currencyValues, "GRD");
			addIfAbsent( currencyValues, "GTQ");
			addIfAbsent( currencyValues, "GWP");
			addIfAbsent( currencyValues, "GYD");
			addIfAbsent( currencyValues, "HKD");
			addIfAbsent( currencyValues, "HNL");
			addIfAbsent( currencyValues, "HRD");
			addIfAbsent( currencyValues, "HRK");
			addIfAbsent( currencyValues, "HTG");
			addIfAbsent( currencyValues, "HUF");
			addIfAbsent( currencyValues, "IDR");
			addIfAbsent( currencyValues, "IEP");
			addIfAbsent( currencyValues, "ILP");
			addIfAbsent( currencyValues, "ILR");
			addIfAbsent( currencyValues, "ILS");
			addIfAbsent( currencyValues, "INR");
			addIfAbsent( currencyValues, "IQD");
			addIfAbsent( currencyValues, "IRR");
			addIfAbsent( currencyValues, "ISJ");
			addIfAbsent( currencyValues, "ISK");
			addIfAbsent( currencyValues, "ITL");
			addIfAbsent( currencyValues, "JMD");
			addIfAbsent( currencyValues, "JOD");
			addIfAbsent( currencyValues, "JPY");
			addIfAbsent( currencyValues, "KES");
			addIfAbsent( currencyValues, "KGS");
			addIfAbsent( currencyValues, "KHR");
			addIfAbsent( currencyValues, "KMF");
			addIfAbsent( currencyValues, "KPW");
			addIfAbsent( currencyValues, "KRW");
			addIfAbsent( currencyValues, "KWD");
			addIfAbsent( currencyValues, "KYD");
			addIfAbsent( currencyValues, "KZT");
			addIfAbsent( currencyValues, "LAJ");
			addIfAbsent( currencyValues, "LAK");
			addIfAbsent( currencyValues, "LBP");
			addIfAbsent( currencyValues, "LKR");
			addIfAbsent( currencyValues, "LRD");
			addIfAbsent( currencyValues, "LSL");
			addIfAbsent( currencyValues, "LTL");
			addIfAbsent( currencyValues, "LUF");
			addIfAbsent( currencyValues, "LVL");
			addIfAbsent( currencyValues, "LYD");
			addIfAbsent( currencyValues, "MAD");
			addIfAbsent( currencyValues, "MAF");
			addIfAbsent( currencyValues, "MCF");
			addIfAbsent( currencyValues, "MDL");
			addIfAbsent( currencyValues, "MGA");
			addIfAbsent( currencyValues, "MGF");
			addIfAbsent( currencyValues, "MKD");
			addIfAbsent( currencyValues, "MKN");
			addIfAbsent( currencyValues, "MMK");
			addIfAbsent( currencyValues, "MNT");
			addIfAbsent( currencyValues, "MOP");
			addIfAbsent( currencyValues, "MRO");
			addIfAbsent( currencyValues, "MTL");
			addIfAbsent( currencyValues, "MUR");
			addIfAbsent( currencyValues, "MVQ");
			addIfAbsent( currencyValues, "MVR");
			addIfAbsent( currencyValues, "MWK");
			addIfAbsent( currencyValues, "MXN");
			addIfAbsent( currencyValues, "MXP");
			addIfAbsent( currencyValues, "MXV");
			addIfAbsent( currencyValues, "MYR");
			addIfAbsent( currencyValues, "MZM");
			addIfAbsent( currencyValues, "MZN");
			addIfAbsent( currencyValues, "NAD");
			addIfAbsent( currencyValues, "NGN");
			addIfAbsent( currencyValues, "NIO");
			addIfAbsent( currencyValues, "NLG");
			addIfAbsent( currencyValues, "NOK");
			addIfAbsent( currencyValues, "NPR");
			addIfAbsent( currencyValues, "NZD");
			addIfAbsent( currencyValues, "OMR");
			addIfAbsent( currencyValues, "PAB");
			addIfAbsent( currencyValues, "PEH");
			addIfAbsent( currencyValues, "PEI");
			addIfAbsent( currencyValues, "PEN");
			addIfAbsent( currencyValues, "PGK");
			addIfAbsent( currencyValues, "PHP");
			addIfAbsent( currencyValues, "PKR");
			addIfAbsent( currencyValues, "PLN");
			addIfAbsent( currencyValues, "PLZ");
			addIfAbsent( currencyValues, "PTE");
			addIfAbsent( currencyValues, "PYG");
			addIfAbsent( currencyValues, "QAR");
			addIfAbsent( currencyValues, "ROK");
			addIfAbsent( currencyValues, "ROL");
			addIfAbsent( currencyValues, "ROL");
			addIfAbsent( currencyValues, "RON");
			addIfAbsent( currencyValues, "RSD");
			addIfAbsent( currencyValues, "RUB");
			addIfAbsent( currencyValues, "RUR");
			addIfAbsent( currencyValues, "RWF");
			addIfAbsent( currencyValues, "SAR");
			addIfAbsent( currencyValues, "SBD");
			addIfAbsent( currencyValues, "SCR");
			addIfAbsent( currencyValues, "SDD");
			addIfAbsent( currencyValues, "SDG");
			addIfAbsent( currencyValues, "SEK");
			addIfAbsent( currencyValues, "SGD");
			addIfAbsent( currencyValues, "SHP");
			addIfAbsent( currencyValues, "SIT");
			addIfAbsent( currencyValues, "SKK");
			addIfAbsent( currencyValues, "SLL");
			addIfAbsent( currencyValues, "SML");
			addIfAbsent( currencyValues, "SOS");
			addIfAbsent( currencyValues, "SRD");
			addIfAbsent( currencyValues, "SRG");
			addIfAbsent( currencyValues, "STD");
			addIfAbsent( currencyValues, "SUR");
			addIfAbsent( currencyValues, "SVC");
			addIfAbsent( currencyValues, "SYP");
			addIfAbsent( currencyValues, "SZL");
			addIfAbsent( currencyValues, "THB");
			addIfAbsent( currencyValues, "TJR");
			addIfAbsent( currencyValues, "TJS");
			addIfAbsent( currencyValues, "TMT");
			addIfAbsent( currencyValues, "TND");
			addIfAbsent( currencyValues, "TOP");
			addIfAbsent( currencyValues, "TPE");
			addIfAbsent( currencyValues, "TRL");
			addIfAbsent( currencyValues, "TRY");
			addIfAbsent( currencyValues, "TTD");
			addIfAbsent( currencyValues, "TWD");
			addIfAbsent( currencyValues, "TZS");
			addIfAbsent( currencyValues, "UAH");
			addIfAbsent( currencyValues, "UAK");
			addIfAbsent( currencyValues, "UGW");
			addIfAbsent( currencyValues, "UGX");
			addIfAbsent( currencyValues, "USD");
			addIfAbsent( currencyValues, "USN");
			addIfAbsent( currencyValues, "USS");
			addIfAbsent( currencyValues, "UYN");
			addIfAbsent( currencyValues, "UYU");
			addIfAbsent( currencyValues, "UZS");
			addIfAbsent( currencyValues, "VAL");
			addIfAbsent( currencyValues, "VEF");
			addIfAbsent( currencyValues, "VNC");
			addIfAbsent( currencyValues, "VND");
			addIfAbsent( currencyValues, "VUV");
			addIfAbsent( currencyValues, "WST");
			addIfAbsent( currencyValues, "XAF");
			addIfAbsent( currencyValues, "XAG");
			addIfAbsent( currencyValues, "XAL");
			addIfAbsent( currencyValues, "XAU");
			addIfAbsent( currencyValues, "XBA");
			addIfAbsent( currencyValues, "XBB");
			addIfAbsent( currencyValues, "XBC");
			addIfAbsent( currencyValues, "XBD");
			addIfAbsent( currencyValues, "XCD");
			addIfAbsent( currencyValues, "XCP");
			addIfAbsent( currencyValues, "XDR");
			addIfAbsent( currencyValues, "XEU");
			addIfAbsent( currencyValues, "XFO");
			addIfAbsent( currencyValues, "XFU");
			addIfAbsent( currencyValues, "XOF");
			addIfAbsent( currencyValues, "XPD");
			addIfAbsent( currencyValues, "XPF");
			addIfAbsent( currencyValues, "XPT");
			addIfAbsent( currencyValues, "XTS");
			addIfAbsent( currencyValues, "XXX");
			addIfAbsent( currencyValues, "YDD");
			addIfAbsent( currencyValues, "YER");
			addIfAbsent( currencyValues, "YUD");
			addIfAbsent( currencyValues, "YUM");
			addIfAbsent( currencyValues, "YUN");
			addIfAbsent( currencyValues, "ZAL");
			addIfAbsent( currencyValues, "ZAR");
			addIfAbsent( currencyValues, "ZMW");
			addIfAbsent( currencyValues, "ZRN");
			addIfAbsent( currencyValues, "ZRZ");
			addIfAbsent( currencyValues, "ZWC");
			addIfAbsent( currencyValues, "ZWD");
			addIfAbsent( currencyValues, "ZWL");
			addIfAbsent( currencyValues, "ZWN");
			addIfAbsent( currencyValues, "ZWR");
			addIfAbsent( currencyValues, "GBX");
			addIfAbsent( currencyValues, "ZAC");
			
			// Adds the currency of every locale the runtime knows; Currency.getInstance throws for
			// a locale without a country, and any exception, including one from a locale with no
			// currency, just skips that locale.
			Locale[] locales = Locale.getAvailableLocales();
			for ( int i = 0; i < locales.length; i++ ) {
				try {
					Currency currency = Currency.getInstance( locales[ i ] );
					String currencyCode = currency.toString();
					addIfAbsent( currencyValues, currencyCode );
				}catch ( Exception e ) {
				}	
			}
			
			// Sorted so the accepted values list shows codes alphabetically; currencyMap is filled
			// from this same list, so both always hold the same codes.
			Collections.sort( currencyValues );
			values.put( currencyColumn , currencyValues );
			
			currencyMap = new CaseInsensitiveMap();
			for ( Iterator iter = currencyValues.iterator(); iter.hasNext(); ) {
				String currency = (String)iter.next();
				currencyMap.putUpper( currency, currency );
			}
			
	}
	
	/**
	 * Requires exactly 10 characters, parses with the shared lenient dateFormat, then re-formats
	 * and compares; a day 31 in month 02 parses by rolling into the next month, so the
	 * re-formatted text differs and the date is rejected.
	 */
	public static boolean isValidDate( String value ){
	    if ( value == null || value.length() == 0 || value.length() != 10)return false;

	    try {
	      Date date = dateFormat.parse( value );
	      // The round trip also rejects text with extra characters after a valid prefix, since
	      // parse stops at the prefix and the output is shorter.
	      return dateFormat.format( date ).equals( value );
	    }
	    catch ( ParseException e ) {
	      e.printStackTrace();
	    }
	    return false;
	}
	
	/**
	 * Same round trip as isValidDate with HH.mm and exactly 5 characters; "25.00" parses leniently
	 * as 01.00 of the next day and fails the comparison, while "9.30" fails the length check.
	 */
	public static boolean isValidTime( String value ){
	    if ( value == null || value.length() == 0 || value.length() != 5 )return false;

	    try {
	      Date date = timeFormat.parse( value );
	      return timeFormat.format( date ).equals( value );
	    }
	    catch ( ParseException e ) {
	      e.printStackTrace();
	    }
	    return false;
	}
	
	/**
	 * Accepts a whole number with no '.' or ',' that is at most MAX_QUANTITY and is written
	 * exactly as quantityFormat writes it back.
	 */
	public static boolean isValidQuantity( String value ) {
		try {
			
			// Rejects any decimal or grouping mark up front, so "1,000" and "10.0" fail even
			// though they name whole numbers.
			if ( value.indexOf('.') != -1 || value.indexOf(',') != -1 ){
				return false;
			}
			
			// Long.parseLong throws NumberFormatException for letters, empty text or digits beyond
			// the long range; the catch below turns that into false.
			Long quantity = Long.parseLong( value );
			
			if ( quantity > MAX_QUANTITY ){
				return false;
			}
			
			// The round trip rejects forms that parse but are not canonical: "007" parses to 7,
			// formats as "7" and fails, and "+5" likewise fails.
			String quantityStr = quantityFormat.format( quantity );
			return quantityStr.equals( value );
		}
		catch ( NumberFormatException e ) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Accepts a number of at most MAX_PRICE_DIGITS digits, not above MAX_PRICE, written exactly as
	 * priceFormat writes it back.
	 */
	public static boolean isValidPrice( String value ) {
		try {
			// The digit count is taken only when a '.' is present; "1234.5678" counts 8 and passes
			// this step.
			int decimalFirstIndex = value.indexOf("."); 
			if ( decimalFirstIndex != -1 ){
				String integerNrString = value.substring(0,decimalFirstIndex);
				String decimalNrString = value.substring(decimalFirstIndex+1);
				if ( integerNrString.length() + decimalNrString.length() > MAX_PRICE_DIGITS ){
					return false;
				}
			}

			// Double.parseDouble accepts forms such as "1e3"; the round trip below rejects them
			// because "1e3" formats as "1000".
			Double price = Double.parseDouble( value );
			if ( price > MAX_PRICE ){
				return false;
			}
			
			// priceFormat drops trailing zeros and rounds past 8 decimals, so "12.50" formats as
			// "12.5" and fails, and "1.123456789" formats as "1.12345679" and fails;
			// validateDealPrice strips trailing zeros before calling this.
			return priceFormat.format( price ).equals( value );
		}
		catch ( NumberFormatException e ) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Each of these checks is a key lookup in its map, so the abbreviations and letters in those
	 * maps count as valid alongside the full names.
	 */
	private static boolean isValidSide( String side ) {
		return sideMap.containsKey(side);
	}

	private static boolean isValidCurrency( String currency ) {
		return currencyMap.containsKey(currency);
	}

	private static boolean isValidAccountType( String accountType ) {
		return accountTypeMap.containsKey(accountType);
	}
	
	private static boolean isValidTradeType( String tradeType ) {
		return tradeTypeMap.containsKey(tradeType);
	}
	

	private static boolean isValidTradeSubType(String tradeSubType ) {
		return tradeSubTypeMap.containsKey(tradeSubType);
	}


	
	/**
	 * Parses with a fresh formatter in the default time zone and accepts the epoch day itself
	 * because of >= 0; any parse error gives false.
	 */
	public static boolean isAfterEpoch( String dateStr ){
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		try{
			Date epoch = sdf.parse("01/01/1970");
			Date date = sdf.parse(dateStr);
			return date.compareTo(epoch) >= 0;
		}catch(Exception e){
			return false;
		}
	}

	
	

	/**
	 * Appends "<propName> cannot be null or empty" after a separator; checkNotEmpty is the caller
	 * that uses it.
	 */
	static void appendRequired( StringBuilder log, String propName, String value ) {
		appendSeparator( log );
		log.append( propName ).append( " cannot be null or empty" );
	}
	
	/**
	 * Adds "; " only when the log already has text, so the first message starts the log cleanly
	 * and later ones join it as "A; B".
	 */
	static void appendSeparator( StringBuilder log ) {
		if ( log.length() > 0 ) {
			log.append( "; " );
		}
	}
	
	/**
	 * Writes the invalid value message and then the collection of valid values as its toString
	 * renders it.
	 */
	static void appendInvalidValues( StringBuilder log, String propName, String value, Collection validValues ) {
		appendInvalidValue( log, propName, value );
		log.append( " (valid values " ).append( validValues ).append( ")" );
	}

	/**
	 * Common stem of the error messages: "<propName> has an invalid value [<value>]"; the other
	 * append helpers add their own parenthesised reason after it.
	 */
	static void appendInvalidValue( StringBuilder log, String propName, String value ) {
		appendSeparator( log );
		log.append( propName ).append( " has an invalid value [" ).append( value ).append( "]" );
	}

	/**
	 * Used for venue columns longer than MAX_VENUE_LENGTH.
	 */
	static void appendMaxLength( StringBuilder log, String propName, String value, int maxLength ) {
		appendInvalidValue( log, propName, value );
		log.append( " (greater than maximum lenght [" ).append( maxLength ).append( "])" );
	}

	/**
	 * Prints MAX_QUANTITY through quantityFormat, giving "92000000000" with no grouping.
	 */
	static void appendInvalidQuantity( StringBuilder log, String propName, String value ) {
		appendInvalidValue( log, propName, value );
		log.append( " (must be an integer less than " ).append( quantityFormat.format( MAX_QUANTITY ) ).append( ")" );
	}
	
	/**
	 * With the constants above the full message reads "(must be less than 92000000000, with
	 * maximum 14 total digits and no more than 8 decimals)".
	 */
	static void appendInvalidPrice( StringBuilder log, String propName, String value ) {
		appendInvalidValue( log, propName, value );
		log.append( " (must be less than " ).append( priceFormat.format( MAX_PRICE ) )
									.append( ", with maximum ").append( MAX_PRICE_DIGITS ).append(" total digits and no more than " ).append( MAX_PRICE_DECIMALS )
									.append( " decimals)" );
	}
	
	/**
	 * The stated format matches the dateFormat pattern isValidDate checks.
	 */
	static void appendInvalidDateFormat( StringBuilder log, String propName, String value ) {
		appendInvalidValue( log, propName, value );
		log.append( " (valid format dd/MM/yyyy)" );
	}
	
	/**
	 * Logged by validateDealDate only after the format check has passed.
	 */
	static void appendDateTooEarly( StringBuilder log, String propName, String value ) {
		appendInvalidValue( log, propName, value );
		log.append( " (must be later than 01/01/1970)" );
	}
	
	/**
	 * The stated format matches TIME_FORMAT.
	 */
	static void appendInvalidTimeFormat( StringBuilder log, String propName, String value ) {
		appendInvalidValue( log, propName, value );
		log.append( " (valid format HH.mm)" );
	}

	/**
	 * Null gives ""; a value found in indicatorMap gives its canonical letter (S gives Y); any
	 * other value comes back unchanged.
	 */
	static String normalizeIndicator( String indicator ) {
		if ( indicator == null ) {
			return "";
		}
		
		String normalizedIndicator = indicatorMap.get( indicator );
		return normalizedIndicator == null ? indicator : normalizedIndicator;
	}
	
	/**
	 * Null gives ""; P and O give O, T gives T, any other value comes back unchanged.
	 */
	static String normalizeOwnThirdParty( String ownThirdParty ) {
		if ( ownThirdParty == null ) {
			return "";
		}

		String normalizedOwnThirdParty = ownThirdPartyMap.get( ownThirdParty );
		return normalizedOwnThirdParty == null ? ownThirdParty : normalizedOwnThirdParty;
	}

	/**
	 * Null gives ""; C and H give the full names, any other value comes back unchanged.
	 */
	static String normalizeAccountType( String accountType ) {
		if ( accountType == null ) {
			return "";
		}
		
		String normalizedAccountType = accountTypeMap.get( accountType );
		return normalizedAccountType == null ? accountType : normalizedAccountType;
	}

	/**
	 * Unlike the other normalizers it has no null guard; validateTradeType calls it only after the
	 * value is known to be present and valid.
	 */
	private static String normalizeTradeType( String type ) {
		String normalizedType = tradeTypeMap.get( type );
		return normalizedType == null ? type : normalizedType;
	}

	/**
	 * Null gives ""; a two-letter code or a GuiConstants value gives the GuiConstants value,
	 * anything else comes back unchanged.
	 */
	private static String normalizeTradeSubType( String subType ) {
		if ( subType == null ) {
			return "";
		}
		
		String normalizedSubType = tradeSubTypeMap.get( subType );
		return normalizedSubType == null ? subType : normalizedSubType;
	}

	/**
	 * checkNotEmpty returns true when the value is missing, so this branch runs only for a present
	 * value; it is required for every market, since the market is not consulted.
	 */
	public static void validateOwnThirdParty( Map values, StringBuilder log, Market market ) {
		if ( !checkNotEmpty( values, ownThirdPartyColumn, log ) ) {
			String ownThirdParty = (String)values.get( ownThirdPartyColumn );
			if ( !ownThirdPartyMap.containsKey( ownThirdParty ) ) {
				appendInvalidValues( log, ownThirdPartyColumn, ownThirdParty, ownThirdPartyMap.keySet() );
			}
			else {
				// A value such as P is rewritten to O here, so later steps and formatOwnThirdParty
				// see only the canonical letter.
				values.put( ownThirdPartyColumn, normalizeOwnThirdParty( ownThirdParty ) );
			}
		}
	}
	
	/**
	 * Only for publishing markets; a missing venue counts as empty and is allowed, and only a
	 * venue longer than MAX_VENUE_LENGTH is logged.
	 */
	public static void validateTradingVenue( Map values, StringBuilder log, Market market ) {
		if ( isPublishable( market ) ) {
				String tradingVenue = (String)values.get( tradingVenueColumn );
				if ( tradingVenue == null ){
					tradingVenue = "";
				}
				if ( tradingVenue.length() > MAX_VENUE_LENGTH ){
					appendMaxLength( log, tradingVenueColumn, tradingVenue, MAX_VENUE_LENGTH );
				}
		}
	}

	/**
	 * For publishing markets the flag is required and must be an indicatorMap key, and a present
	 * valid value is stored normalized (S becomes Y); for other markets the column is removed from
	 * the row.
	 */
	static void validateOtherFactor( Map values, StringBuilder log, Market market ) {
		if ( isPublishable( market ) ) {
			String otherFactor = (String)values.get( otherFactorColumn );
			// checkNotEmpty logs a missing value itself; the && lets appendInvalidValues run only
			// for a present value that is not an indicatorMap key.
			if ( !checkNotEmpty( values, otherFactorColumn, log ) && !isIndicatorValue( otherFactor ) ) {
				appendInvalidValues( log, otherFactorColumn, otherFactor, indicatorMap.keySet() );
			}
			else {
				values.put( otherFactorColumn, normalizeIndicator( otherFactor ) );
			}
		}
		else {
			values.remove( otherFactorColumn );
		}
	}

	/**
	 * Same rules as validateOtherFactor, for the alternative market indicator.
	 */
	static void validateAlternativeMktInd( Map values, StringBuilder log, Market market ) {
		if ( isPublishable( market ) ) {
			String alternativeMktInd = (String)values.get( alternativeMktIndColumn );
			if ( !checkNotEmpty( values, alternativeMktIndColumn, log ) && !isIndicatorValue( alternativeMktInd ) ) {
				appendInvalidValues( log, alternativeMktIndColumn, alternativeMktInd, indicatorMap.keySet() );
			}
			else {
				values.put( alternativeMktIndColumn, normalizeIndicator( alternativeMktInd ) );
			}
		}
		else {
			values.remove( alternativeMktIndColumn );
		}
	}

	/**
	 * Key lookup in indicatorMap, so S, N and Y count as indicator values.
	 */
	private static boolean isIndicatorValue( String value ) {
		return indicatorMap.containsKey( value );
	}

	/**
	 * Same rules as validateOtherFactor, for the negotiated price indicator.
	 */
	static void validateNegotiatedPxInd( Map values, StringBuilder log, Market market ) {
		if ( isPublishable( market ) ) {
			String negotiatedPxInd = (String)values.get( negotiatedPxIndColumn );
			if ( !checkNotEmpty( values, negotiatedPxIndColumn, log ) && !isIndicatorValue( negotiatedPxInd ) ) {
				appendInvalidValues( log, negotiatedPxIndColumn, negotiatedPxInd, indicatorMap.keySet() );
			}
			else {
				values.put( negotiatedPxIndColumn, normalizeIndicator( negotiatedPxInd ) );
			}
		}
		else {
			values.remove( negotiatedPxIndColumn );
		}
	}

	/**
	 * Same rules as validateOtherFactor, for the large trade indicator.
	 */
	static void validateLargeTradeInd( Map values, StringBuilder log, Market market ) {
		if ( isPublishable( market ) ) {
			String largeTradeInd = (String)values.get( largeTradeIndColumn );
			if ( !checkNotEmpty( values, largeTradeIndColumn, log ) && !isIndicatorValue( largeTradeInd ) ) {
				appendInvalidValues( log, largeTradeIndColumn, largeTradeInd, indicatorMap.keySet() );
			}
			else {
				values.put( largeTradeIndColumn, normalizeIndicator( largeTradeInd ) );
			}
		}
		else {
			values.remove( largeTradeIndColumn );
		}
	}

	/**
	 * Same rules as validateOtherFactor, for the publish size indicator.
	 */
	static void validatePublishSizeInd( Map values, StringBuilder log, Market market ) {
		if ( isPublishable( market ) ) {
			String publishSizeInd = (String)values.get( publishSizeIndColumn );
			if ( !checkNotEmpty( values, publishSizeIndColumn, log ) && !isIndicatorValue( publishSizeInd ) ) {
				appendInvalidValues( log, publishSizeIndColumn, publishSizeInd, indicatorMap.keySet() );
			}
			else {
				values.put( publishSizeIndColumn, normalizeIndicator( publishSizeInd ) );
			}
		}
		else {
			values.remove( publishSizeIndColumn );
		}
	}

	/**
	 * Required for every market; a present size must pass isValidQuantity, which rejects decimals,
	 * separators, non-canonical forms and values above MAX_QUANTITY.
	 */
	static void validateDealSize( Map values, StringBuilder log, Market market ) {
		if ( !checkNotEmpty( values, SIZE, log ) ) {

			String qta = (String)values.get( SIZE );
			if (!isValidQuantity( qta ) ) {
				appendInvalidQuantity( log, SIZE, qta );
			}
		}
	}

	/**
	 * Required for every market; a present price is first rewritten to the form isValidPrice
	 * expects and only then checked.
	 */
	static void validateDealPrice( Map values, StringBuilder log, Market market ) {
		if ( !checkNotEmpty( values, PRICE, log ) ) {
			String price = (String)values.get( PRICE );
			
			// Only the first comma becomes a point, so "12,5" becomes "12.5", while a value with
			// two commas keeps the second and then fails the price check.
			if ( price.indexOf(",") != -1 ){
				price = price.replaceFirst(",", ".");
			}

			// remove final zeroes
			int decimalIndex = price.indexOf(".");
			if ( decimalIndex != -1 && price.endsWith("0")) {
				String integerPortion = price.substring(0, decimalIndex);
				String decimalPortion = price.substring(decimalIndex + 1);
				// Strips zeros from the end of the fraction only; "12.500" becomes "12.5" and
				// "10.00" becomes "10", while "100" has no point and keeps its zeros.
				while ( decimalPortion.endsWith("0") ){
					decimalPortion =  decimalPortion.substring(0,decimalPortion.length() - 1 );
				}
				if (decimalPortion.length() > 0 ){
					price = integerPortion + "." + decimalPortion;
				}else
					price = integerPortion;
			}
			
			// The rewritten price goes back into the row before the check, so the row holds the
			// cleaned form even when the price is then logged as invalid.
			values.put( PRICE, price );
			
			
			if ( !isValidPrice( price ) ) {
				appendInvalidPrice( log, PRICE, price );
			}
		}
	}

	/**
	 * Required for every market; the format check comes first and the epoch check runs only on a
	 * well-formed date, so one date produces at most one date message.
	 */
	static void validateDealDate( Map values, StringBuilder log, Market market ) {
		if ( !checkNotEmpty( values, DEAL_DATE, log ) ) {
			String date = (String)values.get( DEAL_DATE ); 
			if( (!isValidDate( date ) ) ){
				appendInvalidDateFormat( log, DEAL_DATE, date );
			} else {
				if(!isAfterEpoch(date)){
					appendDateTooEarly(log, DEAL_DATE, date);
				}
			}
		}
	}
	
	/**
	 * Required for every market and must pass isValidTime, that is HH.mm with exactly 5
	 * characters.
	 */
	static void validateDealTime( Map values, StringBuilder log, Market market ) {
		if ( !checkNotEmpty( values, dealTimeColumn, log ) ) {
			String time = (String)values.get( dealTimeColumn );
			if (!isValidTime( time )) {
				appendInvalidTimeFormat( log, dealTimeColumn, time );
			}
		}
	}

	/**
	 * Required only for reporting markets; other markets have the column removed from the row.
	 */
	public static void validateExecFirm( Map values, StringBuilder log, Market market ) {
		if ( isReportable( market ) ) {
			checkNotEmpty( values, execFirmColumn, log );
		}
		else {
			values.remove( execFirmColumn );
		}
	}
	
	/**
	 * For reporting markets the side is required, must be a sideMap key and is stored as Buy or
	 * Sell; other markets have the column removed.
	 */
	public static void validateSide( Map values, StringBuilder log, Market market ) {
		if ( isReportable( market ) ) {
			if ( !checkNotEmpty( values, SIDE, log ) ) {
				String side = (String)values.get( SIDE );
				if ( !isValidSide( side ) ) {
					appendInvalidValues( log, SIDE, side, sideMap.keySet() );
				}
				else {
					values.put( SIDE, normalizeSide( side ) );
				}
			}
		}
		else {
			values.remove( SIDE );
		}
	}
	
	/** The deal's parties: the executing firm and the side, for reporting markets. */
	static void validateDealId( Map values, StringBuilder log, Market market ) {
		// Runs the executing firm check before the side check, so their messages appear in that
		// order in the log.
		validateExecFirm( values, log, market );
		validateSide( values, log, market );
	}

	static void validateBrokerRole( Map values, StringBuilder log, Market market ) {
		// This and the four methods below only require their column, and only for counterparty
		// markets; for other markets they neither log nor remove anything.
		requireForCounterparty( values, EXECUTION_MARKET, log, market );
	}

	static void validateBrokerLocation( Map values, StringBuilder log, Market market ) {
		requireForCounterparty( values, EXECUTION_VENUE, log, market );
	}

	static void validateBrokerCode( Map values, StringBuilder log, Market market ) {
		requireForCounterparty( values, BROKER, log, market );
	}

	static void validateCounterpartyRole( Map values, StringBuilder log, Market market ) {
		requireForCounterparty( values, COUNTERPARTY, log, market );
	}

	static void validateCounterpartyCode( Map values, StringBuilder log, Market market ) {
		requireForCounterparty( values, CP_CODE, log, market );
	}

	/** The side of a counterparty or transaction market's deal. */
	static void validateBrokerSide( Map values, StringBuilder log, Market market ) {
		// The side is optional here; only a present value that is not a sideMap key is logged, and
		// a valid one is left as written rather than normalized.
		if ( market != null && ( GuiConstants.isCounterpartyMarket( market.marketName ) || GuiConstants.isTransactionMarket( market.marketName ) ) ) {
			String side = (String)values.get( SIDE );
			if ( side != null && side.length() > 0 && !isValidSide( side ) ) {
				appendInvalidValues( log, SIDE, side, sideMap.keySet() );
			}
		}
	}

	static void validateCounterpartySide( Map values, StringBuilder log, Market market ) {
		// Counterparty markets require a side; validateBrokerSide checks its value.
		if ( market != null && GuiConstants.isCounterpartyMarket( market.marketName ) ) {
			checkNotEmpty( values, SIDE, log );
		}
	}

	static void validateExecutionVenue( Map values, StringBuilder log, Market market ) {
		// Applies to every market; a missing venue is allowed and only a venue longer than
		// MAX_VENUE_LENGTH is logged.
		String venue = (String)values.get( EXECUTION_VENUE );
		if ( venue != null && venue.length() > MAX_VENUE_LENGTH ) {
			appendMaxLength( log, EXECUTION_VENUE, venue, MAX_VENUE_LENGTH );
		}
	}

	/** The trade type and sub type. */
	static void validateCanTptex( Map values, StringBuilder log, Market market ) {
		// Both checks apply only to reporting markets, through validateTradeType and
		// validateTradeSubType.
		validateTradeType( values, log, market );
		validateTradeSubType( values, log, market );
	}

	/** The publication indicators. */
	static void validateIndicator( Map values, StringBuilder log, Market market ) {
		// Each indicator check applies to publishing markets and removes its column for others.
		validateOtherFactor( values, log, market );
		validateAlternativeMktInd( values, log, market );
		validateNegotiatedPxInd( values, log, market );
		validateLargeTradeInd( values, log, market );
		validatePublishSizeInd( values, log, market );
	}

	/**
	 * A null market or one that is not a counterparty market skips the check entirely.
	 */
	private static void requireForCounterparty( Map values, String key, StringBuilder log, Market market ) {
		if ( market != null && GuiConstants.isCounterpartyMarket( market.marketName ) ) {
			checkNotEmpty( values, key, log );
		}
	}

	/** A taxation flag of a file (S or Y, N) is sent as Y or N. */
	public static String convertTaxation( boolean isRequestMsg, String value ) {
		// Toward the request a null value becomes ""; in the other direction the value is returned
		// as it is.
		return isRequestMsg ? normalizeIndicator( value ) : value;
	}

	/** A notional value is sent as a plain number, as quantities are. */
	public static String convertNotionalValue( boolean isRequestMsg, String value ) {
		// Only a value that passes isValidQuantity is reformatted, so "1500" stays "1500" and
		// anything else, including a decimal, is returned unchanged.
		if ( isRequestMsg && isValidQuantity( value ) ) {
			return quantityFormat.format( Double.parseDouble( value ) );
		}
		return value;
	}

	/**
	 * Returns true when the value is missing or empty and logs it as required, so callers test
	 * !checkNotEmpty to mean the value is present.
	 */
	public static boolean checkNotEmpty( Map values, String key, StringBuilder log ) {
		String value = (String)values.get( key );
		boolean isEmpty = value == null || value.length() == 0;
		if ( isEmpty ) {
			appendRequired( log, key, value);
		}
		return isEmpty;
	}

	/**
	 * A null market is neither reportable nor publishable, so every market-gated validator removes
	 * its column when no market is given.
	 */
	private static boolean isReportable( Market market ) {
			return market != null && GuiConstants.isReportingMarket( market.marketName );
	}

	private static boolean isPublishable( Market market ) {
		return market != null && GuiConstants.isPublishingMarket( market.marketName );
	}

	/**
	 * Required for reporting markets; removed for others.
	 */
	public static void validateCounterparty( Map values, StringBuilder log, Market market  ) {
		if ( isReportable( market)) {
			checkNotEmpty( values, counterpartyColumn, log );
		}
		else {
			values.remove( counterpartyColumn );
		}
	}
	
	/**
	 * Required for reporting markets; removed for others.
	 */
	public static void validateTraderGroup( Map values, StringBuilder log, Market market  ) {
		if ( isReportable( market)) {
			checkNotEmpty( values, traderGroupColumn, log );
		}
		else {
			values.remove( traderGroupColumn );
		}
	}

	/**
	 * For reporting markets the currency is required and must be a currencyMap key, with no list
	 * of valid values in the message given its length; it is stored back unchanged.
	 */
	public static void validateCurrency( Map values, StringBuilder log, Market market  ) {
		if ( isReportable( market) ) {
			if ( !checkNotEmpty( values, currencyColumn, log ) ) {
				String currency = (String) values.get( currencyColumn );
				if ( !isValidCurrency( currency ) ) {
					appendInvalidValue( log, currencyColumn, currency );
				}
				else {
					values.put( currencyColumn, currency );
				}
			}
		}
		else {
			values.remove( currencyColumn );
		}
	}

	/**
	 * For reporting markets the account type is required, must be an accountTypeMap key and is
	 * stored as the full name, so C becomes Client Order; other markets have the column removed.
	 */
	public static void validateAccountType( Map values, StringBuilder log, Market market  ) {
		if ( isReportable( market) ) {
			if ( !checkNotEmpty( values, accountTypeColumn, log ) ) {
				String accountType = (String) values.get( accountTypeColumn );
				if ( !isValidAccountType( accountType ) ) {
					appendInvalidValue( log, accountTypeColumn, accountType );
				}
				else {
					values.put( accountTypeColumn, normalizeAccountType( accountType ) );
				}
			}
		}
		else {
			values.remove( accountTypeColumn );
		}
	}
	
	
	/**
	 * Null gives ""; B and S give Buy and Sell, and a value not in sideMap comes back unchanged.
	 */
	private static String normalizeSide( String val ) {
		if ( val == null ) {
			return "";
		}
		String retVal = sideMap.get( val );
		return retVal == null ? val : retVal;
	}
	
	/**
	 * For reporting markets the trade type is required, must be a tradeTypeMap key and is stored
	 * as the full name, so OBT becomes Off-Book Trade; other markets have the column removed.
	 */
	public static void validateTradeType( Map values, StringBuilder log, Market market  ) {
		if ( isReportable( market) ) {
			if ( !checkNotEmpty( values, TRADE_TYPE, log ) ) {
				String accountType = (String) values.get( TRADE_TYPE );
				if ( !isValidTradeType( accountType ) ) {
					appendInvalidValue( log, TRADE_TYPE, accountType );
				}
				else {
					values.put( TRADE_TYPE, normalizeTradeType( accountType ) );
				}
			}
		}
		else {
			values.remove( TRADE_TYPE );
		}
	}
	
	/**
	 * For reporting markets the sub type is required, must be a tradeSubTypeMap key and is stored
	 * as the GuiConstants value; other markets have the column removed.
	 */
	public static void validateTradeSubType( Map values, StringBuilder log, Market market  ) {
		if ( isReportable( market) ) {
			if ( !checkNotEmpty( values, tradeSubTypeColumn, log ) ) {
				String accountType = (String) values.get( tradeSubTypeColumn );
				if ( !isValidTradeSubType( accountType ) ) {
					appendInvalidValue( log, tradeSubTypeColumn, accountType );
				}
				else {
					values.put( tradeSubTypeColumn, normalizeTradeSubType( accountType ) );
				}
			}
		}
		else {
			values.remove( tradeSubTypeColumn );
		}
	}

	/**
	 * Moves a date-time by factor times the local hour offset, only for reporting or publishing
	 * markets; null or empty input, a null market, other markets and unparseable text all return
	 * the input unchanged.
	 */
	public static String shiftDate( String market, String dateTime, int factor, String dateFormat ) {
		if ( dateTime == null || dateTime.length() == 0 ) {
			return dateTime;
		}
		
		if(market != null){
			if ( GuiConstants.isReportingMarket(market)|| GuiConstants.isPublishingMarket(market) ) {
				SimpleDateFormat formatter = new SimpleDateFormat( dateFormat );
				try {
					Date date = formatter.parse( dateTime );
					// With an offset of 2 and a factor of -1, 14:00 becomes 12:00; the factor's
					// sign picks the direction.
					int offset = getDstHourOffset();
					// Date.setHours is deprecated but still normalizes out-of-range hours, so a
					// shift across midnight moves the day as well.
					date.setHours( date.getHours() + factor*offset );
					dateTime = formatter.format(date);
				}
				catch ( ParseException e ) {
				}
			}
		}
		return dateTime;
	}

	/**
	 * Passes the value to GuiConstants.convertDate with the same format for input and output and
	 * the "UTC" zone name, only for reporting or publishing markets; otherwise, or for null or
	 * empty input, the value is returned unchanged.
	 */
	public static String convertDate( String market, String value, boolean shift, String dateFormat ) {
		if ( value == null || value.length() == 0 ) {
			return value;
		}
		
		if ( market != null ) { 
			if ( GuiConstants.isReportingMarket( market ) || GuiConstants.isPublishingMarket( market ) ) {
				 value = GuiConstants.convertDate( value, shift, dateFormat, dateFormat, "UTC" );
			}
		}
		
		return value;
	}
	
	/**
	 * Keeps the first occurrence and its position, so repeated codes in the static block add
	 * nothing.
	 */
	private static void addIfAbsent( List values, String value ) {
		if ( !values.contains(value)) {
			values.add( value );
		}
	}
	
	/**
	 * Toward the request it reads year-first text and writes day-first text, otherwise the
	 * reverse, both with milliseconds; null or empty gives "" and unparseable text is returned
	 * unchanged after a printed stack trace.
	 */
	public static String formatTimestamp( boolean isRequestMsg, String timeStamp ) {
		if ( timeStamp == null || timeStamp.length() == 0 ) {
			return "";
		}
		
		SimpleDateFormat formatter1 = null;
		SimpleDateFormat formatter2 = null;
		
		if ( isRequestMsg ) {
			formatter1 = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss.SSS" );
			formatter2 = new SimpleDateFormat( "dd/MM/yyyy HH:mm:ss.SSS" );
		}
		else {
			formatter1 = new SimpleDateFormat( "dd/MM/yyyy HH:mm:ss.SSS" );
			formatter2 = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss.SSS" );
		}
		
		try {
			Date date = formatter1.parse( timeStamp );
			return formatter2.format( date );
		}
		catch ( ParseException e ) {
			e.printStackTrace();
			return timeStamp;
		}
	}

	/**
	 * The request direction goes through FixValueEncoder and the other through FieldFormatter; the
	 * same pair handles execution venues in convertExecutionVenue.
	 */
	public static String convertTradingVenue( boolean isRequestMsg, String venue ) {
		if ( isRequestMsg ) {
			return FixValueEncoder.encodeVenue( venue );
		}	
		return FieldFormatter.formatVenue( venue );
	}

	/**
	 * Toward the request Equity, Corporate and Government become 5, 3 and 6; back from the request
	 * those codes become the names; any other value passes through and null gives "".
	 */
	public static String convertIssuerType( boolean isRequestMsg, String type ) {
		if ( type == null ) {
			return "";
		}
		
		if ( isRequestMsg ) {
			if ( type.equals( "Equity" ) ) {
				return "5";
			} 
			else if ( type.equals( "Corporate" ) ) {
				return "3";
			}
			else if ( type.equals( "Government" ) ) {
				return "6";
			}
			return type;
		}

		if ( type.equals("3") ){
			return "Corporate";
		}
		if ( type.equals( "5" ) ) {
			return "Equity";
		}
		if ( type.equals( "6" ) ) {
			return "Government";
		}
		
		return type;
	}

	/**
	 * The side between the reports' codes (0 buy, 1 sell, 2 cross) and the letters the tables show
	 * (B, S, C), as TradeReportingQuery.mapCodeValue reads them; toward the request "Buy" and "Sell"
	 * count as B and S. Any other value passes through unchanged, and null gives "".
	 */
	public static String formatSide( boolean isRequestMsg, String side ) {
		if ( side == null ) {
			return "";
		}
		if ( isRequestMsg ) {
			// normalizeSide turns B into Buy and S into Sell and leaves C alone, since C is not a
			// sideMap key, so the checks below see Buy, Sell or the raw text.
			String letter = normalizeSide( side );
			if ( "Buy".equals( letter ) || "B".equals( letter ) ) {
				return "0";
			}
			if ( "Sell".equals( letter ) || "S".equals( letter ) ) {
				return "1";
			}
			if ( "C".equalsIgnoreCase( letter ) ) {
				return "2";
			}
			return side;
		}
		if ( "0".equals( side ) ) {
			return "B";
		}
		if ( "1".equals( side ) ) {
			return "S";
		}
		if ( "2".equals( side ) ) {
			return "C";
		}
		return side;
	}

	/**
	 * Own or third party between the reports' codes (1, 101, 102) and the letters the tables show
	 * (O, T, R), as TradeReportingQuery.mapCodeValue reads them; toward the request the file
	 * spellings of normalizeOwnThirdParty count too. Any other value passes through, null gives "".
	 */
	public static String formatOwnThirdParty( boolean isRequestMsg, String ownThirdParty ) {
		if ( ownThirdParty == null ) {
			return "";
		}
		if ( isRequestMsg ) {
			// normalizeOwnThirdParty turns P into O, so P is sent as 1; R is not in
			// ownThirdPartyMap and reaches the equalsIgnoreCase check unchanged.
			String letter = normalizeOwnThirdParty( ownThirdParty );
			if ( "O".equals( letter ) ) {
				return "1";
			}
			if ( "T".equals( letter ) ) {
				return "101";
			}
			if ( "R".equalsIgnoreCase( letter ) ) {
				return "102";
			}
			return ownThirdParty;
		}
		if ( "1".equals( ownThirdParty ) ) {
			return "O";
		}
		if ( "101".equals( ownThirdParty ) ) {
			return "T";
		}
		if ( "102".equals( ownThirdParty ) ) {
			return "R";
		}
		return ownThirdParty;
	}

	/**
	 * The account type between its names ("Client Order", "House Trader") and the letters C and H
	 * the loaded files give it (accountTypeMap). Any other value passes through, null gives "".
	 */
	public static String formatAccountType( boolean isRequestMsg, String accountType ) {
		if ( accountType == null ) {
			return "";
		}
		if ( isRequestMsg ) {
			String name = normalizeAccountType( accountType );
			if ( "Client Order".equals( name ) ) {
				return "C";
			}
			if ( "House Trader".equals( name ) ) {
				return "H";
			}
			return accountType;
		}
		// Back from the request it looks the value up in accountTypeMap, so C gives Client Order,
		// H gives House Trader and a full name gives itself.
		String name = accountTypeMap.get( accountType );
		return name == null ? accountType : name;
	}

	/**
	 * Encoding and formatting of instrument ids are left to FixValueEncoder and FieldFormatter;
	 * this method only picks the direction.
	 */
	public static String convertInstrumentId( boolean isRequestMsg, String instrumentId ) {
		if ( isRequestMsg ) {
			return FixValueEncoder.encodeInstrumentId( instrumentId );
		}	
		return FieldFormatter.formatInstrumentId( instrumentId );
	}

	/**
	 * Encoding and formatting of markets are left to FixValueEncoder and FieldFormatter; this
	 * method only picks the direction.
	 */
	public static String convertMarket( boolean isRequestMsg, String market ) {
		if ( isRequestMsg ) {
			return FixValueEncoder.encodeMarket( market );
		}	
		return FieldFormatter.formatMarket( market );
	}

	public static String convertExecutionVenue( boolean isRequestMsg, String value ) {
		if ( isRequestMsg ) {
			return FixValueEncoder.encodeVenue( value );
		}	
		return FieldFormatter.formatVenue( value );
	}

	/**
	 * Toward the request Regular Trade, Special-Priced Trade and Off-Book Trade become 0, 30 and
	 * 54; back from the request the codes become the names, and other values pass through.
	 */
	public static String convertTradeType( boolean isRequestMsg, String value ) {
		if ( isRequestMsg ) {
			
			if ( "Regular Trade".equals( value ) ) {
				return "0";
			}
			else if ( "Special-Priced Trade".equals( value ) ) {
				return "30";
			}
			else if ( "Off-Book Trade".equals( value ) ) {
				return "54";
			}
			else {
				return value;
			}
		}	
		
		if ( "0".equals( value ) ) {
			return "Regular Trade";
		}
		else if ( "30".equals( value ) ) {
			return "Special-Priced Trade";
		}
		else if ( "54".equals( value ) ) {
			return "Off-Book Trade";
		}
		else {
			return value;
		}
	}

	public static String convertTradeSubType( boolean isRequestMsg, String value ) {
		if ( isRequestMsg ) {
			
			// Each GuiConstants sub type value maps to its _CODE constant; the first match wins,
			// and an unmatched value is returned unchanged.
			if ( GuiConstants.TRADE_SUB_TYPE_LC.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_LC_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_NM.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_NM_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_O.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_O_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_PC.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_PC_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_IF.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_IF_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_NK.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_NK_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_NT.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_NT_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_OC.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_OC_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_OK.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_OK_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_OT.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_OT_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_SC.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_SC_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_SI.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_SI_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_SK.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_SK_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_TK.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_TK_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_GC.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_GC_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_NC.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_NC_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_BT.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_BT_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_BK.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_BK_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_BF.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_BF_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_BC.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_BC_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_QT.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_QT_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_QK.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_QK_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_QF.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_QF_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_QC.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_QC_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_MT.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_MT_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_MK.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_MK_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_MF.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_MF_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_MC.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_MC_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_CT.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_CT_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_CK.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_CK_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_CF.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_CF_CODE;
			}
			if ( GuiConstants.TRADE_SUB_TYPE_CC.equals( value ) ) {
				return GuiConstants.TRADE_SUB_TYPE_CC_CODE;
			}
				
			return value;
		} 

		// The reverse table, from each _CODE constant back to its value; a sub type added to one
		// half must be added to the other to keep the round trip.
		if ( GuiConstants.TRADE_SUB_TYPE_LC_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_LC;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_NM_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_NM;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_O_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_O;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_PC_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_PC;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_IF_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_IF;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_NK_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_NK;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_NT_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_NT;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_OC_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_OC;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_OK_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_OK;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_OT_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_OT;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_SC_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_SC;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_SI_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_SI;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_SK_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_SK;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_TK_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_TK;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_GC_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_GC;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_NC_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_NC;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_BT_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_BT;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_BK_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_BK;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_BF_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_BF;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_BC_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_BC;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_QT_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_QT;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_QK_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_QK;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_QF_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_QF;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_QC_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_QC;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_MT_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_MT;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_MK_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_MK;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_MF_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_MF;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_MC_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_MC;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_CT_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_CT;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_CK_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_CK;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_CF_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_CF;
		}
		if ( GuiConstants.TRADE_SUB_TYPE_CC_CODE.equals( value ) ) {
			return GuiConstants.TRADE_SUB_TYPE_CC;
		}
					
		return value;
	}
	

	// local offset from UTC in whole hours, plus one while daylight saving time is in effect
	public static int getDstHourOffset(){
		TimeZone timeZone = TimeZone.getDefault();  
		// Integer division drops any part hour, so a zone 5 hours 30 minutes ahead gives 5 and one
		// 3 hours 30 minutes behind gives -3.
		int currentOffset = timeZone.getRawOffset() / 3600000;  
		boolean useDaylightTime = timeZone.useDaylightTime();  
		boolean inDst = timeZone.inDaylightTime(new Date());  
		int offset = currentOffset;  
		// Adds exactly one hour while daylight time is in effect, whatever the zone's actual
		// saving.
		if (useDaylightTime && inDst) {
		    offset += 1; 
		}
		return offset;
	}
	 
	/**
	 * True only for the Ready and Error row statuses; null gives false.
	 */
	public static boolean isReadyOrError( String status ){
		if ( status == null ){
			return false;
		}

		return status.equals( STATUS_READY ) || status.equals( STATUS_ERROR );
	}

	/**
	 * True for Ready, Stopped and Ended; null and any other status, such as Sending or Processing
	 * Data, give false.
	 */
	public static boolean isEnabled( String status ){
		if ( status == null ){
			return false;
		}

		return status.equals( STATUS_READY ) || status.equals( EX_STATUS_STOPPED ) || status.equals( EX_STATUS_SENDING_DATA_END );
	}
	
}
