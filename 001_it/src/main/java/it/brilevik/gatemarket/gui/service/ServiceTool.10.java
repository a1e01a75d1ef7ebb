package it.brilevik.gatemarket.gui.service;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import test.CellRenderer;
import test.HeaderRenderer;
import unnamed.SeparatorRowRenderer;
import unnamed.DetailCellRenderer;
import unnamed.BaseCellColorizer;
import unnamed.ToolConfig;
import unnamed.TableDescriptor;
import unnamed.MarketService;

/**
 * Builds the table descriptors for this tool. Every builder returns a new TableDescriptor, so no
 * two tables share columns, renderers or properties. The pattern is the same each time: add the
 * columns, install the renderers, then apply one fixed set of twelve color properties.
 */
public class ServiceTool extends ToolInstance implements ToolConfig, MarketService, ActionListener {

    // createColumn arguments: data key, header title, value kind and display format.
    private TableDescriptor buildOrderPositionTable() {
        // Nine columns. This table and the summary table differ only in the "ProductTypeDesc"
        // (Group) column, which only this table has. A change to any other column should be made
        // in both.
        TableDescriptor td = new TableDescriptor();

        // createColumn returns the new column, so the width can be chained onto the call. Only
        // State, Market and OrderType get a width here. The other columns keep whatever
        // createColumn sets.
        createColumn(td, "FilterStatus", "State",
            1, -1).setPreferredWidth(100);

        createColumn(td, "Market", "Market",
            1, -1).setPreferredWidth(100);

        // This is the only column the summary table leaves out.
        createColumn(td, "ProductTypeDesc", "Group",
            1, -1);

        createColumn(td, "OrderType", "OrderType",
            1, -1).setPreferredWidth(120);

        createColumn(td, "Exec", "Exec",
            2, -1);

        createColumn(td, "Order", "Order",
            2, -1);

        createColumn(td, "Position", "Position",
            2, -1);

        // In every builder, price and amount keys such as this one take kind 2 with format 19, and
        // size keys take kind 2 with format 20. Text keys take kind 1 with -1. A new column should
        // follow the pairing its neighbours use.
        createColumn(td, "MaxAmount", "MaxAmount",
            2, 19);

        createColumn(td, "PositionTypeDesc", "PositionTypeDesc",
            1, -1);

        // Nine of the ten builders install these same three renderers. Only
        // buildInstrumentDetailTable installs a different cell renderer and colorizer.
        td.install(new HeaderRenderer());
        td.install(new CellRenderer());
        td.install(new BaseCellColorizer(null));
        // The map is raw, and its keys are plain strings. A misspelt "Table." key still compiles,
        // so only applyProperties can notice it.
        Map props = new HashMap<>();

        // All ten builders put these same twelve keys and constants. A palette change has to be
        // repeated in each one, or the tables will no longer match.
        props.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);

