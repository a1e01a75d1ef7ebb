package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import unnamed.NumberUtils;
import unnamed.Combination;
import unnamed.TradeConstants;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Market;
import unnamed.Constants;

/**
 * Instrument backed by Properties; nested market properties and defaults are unpacked at
 * construction and derived flags are computed once.
 */
public class Instrument implements Comparable
{

	public static final String	PK_QTY_MULTIPLIER				= "PKQtyMultiplier";
	public static final String	PK_PRICE_MULTIPLIER				= "PKPriceMultiplier";
	public static final String			MINIMUM_ORDER_LOT			= "MinimumOrderLot";
	public static final String	DESCRIPTION						= "Description";
	/** A money market instrument's floating rate reference (the dictionary's FloatRateCode field). */
	public static final String	FLOAT_RATE_CODE_KEY				= "FloatRateCode";
	public static final String			CATEGORY					= "Category";
	public static final String	TICK							= "Tick";
	public static final String	CURRENCY						= "Currency";
	public static final String	REFERENCE_PRICE					= "ReferencePrice";

	public static final String	SEGMENT_CODE					= "SegmentCode";
	public static final String			COUNTRY						= "Country";

	public static final String			MARKET_PROPERTIES			= "MarketProperties";
	private static final String			BUY_DEFAULT_VALUES			= "BuyDefaultValues";
	private static final String			SELL_DEFAULT_VALUES			= "SellDefaultValues";
	public final static String			MARKET						= "Market";
	public final static String			INSTRUMENT_ID				= "InstrumentID";
	public final static String			INSTRUMENT_ID_NUMBER		= "InstrumentIDNumber";
	public final static String			IS_TRADABLE					= "IsTradable";
	public final static String			IS_QUOTABLE					= "IsQuotable";
	public final static String			IS_VIEWABLE					= "IsViewable";
	public final static String			ISIN						= "ISIN";
	public final static String	INSTRUMENT_ALT_CODE				= "InstrumentAltCode";
	public final static String	SYMBOL							= "Symbol";
	public final static String		INSTRUMENT_DS				= "InstrumentDS";
	public final static String			VISIBLE_CODE				= "VisibleCode";
	public final static String			NUM_SHARES					= "NumShares";
	public final static String			CAPITALIZATION				= "Capitalization";
	public static final String	INSTRUMENT_TYPE					= "InstrumentType";
	public static final String			EXPIRE_DATE					= "ExpireDate";
	public final static String	QUOTING_START_DATE				= "QuotingStartDate";
	public final static String	QUOTING_END_DATE				= "QuotingEndDate";
	public static final String			COMMODITY_GROUP				= "CommodityGroup";
	public static final String			SETTLEMENT_SYSTEM			= "SettlementSystem";
	public static final String			SETTLEMENT_DATE				= "SettlementDate";
	public static final String	LAST_VALIDITY_DATE				= "LastValidityDate";
	public static final String	GROSS_SETTLEMENT				= "GrossSettlement";
	public static final String	TAX_RATE						= "TaxRate";
	public static final String	ISSUE_PRICE						= "IssuePrice";
	public static final String	MATURITY_DAYS					= "MaturityDays";
	public static final String	ORIG_MATURITY_DAYS				= "OrigMaturityDays";
	public static final String	OLD_TAX_SYSTEM					= "OldTaxSystem";
	public static final String	BLOCK_AMOUNT					= "BlockAmount";
	public static final String			POOL_FACTOR					= "PoolFactor";
	public static final String	DIRTY_CLEAN_PRICE				= "Dirty/CleanPrice";
	public static final String	YESTERDAY_OFFICIAL_PRICE		= "YesterdayOfficialPrice";
	public static final String	PRV_SESS_LAST_TRADE_PRICE		= "PrvSessLastTradePrice";
	public static final String	LAST_TRADE_DATE					= "LastTradeDate";
	public static final String	CORPORATE_ACTION				= "CorporateAction";

	public static final String	NO_LEGS							= "NoLegs";

