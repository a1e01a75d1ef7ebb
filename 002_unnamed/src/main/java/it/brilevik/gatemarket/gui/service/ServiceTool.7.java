package it.brilevik.gatemarket.gui.service;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.ui.table.ColumnSpec;
import java.util.HashMap;
import java.util.Map;

import test.GuiMessages;
import test.TableSettings;
import unnamed.TableLayoutComponent;
import unnamed.MissingTableException;
import unnamed.TableColumnConfig;
import unnamed.StatusCellRenderer;
import unnamed.TradeConstants;
import unnamed.TableFactory;
import unnamed.FormModel;
import unnamed.TypeDefinition;
import unnamed.TypeRegistry;

public class ServiceTool extends ToolInstance implements FormModel {

    /**
     * Static, so it is shared by all instances of this class. It stays null until
     * getDictionaryTable first runs, and no shown code clears it.
     */
    private static TableColumnConfig dictionaryTD;

    protected TableColumnConfig createTradingConditionsTable() {
        TableColumnConfig td;
        try {
            // On a missing layout the stack trace is printed and the built-in columns below are
            // used instead. No exception reaches the caller.
            td = TableFactory.createTable(TableLayoutComponent.getLayout(TableLayoutComponent.TRADING_CONDITIONS));
        } catch (MissingTableException e) {
            // No stored layout: fall back to the built-in columns
            e.printStackTrace();
            td = new TableColumnConfig();
            // The columns are registered in call order, and that order decides each column's
            // position in the config's lists. The first argument is the data id; the second is
            // only the heading text.
            addColumn(td, "ISIN", "ISIN", 1, -1);
            addColumn(td, "InstrumentCode", "InstrumentCode", 1, -1);
            addColumn(td, "CountryOfRegister", "CountryOfRegister", 1, -1);
            addColumn(td, "SectorCode", "SectorCode", 1, -1);
            addColumn(td, "SegmentCode", "SegmentCode", 1, -1);
            // The id and the heading differ here. Lookups use "InstrumentAltCode", while "Internal
            // Code" is only shown as the heading.
            addColumn(td, "InstrumentAltCode", "Internal Code", 1, -1);
            addColumn(td, "Symbol", "Symbol", 1, -1);
            addColumn(td, "Description", "Description", 1, -1);
            addColumn(td, "Category", "Category", 1, -1);
            addColumn(td, "Currency", "Currency", 1, -1);
            // Every column with the same type and sub-type pair, such as (2, 19) here, gets the
            // same registry definition, and so the same alignment, comparator and format.
            addColumn(td, "ReferencePrice", "Ref. Price", 2, 19);
            addColumn(td, "MaxOrdVsRefPricePercDiff", "Max Order Vs. Ref. Price %Diff.", 2,
                    -1);
            addColumn(td, "MaxTrdVsRefPricePercDiff", "Max Trade Vs. Ref. Price %Diff.", 2,
                    -1);
            addColumn(td, "MaxTrdVsLastTrdPercDiff", "Max Trade Vs. Last Trade Price %Diff.", 2,
                    -1);
            addColumn(td, "StaticPriceMonitoringValue", "Static Price Monitoring Value", 2,
                    19);
            addColumn(td, "DynamicPriceMonitoringValue", "Dynamic Price Monitoring Value", 2,
                    19);
            addColumn(td, "ControlPrice", "Static Price", 2, 19);
            addColumn(td, "ValidOpngPrcIndicator", "ValidOpngPrc", 1, -1);
            addColumn(td, "TheorOpnPrc", "(Theoretical) Opening Price", 2,
                    19);
            addColumn(td, "TotExeSizeAtOpng", "TotOpngExeSize", 2, 20);
            addColumn(td, "ValidClsPrcIndicator", "ValidClsPrc", 1, -1);
            // All the session-phase times share type 17 with no sub-type, so they format and sort
            // alike.
            addColumn(td, "PreOpeningTime", "Pre-Opening Start Time", 17, -1);
            addColumn(td, "ValidationTime", "Validation Start Time", 17, -1);
            addColumn(td, "OpeningTime", "Opening Start Time", 17, -1);
            addColumn(td, "PreclosureTime", "Pre-Closure Start Time", 17, -1);
            addColumn(td, "ClosureValidationTime", "Closure Validation Start Time", 17, -1);
            addColumn(td, "ClosureAuctionTime", "Closure Auction Start Time", 17, -1);
            addColumn(td, "ClosureTime", "Closure Start Time", 17, -1);
            addColumn(td, "ManagementPhaseTime", "Mgmt Phase Start Time", 17, -1);
            addColumn(td, "TAHStartTime", "TAH Start Time", 17, -1);
            addColumn(td, "TAHClosureTime", "TAH Closure Time", 17, -1);
            addColumn(td, "RandomAuctionTime", "Random Auction Time", 17, -1);
            // The id "Status" appears under the heading "Suspended". Comparators and formats are
            // keyed by "Status".
            addColumn(td, "Status", "Suspended", 1, -1);
            addColumn(td, "TradingPhase", "Trading Phase", 1, -1);
            addColumn(td, "Tick", "Price Tick", 2, -1);
            addColumn(td, "MinimumOrderLot", "MinSize", 2, 20);
            addColumn(td, "MinimumPeakSize", "MinPeakSize", 2, 20);
            addColumn(td, "Capitalization", "Capitalization", 2, 19);
            addColumn(td, "NumShares", "Total Number of Shares", 2, 20);
            addColumn(td, "NetYield", "Net Yield", 2, 21);
            addColumn(td, "GrossYield", "Gross Yield", 2, 21);
            addColumn(td, "ExchangeRate", "Exchange Rate", 2, -1);
            // Date columns in this class all use type 6 with no sub-type.
            addColumn(td, "QuotingStartDate", "Listing Start Date", 6, -1);
            addColumn(td, "QuotingEndDate", "Listing End Date", 6, -1);
            addColumn(td, "CommodityGroup", "Commodity Group", 1, -1);
            addColumn(td, "SettlementSystem", "Settlement System", 1, -1);
            addColumn(td, "SettlementDate", "Settlement Date", 6, -1);
            addColumn(td, "LastValidityDate", "Last Validity Date", 6, -1);
            addColumn(td, "GrossSettlement", "Gross Settlement", 1, -1);
            addColumn(td, "TaxRate", "Tax Rate", 2, -1);
            addColumn(td, "IssuePrice", "Issue Price", 2, 19);
            addColumn(td, "MaturityDays", "Maturity Days", 2, -1);
            addColumn(td, "OrigMaturityDays", "Original Maturity Days", 2, -1);
            addColumn(td, "OldTaxSystem", "Old Tax System", 1, -1);
            addColumn(td, "PoolFactor", "PoolFactor", 1, -1);
            addColumn(td, "Dirty/CleanPrice", "Dirty/CleanPrice", 1, -1);
            addColumn(td, "MaxNumLots", "MaxLotsPerOrder", 2, 20);
            addColumn(td, "MaxNumLotsOpeningPriceOrder", "MaxLotsPerOpngPrcOrder", 2,
                    20);
            addColumn(td, "MaxNumLotsFillAnywayOrder", "MaxLotsPerOrderAtAnyPrc", 2,
                    20);
        }
        // This runs for both the loaded and the fallback table, so the layout source never changes
        // the settings, messages, renderer or colours.
        td.setTableSettings(new TableSettings());
        td.setMessages(new GuiMessages());
        // The renderer is built with a null argument in every builder of this class.
        td.setStatusCellRenderer(new StatusCellRenderer(null));
        // The keys are label names that the table config reads. Odd and even keys give alternating
        // row colours. The connection and inactive-status keys give the cell colours for those
        // states. The same twelve entries are repeated in every builder in this class, so a colour
        // change must be made in each one.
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
        td.setLabels(labels);
        return td;
    }