        props.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);

        props.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);

        props.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);

        props.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);

        props.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);

        props.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);

        props.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);

        props.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);

        props.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);

        props.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);

        props.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        // Every builder applies the properties as its last step, after all renderers are
        // installed. Keep new steps ahead of this call to preserve that order.
        td.applyProperties(props);
        return td;
    }

    private TableDescriptor buildOrderPositionSummaryTable() {
        // Same columns, widths and kinds as buildOrderPositionTable, minus "ProductTypeDesc". That
        // leaves eight columns.
        TableDescriptor td = new TableDescriptor();

        createColumn(td, "FilterStatus", "State",
            1, -1).setPreferredWidth(100);

        createColumn(td, "Market", "Market",
            1, -1).setPreferredWidth(100);

        createColumn(td, "OrderType", "OrderType",
            1, -1).setPreferredWidth(120);

        createColumn(td, "Exec", "Exec",
            2, -1);

        createColumn(td, "Order", "Order",
            2, -1);

        createColumn(td, "Position", "Position",
            2, -1);

        createColumn(td, "MaxAmount", "MaxAmount",
            2, 19);

        createColumn(td, "PositionTypeDesc", "PositionTypeDesc",
            1, -1);

        td.install(new HeaderRenderer());
        td.install(new CellRenderer());
        td.install(new BaseCellColorizer(null));
        Map props = new HashMap<>();

        props.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);

        props.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);

        props.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);

        props.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);

        props.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);

        props.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);

        props.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);

        props.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);

        props.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);

        props.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);

        props.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);

        props.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.applyProperties(props);
        return td;
    }

    private TableDescriptor buildSubmarketOrderTable() {
        // Column for column, the same as buildOrderPositionSummaryTable. Only the header over the
        // "Market" key differs.
        TableDescriptor td = new TableDescriptor();

        createColumn(td, "FilterStatus", "State",
            1, -1).setPreferredWidth(100);

        // The data key stays "Market" and only the title reads "Submarket". Rows are therefore
        // read through the same field as in the other order tables.
        createColumn(td, "Market", "Submarket",
            1, -1).setPreferredWidth(100);

        createColumn(td, "OrderType", "OrderType",
            1, -1).setPreferredWidth(120);

        createColumn(td, "Exec", "Exec",
            2, -1);

        createColumn(td, "Order", "Order",
            2, -1);

        createColumn(td, "Position", "Position",
            2, -1);

        createColumn(td, "MaxAmount", "MaxAmount",
            2, 19);

        createColumn(td, "PositionTypeDesc", "PositionTypeDesc",
            1, -1);

        td.install(new HeaderRenderer());
        td.install(new CellRenderer());
        td.install(new BaseCellColorizer(null));
        Map props = new HashMap<>();

        props.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);

        props.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);

        props.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);

        props.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);

        props.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);

        props.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);

        props.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);

        props.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);

        props.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);

        props.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);

        props.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);

        props.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.applyProperties(props);
        return td;
    }

    protected TableDescriptor buildMessageTable() {
        // Protected, unlike the order builders, so a subclass can replace this layout. Text gets
        // the widest column, at 400. Market gets the narrowest, at 50.
        TableDescriptor td = new TableDescriptor();

        // Kind 17 is used only on time keys, here and in the last-trade, deal and detail tables.
        // All of them pair it with -1.
        createColumn(td, "MessageTime", "Time",
            17, -1).setPreferredWidth(80);

        createColumn(td, "MarketInfo", "Market",
            1, -1).setPreferredWidth(50);

        createColumn(td, "MessageType", "Mess. Type",
            1, -1).setPreferredWidth(80);

        createColumn(td, "MessageText", "Text",
            1, -1).setPreferredWidth(400);
        td.install(new HeaderRenderer());
        td.install(new CellRenderer());
        td.install(new BaseCellColorizer(null));
        Map props = new HashMap<>();
        props.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        props.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        props.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        props.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        props.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        props.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        props.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        props.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        props.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        props.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        props.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        props.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        td.applyProperties(props);
        return td;
    }

    protected TableDescriptor buildLastTradeTable() {
        // Seventeen columns. Every key from "FirstTheorOpnPrc" through "ImbalanceAtCls" appears
        // again in buildInstrumentDetailTable, with the same header, kind and format. Edit both
        // together.
        TableDescriptor td = new TableDescriptor();

        createColumn(td, "LastTradePrice", "LastTrdPrc",
            2, 19);

        createColumn(td, "LastTradeSize", "LastTrdSize",
            2, 20);

        createColumn(td, "LastTradeTime", "LastTrdTime",
            17, -1);

        createColumn(td, "PrcVsLstTrdPrcDiff", "DeltaTrdPrc",
            2, 19);

        // The percentage difference takes kind 2 with -1 rather than format 19. The detail table's
        // percentage columns do the same.
        createColumn(td, "PrcVsLstTrdPrcPercDiff", "Prc/LastTrdPrcPercDiff",
            2, -1);

        createColumn(td, "Volume", "Cumulative Size",
            2, 20);

        createColumn(td, "Countervalue", "Cumulative Amount",
            2, 19);

        // Start of the opening and closing auction block that is shared with
        // buildInstrumentDetailTable.
        createColumn(td, "FirstTheorOpnPrc", "FrstOpenPrc",
            2, 19);

        createColumn(td, "OpeningPrice", "OpenPrc",
            2, 19);

        createColumn(td, "TheorOpnPrc", "TheorOpenPrc",
            2, 19);

        createColumn(td, "ValidOpngPrcIndicator", "ValidOpenPrc",
            1, -1);

        createColumn(td, "TotExeSizeAtOpng", "TotOpenExeSize",
            2, 20);

        createColumn(td, "ImbalanceAtOpng", "OpenImbalance",
            2, 20);

        createColumn(td, "TheorClsPrc", "TheorClsPrc",
            2, 19);

        createColumn(td, "ValidClsPrcIndicator", "ValidClsPrc",
            1, -1);

        createColumn(td, "TotExeSizeAtCls", "TotClsExeSize",
            2, 20);

        createColumn(td, "ImbalanceAtCls", "CloseImbalance",
            2, 20);

        td.install(new HeaderRenderer());
        td.install(new CellRenderer());
        td.install(new BaseCellColorizer(null));
        Map props = new HashMap<>();
        props.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        props.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        props.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        props.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        props.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        props.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        props.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        props.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        props.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        props.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        props.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        props.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        td.applyProperties(props);
        return td;
    }

    protected TableDescriptor buildBidDepthTable() {
        // Six columns, mirrored around the price. Count, size and price for the bid side come
        // first; price, size and count for the ask side follow in reverse. The counts take kind 2
        // with -1, unlike the sizes and prices.
        TableDescriptor td = new TableDescriptor();
        createColumn(td, "BidNro", "BNo", 2, -1);
        createColumn(td, "BidSize", "BSize", 2, 20);
        createColumn(td, "BidPrice", "Bid", 2, 19);
        createColumn(td, "AskPrice", "Ask", 2, 19);
        createColumn(td, "AskSize", "ASize", 2, 20);
        createColumn(td, "AskNro", "ANo", 2, -1);
        td.install(new HeaderRenderer());
        td.install(new CellRenderer());
        td.install(new BaseCellColorizer(null));
        Map props = new HashMap<>();
        props.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        props.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        props.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        props.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        props.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        props.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        props.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        props.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        props.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        props.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        props.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        props.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        td.applyProperties(props);
        return td;
    }

    protected TableDescriptor buildBidAskOwnerTable() {
        // Same mirrored layout and size and price columns as buildBidDepthTable. The count columns
        // are replaced by owner columns, which are text and so take kind 1.
        TableDescriptor td = new TableDescriptor();

        createColumn(td, "BidOwner", "BCtpy", 1, -1);
        createColumn(td, "BidSize", "BSize", 2, 20);
        createColumn(td, "BidPrice", "Bid", 2, 19);
        createColumn(td, "AskPrice", "Ask", 2, 19);
        createColumn(td, "AskSize", "ASize", 2, 20);
        createColumn(td, "AskOwner", "ACtpy", 1, -1);
        td.install(new HeaderRenderer());
        td.install(new CellRenderer());
        td.install(new BaseCellColorizer(null));
        Map props = new HashMap<>();

        props.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);

        props.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);

        props.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);

        props.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);

        props.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);

        props.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);

        props.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);

        props.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);

        props.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);

        props.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);

        props.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);

        props.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        td.applyProperties(props);
        return td;
    }

    protected TableDescriptor buildDealTable() {
        // Only the time column gets a preferred width. At 80, it matches the time column of the
        // message table.
        TableDescriptor td = new TableDescriptor();
        createColumn(td, "DealPrice", "Prc", 2, 19);
        createColumn(td, "DealSize", "Size", 2, 20);
        createColumn(td, "DealTime", "Time", 17, -1).setPreferredWidth(80);
        td.install(new HeaderRenderer());
        td.install(new CellRenderer());
        td.install(new BaseCellColorizer(null));
        Map props = new HashMap<>();
        props.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        props.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        props.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        props.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        props.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        props.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        props.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        props.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        props.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        props.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        props.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        props.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        td.applyProperties(props);
        return td;
    }

    private TableDescriptor buildInstrumentDepthTable() {
        // 28 columns: six text columns, then five levels of four columns each (5 × 4 = 20), then
        // two more text columns.
        TableDescriptor td = new TableDescriptor();
        createColumn(td, "ISIN", "ISIN", 1, -1);
        createColumn(td, "InstrumentAltCode", "Internal Code", 1, -1);
        createColumn(td, "Symbol", "Symbol", 1, -1);
        createColumn(td, "Description", "Instrument", 1, -1);
        createColumn(td, "Category", "Category", 1, -1);
        createColumn(td, "Status", "Suspended", 1, -1);
        // Each level runs ask size, ask price, bid price, bid size, and the suffix 1 to 5 is the
        // level number. Here the sizes take format 19, while the other size columns in this class
        // take 20.
        createColumn(td, "AskSize1", "ASize1", 2, 19);
        createColumn(td, "AskPrice1", "Ask1", 2, 19);
        createColumn(td, "BidPrice1", "Bid1", 2, 19);
        createColumn(td, "BidSize1", "BSize1", 2, 19);
        createColumn(td, "AskSize2", "ASize2", 2, 19);
        createColumn(td, "AskPrice2", "Ask2", 2, 19);
        createColumn(td, "BidPrice2", "Bid2", 2, 19);
        createColumn(td, "BidSize2", "BSize2", 2, 19);
        createColumn(td, "AskSize3", "ASize3", 2, 19);
        createColumn(td, "AskPrice3", "Ask3", 2, 19);
        createColumn(td, "BidPrice3", "Bid3", 2, 19);
        createColumn(td, "BidSize3", "BSize3", 2, 19);
        createColumn(td, "AskSize4", "ASize4", 2, 19);
        createColumn(td, "AskPrice4", "Ask4", 2, 19);
        createColumn(td, "BidPrice4", "Bid4", 2, 19);
        createColumn(td, "BidSize4", "BSize4", 2, 19);
        createColumn(td, "AskSize5", "ASize5", 2, 19);
        createColumn(td, "AskPrice5", "Ask5", 2, 19);
        createColumn(td, "BidPrice5", "Bid5", 2, 19);
        createColumn(td, "BidSize5", "BSize5", 2, 19);
        createColumn(td, "DataSource", "Data Source", 1, -1);
        createColumn(td, "StrategyPipe", "Strategy Pipe", 1, -1);
        td.install(new HeaderRenderer());
        td.install(new CellRenderer());
        td.install(new BaseCellColorizer(null));
        Map props = new HashMap<>();
        props.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        props.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        props.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        props.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        props.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        props.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        props.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        props.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        props.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        props.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        props.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        props.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        td.applyProperties(props);
        return td;
    }

    protected TableDescriptor buildInstrumentDetailTable() {
        // Forty-five columns, none with a set width. This is the only builder that installs
        // DetailCellRenderer and SeparatorRowRenderer in place of CellRenderer and
        // BaseCellColorizer.
        TableDescriptor td = new TableDescriptor();
        createColumn(td, "ISIN", "ISIN", 1, -1);
        // The only header taken from GuiConstants rather than written as a literal. Changing
        // INSTRUMENT_CODE_TITLE renames this column.
        createColumn(td, "InstrumentCode", GuiConstants.INSTRUMENT_CODE_TITLE, 1, -1);
        createColumn(td, "CountryOfRegister", "CountryOfRegister", 1, -1);
        createColumn(td, "SectorCode", "SectorCode", 1, -1);
        createColumn(td, "SegmentCode", "SegmentCode", 1, -1);
        createColumn(td, "Symbol", "Symbol", 1, -1);
        createColumn(td, "Description", "Instrument", 1, -1);
        createColumn(td, "Category", "Category", 1, -1);
        createColumn(td, "Currency", "Currency", 1, -1);
        createColumn(td, "ReferencePrice", "RefPrc", 2, 19);
        createColumn(td, "MaxOrdVsRefPricePercDiff", "MaxOrderVsRefPriceDiff", 2, -1);
        createColumn(td, "MaxTrdVsRefPricePercDiff", "MaxTrdVsRefPrcPercDiff", 2, -1);
        createColumn(td, "MaxTrdVsLastTrdPercDiff", "MaxTrdVsLastTrdPrcPercDiff", 2, -1);
        createColumn(td, "ExchangeMarketSize", "ExchangeMktSize", 2, 20);
        createColumn(td, "StaticPriceMonitoringValue", "StaticPrcMonitValue", 2, 19);
        createColumn(td, "DynamicPriceMonitoringValue", "DynamicPrcMonitValue", 2, 19);
        createColumn(td, "ControlPrice", "StaticPrc", 2, 19);
        createColumn(td, "FirstTheorOpnPrc", "FrstOpenPrc", 2, 19);
        createColumn(td, "OpeningPrice", "OpenPrc", 2, 19);
        createColumn(td, "TheorOpnPrc", "TheorOpenPrc", 2, 19);
        createColumn(td, "ValidOpngPrcIndicator", "ValidOpenPrc", 1, -1);
        createColumn(td, "TotExeSizeAtOpng", "TotOpenExeSize", 2, 20);
        createColumn(td, "ImbalanceAtOpng", "OpenImbalance", 2, 20);
        createColumn(td, "TheorClsPrc", "TheorClsPrc", 2, 19);
        createColumn(td, "ValidClsPrcIndicator", "ValidClsPrc", 1, -1);
        createColumn(td, "TotExeSizeAtCls", "TotClsExeSize", 2, 20);
        createColumn(td, "ImbalanceAtCls", "CloseImbalance", 2, 20);
        // Same key and "Suspended" header as in buildInstrumentDepthTable. Here it sits with the
        // trading-phase column instead of near the start.
        createColumn(td, "Status", "Suspended", 1, -1);
        createColumn(td, "PeriodName", "Trading Phase", 1, -1);
        createColumn(td, "MaxOrderSize", "MaxOrderSize", 2, 20);
        createColumn(td, "MinimumOrderLot", "MinSize", 2, 20);
        createColumn(td, "MinimumPeakSize", "MinPeakSize", 2, 20);
        createColumn(td, "MinimumBTFOrderSize", "MinBTFOrderSize", 2, 20);
        createColumn(td, "BTFBidAskTolerancePercentage", "BTFBidAskTolerancePercentage", 2, 20);
        createColumn(td, "Capitalization", "Capitalization", 2, 19);
        createColumn(td, "NumShares", "Total Number of Shares", 2, 20);
        createColumn(td, "LastTradePrice", "LastTrdPrice", 2, 19);
        createColumn(td, "LastTradeSize", "LastTrdSize", 2, 20);
        createColumn(td, "LastTradeTime", "LastTrdTime", 17, -1);
        createColumn(td, "MaxPrice", "High", 2, 19);
        createColumn(td, "MinPrice", "Low", 2, 19);
        createColumn(td, "Countervalue", "Countervalue", 2, 19);
        createColumn(td, "AvgPrc", "AvgPrc", 2, 19);
        createColumn(td, "NumTrades", "NumTrades", 2, -1);
        createColumn(td, "Volume", "CumSize", 2, 20);
        td.install(new HeaderRenderer());
        td.install(new DetailCellRenderer());
        td.install(new SeparatorRowRenderer(null));
        Map props = new HashMap<>();

        props.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);

        props.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);

        props.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);

        props.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);

        props.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);

        props.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);

        props.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);

        props.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);

        props.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);

        props.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);

        props.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);

        props.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.applyProperties(props);
        return td;
    }

}