	public static final String	RATIO_INDEXED					= "Ratio#";
	public static final String			RATIO					= "Ratio";

	public static final String	SIDE_INDEXED					= "Side#";
	public static final String			SIDE					= "Side";

	public static final String			INSTRUMENT_CODE_INDEXED	= "InstrumentCode#";

	public static final String			TMC_KEY_1				= "TMC_KEY#1";
	public static final String			TMC_KEY_2				= "TMC_KEY#2";
	private static final String			IS_TMC					= "IsTMC";
	private static final String			FLAG_TRUE				= "1";

	Properties							properties;
	/** 1 once the instrument has been delisted; it then stays in the repository, marked. */
	public int							delistStatus;
	private DataSet						buyDefaults;
	private DataSet						sellDefaults;

	public static final String	INSTRUMENT_FIELD_KEY			= "InstrumentFieldKey";

	private String						summary;

	public static final String			INSTRUMENT_CODE			= "InstrumentCode";
	public static final String	CLOSING_PRICE					= "ClosingPrice";
	public static final int				STATUS_1				= 1;
	public static final int				STATUS_3				= 3;
	public static final int				STATUS_5				= 5;
	public static final int				STATUS_4				= 4;
	public static final int				STATUS_2				= 2;

	private boolean						legsPresent;
	public static final int				TMC_STATUS_0			= 0;
	public static final int				TMC_STATUS_1			= 1;
	private int							tmcStatus;
	private boolean						noCrossMarket;

	public static final String	NO_CROSSMARKET_MARKET			= "No_CROSSMARKET_MKT";
	public static final String			CROSSMARKET_PREFIX		= "CROSSMARKET#";

	private String						domesticMarket;
	private String						ebmMarket;
	private boolean						hasDomesticMarket;
	private boolean						hasEbmMarket;

	public static final String	SIZE_TICK						= "SizeTick";

	private Market						details;

	public static String CALENDAR_ID							  = "CalendarId";
	public static String FLOATE_RATE_ID							  = "FloateRateId";
	
	public Instrument(String line)
	{
		this(PropertyParser.parse(line, ';'));
	}

	public Instrument(Properties properties)
	{

		this.properties = properties;

		// The nested MarketProperties string is removed and merged flat into the same properties,
		// using AppConfig's separator characters.
		String mkt = (String) this.properties.remove(MARKET_PROPERTIES);

		if (mkt != null)
		{
			PropertyParser.parse(this.properties, mkt, Constants.equalChar, Constants.semicolonChar);
		}

		// Default value entries are removed from the properties; an empty string leaves the
		// defaults null.
		String defaults = (String) this.properties.remove(BUY_DEFAULT_VALUES);

		if (defaults != null && defaults.length() != 0)
		{
			buyDefaults = new DataSet(defaults);
		}

		defaults = (String) this.properties.remove(SELL_DEFAULT_VALUES);
		if (defaults != null && defaults.length() != 0)
		{
			sellDefaults = new DataSet(defaults);
		}

		String noLegsTmp = this.properties.getProperty(NO_LEGS);
		// Legs count as present when NoLegs has any non-empty value, regardless of its number.
		legsPresent = noLegsTmp != null && noLegsTmp.length() != 0;

		String market = (String) this.properties.get(MARKET);
		// For MTA TE markets, MinimumPeakSize and MinimumQuoteLot are derived from
		// ExchangeMarketSize only when those values are missing or empty, and only when a
		// MinimumPeakSizeMultiplier is present.
		if (market != null && TradeConstants.isMtaTe(market))
		{

			String exMktSize = (String) this.properties.get("ExchangeMarketSize");
			if (exMktSize != null && exMktSize.length() != 0)
			{

				String minPeakSizeMulti = (String) this.properties.get("MinimumPeakSizeMultiplier");
				if (minPeakSizeMulti != null && minPeakSizeMulti.length() != 0)
				{

					try
					{

						String minPeakSize = (String) this.properties.get("MinimumPeakSize");
						if (minPeakSize == null || minPeakSize.length() == 0)
						{

							// MinimumPeakSize = ExchangeMarketSize × MinimumPeakSizeMultiplier,
							// rounded to 0 decimals; for example, 500 × 3 gives 1500.
							String newValue = NumberUtils.multiply(exMktSize, minPeakSizeMulti, 0);
							this.properties.put("MinimumPeakSize", newValue);
						}
					}
					catch (NumberFormatException nfe)
					{
					}

					try
					{

						String minQuoteLot = (String) this.properties.get("MinimumQuoteLot");
						if (minQuoteLot == null || minQuoteLot.length() == 0)
						{

							// MinimumQuoteLot is one tenth of ExchangeMarketSize: 500 gives 50.
							String newValue = NumberUtils.multiply(exMktSize, "0.1", 0);
							this.properties.put("MinimumQuoteLot", newValue);
						}
					}
					catch (NumberFormatException nfe)
					{
					}
				}
			}

			// if minimum order lot and minimum size multiplier are zero use size tick
			String orderLot = (String) this.properties.get(MINIMUM_ORDER_LOT);
			String multiplier = (String) this.properties.get("MinimumSizeMultiplier");
			try
			{
				if (orderLot != null && orderLot.length() != 0 && NumberUtils.toDouble(orderLot) == 0
						&& multiplier != null && multiplier.length() != 0 && NumberUtils.toDouble(multiplier) == 0)
				{

					// If SizeTick is absent, put receives null and throws; this is caught below,
					// so MinimumOrderLot is left as it was.
					this.properties.put(MINIMUM_ORDER_LOT, this.properties.get(SIZE_TICK));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		tmcStatus = TMC_STATUS_0;
		if (legsPresent)
		{

			String[] combis = Combination.parseLegs(this);
			// Both combination keys are read from Combination.parseLegs, which must return at
			// least two entries.
			this.properties.put(TMC_KEY_1, combis[0]);
			this.properties.put(TMC_KEY_2, combis[1]);

			String tmcStatusTmp = this.properties.getProperty("TMCStatus");
			if (tmcStatusTmp != null && tmcStatusTmp.length() > 0)
			{

				try
				{
					// An unparseable or missing TMCStatus falls back to TMC_STATUS_0, which
					// isTmcEnabled treats as enabled.
					tmcStatus = Integer.parseInt(tmcStatusTmp);
				}
				catch (NumberFormatException nfe)
				{
					tmcStatus = TMC_STATUS_0;
				}
			}
			else
			{
				tmcStatus = TMC_STATUS_0;
			}
		}

		String noCrossMarketTmp = this.properties.getProperty(NO_CROSSMARKET_MARKET);
		noCrossMarket = noCrossMarketTmp != null && noCrossMarketTmp.length() > 0;

		domesticMarket = this.properties.getProperty("VIDomesticMarket");
		hasDomesticMarket = domesticMarket != null && domesticMarket.length() > 0;

		ebmMarket = this.properties.getProperty("VIEBMMarket");
		hasEbmMarket = ebmMarket != null && ebmMarket.length() > 0;

		// The summary is fixed at construction; later changes made through getProperties do not
		// update it.
		summary = buildSummary();
	}

	private String buildSummary()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("instID <").append(getProperty(INSTRUMENT_ID));
		sb.append("> mkt <").append(getProperty(MARKET));
		sb.append("> instrDS <").append(getProperty(INSTRUMENT_DS));
		sb.append("> visibleCode <").append(getProperty(VISIBLE_CODE));
		sb.append("> ISIN <").append(getProperty(ISIN)).append(">");

		return sb.toString();
	}

	public DataSet getBuyDefaults()
	{
		return buyDefaults;
	}

	public void setBuyDefaults(DataSet buyDefaults)
	{
		if (this.buyDefaults != null)
		{
			this.buyDefaults = null;
		}

		this.buyDefaults = buyDefaults;
	}

	public DataSet getSellDefaults()
	{
		return sellDefaults;
	}

	public void setSellDefaults(DataSet sellDefaults)
	{
		if (this.sellDefaults != null)
		{
			this.sellDefaults = null;
		}

		this.sellDefaults = sellDefaults;
	}

	/**
	 * Never returns null: a missing key yields an empty string.
	 */
	public String getProperty(String name)
	{
		String value = properties.getProperty(name);

		if (value == null)
		{
			value = new String("").intern();
		}

		return value;
	}

	/** The instrument's code on its market (its InstrumentCode field), the short form beside the ISIN. */
	/** The instrument's class (ClassID), null when the dictionary gives none. */
	public String getClassId()
	{
		return getProperty("ClassID");
	}

	public String getShortCode()
	{
		return getProperty("InstrumentCode");
	}

	public boolean hasLegs()
	{
		return legsPresent;
	}

	/* The instrument's sub-market: its SubMarketEx and SubMarket fields, its market's sub-market name, its SubMarketCode. */

	public boolean hasExtendedSubMarket()
	{
		return getProperty("SubMarketEx").length() > 0;
	}

	public String getExtendedSubMarket()
	{
		return getProperty("SubMarketEx");
	}

	public boolean hasSubMarket()
	{
		return getProperty("SubMarket").length() > 0;
	}

	public String getSubMarket()
	{
		return getProperty("SubMarket");
	}

	public boolean hasSubMarketName()
	{
		return details != null && details.subMarketName != null && details.subMarketName.length() > 0;
	}

	public String getSubMarketName()
	{
		return details.subMarketName;
	}

	public boolean hasSubMarketCode()
	{
		return getProperty("SubMarketCode").length() > 0;
	}

	public String getSubMarketCode()
	{
		return getProperty("SubMarketCode");
	}

	/** The name of the instrument's market (its Market field). */
	public String getMarketId()
	{
		return getProperty("Market");
	}

	/** An instrument with no fields (the order entry's "no instrument"). */
	public boolean isEmpty()
	{
		return properties == null || properties.isEmpty();
	}

	/**
	 * The order entry's hidden and suspended instrument states. No file says which instruments
	 * these are, so none is taken for one.
	 */
	public boolean isHidden()
	{
		return false;
	}

	public boolean isSuspended()
	{
		return false;
	}

	public String getSuspendReason()
	{
		return "";
	}

	/** The instrument's code inside its market (InstrumentCode), beside its clearing id. */
	public String getInternalCode()
	{
		return getProperty("InstrumentCode");
	}

	/** A delisted instrument is no longer offered for new orders. */
	public boolean isDisabled()
	{
		return delistStatus == 1;
	}

	public boolean isTmcEnabled()
	{
		return hasLegs() && tmcStatus == TMC_STATUS_0;
	}

	public boolean isNoCrossMarket()
	{
		return noCrossMarket;
	}

	/** An instrument of a cross market (a market of type CROSS_MARKET). */
	public boolean isCrossMarket()
	{
		return details != null && details.type == Market.TYPE_CODE_3;
	}

	/** The market takes quote requests on its instruments. */
	public boolean supportsQuoteRequest()
	{
		return details != null && details.rfqEnabled;
	}

	/**
	 * An instrument made during the session (the bulletin board's tailor-made products, {TM1_NSI}
	 * and {TM2_NSC}), whose definition the exchange may still update.
	 */
	public boolean isDynamic()
	{
		String prod = getProperty("Prod");
		return "{TM1_NSI}".equals(prod) || "{TM2_NSC}".equals(prod);
	}

	/** A combination's row shows a line for each of its legs. */
	public boolean isMultiLine()
	{
		return hasLegs();
	}

	public int getLineCount()
	{
		return Integer.parseInt(properties.getProperty(NO_LEGS).trim());
	}

	/** A bond quoted at its dirty price (its Dirty/CleanPrice flag set). */
	public boolean isDirty()
	{
		return FLAG_TRUE.equals(properties.getProperty(DIRTY_CLEAN_PRICE));
	}

	/**
	 * Instruments whose prices are only indicative, whose rows show cached details, and that are
	 * traded from the order entry's tabs. No file says which instruments these are, so none is
	 * taken for one.
	 */
	public boolean isIndicative()
	{
		return false;
	}

	public boolean isCached()
	{
		return false;
	}

	public boolean usesTabOrderEntry()
	{
		return false;
	}

	/**
	 * The book window's instrument classes: a synthetic instrument (its books are not configured by column), one
	 * subscribed as a class over several markets, and one subscribable on another market's quotes. No file says which
	 * instruments these are, so none is taken for one.
	 */
	public boolean isSynthetic()
	{
		return false;
	}

	public boolean hasClassSubscription()
	{
		return false;
	}

	public boolean isSubscribable()
	{
		return false;
	}

	/**
	 * The book window's instrument states: expired (its book's menus off), a cash instrument (its
	 * books always asked again) and one whose orders are not dragged. No file says which instruments
	 * these are, so none is taken for one.
	 */
	public boolean isExpired()
	{
		return false;
	}

	public boolean isCash()
	{
		return false;
	}

	public boolean isDragDisabled()
	{
		return false;
	}

	public boolean hasViDomesticMarket()
	{
		return hasDomesticMarket;
	}

	public boolean hasViEbmMarket()
	{
		return hasEbmMarket;
	}

	public String getDomesticMarket()
	{
		return domesticMarket;
	}

	public String getEbmMarket()
	{
		return ebmMarket;
	}

	/** A derivative's product (Prod), the first key its column sorts by. */
	public String getName()
	{
		return getProperty("Prod");
	}

	/** The expiry date (ExpireDate, yyyyMMdd as the dictionary gives it), or null. */
	public Date getDate()
	{
		String date = getProperty(EXPIRE_DATE);
		try
		{
			return date == null ? null : new SimpleDateFormat("yyyyMMdd").parse(date);
		}
		catch (ParseException e)
		{
			return null;
		}
	}

	/** An option's strike price (StrikePrice), or null. */
	public Double getNumericValue()
	{
		String strike = getProperty("StrikePrice");
		try
		{
			return strike == null ? null : Double.valueOf(strike);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	/** The last sort key of two derivatives alike in all else: the codes they show (compareTo). */
	public int compareWith(Instrument other)
	{
		return compareTo(other);
	}

	public String getSummary()
	{
		return summary;
	}

	/** The instrument's part of a window title: its visible code, followed by suffix when one is given. */
	public String getTitlePrefix(String suffix)
	{
		return suffix == null ? toString() : toString() + suffix;
	}

	@Override
	public String toString()
	{
		return getProperty(VISIBLE_CODE);
	}

	/** Instruments sort by the code they show (an instrument without one first). */
	public int compareTo(Object other)
	{
		String code = toString(), otherCode = ((Instrument) other).toString();
		return code == null ? (otherCode == null ? 0 : -1) : otherCode == null ? 1 : code.compareTo(otherCode);
	}

	/**
	 * Two instruments are equal when both Market and InstrumentID match, missing ones counting as
	 * empty. hashCode is built from the same two fields.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof Instrument)
		{
			Instrument mi = (Instrument) obj;
			return mi.getProperty(MARKET).equals(getProperty(MARKET))
					&& mi.getProperty(INSTRUMENT_ID).equals(getProperty(INSTRUMENT_ID));
		}
		else
		{
			return false;
		}
	}

	@Override
	public int hashCode()
	{
		return 31 * getProperty(MARKET).hashCode() + getProperty(INSTRUMENT_ID).hashCode();
	}

	public Properties getProperties()
	{
		// Returns a new Properties, so callers cannot change this instrument's map.
		Properties props = new Properties();
		props.putAll(properties);
		return props;
	}

	/**
	 * Replaces the properties, e.g. with the merge of an update; derived values stay as built.
	 */
	public void setProperties(Properties properties)
	{
		this.properties = properties;
	}

	public Market getMarket()
	{
		return details;
	}

	public void setMarket(Market details)
	{
		this.details = details;
	}
}