    /**
     * Unlike the other builders, the stored-layout path returns from inside the try. Only the
     * fallback path reaches the code after the catch. Both paths get the same settings and labels,
     * so a change to one copy must be made in the other too.
     */
    protected TableColumnConfig createPriceSummaryTable() {
        TableColumnConfig td;
        try {
            td = TableFactory.createTable(TableLayoutComponent.getLayout(TableLayoutComponent.PRICE_SUMMARY));
            td.setTableSettings(new TableSettings());
            td.setMessages(new GuiMessages());
            td.setStatusCellRenderer(new StatusCellRenderer(null));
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
            td.setLabels(labels);
            return td;
        } catch (MissingTableException e) {
            // No stored layout: fall back to the built-in columns
            e.printStackTrace();
        }
        // Reached only when the stored layout is missing. td is always assigned again here, so its
        // value from the try block never matters.
        td = new TableColumnConfig();
        addColumn(td, "TheorOpnPrc", "(Theoretical) Opening Price", 2, 19);
        addColumn(td, "ValidOpngPrcIndicator", "ValidOpngPrc", 1, -1);
        addColumn(td, "MaxPrice", "Max Price", 2, 19);
        addColumn(td, "MinPrice", "Min Price", 2, 19);
        addColumn(td, "TheorClsPrc", "(Theoretical) Closure Price", 2, 19);
        addColumn(td, "ValidClsPrcIndicator", "ValidClsPrc", 1, -1);
        addColumn(td, "ReferencePrice", "Ref. Price", 2, 19);
        addColumn(td, "AvgPrc", "Avg Price", 2, 19);
        td.setTableSettings(new TableSettings());
        td.setMessages(new GuiMessages());
        td.setStatusCellRenderer(new StatusCellRenderer(null));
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
        td.setLabels(labels);
        return td;
    }

    /**
     * There is no stored-layout lookup here. This table always uses the built-in columns below.
     */
    protected TableColumnConfig createTradeTable() {
        TableColumnConfig td;
        td = new TableColumnConfig();
        addColumn(td, "Symbol", "Symbol", 1, -1);
        addColumn(td, "Description", "Description", 1, -1);
        addColumn(td, "Market", "Market", 1, -1);
        addColumn(td, "DealPrice", "TradePrice", 2, 19);
        addColumn(td, "DealSize", "TradeSize", 2, 20);
        // MessageTime is shown under the heading "TradeTime" and shares type 17 with the
        // session-time columns in the trading-conditions table.
        addColumn(td, "MessageTime", "TradeTime", 17, -1);
        addColumn(td, "PrcVsLstTrdPrcDiff", "Last Trade Price Diff.", 2,
                19);
        addColumn(td, "PrcVsLstTrdPrcPercDiff", "Last Trade Price %Diff.", 2, -1);
        addColumn(td, "PreviousTradeID", "PreviousTradeID", 2, -1);
        addColumn(td, "CountervalueIndicator", "CountervalueIndicator", 1, -1);
        addColumn(td, "ChannelType", "ChannelType", 1, -1);
        addColumn(td, "TradeType", "TradeType", 1, -1);
        td.setTableSettings(new TableSettings());
        td.setMessages(new GuiMessages());
        td.setStatusCellRenderer(new StatusCellRenderer(null));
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
        td.setLabels(labels);
        return td;
    }

    /**
     * Returns a config with the shared settings and colours but no columns. Callers must add their
     * own columns before it can show any data.
     */
    @Override
    public TableColumnConfig queryDefault() {
        TableColumnConfig td;
        td = new TableColumnConfig();
        td.setTableSettings(new TableSettings());
        td.setMessages(new GuiMessages());
        td.setStatusCellRenderer(new StatusCellRenderer(null));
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
        td.setLabels(labels);
        return td;
    }

    /**
     * Bid and ask columns mirror each other around the two price columns. Each side runs count,
     * broker, size, yield, price, inward toward the middle.
     */
    protected TableColumnConfig createBidAskTable() {
        TableColumnConfig td = new TableColumnConfig();
        addColumn(td, "BidNro", "Bid No.", 2, -1);
        addColumn(td, "BidBroker", "Bid Brk", 1, -1);
        addColumn(td, "BidSize", "Bid Size", 2, 20);
        addColumn(td, "BidYield", "Bid Yield", 2, 21);
        addColumn(td, "BidPrice", "Bid Price", 2, 19);
        addColumn(td, "AskPrice", "Ask Price", 2, 19);
        addColumn(td, "AskYield", "Ask Yield", 2, 21);
        addColumn(td, "AskSize", "Ask Size", 2, 20);
        addColumn(td, "AskBroker", "Ask Brk", 1, -1);
        addColumn(td, "AskNro", "Ask No.", 2, -1);
        td.setTableSettings(new TableSettings());
        td.setMessages(new GuiMessages());
        td.setStatusCellRenderer(new StatusCellRenderer(null));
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
        td.setLabels(labels);
        return td;
    }

    /**
     * Builds the dictionary table once and keeps it in a static field, so every ServiceTool
     * instance gets the same object back. Later calls return it as it is, with the settings,
     * messages, renderer and labels already applied on the first call.
     */
    protected synchronized TableColumnConfig getDictionaryTable() {
        if (dictionaryTD != null)
            return dictionaryTD;
        TableColumnConfig td;
        try {
            // The field is set as soon as a table exists, before its settings and labels are
            // applied below. Both branches then point td at that same cached object.
            dictionaryTD = TableFactory.createTable(TableLayoutComponent.getLayout(TableLayoutComponent.DICTIONARY));
            td = dictionaryTD;
        } catch (MissingTableException e) {
            // No stored layout: fall back to the built-in columns
            e.printStackTrace();
            dictionaryTD = new TableColumnConfig();
            td = dictionaryTD;
            // This fallback list is built only on the first call that finds no stored layout.
            // After that, the cached table is returned and this code never runs again in the
            // process.
            addColumn(td, "ISIN", "ISIN", 1, -1);
            addColumn(td, "InstrumentAltCode", "Internal Code", 1, -1);
            addColumn(td, "Symbol", "Symbol", 1, -1);
            addColumn(td, "Description", "Description", 1, -1);
            addColumn(td, "Category", "Category", 1, -1);
            addColumn(td, "Currency", "Currency", 1, -1);
            addColumn(td, "Tick", "Price Tick", 2, -1);
            addColumn(td, "MinimumOrderLot", "MinSize", 2, 20);
            addColumn(td, "ReferencePrice", "Ref. Price", 2, 19);
            addColumn(td, "NumShares", "Total Number of Shares", 2, 20);
            addColumn(td, "ExpireDate", "ExpireDate", 6, -1);
            addColumn(td, "StrikePrice", "Strike", 2, 19);
            addColumn(td, "MaturityDate", "MaturityDate", 6, -1);
            addColumn(td, "Underlying", "Underlying", 1, -1);
            addColumn(td, "Participation", "Participation", 2, -1);
            addColumn(td, "OptionsPerBond", "OptionsPerBond", 2, -1);
            addColumn(td, "FaceValue", "FaceValue", 2, -1);
            addColumn(td, "CapitalGuarantee", "CapitalGuarantee", 2, -1);
            addColumn(td, "YesterdayOfficialPrice", "PrvOfficialPrc", 2, 19);
            addColumn(td, "PrvSessLastTradePrice", "PrvLastTradePrc", 2, 19);
            addColumn(td, "LastTradeDate", "PrvLastTradeDate", 6, -1);
            addColumn(td, "SettlementSystem", "SettlementSystem", 1, -1);
            addColumn(td, "SettlementDate", "SettlementDate", 6, -1);
            addColumn(td, "VIDomesticMarket", "DomesticMarket", 1, -1);
            addColumn(td, "VIEBMMarket", "EBMMarket", 1, -1);
            addColumn(td, "CorporateAction", "CorporateAction", 1, -1);
        }
        td.setTableSettings(new TableSettings());
        td.setMessages(new GuiMessages());
        td.setStatusCellRenderer(new StatusCellRenderer(null));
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
        td.setLabels(labels);
        return td;
    }

    /**
     * The type and sub-type are looked up in the TypeRegistry singleton, and the result is passed
     * to the overload below. The sub-type is ignored when it is -1, so (2, -1) and (2, 19) can
     * resolve to different definitions of the same base type.
     */
    public static ColumnSpec addColumn(TableColumnConfig td, String id, String description, int type,
            int subType) {
        TypeDefinition typedef;
        // -1 means the type has no sub-type
        if (subType == -1)
            typedef = TypeRegistry.getInstance().getType(type);
        else
            typedef = TypeRegistry.getInstance().getType(type, subType);
        return addColumn(td, id, description, typedef);
    }

    /**
     * The column spec, its name, its alignment index, its comparator and its format are all
     * registered here. The three list-style calls run once per column in the same order, so their
     * entries stay aligned by position. If a call is removed or moved, the later columns take the
     * wrong alignment.
     */
    public static ColumnSpec addColumn(TableColumnConfig td, String id, String description,
            TypeDefinition typeDef) {
        ColumnSpec cs = new ColumnSpec();
        cs.setId(id);
        cs.setDescription(description);
        td.addColumn(cs);
        td.addColumnName(cs.getId());
        td.addColumnIndex(typeDef.getAlignment());
        // The comparator and format are keyed by the column id, not by position. A second column
        // with an id already in use would share its entries, or replace them.
        td.addComparator(cs.getId(), typeDef.getComparator());
        td.setFormat(cs.getId(), typeDef.getFormat());
        return cs;
    }

}
