/*
 * Holds static state and helpers that the price info tool's windows share: connection state codes
 * with their names and table color keys, a color registry and a key/value pair registry keyed by
 * id, the program arguments, and many string keys for row fields, menu items and subscription
 * messages. The formatting helpers pass values to NumberUtils along with one shared fraction-digit
 * count, so setMaximumFractionDigits must run before any formatting or capitalization call, or
 * those calls use 0 digits. The instrument helpers copy an Instrument's properties into a
 * Properties record, choosing the fields by its Market property. Another helper regroups flat
 * column-and-item keys into nested maps. Most fields are public static and mutable, so every
 * caller in the JVM reads and writes the same values.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MatchStrategy;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.ListModel;
import javax.swing.UIManager;

import unnamed.FixFieldDecoder;
import unnamed.NumberUtils;
import unnamed.TradeConstants;

public class InfoUtilities {

    /**
     * State codes 0 to 5. Each code is also the index of its name in STATE_NAMES, and
     * getBackgroundKey and getForegroundKey take these codes as input.
     */
    public static int STATE_WAIT_FOR_SUBSCRIPTION = 0;
    public static int STATE_CONNECTION_UP = 1;
    public static int STATE_CONNECTION_WARNING = 2;
    public static int STATE_CONNECTION_DOWN = 3;
    public static int STATE_CONNECTION_CRASH = 4;
    public static int STATE_NO_STATE = 5;
    /** A table's connection status before any is reported: none. */
    public static int DEFAULT_CONNECTION_STATUS = STATE_NO_STATE;

    /**
     * Indexed by state code, so the order must follow the codes: STATE_CONNECTION_DOWN (3) gives
     * "CONNECTION_DOWN". A code outside 0 to 5 throws ArrayIndexOutOfBoundsException.
     */
    public static String[] STATE_NAMES = {
        "WAIT_FOR_SUBSCRIPTION_NOTIFY",
        "CONNECTION_UP",
        "CONNECTION_WARNING",
        "CONNECTION_DOWN",
        "CONNECTION_CRASH",
        "NO_STATE"
    };


    /** The filter of no instrument: every instrument (or its dictionary row) is taken. */
    public static final Comparable EMPTY_INSTRUMENT = new Comparable() {
        public int compareTo(Object instrument) {
            return 0;
        }
    };

    public static final String MARKET_NAME_KEY = "marketName";

    public static final String VISIBLE_CODE_KEY = "VisibleCode";

    public static final String PRC_VS_LST_TRD_PRC_PERC_DIFF_KEY =
        "PrcVsLstTrdPrcPercDiff";
    public static final String PRC_VS_LST_TRD_PRC_DIFF_KEY = "PrcVsLstTrdPrcDiff";
    public static final String LST_TRD_PRC_VS_REF_PRC_PERC_DIFF_KEY =
        "LstTrdPrcVsRefPrcPercDiff";
    public static final String LST_TRD_PRC_VS_CTRL_PRC_PERC_DIFF_KEY =
        "LstTrdPrcVsCtrlPrcPercDiff";

    public static final String STATUS_KEY = "Status";
    public static final String STATUS_STOPPED_VALUE = "stopped";
    /**
     * Holds the same text as STATUS_KEY, so either constant reaches the same entry in a map or
     * Properties keyed by it.
     */
    public static final String STATUS_FIELD_KEY = "Status";
    public static final String TRADING_PHASE_KEY = "TradingPhase";
    public static final String CONTROL_PRICE_KEY = "ControlPrice";

    public static final String NO_VALUE = "No";
    public static final String YES_VALUE = "Yes";

    public static final String MANAGEMENT_PHASE_TIME_KEY =
        "ManagementPhaseTime";
    public static final String TAH_START_TIME_KEY = "TAHStartTime";
    public static final String TAH_CLOSURE_TIME_KEY = "TAHClosureTime";

    /**
     * getBackgroundKey and getForegroundKey return these two keys for STATE_WAIT_FOR_SUBSCRIPTION.
     * The warning and down keys appear in those methods only as literals.
     */
    public static final String TABLE_WAIT_FOR_SUBSCRIPTION_BACKGROUND_KEY =
        "Table.WaitForSubscriptionCellBackground";
    public static final String TABLE_WAIT_FOR_SUBSCRIPTION_FOREGROUND_KEY =
        "Table.WaitForSubscriptionCellForeground";
    public static final String TABLE_NOTIFY_BACKGROUND_KEY =
        "Table.NotifyBackground";
    public static final String TABLE_NOTIFY_FOREGROUND_KEY =
        "Table.NotifyForeground";

    public static final String TABLE_BID_KEY = "Table.bid";
    public static final String TABLE_ASK_KEY = "Table.ask";

    public static final String TABLE_BID_UP_BACKGROUND_KEY =
        "Table.BidUpBackground";
    public static final String TABLE_BID_DOWN_BACKGROUND_KEY =
        "Table.BidDownBackground";
    public static final String TABLE_ASK_UP_BACKGROUND_KEY =
        "Table.AskUpBackground";
    public static final String TABLE_ASK_DOWN_BACKGROUND_KEY =
        "Table.AskDownBackground";

    public static final String BID_NRO_KEY = "BidNro";
    public static final String BID_BROKER_KEY = "BidBroker";
    public static final String BID_SIZE_KEY = "BidSize";
    public static final String BID_HIDDEN_SIZE_KEY = "BidHiddenSize";
    public static final String BID_PRICE_KEY = "BidPrice";
    public static final String ASK_PRICE_KEY = "AskPrice";
    public static final String ASK_SIZE_KEY = "AskSize";
    public static final String ASK_HIDDEN_SIZE_KEY = "AskHiddenSize";
    public static final String ASK_BROKER_KEY = "AskBroker";
    public static final String ASK_NRO_KEY = "AskNro";

    /**
     * Because it is null, it cannot be used as a key of a Properties or any other Hashtable, which
     * throw NullPointerException for null keys.
     */
    public static final String NO_KEY = null;

    // Colors by key
    private static Map colors = new HashMap();

    // Key/value pairs by key
    private static Map ITEM_PAIRS = new HashMap();

    // Arguments
    private static String[] ARGUMENTS;

    public static final String PANEL_BACKGROUND_KEY = "Panel.background";

    public static final double SELECTION_TRASPARENCY = 0.3;

    public static final String PRCINFO_DICTIONARY_KEY = "PRCNFO_DICTIONARY";
    
    
    public static final String GIF_OPTIONS_KEY = "gif_OPTIONS";

    public static final String PRCNFO_OPTION_KEY = "PRCNFO_OPTION";
    public static final String PRCNFO_TOGGLE_VIEW = "PRCNFO_TOGGLE_VIEW";
    public static final String gif_TOGGLE_VIEW = "gif_TOGGLE_VIEW";

    public static IndexComparator shared = null;
    static {
    	// Colors
        putColor(PANEL_BACKGROUND_KEY,
                 UIManager.getDefaults().getColor(PANEL_BACKGROUND_KEY));
        
        // The static block runs once when the class loads, in textual order after the colors map
        // above is created. If the block were placed above that declaration, putColor would hit a
        // null map. The Panel.background entry stored just before is null when the look and feel
        // holds no Color under that key. The shared IndexComparator is built here once and
        // replaces the null it was declared with.
        shared = new IndexComparator();

    }

    /**
     * The instrument filters of the price windows' instrument selectors and dictionaries. No file
     * says which instruments they leave out, so they keep all: null filters nothing, and the
     * reference instrument compares equal to every instrument.
     */
    public static final Comparable SELECTOR_FILTER = null;
    public static final Comparable DEFAULT_FILTER = null;
    public static final Comparable referenceInstrument = instrument -> 0;

    /**
     * Most rows a ticker table keeps (set from the price info tool's TICKER_MAX_ROW_NUMBER); -1
     * keeps them all.
     */
    public static int maxRows = 0;
    /** Most rows a ticker's border counts. No file holds a cap, so it counts them all. */
    public static final int MAX_ROWS = Integer.MAX_VALUE;
    public static long lastTimestamp = 0L;

    /**
     * Starts at 0 and changes only through setMaximumFractionDigits. Every format method and
     * putCapitalization pass its current value to NumberUtils, so calls made before it is set use
     * 0.
     */
    private static int maximumFractionDigits;

    public static final String MENUITEM_BUY_KEY = "MENUITEM_BUY";
    public static final String MENUITEM_SELL_KEY = "MENUITEM_SELL";
    public static final String MENUITEM_CROSS_KEY = "MENUITEM_CROSS";
    public static final String MENUITEM_DOUBLE_QUOTATION_KEY =
        "MENUITEM_DOUBLE_QUOTATION";
    public static final String THEOR_OPN_PRC_KEY = "TheorOpnPrc";
    public static final String AVG_PRC_KEY = "AvgPrc";
    public static final String LAST_TRADE_PRICE_DIFF_KEY = "LastTradePriceDiff";
    public static final String LAST_TRADE_TIME_KEY = "LastTradeTime";
    public static final String LAST_TRADE_SIZE_KEY = "LastTradeSize";
    public static final String COUNTERVALUE_KEY = "Countervalue";
    public static final String EXCHANGE_RATE_KEY = "ExchangeRate";
    public static final String MAX_TRD_VS_REF_PRICE_PERC_DIFF_KEY =
        "MaxTrdVsRefPricePercDiff";
    public static final String MAX_TRD_VS_LAST_TRD_PERC_DIFF_KEY =
        "MaxTrdVsLastTrdPercDiff";
    public static final String STATIC_PRICE_MONITORING_VALUE_KEY =
        "StaticPriceMonitoringValue";
    public static final String DYNAMIC_PRICE_MONITORING_VALUE_KEY =
        "DynamicPriceMonitoringValue";
    public static final String VOLUME_KEY = "Volume";
    public static final String NUM_TRADES_KEY = "NumTrades";
    public static final String PRCNFO_MENUITEM_TRADEREPORT_KEY =
        "PRCNFO_MENUITEM_TRADEREPORT";
    public static final String LAST_TRADE_PRICE_PERC_DIFF_KEY =
        "LastTradePricePercDiff";
    public static final String LAST_TRD_VS_OPNG_PRICE_PERC_DIFF_KEY =
        "LastTrdVsOpngPricePercDiff";
    public static final String LAST_TRD_VS_OPNG_PRICE_DIFF_KEY =
        "LastTrdVsOpngPriceDiff";
    public static final String LAST_TRADE_PRICE_KEY = "LastTradePrice";
    public static final String SUBSCRIPTION_CLASS_KEY = "SubscriptionClass";
    public static final String HTICKER_KEY = "HTicker";
    /**
     * Message names come in pairs that share the text after the first dot: a Subscribe. or
     * Inquire. name and the matching Notify. name.
     */
    public static final String SUBSCRIBE_LAST5_MARKET_PRICES =
        "Subscribe.DS.Last5MarketPrices";
    public static final String NOTIFY_LAST5_MARKET_PRICES =
        "Notify.DS.Last5MarketPrices";
    public static final String SUBSCRIBE_INSTRUMENT_TIME_PARAMS =
        "Subscribe.DS.InstrumentTimeParams";
    public static final String NOTIFY_INSTRUMENT_TIME_PARAMS =
        "Notify.DS.InstrumentTimeParams";
    public static final String SUBSCRIBE_OPENING_MARKET_DATA =
        "Subscribe.DS.OpeningMarketData";
    public static final String NOTIFY_OPENING_MARKET_DATA =
        "Notify.DS.OpeningMarketData";
    public static final String SUBSCRIBE_PRICE_INFO = "Subscribe.DS.PriceInfo";
    public static final String NOTIFY_PRICE_INFO = "Notify.DS.PriceInfo";
    public static final String SUBSCRIBE_CLOSURE_MARKET_PRICE =
        "Subscribe.DS.ClosureMarketPrice";
    public static final String NOTIFY_CLOSURE_MARKET_PRICE =
        "Notify.DS.ClosureMarketPrice";
    public static final String INSTRUMENT_SUMMARY_TITLE = "Instrument Summary";
    public static String MARKET_MESSAGES_KEY = "MarketMessages";
    public static String TICKER_KEY = "Ticker";
    public static final String TICKER_HISTORY_KEY = "TickerHistory";
    public static final String INQUIRE_INTRADAY_DATA = "Inquire.CS.IntradayData";
    public static final String NOTIFY_INTRADAY_DATA = "Notify.CS.IntradayData";
    public static final String PRCINFO_CHART_KEY = "PRCINFO_CHART";
    public static final String ENTRY_ENABLED_INDICATOR_KEY =
        "EntryEnabledIndicator";
    public static final String THEOR_PRC_VS_CTRL_PRC_PERC_DIFF_KEY =
        "TheorPrcVsCtrlPrcPercDiff";
    public static final String THEOR_PRC_VS_CTRL_PRC_DIFF_KEY =
        "TheorPrcVsCtrlPrcDiff";
    public static final String MAX_TRADABLE_PRC_KEY = "MaxTradablePrc";
    public static final String MIN_TRADABLE_PRC_KEY = "MinTradablePrc";
    public static final String CHARTER_KEY = "Charter";
    public static final String INQUIRE_MARKET_INDEX_DICTIONARY =
        "Inquire.System.MarketIndexDictionary";
    public static final String NOTIFY_MARKET_INDEX_DICTIONARY =
        "Notify.System.MarketIndexDictionary";

    /**
     * Every member is static, so an instance holds no state of its own.
     */
    public InfoUtilities() {
    }

    /**
     * The field is static, so the new digit count applies to every later formatting call from any
     * window, not only the caller's.
     */
    public static void setMaximumFractionDigits(int maximumFractionDigits) {
        InfoUtilities.maximumFractionDigits = maximumFractionDigits;
    }

    /**
     * Replaces any color already stored under the same id. Storing null makes getColor answer as
     * if the id were unknown.
     */
    public static void putColor(String jid, Color color) {
        colors.put(jid, color);
    }

    public static void putPair(String jid, KeyValuePair pair) {
        ITEM_PAIRS.put(jid, pair);
    }

    /**
     * Returns null both when no pair is stored for the id and when the stored pair's key is null;
     * the two cases cannot be told apart here.
     */
    public static String getPairKey(String jid) {
        KeyValuePair pair = (KeyValuePair) ITEM_PAIRS.get(jid);
        if (pair != null) {
            return pair.getKey();
        } else {
            return null;
        }
    }

    /**
     * Same lookup as getPairKey, but returns the pair's value part, with the same null for an
     * unknown id.
     */
    public static String getPairValue(String jid) {
        KeyValuePair pair = (KeyValuePair) ITEM_PAIRS.get(jid);
        if (pair != null) {
            return pair.getValue();
        } else {
            return null;
        }
    }

    /**
     * Returns null for an id that was never stored. The cast holds because putColor only stores
     * Color objects.
     */
    public static Color getColor(String jid) {
        return (Color) colors.get(jid);
    }

    /**
     * Reads the first three tokens of value, split on token, as red, green and blue. For example,
     * "255, 128, 0" with ',' gives the tokens "255", " 128" and " 0", which are trimmed to
     * Color(255, 128, 0). Tokens after the third are ignored, and a null value returns null.
     */
    public static Color parseColor(String value, char token) {

        Color color = null;

        if (value != null) {
            // StringTokenizer skips empty tokens, so "255,,128,0" also yields 255, 128 and 0.
            // Fewer than three tokens throws NoSuchElementException, which the catch below does
            // not handle.
            StringTokenizer st = new StringTokenizer(value, String.valueOf(token));
            try {

                int key1 = Integer.parseInt(st.nextToken().trim());
                int key2 = Integer.parseInt(st.nextToken().trim());
                int key3 = Integer.parseInt(st.nextToken().trim());
                // Each part must lie in 0 to 255, or the Color constructor throws
                // IllegalArgumentException, which also passes to the caller.
                color = new Color(key1, key2, key3);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return color;
    }

    public static void setArguments(String[] arguments) {
        InfoUtilities.ARGUMENTS = arguments;
    }

    public static String[] getArguments() {
        return ARGUMENTS;
    }


    /**
     * Maps a state code to the key of its cell background. STATE_CONNECTION_CRASH (4) gives the
     * same key as STATE_CONNECTION_DOWN, while STATE_CONNECTION_UP, STATE_NO_STATE and any other
     * int give null. The codes are compared with the fields' current values.
     */
    public static String getBackgroundKey(int state) {

        String key = null;
        if (state == InfoUtilities.STATE_WAIT_FOR_SUBSCRIPTION) {
            key = InfoUtilities.TABLE_WAIT_FOR_SUBSCRIPTION_BACKGROUND_KEY;
        } else if (state == InfoUtilities.STATE_CONNECTION_WARNING) {
            key = "Table.ConnectionWarningCellBackground";
        } else if (state == InfoUtilities.STATE_CONNECTION_DOWN ||
                   state == InfoUtilities.STATE_CONNECTION_CRASH) {
            key = "Table.ConnectionDownCellBackground";
        }
        return key;
    }

    /**
     * Same mapping as getBackgroundKey, for foreground colors; null for up, no-state and
     * unknown codes.
     */
    public static String getForegroundKey(int state) {

        String key = null;
        if (state == InfoUtilities.STATE_WAIT_FOR_SUBSCRIPTION) {
            key = InfoUtilities.TABLE_WAIT_FOR_SUBSCRIPTION_FOREGROUND_KEY;
        } else if (state == InfoUtilities.STATE_CONNECTION_WARNING) {
            key = "Table.ConnectionWarningCellForeground";
        } else if (state == InfoUtilities.STATE_CONNECTION_DOWN ||
                   state == InfoUtilities.STATE_CONNECTION_CRASH) {
            key = "Table.ConnectionDownCellForeground";
        }
        return key;
    }

    /**
     * Regroups flat keys of the form column, separator, item into a map from item to a map of
     * column to value. For example, "BidPrice<sep>X1" = "10" and "AskPrice<sep>X1" = "11" give
     * {"X1": {"BidPrice": "10", "AskPrice": "11"}}. Keys without the separator are dropped, so an
     * input with no such keys gives an empty map. Every key must be a String, or the cast throws
     * ClassCastException.
     */
    public static Map splitPropertiesByKey(Properties properties) {

        Map propertiesMap = new HashMap();
        int separatorIndex = -1;
        String keyName = null;
        String columnName = null;
        String value = null;
        Map itemPropertiesMap = null;
        for (Iterator iterator = properties.keySet().iterator();
                     iterator.hasNext(); ) {
            keyName = (String) iterator.next();

            // Keys have the form column + separator + item
            separatorIndex = keyName.indexOf(TradeConstants.HASH_SEPARATOR);
            // Only the first separator splits the key, so any later separator stays in the item
            // part.
            if (separatorIndex != -1) {
                columnName = keyName.substring(0, separatorIndex);
                keyName = keyName.substring(separatorIndex + 1);
                // keyName now holds only the item part, so the full key is rebuilt to read the
                // value.
                value = properties.getProperty(columnName + TradeConstants.HASH_SEPARATOR + keyName);

                // The inner map for an item is created with its first column and reused for the
                // rest, so all columns of one item end up together.
                itemPropertiesMap = (Map) propertiesMap.get(keyName);

                if (itemPropertiesMap == null) {
                    itemPropertiesMap = new HashMap();
                    propertiesMap.put(keyName, itemPropertiesMap);
                }

                itemPropertiesMap.put(columnName, value);

            }
        }

        return propertiesMap;
    }

    /**
     * Passes both prices, in the given order, and the shared fraction-digit count to
     * NumberUtils.increaseByPercent, and returns its text unchanged.
     */
    public static String formatDifference(double priceVal, double otherPriceVal) {
        return NumberUtils.increaseByPercent(priceVal, otherPriceVal,
                                             maximumFractionDigits);
    }

    /**
     * Passes coloredCondition on to NumberUtils.subtract, together with the prices in the given
     * order and the shared digit count.
     */
    public static String formatSignedDifference(double priceVal,
                                                double otherPriceVal,
                                                boolean coloredCondition) {
        return NumberUtils.subtract(priceVal, otherPriceVal,
                                    maximumFractionDigits,
                                    coloredCondition);
    }

    /**
     * Unlike the other helpers, this one passes the prices to NumberUtils.divide swapped:
     * otherPriceVal first, priceVal second.
     */
    public static String formatReversedDifference(double priceVal,
                                                  double otherPriceVal) {
        return NumberUtils.divide(otherPriceVal, priceVal, maximumFractionDigits);
    }

    public static String formatValue(double number) {
        return NumberUtils.formatRounded(number, maximumFractionDigits);
    }

    /**
     * Stores the Capitalization property, computed by NumberUtils.multiply from NumShares and a
     * reference price. Instruments whose Market is "MOT" are left untouched. A non-null
     * capitalizationReferencePriceTag is itself used as the price text; only null falls back to
     * the instrument's ReferencePrice. The Market property must be present, or the equals call
     * throws NullPointerException.
     */
    public static void putCapitalization(Instrument instrument,
                                         String capitalizationReferencePriceTag,
                                         Properties itemProperties) {

        if (instrument.getProperty("Market").equals("MOT")) {
            return;
        } else {
            String numShares = instrument.getProperty("NumShares");

            String referencePrice = null;
            if (capitalizationReferencePriceTag == null) {
                referencePrice = instrument.getProperty("ReferencePrice");
            } else {
                referencePrice = capitalizationReferencePriceTag;
            }

            String capitalization = null;
            // Both texts must be non-null and non-empty. Otherwise, or when multiply returns null,
            // itemProperties keeps whatever Capitalization it already had.
            if (numShares != null && numShares.length() != 0 &&
                referencePrice != null && referencePrice.length() != 0) {
                capitalization = NumberUtils.multiply(numShares,
                                                      referencePrice,
                                                      maximumFractionDigits);
            }

            if (capitalization != null) {
                itemProperties.setProperty("Capitalization",
                                           capitalization);
            }

        }
    }

    /**
     * Copies each listed instrument property into properties under the same name, skipping null
     * ones, so an absent field leaves any earlier value in properties in place. The fields copied
     * depend on Market: ExpireDate for IDEM and for MOT, MTA, SEDEX and MAC, further date and
     * settlement fields for that group, extra fields only for MOT, and NumShares for every market
     * except MOT. SettlementSystem, GrossSettlement and OldTaxSystem are decoded by
     * FixFieldDecoder before they are stored. Market must be non-null once the IDEM check is
     * reached, since it is compared with equals.
     */
    public static void copyInstrumentProperties(Instrument instrument,
                                                Properties properties) {
        String isinTag = instrument.getProperty("ISIN");
        if (isinTag != null) {
            properties.setProperty("ISIN", isinTag);
        }

        String instrumentAltCodeTag = instrument.getProperty("InstrumentAltCode");
        if (instrumentAltCodeTag != null) {
            properties.setProperty("InstrumentAltCode",
                                   instrumentAltCodeTag);
        }

        String symbolTag = instrument.getProperty("Symbol");
        if (symbolTag != null) {
            properties.setProperty("Symbol", symbolTag);
        }

        String descritpionTag = instrument.getProperty("Description");
        if (descritpionTag != null) {
            properties.setProperty("Description",
                                   descritpionTag);
        }

        String categoryTag = instrument.getProperty("Category");
        if (categoryTag != null) {
            properties.setProperty("Category", categoryTag);
        }

        String referencePriceTag = instrument.getProperty("ReferencePrice");
        if (referencePriceTag != null) {
            properties.setProperty("ReferencePrice",
                                   referencePriceTag);
            // Some markets also get the reference price as control price
            if (TradeConstants.isMtaTe(instrument.getProperty("Market"))) {
                // ControlPrice is set only when ReferencePrice exists and TradeConstants.isMtaTe
                // accepts the market; it then holds the same text as ReferencePrice.
                properties.setProperty("ControlPrice",
                                       referencePriceTag);
            }
        }

        String currencyTag = instrument.getProperty("Currency");
        if (currencyTag != null) {
            properties.setProperty("Currency", currencyTag);
        }

        String tickTag = instrument.getProperty("Tick");
        if (tickTag != null) {
            properties.setProperty("Tick", tickTag);
        }

        String minimumOrderLotTag = instrument.getProperty("MinimumOrderLot");
        if (minimumOrderLotTag != null) {
            properties.setProperty("MinimumOrderLot",
                                   minimumOrderLotTag);
        }

        String minimumPeakSizeTag = instrument.getProperty("MinimumPeakSize");
        if (minimumPeakSizeTag != null) {
            properties.setProperty("MinimumPeakSize",
                                   minimumPeakSizeTag);
        }

        // ExpireDate for IDEM
        if (instrument.getProperty("Market").equals(
                "IDEM")) {
            String expireDateTag = instrument.getProperty("ExpireDate");
            if (expireDateTag != null) {
                properties.setProperty("ExpireDate",
                                       expireDateTag);
            }
        }

        // Fields for MOT, MTA, SEDEX and MAC
        if (instrument.getProperty("Market").equals(
                "MOT") ||
            instrument.getProperty("Market").equals(
                    "MTA") ||
            instrument.getProperty("Market").equals(
                    "SEDEX") ||
            instrument.getProperty("Market").equals(
                    "MAC")) {
            // No market matches both this group and IDEM, so ExpireDate is written at most once
            // per call.
            String expireDateTag = instrument.getProperty("ExpireDate");
            if (expireDateTag != null) {
                properties.setProperty("ExpireDate",
                                       expireDateTag);
            }

            String quotingStartDate = instrument.getProperty("QuotingStartDate");
            if (quotingStartDate != null) {
                properties.setProperty("QuotingStartDate",
                                       quotingStartDate);
            }
            String quotingEndDate = instrument.getProperty("QuotingEndDate");
            if (quotingEndDate != null) {
                properties.setProperty("QuotingEndDate",
                                       quotingEndDate);
            }
            String commodityGroup = instrument.getProperty("CommodityGroup");
            if (commodityGroup != null) {
                properties.setProperty("CommodityGroup",
                                       commodityGroup);
            }
            String settlementSystem = instrument.getProperty("SettlementSystem");
            if (settlementSystem != null) {
                properties.setProperty("SettlementSystem",
                                       FixFieldDecoder.decodeRoutingDestination(settlementSystem));
            }
            String settlementDate = instrument.getProperty("SettlementDate");
            if (settlementDate != null) {
                properties.setProperty("SettlementDate",
                                       settlementDate);
            }
            String lastValidityDate = instrument.getProperty("LastValidityDate");
            if (lastValidityDate != null) {
                properties.setProperty("LastValidityDate",
                                       lastValidityDate);
            }
            String blockAmount = instrument.getProperty("BlockAmount");
            if (blockAmount != null) {
                properties.setProperty("BlockAmount",
                                       blockAmount);
            }

            // MOT only fields
            if (instrument.getProperty("Market").equals(
                    "MOT")) {
                String grossSettlement = instrument.getProperty("GrossSettlement");
                if (grossSettlement != null) {
                    properties.setProperty("GrossSettlement",
                                           FixFieldDecoder.decodeYesNo(
                                                   grossSettlement));
                }
            }
            if (instrument.getProperty("Market").equals(
                    "MOT")) {
                String taxRate = instrument.getProperty("TaxRate");
                if (taxRate != null) {
                    properties.setProperty("TaxRate",
                                           taxRate);
                }
            }
            if (instrument.getProperty("Market").equals(
                    "MOT")) {
                String issuePrice = instrument.getProperty("IssuePrice");
                if (issuePrice != null) {
                    properties.setProperty("IssuePrice",
                                           issuePrice);
                }
            }
            if (instrument.getProperty("Market").equals(
                    "MOT")) {
                String maturityDays = instrument.getProperty("MaturityDays");
                if (maturityDays != null) {
                    properties.setProperty("MaturityDays",
                                           maturityDays);
                }
            }
            if (instrument.getProperty("Market").equals(
                    "MOT")) {
                String origMaturityDays = instrument.getProperty("OrigMaturityDays");
                if (origMaturityDays != null) {
                    properties.setProperty("OrigMaturityDays",
                                           origMaturityDays);
                }
            }
            if (instrument.getProperty("Market").equals(
                    "MOT")) {
                String oldTaxSystem = instrument.getProperty("OldTaxSystem");
                if (oldTaxSystem != null) {
                    properties.setProperty("OldTaxSystem",
                                           FixFieldDecoder.decodeYesNo(
                                                   oldTaxSystem));
                }
            }
            if (instrument.getProperty("Market").equals(
                    "MOT")) {
                String poolFactor = instrument.getProperty("PoolFactor");
                if (poolFactor != null) {
                    properties.setProperty("PoolFactor",
                                           poolFactor);
                }
            }
            if (instrument.getProperty("Market").equals(
                    "MOT")) {
                String dirtyPrice = instrument.getProperty("Dirty/CleanPrice");
                if (dirtyPrice != null) {
                    properties.setProperty("Dirty/CleanPrice",
                                           dirtyPrice);
                }
            }

        }
        // NumShares for every market but MOT
        if (!instrument.getProperty("Market").equals(
                "MOT")) {
            String numShares = instrument.getProperty("NumShares");
            if (numShares != null) {
                properties.setProperty("NumShares",
                                       numShares);
            }
        }
    }

    /** The text shown for a value that is zero or an empty time. */
    public static final String EMPTY_VALUE = "";

    /** Delimiters of an instrument id "code(market)", and the separator typed between ids. */
    public static final char idLeftDelimiter = '(';
    public static final char idRightDelimiter = ')';
    public static final char idSeparator = ',';

    /** Instrument groups of the dictionary (set by the price info tool) and their list model. */
    public static List instrumentGroups = new ArrayList();
    public static ListModel groupListModel;

    /** Whether the market messages of a market and sub-market are shown: every market the user has. */
    public static boolean isMarketEnabled(String market, String subMarket) {
        // subMarket is not checked; only a null market gives false.
        return market != null;
    }

    /** The markets named after an instrument code in a ticker's filter, "code (market)" (set by the price info tool). */
    public static final List INSTRUMENT_SUFFIXES = new ArrayList();

    /** A ticker filter's pattern matches an instrument cell by its visible code. */
    public static final MatchStrategy FILTER_PATTERN = new MatchStrategy() {
        @Override
        public String getString(Object item) {
            // A null item yields "", so the pattern is tested against an empty string. Any
            // non-null item must be an Instrument, or the cast throws ClassCastException.
            return item == null ? "" : ((Instrument) item).getProperty(Instrument.VISIBLE_CODE);
        }

        @Override
        public boolean matches(Pattern pattern, Object item) {
            String code = getString(item);
            // matches() needs the whole code to match, not just a part: pattern "AB" accepts "AB"
            // but not "ABC". An instrument with no visible code gives false.
            return code != null && pattern.matcher(code).matches();
        }

        @Override
        public String getKey() {
            return Instrument.VISIBLE_CODE;
        }
    };

    /** Instrument ids by id, and the list model of the ids (set by the price info tool). */
    public static Map instrumentIds = new HashMap();
    public static ListModel instrumentIdListModel;

    /** Highlighting of changed cells (set from the price info tool's HIGHLIGHT_* settings). */
    public static long highlightTimeout = 500;
    /**
     * These three start at 0 until they are set; only highlightTimeout has a non-zero default.
     */
    public static long highlightStepSize;
    public static long highlightMinValue;
    public static long highlightMaxValue;

    /**
     * True for the keys that move the selection in a table: arrows, page up/down, home and end.
     */
    public static boolean isNavigationKey(int keyCode) {
        switch (keyCode) {
        case KeyEvent.VK_UP:
        case KeyEvent.VK_DOWN:
        case KeyEvent.VK_LEFT:
        case KeyEvent.VK_RIGHT:
        // Keypad arrows report their own key codes, separate from the main arrow keys, so both
        // sets are listed.
        case KeyEvent.VK_KP_UP:
        case KeyEvent.VK_KP_DOWN:
        case KeyEvent.VK_KP_LEFT:
        case KeyEvent.VK_KP_RIGHT:
        case KeyEvent.VK_PAGE_UP:
        case KeyEvent.VK_PAGE_DOWN:
        case KeyEvent.VK_HOME:
        case KeyEvent.VK_END:
            return true;
        default:
            return false;
        }
    }

    /**
     * A copy of the fields of a received record, the value of each trimmed, ready to be stored
     * under the table's keys.
     */
    public static Properties normalizeProperties(Properties data) {
        Properties result = new Properties();
        // Walks data.keySet(), which holds only entries stored directly in data, so values
        // reachable only through its defaults are not copied. Non-String values are copied
        // unchanged, and data itself is not modified.
        for (Iterator iterator = data.keySet().iterator(); iterator.hasNext(); ) {
            Object key = iterator.next();
            Object value = data.get(key);
            result.put(key, value instanceof String ? ((String) value).trim() : value);
        }
        return result;
    }
}
