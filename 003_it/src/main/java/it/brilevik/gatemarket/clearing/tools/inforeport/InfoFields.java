/*
 * Holds only constants: one int limit and string keys, grouped into message keys, file and report
 * keys, and three blocks of record field names whose later blocks reuse many values of the first.
 * As interface fields they are implicitly public, static and final, and each value is a
 * compile-time constant, so code using them inlines the value and must be recompiled when a value
 * changes.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

public interface InfoFields {
	/**
	 * Declared without modifiers, yet still public static final like every interface field.
	 */
	final static int DEFAULT_LIMIT = 50;
	
    /**
     * These two values and REPORT_PAGE_COUNT_KEY use upper-case underscore style, unlike the
     * camel-case field names below.
     */
    public static final String NO_DATA_TITLE_KEY = "MSG_NO_DATA_TITLE";
    public static final String NO_DATA_BODY_KEY = "MSG_NO_DATA_BODY";
    
    public static final String INFO_TYPE = "InfoType";
    /**
     * Holds exactly the same text as INFO_TYPE, so both constants address one key and a map cannot
     * keep separate entries for them.
     */
    public static final String INFO_TYPE_ALT = "InfoType";
    public static final String TEXT_BUFFER = "TextBuffer";
    public static final String BUSINESS_DATE = "BusinessDate";
    public static final String FILE_TYPE = "FileType";
    
    /**
     * Four one-character string codes, each distinct from the others.
     */
    public static final String CODE_T = "T";
    public static final String CODE_P = "P";
    public static final String CODE_X = "X";
    public static final String CODE_Z = "Z";
    
    public static final String FILE_NAME = "FileName";
    public static final String FILE_SIZE = "FileSize";
    public static final String ACROBAT_READER_PATH = "AcrobatReaderPath";
    public static final String REPORT_PAGE_COUNT_KEY = "REPORT_PAGE_COUNT";
    
    /**
     * First field-name block. Values are case-sensitive camel-case strings, so "isincode" would
     * not equal ISIN_CODE.
     */
    public static final String SERIES_NAME = "SeriesName";
    public static final String ISIN_CODE = "ISINCode";
    public static final String ORDER_NUMBER = "OrderNumber";
    public static final String BUY_OR_SELL = "BuyOrSell";
    public static final String USER = "User";
    public static final String CUSTOMER = "Customer";
    public static final String ACCOUNT = "Account";
    public static final String EXEC_CUSTOMER = "ExecCustomer";
    public static final String ORDER_TIME = "OrderTime";
    public static final String CANCEL_TIME = "CancelTime";
    public static final String PRICE_CONDITION = "PriceCondition";
    public static final String PRICE = "Price";
    public static final String TIME_CONDITION = "TimeCondition";
    public static final String DATE_VALIDITY = "DateValidity";
    public static final String TIME_VALIDITY = "TimeValidity";
    public static final String QUANTITY_CONDITION = "QuantityCondition";
    public static final String QUANTITY = "Quantity";
    public static final String OPEN_CLOSE = "OpenClose";
    public static final String FREE_TEXT = "FreeText";
    public static final String MODIFICATION_NUMBER = "ModificationNumber";
    public static final String M06_MARK = "M06Mark";
    public static final String INTERNET_MARK = "InternetMark";
    /**
     * ConditionPrice and ConditionId occur only in this block; the _2 block below does not repeat
     * them.
     */
    public static final String CONDITION_PRICE = "ConditionPrice";
    public static final String CONDITION_ID = "ConditionId";

    /**
     * Second block: StopSeries and TriggerTime are new, and every _2 constant after them carries
     * the same string as its unsuffixed twin, so SERIES_NAME_2.equals(SERIES_NAME) is true and
     * either name reads the same field.
     */
    public static final String STOP_SERIES = "StopSeries";
    public static final String TRIGGER_TIME = "TriggerTime";
    public static final String SERIES_NAME_2 = "SeriesName";
    public static final String ISIN_CODE_2 = "ISINCode";
    public static final String ORDER_NUMBER_2 = "OrderNumber";
    public static final String BUY_OR_SELL_2 = "BuyOrSell";
    public static final String USER_2 = "User";
    public static final String CUSTOMER_2 = "Customer";
    public static final String ACCOUNT_2 = "Account";
    public static final String EXEC_CUSTOMER_2 = "ExecCustomer";
    public static final String ORDER_TIME_2 = "OrderTime";
    public static final String CANCEL_TIME_2 = "CancelTime";
    public static final String PRICE_CONDITION_2 = "PriceCondition";
    public static final String PRICE_2 = "Price";
    public static final String TIME_CONDITION_2 = "TimeCondition";
    public static final String DATE_VALIDITY_2 = "DateValidity";
    public static final String TIME_VALIDITY_2 = "TimeValidity";
    public static final String QUANTITY_CONDITION_2 = "QuantityCondition";
    public static final String QUANTITY_2 = "Quantity";
    public static final String OPEN_CLOSE_2 = "OpenClose";
    public static final String FREE_TEXT_2 = "FreeText";
    public static final String MODIFICATION_NUMBER_2 = "ModificationNumber";
    public static final String M06_MARK_2 = "M06Mark";
    public static final String INTERNET_MARK_2 = "InternetMark";
    
    /**
     * Third block: the _3 constants again repeat values from the first block, while TradeNumber,
     * ContractNumber, DealNumber and the remaining names are new strings.
     */
    public static final String TRADE_NUMBER = "TradeNumber";
    public static final String CONTRACT_NUMBER = "ContractNumber";
    public static final String DEAL_NUMBER = "DealNumber";
    public static final String SERIES_NAME_3 = "SeriesName";
    public static final String ORDER_TIME_3 = "OrderTime";
    public static final String ISIN_CODE_3 = "ISINCode";
    public static final String MODIFICATION_NUMBER_3 = "ModificationNumber";
    public static final String CUSTOMER_3 = "Customer";
    public static final String ACCOUNT_3 = "Account";
    public static final String EXEC_CUSTOMER_3 = "ExecCustomer";
    public static final String ORDER_NUMBER_3 = "OrderNumber";
    public static final String OPEN_CLOSE_3 = "OpenClose";
    /**
     * TradeFreeText differs from FreeText and BoughtSold from BuyOrSell, so these are separate
     * keys, not aliases.
     */
    public static final String TRADE_FREE_TEXT = "TradeFreeText";
    public static final String MATCH_ORDER_TIME = "MatchOrderTime";
    public static final String BOUGHT_SOLD = "BoughtSold";
    public static final String PRICE_3 = "Price";
    public static final String QUANTITY_3 = "Quantity";
    public static final String DC_SEND_TIME = "DCSendTime";
    public static final String REJECT_CODE = "RejectCode";
    public static final String CANCEL_TRADE_FLAG = "CancelTradeFlag";
    public static final String CLEARING_BROKER = "ClearingBroker";
    public static final String CLEARING_BROKER_ACCOUNT = "ClearingBrokerAccount";
	
}
