/*
 * Holds the string keys used to read instrument properties, so code that looks a property up
 * shares one spelling of each key.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

/**
 *
 * Names of the instrument properties
 *
 */
public class ClientEntry {

    public static final String MINIMUM_QUOTE_LOT = "MinimumQuoteLot";
    public static final String MARKET_LIST = "MarketList";
    public static final String INSTRUMENT_TYPE = "InstrumentType";
    /**
     * Trading, quoting and viewing keys each come as a domestic and an EBM variant, named by the
     * TR, QU and VI prefixes.
     */
    public static final String TR_DOMESTIC_MARKET = "TRDomesticMarket";
    public static final String TR_EBM_MARKET = "TREBMMarket";
    public static final String QU_DOMESTIC_MARKET = "QUDomesticMarket";
    public static final String QU_EBM_MARKET = "QUEBMMarket";
    public static final String VI_DOMESTIC_MARKET = "VIDomesticMarket";
    public static final String VI_EBM_MARKET = "VIEBMMarket";
    public static final String SUB_MARKET = "SubMarket";
    public static final String PK_QTY_MULTIPLIER = "PKQtyMultiplier";
    public static final String PK_PRICE_MULTIPLIER = "PKPriceMultiplier";
    public static final String MATURITY_DAYS = "MaturityDays";
    public static final String PRICE_YIELD_INDICATOR = "PriceYieldIndicator";
    public static final String YIELD_FORMULA_ID = "YieldFormulaID";
    public static final String SETTL_FORMULA = "SettlFormula";
    public static final String REDEMPTION_PRICE = "RedemptionPrice";
    public static final String MATURITY_DATE = "MaturityDate";
    public static final String SETTLEMENT_DATE = "SettlementDate";
    public static final String YIELD_TICK = "YieldTick";
    public static final String SIDE_QUOTING_TYPE = "SideQuotingType";
    /**
     * The key text is spelled differently from the constant name, so a property must be stored
     * under exactly this text to be found.
     */
    public static final String IS_TREASURY = "IsTreausury";
    public static final String MAX_PRICE = "MaxPrice";
}

// Local Variables:
// mode: java
// tab-width: 2
// indent-tabs-mode: nil
// End:
