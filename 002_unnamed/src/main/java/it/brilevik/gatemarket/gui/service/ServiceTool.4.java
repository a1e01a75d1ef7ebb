package it.brilevik.gatemarket.gui.service;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MarketInstrument;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.DuplicateKeyException;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.logging.Level;
import test.GuiMessages;
import test.TableSettings;
import unnamed.EmptySerializable;
import unnamed.FormModel;
import unnamed.StatusCellRenderer;
import unnamed.TableColumnConfig;
import unnamed.TradeConstants;

public class ServiceTool extends ToolInstance implements FormModel {

    private EmptySerializable startupLock;
    private int startupSeq;
    private Map mapOfAvailableTernarySearchTree;

    /**
     * Adds or removes one instrument in a single matching table, keyed by the instrument's
     * propertyKey value. The instrument is touched only when its filterKey value is in
     * allowedValues; otherwise the call does nothing, whatever the flag.
     */
    private void updateSearchEntry(MarketInstrument instrument, String propertyKey, String filterKey, List allowedValues, MatchingTable matchingTable, boolean flag) {
        String propertyValue = instrument.getProperty(propertyKey);
        try {
            if (allowedValues.contains(instrument.getProperty(filterKey))) {
                // A true flag inserts the instrument under propertyValue and a false flag removes
                // that key. Removal goes by key alone, so it drops whatever instrument is
                // currently stored under the same key.
                if (flag) {
                    matchingTable.put(propertyValue, instrument);
                } else {
                    matchingTable.remove(propertyValue);
                }
            }
        } catch (DuplicateKeyException ex) {
            logMessage(Level.SEVERE, "ServiceTool::getTernarySearchTree. TSTException handled for market  " + instrument.getProperty("Market") + ". Msg: " + ex.getMessage() + ". Invalid " + propertyKey + " <" + propertyValue + "> for instrumentID " + instrument.getProperty("InstrumentID"));
        }
    }

    /**
     * Applies one instrument change to every cached matching table whose selection targets the
     * instrument's market. Each selection names the key property, the filter property and the
     * allowed filter values used by updateSearchEntry.
     */
    private void updateMarketEntries(MarketInstrument instrument, boolean flag) {
        // A null Market property throws NullPointerException at the equals call below, as soon as
        // at least one table is cached.
        String mktName = instrument.getProperty("Market");
        // The cache is iterated directly, so adding or removing cache entries during this loop
        // would break the iteration; entries are only read here.
        Iterator iter = mapOfAvailableTernarySearchTree.values().iterator();
        while (iter.hasNext()) {
            ComboHolder holder = (ComboHolder) iter.next();
            MarketSelection mktSelection = holder.selection;
            if (mktName.equals(mktSelection.getMarket())) {
                updateSearchEntry(instrument, mktSelection.getProperty(), mktSelection.getFrom(), mktSelection.getValues(), holder.matchingTable, flag);
            }
        }
    }

    @Override
    public List getDistinctValues(String marketKey, String property) {
        List result = new ArrayList();
        Iterator iter = instrumentIterator(marketKey);
        while (iter.hasNext()) {
            String propVal = ((MarketInstrument) iter.next()).getProperty(property);
            if (!result.contains(propVal)) {
                result.add(propVal);
            }
        }

        return result;
    }

    /**
     * Builds the key that identifies a cached matching table. With marketIDKey "M1", marketsKey
     * "EQ", instrumentsKey "ISIN" and modifiers ["a", "b"], the key is "M1/EQ:ISIN_a_b". An empty
     * modifier list leaves no trailing underscore.
     */
    private String buildCacheKey(String marketIDKey, String marketsKey, String instrumentsKey, List modifiers) {
        StringBuffer buffer = new StringBuffer();
        // The separators are fixed characters placed between unescaped values, so values that
        // themselves contain "/", ":" or "_" can produce the same key from different inputs.
        buffer.append(marketIDKey).append("/").append(marketsKey).append(":").append(instrumentsKey);
        ListIterator iter = modifiers.listIterator();
        while (iter.hasNext()) {
            // Every modifier must be a String; any other element type fails the cast with
            // ClassCastException.
            buffer.append("_").append((String) iter.next());
        }
        return buffer.toString();
    }

    /**
     * Adds incr to the startup sequence counter. incr may be negative. The sum is not
     * range-checked and wraps on int overflow.
     */
    public void addToSeq(int incr) {
        // All three counter methods lock the same startupLock, so concurrent adjustments are not
        // lost. startupLock must be assigned before the first call, or synchronized throws
        // NullPointerException.
        synchronized (startupLock) {
            startupSeq += incr;
            // Printing stays inside the lock, so each printed value matches the change that
            // produced it.
            System.out.println("seq <" + startupSeq + ">");
        }
    }

    /**
     * Same locking and printing as addToSeq with an increment of one.
     */
    public void incrementSeq() {
        synchronized (startupLock) {
            startupSeq++;
            System.out.println("seq <" + startupSeq + ">");
        }
    }

    /**
     * Same locking and printing as addToSeq with a decrement of one. The counter can go below
     * zero.
     */
    public void decrementSeq() {
        synchronized (startupLock) {
            startupSeq--;
            System.out.println("seq <" + startupSeq + ">");
        }
    }

    // Maps a message id and a qualifier to the table layout to show
    @Override
    public TableColumnConfig getTableConfig(String idMsg, String qualifier) {
        // Matching is exact and case-sensitive on both strings. A null idMsg throws
        // NullPointerException, and so does a null qualifier once idMsg matches a branch. Any
        // unlisted pair falls through to return null, so callers must handle null.
        if (idMsg.equals("10")) {
            if (qualifier.equals("1")) {
                return getDictionaryTable();
            }
            if (qualifier.equals("2")) {
                return getInstrumentModel();
            }
            if (qualifier.equals("4")) {
                return createTradingConditionsTable();
            }
            if (qualifier.equals("7")) {
                return createBidAskTable();
            }
            if (qualifier.equals("8")) {
                return createTradeTable();
            }
            if (qualifier.equals("9")) {
                return getLastTradeInfoModel();
            }
            if (qualifier.equals("10")) {
                return createPriceSummaryTable();
            }
            if (qualifier.equals("12")) {
                return getBidAskModel();
            }
            if (qualifier.equals("13")) {
                return getDealModel();
            }
            if (qualifier.equals("14")) {
                return getMessageModel();
            }
            if (qualifier.equals("15")) {
                return getLastTradeModel();
            }
            if (qualifier.equals("16")) {
                return createVolumeLayout();
            }
            if (qualifier.equals("18")) {
                return createTradeLayout();
            }
        } else if (idMsg.equals("270")) {
            if (qualifier.equals("15")) {
                return buildInstrumentSummaryColumns();
            }

        } else if (idMsg.equals("250")) {
            if (qualifier.equals("16")) {
                return buildMarketOrderLimitColumns();
            }
            if (qualifier.equals("17")) {
                return createMarketPriceColumns();
            }
            if (qualifier.equals("18")) {
                return createInstrumentLongShortColumns();
            }
            if (qualifier.equals("19")) {
                return createPositionLayout();
            }
            if (qualifier.equals("20")) {
                return createInstrumentLimitsLayout();
            }
            if (qualifier.equals("21")) {
                return createInstrumentFrequencyLayout();
            }
            if (qualifier.equals("22")) {
                return createInstrumentPriceColumns();
            }
            if (qualifier.equals("23")) {
                return createInstrumentMaxOrderColumns();
            }
            if (qualifier.equals("24")) {
                return createInstrumentLongShortAmountColumns();
            }
            if (qualifier.equals("25")) {
                return createInstrumentPositionColumns();
            }
            if (qualifier.equals("26")) {
                return createMarketLongShortColumns();
            }
            if (qualifier.equals("27")) {
                return getPositionModel();
            }
            if (qualifier.equals("28")) {
                return createMarketFrequencyLayout();
            }
            if (qualifier.equals("29")) {
                return createMarketLimitsLayout();
            }
            if (qualifier.equals("30")) {
                return createProductPriceColumns();
            }
            if (qualifier.equals("31")) {
                return createProductMaxOrderColumns();
            }
            if (qualifier.equals("32")) {
                return createProductLongShortColumns();
            }
            if (qualifier.equals("33")) {
                return createMarketProductPositionColumns();
            }

        } else if (idMsg.equals("290")) {
            if (qualifier.equals("21")) {
                return buildOrderDetailColumns();
            }
            if (qualifier.equals("22")) {
                return buildTradeColumns();
            }
            if (qualifier.equals("23")) {
                return buildRemainingOrderColumns();
            }
            if (qualifier.equals("24")) {
                return buildDealColumns();
            }
        } else if (idMsg.equals("300")) {
            if (qualifier.equals("25")) {
                return buildOtcTradeReportColumns();
            }
            if (qualifier.equals("26")) {
                return buildOtcTradeDetailColumns();
            }
            // Qualifier 29 is tested before 27 and 28. The order does not matter because each test
            // compares against a different literal.
            if (qualifier.equals("29")) {
                return buildOtcReportColumns();
            }
            if (qualifier.equals("27")) {
                return createTradeReportLayout();
            }
            if (qualifier.equals("28")) {
                return createSummaryLayout();
            }
        } else if (idMsg.equals("310")) {
            // Message 310 with qualifier 1 shares the dictionary layout with message 10 qualifier
            // 1.
            if (qualifier.equals("1")) {
                return getDictionaryTable();
            }
        } else if (idMsg.equals("320")) {
            if (qualifier.equals("1")) {
                return buildWholesaleOrderColumns();
            }
            if (qualifier.equals("2")) {
                return buildBidAskColumns();
            }
        } else if (idMsg.equals("110")) {
            if (qualifier.equals("1")) {
                return createDealLayout();
            }
        }
        // Unknown message ids, and unknown qualifiers within known ids, both end up here.
        return null;
    }

    // 18 
    protected TableColumnConfig createTradeLayout() {
        // Builds a fresh configuration on every call, so each caller gets its own column list and
        // label map.
        TableColumnConfig tmodel = new TableColumnConfig();
        // The third addColumn argument differs between text columns (1), numeric columns (2) and
        // time columns (17). The fourth is -1 on most columns; in this layout the price column
        // gets 19 and the size column 20.
        addColumn(tmodel, "DealPrice", "TradePrice", 2, 19).setWidth(120);
        addColumn(tmodel, "DealSize", "TradeSize", 2, 20).setWidth(120);
        addColumn(tmodel, "MessageTime", "TradeTime", 17, -1).setWidth(140);
        addColumn(tmodel, "TradeType", "TradeType", 1, -1).setWidth(120);
        // Every layout adds the same three components and the same colour label set. Changing the
        // colours in one layout leaves the others unchanged.
        tmodel.add(new TableSettings());
        tmodel.add(new GuiMessages());
        tmodel.add(new StatusCellRenderer(null));
        // Odd and even rows get different foreground and background colours. Connection-down,
        // connection-warning and inactive-status cells get their own colour pairs.
        Map labels = new HashMap();
        labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        labels.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        labels.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        labels.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        labels.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        labels.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        labels.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        tmodel.setLabels(labels);

        return tmodel;
    }

    /**
     * Only message 110 qualifier 1 reaches this layout. Columns keep no explicit width here,
     * unlike the trade and volume layouts.
     */
    private TableColumnConfig createDealLayout() {
        TableColumnConfig tmodel = new TableColumnConfig();

        addColumn(tmodel, "InstrumentDescription", "Description", 1, -1);
        addColumn(tmodel, "MarketName", "MarketName", 1, -1);
        addColumn(tmodel, "InstrumentCode", "InstrumentCode", 1, -1);
        addColumn(tmodel, "UserPID", "UserPID", 1, -1);
        addColumn(tmodel, "UserCareOrderID", "UserCareOrderID", 1, -1);
        addColumn(tmodel, "GMOperator", "User", 1, -1);
        // Price and size use 22 and 24 as the fourth argument instead of the 19 and 20 used in the
        // other layouts.
        addColumn(tmodel, "DealPrice", "Price", 2, 22);
        addColumn(tmodel, "DealSize", "Size", 2, 24);
        addColumn(tmodel, "TradeSide", "Side", 1, -1);
        addColumn(tmodel, "TradeStatus", "Status", 1, -1);
        addColumn(tmodel, "PortfolioName", "PortfolioName", 1, -1);
        addColumn(tmodel, "Counterpart", "Counterparty", 1, -1);
        addColumn(tmodel, "Customer", "Customer", 1, -1);
        // Date-time columns use type 24. The TradeDate and TradeTime columns in the trade report
        // use it too, with 2 and 1 as the fourth argument.
        addColumn(tmodel, "DealDate", "Market Date/Time", 24, -1);
        addColumn(tmodel, "Type", "Type", 1, -1);
        addColumn(tmodel, "Activity", "Activity", 1, -1);
        addColumn(tmodel, "Position", "PositionEffect", 1, -1);
        addColumn(tmodel, "GiveUpMember", "GiveUpMember", 1, -1);
        addColumn(tmodel, "GiveUpAccountInfo", "GiveUpAccount", 1, -1);

        tmodel.add(new TableSettings());
        tmodel.add(new GuiMessages());
        tmodel.add(new StatusCellRenderer(null));
        Map labels = new HashMap();
        labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        labels.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        labels.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        labels.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        labels.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        labels.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        labels.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        tmodel.setLabels(labels);
        return tmodel;
    }

    // 16
    protected TableColumnConfig createVolumeLayout() {
        TableColumnConfig tmodel = new TableColumnConfig();

        addColumn(tmodel, "Volume", "CumSize", 2, 20).setWidth(120);
        addColumn(tmodel, "Countervalue", "CumAmount", 2, 19).setWidth(120);
        addColumn(tmodel, "NumTrades", "NumTrades", 2, -1).setWidth(120);

        tmodel.add(new TableSettings());
        tmodel.add(new GuiMessages());
        tmodel.add(new StatusCellRenderer(null));
        Map labels = new HashMap();
        labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        labels.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        labels.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        labels.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        labels.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        labels.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        labels.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        tmodel.setLabels(labels);

        return tmodel;
    }

    // 28
    private TableColumnConfig createSummaryLayout() {
        TableColumnConfig tmodel = new TableColumnConfig();

        addColumn(tmodel, "Date", "Date", 6, -1);
        addColumn(tmodel, "MessageTime", "Time", 17, -1);
        addColumn(tmodel, "CedCode", "Internal Code", 1, -1);
        addColumn(tmodel, "InstrumentCode", "ISIN", 1, -1);
        addColumn(tmodel, "Symbol", "Symbol", 1, -1);
        addColumn(tmodel, "WeightedPrice", "WeightedPrice", 2, 19);
        addColumn(tmodel, "TotalCountervalue", "Cumulative Amount", 2, 19);
        addColumn(tmodel, "TotalSize", "TotalSize", 2, 20);
        addColumn(tmodel, "TotalNumTrades", "TotalNumTrades", 2, -1);
        addColumn(tmodel, "TradeType", "TradeType", 1, -1);

        tmodel.add(new TableSettings());
        tmodel.add(new GuiMessages());
        tmodel.add(new StatusCellRenderer(null));
        Map labels = new HashMap();
        labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        labels.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        labels.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        labels.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        labels.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        labels.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        labels.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        tmodel.setLabels(labels);

        return tmodel;
    }

    // 27
    private TableColumnConfig createTradeReportLayout() {
        TableColumnConfig tmodel = new TableColumnConfig();

        addColumn(tmodel, "OriginTS", "Creation Date/Time", 24, -1);
        // TradeDate and TradeTime share type 24 and differ only in the fourth argument, 2 versus
        // 1.
        addColumn(tmodel, "DealDate", "TradeDate", 24, 2);
        addColumn(tmodel, "DealTime", "TradeTime", 24, 1);
        addColumn(tmodel, "GMOperator", "User", 1, -1);
        addColumn(tmodel, "DealID", "TradeID", 1, -1);
        addColumn(tmodel, "OrigDealID", "OrigTradeID", 1, -1);
        addColumn(tmodel, "OTCStatus", "OTCStatus", 1, -1);
        addColumn(tmodel, "Symbol", "ISIN", 1, -1);
        addColumn(tmodel, "Size", "Size", 2, 20);
        addColumn(tmodel, "Price", "Price", 2, 19);
        addColumn(tmodel, "OwnThirdParty", "AccountType", 1, -1);
        addColumn(tmodel, "AlternativeMktInd", "AlternativeMktInd", 1, -1);
        addColumn(tmodel, "NegotiatedPxInd", "NegotiatedPxInd", 1, -1);
        addColumn(tmodel, "LargeTradeInd", "LargeTradeInd", 1, -1);
        addColumn(tmodel, "PublishSizeInd", "PublishSizeInd", 1, -1);
        addColumn(tmodel, "OtherFactor", "DelayFlag", 1, -1);
        addColumn(tmodel, "TradingVenue", "VenueID", 1, -1);
        addColumn(tmodel, "FreeInfo", "FreeInfo", 1, -1);

        tmodel.add(new TableSettings());
        tmodel.add(new GuiMessages());
        tmodel.add(new StatusCellRenderer(null));
        Map labels = new HashMap();
        labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        labels.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        labels.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        labels.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        labels.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        labels.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        labels.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        tmodel.setLabels(labels);

        return tmodel;
    }

    // 29 Market Limits
    private TableColumnConfig createMarketLimitsLayout() {
        TableColumnConfig tmodel = new TableColumnConfig();

        addColumn(tmodel, "Market", "Market", 1, -1);
        addColumn(tmodel, "ProductTypeDesc", "ProductTypeDesc", 1, -1);
        addColumn(tmodel, "MaxOrderSize", "MaxOrderSize", 2, 20);

        tmodel.add(new TableSettings());
        tmodel.add(new GuiMessages());
        tmodel.add(new StatusCellRenderer(null));
        Map labels = new HashMap();
        labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        labels.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        labels.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        labels.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        labels.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        labels.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        labels.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        tmodel.setLabels(labels);

        return tmodel;
    }

    // 20 Instrument Limits
    private TableColumnConfig createInstrumentLimitsLayout() {
        TableColumnConfig tmodel = new TableColumnConfig();

        addColumn(tmodel, "Market", "Market", 1, -1);
        addColumn(tmodel, "ISIN", "ISIN", 1, -1);
        addColumn(tmodel, "InstrumentAltCode", "InternalCode", 1, -1);
        addColumn(tmodel, "Symbol", "Symbol", 1, -1);
        addColumn(tmodel, "Description", "Description", 1, -1);
        addColumn(tmodel, "MaxOrderSize", "MaxOrderSize", 2, 20);

        tmodel.add(new TableSettings());
        tmodel.add(new GuiMessages());
        tmodel.add(new StatusCellRenderer(null));
        Map labels = new HashMap();
        labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        labels.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        labels.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        labels.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        labels.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        labels.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        labels.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        tmodel.setLabels(labels);

        return tmodel;
    }

    // 28 Max Order Frequency - Market Level
    private TableColumnConfig createMarketFrequencyLayout() {
        TableColumnConfig tmodel = new TableColumnConfig();

        addColumn(tmodel, "Market", "Market", 1, -1);
        addColumn(tmodel, "ProductTypeDesc", "ProductTypeDesc", 1, -1);
        // Orders-per-second is shown as a text column (type 1) rather than a numeric one.
        addColumn(tmodel, "OrdersPerSeconds", "MaxOrderFrequency", 1, -1);

        tmodel.add(new TableSettings());
        tmodel.add(new GuiMessages());
        tmodel.add(new StatusCellRenderer(null));
        Map labels = new HashMap();
        labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        labels.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        labels.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        labels.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        labels.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        labels.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        labels.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        tmodel.setLabels(labels);

        return tmodel;
    }

    // 21 Max Order Frequency - Instrument Level
    private TableColumnConfig createInstrumentFrequencyLayout() {
        TableColumnConfig tmodel = new TableColumnConfig();

        addColumn(tmodel, "Market", "Market", 1, -1);
        addColumn(tmodel, "ISIN", "ISIN", 1, -1);
        addColumn(tmodel, "InstrumentAltCode", "InternalCode", 1, -1);
        addColumn(tmodel, "Symbol", "Symbol", 1, -1);
        addColumn(tmodel, "Description", "Description", 1, -1);
        addColumn(tmodel, "OrdersPerSeconds", "MaxOrderFrequency", 1, -1);

        tmodel.add(new TableSettings());
        tmodel.add(new GuiMessages());
        tmodel.add(new StatusCellRenderer(null));
        Map labels = new HashMap();
        labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        labels.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        labels.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        labels.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        labels.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        labels.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        labels.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        tmodel.setLabels(labels);

        return tmodel;
    }

    // 19
    private TableColumnConfig createPositionLayout() {
        TableColumnConfig tmodel = new TableColumnConfig();

        addColumn(tmodel, "Market", "Market", 1, -1);
        addColumn(tmodel, "ISIN", "ISIN", 1, -1);
        addColumn(tmodel, "InstrumentAltCode", "InternalCode", 1, -1);
        addColumn(tmodel, "Symbol", "Symbol", 1, -1);
        addColumn(tmodel, "Description", "Description", 1, -1);
        // Exec, Order and Position are numeric but keep -1 as the fourth argument. Only MaxSize
        // gets 20.
        addColumn(tmodel, "Exec", "Exec", 2, -1);
        addColumn(tmodel, "Order", "Order", 2, -1);
        addColumn(tmodel, "Position", "Position", 2, -1);
        addColumn(tmodel, "MaxSize", "MaxSize", 2, 20);
        addColumn(tmodel, "PositionTypeDesc", "PositionTypeDesc", 1, -1);

        tmodel.add(new TableSettings());
        tmodel.add(new GuiMessages());
        tmodel.add(new StatusCellRenderer(null));
        Map labels = new HashMap();
        labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        labels.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        labels.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        labels.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        labels.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        labels.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        labels.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        tmodel.setLabels(labels);

        return tmodel;
    }
}
