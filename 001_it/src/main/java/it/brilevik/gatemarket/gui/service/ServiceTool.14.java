package it.brilevik.gatemarket.gui.service;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import test.CellRenderer;
import test.HeaderRenderer;
import unnamed.BaseCellColorizer;
import unnamed.CredentialUtil;
import unnamed.DataComponent;
import unnamed.MarketService;
import unnamed.Message2;
import unnamed.TableDescriptor;
import unnamed.ToolConfig;

/**
 * A tool acting as the market service for data components. It forwards their messages to the
 * server and keeps each sender in a callback map keyed by data component id, so replies can be
 * routed back. It also builds the table layouts used by its views.
 */
public class ServiceTool extends ToolInstance implements ToolConfig, MarketService, ActionListener {

    /**
     * A raw map keyed by ComboKey. Values are cast to Instrument on read, so only Instruments may
     * be stored here.
     */
    private Map mapOfCombo;
    /**
     * A raw map from data component id to the component that receives replies. Entries are added
     * by send and registerCallBack, and nothing in this class removes them.
     */
    private Map mapOfToolApiCallBackListener;

    /**
     * This method is static, so the RFQ result layout can be built without a tool instance. Each
     * call returns a new descriptor, so a caller may change widths or visibility without affecting
     * other tables.
     */
    public static TableDescriptor createRfqResultTableDescriptor() {
        TableDescriptor tableDescriptor = new TableDescriptor();
        
        // Text columns pass type 1 with -1 as the last argument. Type 2 columns carry a format
        // number there instead.
        createColumn(tableDescriptor, "Operation", "Operation", 1, -1);
        createColumn(tableDescriptor, "Result", "Result", 1, -1);
        createColumn(tableDescriptor, "Error", "Error", 1, -1);
        createColumn(tableDescriptor, "RFQID", "RFQID", 1, -1);        
        
        createColumn(tableDescriptor, "Date", "Date/Time", 1, -1).setWidth(150);
        
        createColumn(tableDescriptor, "Member", "Member", 1, -1).setWidth(100);
                        
        createColumn(tableDescriptor, "GMOperator", "GMOperator", 1, -1);        
        createColumn(tableDescriptor, "MarketName", "MarketName", 1, -1);
        createColumn(tableDescriptor, "55", "InstrumentCode", 1, -1);
        createColumn(tableDescriptor, "10134", "FloatRateCode", 1, -1);
        createColumn(tableDescriptor, "10135", "StartDuration", 1, -1);
        createColumn(tableDescriptor, "10136", "EndDuration", 1, -1);
        createColumn(tableDescriptor, "10142", "RFQMemberRole", 1, -1);
        
        createColumn(tableDescriptor, "5249", "Status", 1, -1).setWidth(150);
        
        createColumn(tableDescriptor, "448", "Counterparty", 1, -1);
        createColumn(tableDescriptor, "54", "Side", 1, -1);        

        createColumn(tableDescriptor, "44", "Price", 2, 19).setWidth(75);

        createColumn(tableDescriptor, "236", "Yield", 2, 19).setWidth(75);
        
        createColumn(tableDescriptor, "10137", "Rate", 2, 19).setWidth(75);
        
        createColumn(tableDescriptor, "38", "Size", 2, 20).setWidth(75);
        
        createColumn(tableDescriptor, "5247", "Competitive", 2, 20);
        
        createColumn(tableDescriptor, "58", "Message", 1, -1);        
        // Every factory adds the header renderer, the cell renderer and the colorizer in this same
        // order.
        tableDescriptor.add(new HeaderRenderer());
        tableDescriptor.add(new CellRenderer());
        tableDescriptor.add(new BaseCellColorizer(null));

        // This colour map is repeated unchanged in every factory below. A palette change has to be
        // made in each of them to keep the tables consistent.
        Map<String, Object> clMap = new HashMap<>();
        clMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        clMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        clMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        clMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        clMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        clMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        clMap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        clMap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        clMap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        clMap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        tableDescriptor.setColors(clMap);

        return tableDescriptor;
    }
    
    /**
     * A static factory for the RFQ message table. Like the other factories, it returns a new
     * descriptor on each call.
     */
    public static TableDescriptor createRfqMessageTableDescriptor() {
        TableDescriptor tableDescriptor = new TableDescriptor();        
        createColumn(tableDescriptor, "RFQID", "RFQID", 1, -1);        
        createColumn(tableDescriptor, "MsgDate", "MsgDate", 1, -1);        
        createColumn(tableDescriptor, "MsgTime", "MsgTime", 1, -1);        
        createColumn(tableDescriptor, "MemberCode", "MemberCode", 1, -1);        
        createColumn(tableDescriptor, "MemberDesc", "MemberDesc", 1, -1);        
        createColumn(tableDescriptor, "TraderName", "TraderName", 1, -1);        
        createColumn(tableDescriptor, "AddresseeMemberCode", "AddresseeMemberCode", 1, -1);        
        createColumn(tableDescriptor, "AddresseeMemberDesc", "AddresseeMemberDesc", 1, -1);        
        
        // MsgText is the only column in this table given an explicit width.
        createColumn(tableDescriptor, "MsgText", "MsgText", 1, -1).setWidth(400);
        
        tableDescriptor.add(new HeaderRenderer());
        tableDescriptor.add(new CellRenderer());
        tableDescriptor.add(new BaseCellColorizer(null));

        Map<String, Object> clMap = new HashMap<>();
        clMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        clMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        clMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        clMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        clMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        clMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        clMap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        clMap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        clMap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        clMap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        tableDescriptor.setColors(clMap);

        return tableDescriptor;
    }
    
    /**
     * Delegates to the overridable factory, so a subclass can change the book layout by overriding
     * either method.
     */
    protected TableDescriptor getBookTableDescriptor() {
        return createOrderBookTableDescriptor();
    }

    protected TableDescriptor createOrderBookTableDescriptor() {
        TableDescriptor tableDescriptor = new TableDescriptor();
        // The bid columns lead up to Price, and the ask columns mirror them in reverse order after
        // it, so the book reads symmetrically. A new field belongs on both sides in matching
        // positions.
        createColumn(tableDescriptor, "BidNro", "BNo", 2, -1);
        createColumn(tableDescriptor, "BidBroker", "BBroker", 1, -1);
        createColumn(tableDescriptor, "BidOwner", "BCtpy", 1, -1);
        createColumn(tableDescriptor, "BidPropMsgId", "BMktOrdID", 1, -1);
        createColumn(tableDescriptor, "BidIsTradable", "BIsTradable", 1, -1);
        createColumn(tableDescriptor, "BidCCPOnlyFlag", "BCCPOnly", 1, -1);
        createColumn(tableDescriptor, "BidMinQty", "BMinSize", 2, 20);
        createColumn(tableDescriptor, "WBidSize", "BWrkSize", 2, 20);
        createColumn(tableDescriptor, "BidSize", "BSize", 2, 20);
        createColumn(tableDescriptor, "BidYield", "BYield", 2, 21);
        createColumn(tableDescriptor, "BidPrice", "Bid", 2, 19);
        createColumn(tableDescriptor, "Price", "Prc", 2, 19);
        createColumn(tableDescriptor, "AskPrice", "Ask", 2, 19);
        createColumn(tableDescriptor, "AskYield", "AYield", 2, 21);
        createColumn(tableDescriptor, "AskSize", "ASize", 2, 20);
        createColumn(tableDescriptor, "WAskSize", "AWrkSize", 2, 20);
        createColumn(tableDescriptor, "AskMinQty", "AMinSize", 2, 20);
        createColumn(tableDescriptor, "AskCCPOnlyFlag", "ACCPOnly", 1, -1);
        createColumn(tableDescriptor, "AskIsTradable", "AIsTradable", 1, -1);
        createColumn(tableDescriptor, "AskPropMsgId", "AMktOrdID", 1, -1);
        createColumn(tableDescriptor, "AskOwner", "ACtpy", 1, -1);
        createColumn(tableDescriptor, "AskBroker", "ABroker", 1, -1);
        createColumn(tableDescriptor, "AskNro", "ANo", 2, -1);

        tableDescriptor.add(new HeaderRenderer());
        tableDescriptor.add(new CellRenderer());
        tableDescriptor.add(new BaseCellColorizer(null));

        Map<String, Object> clMap = new HashMap<>();
        clMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        clMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        clMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        clMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        clMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        clMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        clMap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        clMap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        clMap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        clMap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        tableDescriptor.setColors(clMap);

        return tableDescriptor;
    }
    
    protected TableDescriptor createMarketSummaryTableDescriptor() {
        TableDescriptor tableDescriptor = new TableDescriptor();
        createColumn(tableDescriptor, "PeriodName", "Phase", 1, -1).setWidth(100);

        createColumn(tableDescriptor, "ReferencePrice", "RefPrc", 2, 25);
        
        createColumn(tableDescriptor, "Last", "Last", 1, -1).setWidth(80);
        
        createColumn(tableDescriptor, "MinPrice", "Low", 2, 25);
        createColumn(tableDescriptor, "MaxPrice", "High", 2, 25);
        
        tableDescriptor.add(new HeaderRenderer());
        tableDescriptor.add(new CellRenderer());
        tableDescriptor.add(new BaseCellColorizer(null));
        
        Map<String, Object> clMap = new HashMap<>();
        clMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        clMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        clMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        clMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        clMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        clMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        clMap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        clMap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        clMap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        clMap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        tableDescriptor.setColors(clMap);

        return tableDescriptor;
    }

    protected TableDescriptor createStatisticsTableDescriptor() {

        TableDescriptor cmtbl = new TableDescriptor();
        createColumn(cmtbl, "Last", "Last", 1, -1).setWidth(80);
        // Columns created with setVisible(false) stay in the descriptor and start out hidden.
        createColumn(cmtbl, "LastTradeTime", "LastTrdTime", 1, -1).setVisible(false);
        createColumn(cmtbl, "ReferencePrice", "RefPrc", 2, 25);
        // FirstTheorOpnPrc and OpeningPrice both use the "OpenPrc" header. If both are shown, they
        // can only be told apart by key.
        createColumn(cmtbl, "FirstTheorOpnPrc", "OpenPrc", 2, 25).setVisible(false);
        createColumn(cmtbl, "OpeningPrice", "OpenPrc", 2, 25).setVisible(false);
        createColumn(cmtbl, "TheorOpnPrc", "TheorOpenPrc", 2, 25).setVisible(false);
        createColumn(cmtbl, "ValidOpngPrcIndicator", "ValidOpenPrc", 1, -1).setVisible(false);
        createColumn(cmtbl, "TotExeSizeAtOpng", "TotOpenExeSize", 2, 20).setVisible(false);
        createColumn(cmtbl, "ImbalanceAtOpng", "OpenImbalance", 2, 20).setVisible(false);
        createColumn(cmtbl, "MinPrice", "Low", 2, 25);
        createColumn(cmtbl, "MaxPrice", "High", 2, 25);
        createColumn(cmtbl, "PeriodName", "Phase", 1, -1).setVisible(false);
        createColumn(cmtbl, "LstTrdPrcVsRefPrcPercDiff", "%Diff", 2, 28).setVisible(false);
        createColumn(cmtbl, "Status", "Suspended", 1, -1).setVisible(false);
        createColumn(cmtbl, "ReactivationTime", "ReactivationTime", 1, -1).setVisible(false);
        createColumn(cmtbl, "Volume", "CumSize", 1, -1);
        createColumn(cmtbl, "AvgPrc", "AvgPrc", 2, 25).setVisible(false);
        createColumn(cmtbl, "NetQty", "Net", 2, 26).setVisible(false);
        createColumn(cmtbl, "MatchedPL", "MatchedPL", 2, 27).setVisible(false);
        createColumn(cmtbl, "UnmatchedPL", "UnmatchedPL", 2, 27).setVisible(false);
        createColumn(cmtbl, "ProfitLoss", "P&L", 2, 27).setVisible(false);
        createColumn(cmtbl, "MinTradablePrc", "MinAllowed", 2, 25).setVisible(false);
        createColumn(cmtbl, "MaxTradablePrc", "MaxAllowed", 2, 25).setVisible(false);
        createColumn(cmtbl, "OwnAskRemSize", "WrkRemAskSize", 2, 20).setVisible(false);
        createColumn(cmtbl, "OwnAskExeSize", "WrkExeAskSize", 2, 20).setVisible(false);
        createColumn(cmtbl, "OwnBidRemSize", "WrkRemBidSize", 2, 20).setVisible(false);
        createColumn(cmtbl, "OwnBidExeSize", "WrkExeBidSize", 2, 20).setVisible(false);
        
        cmtbl.add(new HeaderRenderer());
        cmtbl.add(new CellRenderer());
        cmtbl.add(new BaseCellColorizer(null));

        Map<String, Object> clMap = new HashMap<>();
        clMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        clMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        clMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        clMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        clMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        clMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        clMap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        clMap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        clMap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        clMap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        cmtbl.setColors(clMap);

        return cmtbl;
    }
    
    protected TableDescriptor createTradeTableDescriptor() {
        TableDescriptor cmtbl = new TableDescriptor();
        createColumn(cmtbl, "Symbol", "Symbol", 1, -1);
        createColumn(cmtbl, "Description", "Instr", 1, -1);
        createColumn(cmtbl, "MarketInfo", "Mkt", 1, -1);
        createColumn(cmtbl, "DealPrice", "Prc", 2, 19);
        createColumn(cmtbl, "DealSize", "Size", 2, 20);
        createColumn(cmtbl, "DealAmount", "Amount", 2, 22);
        createColumn(cmtbl, "MessageTime", "Time", 1, -1);
        createColumn(cmtbl, "PrcVsLstTrdPrcDiff", "LastTrdPrcDiff", 2, 19).setVisible(false);
        createColumn(cmtbl, "PrcVsLstTrdPrcPercDiff", "LastTrdPrcPercDiff", 2, 28).setVisible(false);
        createColumn(cmtbl, "TradeType", "Type", 1, -1);
        cmtbl.add(new HeaderRenderer());
        cmtbl.add(new CellRenderer());
        cmtbl.add(new BaseCellColorizer(null));

        Map<String, Object> clMap = new HashMap<>();
        clMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        clMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        clMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        clMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        clMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        clMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        clMap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        clMap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        clMap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        clMap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        cmtbl.setColors(clMap);

        return cmtbl;
    }

    public static TableDescriptor createQuoteObligationTableDescriptor() {
        TableDescriptor cmtbl = new TableDescriptor();
        createColumn(cmtbl, "Instrument", "Instrument", 1, -1);
        createColumn(cmtbl, "Market", "Market", 1, -1);
        createColumn(cmtbl, "PeriodName", "Trading phase", 1, -1);
        createColumn(cmtbl, "Currency", "Currency", 1, -1);
        createColumn(cmtbl, "Member", "Member", 1, -1);
        createColumn(cmtbl, "DesiredSize", "Desired size", 2, 20);
        createColumn(cmtbl, "MaxQuoteSize", "Max quote size", 2, 20);
        cmtbl.add(new HeaderRenderer());
        cmtbl.add(new CellRenderer());
        cmtbl.add(new BaseCellColorizer(null));

        Map<String, Object> clMap = new HashMap<>();
        clMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        clMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        clMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        clMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        clMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        clMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        clMap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        clMap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        clMap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        clMap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        cmtbl.setColors(clMap);

        return cmtbl;
    }

    public static TableDescriptor createBestPriceTableDescriptor() {
        TableDescriptor tableDescriptor = new TableDescriptor();
        // Prices sit on the outside and sizes on the inside, mirrored around the middle like the
        // order book.
        createColumn(tableDescriptor, "BidPrice", "BidPrc", 2, 19);
        createColumn(tableDescriptor, "BidSize", "BidSize", 2, 20);
        createColumn(tableDescriptor, "AskSize", "AskSize", 2, 20);
        createColumn(tableDescriptor, "AskPrice", "AskPrc", 2, 19);

        tableDescriptor.add(new HeaderRenderer());
        tableDescriptor.add(new CellRenderer());
        tableDescriptor.add(new BaseCellColorizer(null));

        Map<String, Object> clMap = new HashMap<>();
        clMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        clMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        clMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        clMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        clMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        clMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        clMap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        clMap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        clMap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        clMap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        tableDescriptor.setColors(clMap);

        return tableDescriptor;
    }
    
    /**
     * A fresh ComboKey is built for every lookup, so an entry is found only if ComboKey equality
     * compares this tool and the id array by content rather than by identity. The result is null
     * when no instrument is stored for the ids.
     */
    @Override
    public Instrument getComboInstrument(String[] strId) {
        return (Instrument) mapOfCombo.get(new ComboKey(this, strId));
    }

    /**
     * Uses the same key construction as getComboInstrument, so both agree on which id arrays
     * match.
     */
    @Override
    public boolean hasComboKey(String[] strId) {
        ComboKey comboKey = new ComboKey(this, strId);
        return mapOfCombo.containsKey(comboKey);
    }

    @Override
    public boolean isLog(Level data) {
        return AppLogger.isLoggable("Service", Level.INFO);
    }

    @Override
    public void lock(DataComponent source) {
    }

    @Override
    public void unlock(DataComponent source) {
    }

    /**
     * The incoming text is always logged at the caller's level. The FINE trace and the FINEST
     * stack come first, and only when those levels are enabled.
     */
    @Override
    public void log(Level data, String txt) {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            // Thread.currentThread() prints the thread's name, priority and group, which lets
            // interleaved calls from different threads be told apart.
            log2(Level.FINE, "T[" 
                + Thread.currentThread() 
                + "] [log] " 
                + "[data=" 
                + data 
                + ", txt=" 
                + txt 
                + "]\n");
            
            // This check is nested under the FINE check. With the standard logging levels, FINEST
            // being enabled implies FINE is enabled too, so no stack trace is skipped.
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                // The Exception is created only to capture the current call stack. It is never
                // thrown.
                log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }

        log2(data, txt);
    }

    /**
     * Logs the call at INFO, and the caller's stack at FINEST, then registers the sender as the
     * callback target and forwards the message to the server.
     */
    @Override
    public void send(DataComponent source, Message2 sendMessage) {
        
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T["
                + Thread.currentThread()
                + "] [send] " 
                + "[source=" 
                + source 
                + ", sendMessage=" 
                + sendMessage
                + "]\n");
            
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }

        // The sender is stored under its data component id before the message goes out, so a reply
        // that arrives at once can already be routed back through findCallBack. A later send from
        // a component with the same id replaces the earlier entry.
        mapOfToolApiCallBackListener.put(source.getDataComponentID(), source);
        sendMessageToServer(sendMessage);
    }

    /**
     * Startup needs no further work here, so completion is signalled straight away.
     */
    @Override
    public void onStartup() {
        notifyStartupDone();
    }
    
    // The "DTCMP" property carries the id of the component that registered the callback
    private DataComponent findCallBack(ToolIdentifier toolId) {
        String key = toolId.getProperty("DTCMP");
        // The result is null when no component has been registered under that id, so callers must
        // handle a missing target.
        return (DataComponent) mapOfToolApiCallBackListener
            .get(key);
    }

    /**
     * A component registered twice under one id keeps only the latest instance, as with send.
     */
    protected void registerCallBack(DataComponent ctlc) {
        mapOfToolApiCallBackListener.put(
            ctlc.getDataComponentID(), 
            ctlc);
    }

    /**
     * Requests the user id for the current member and user through a CredentialUtil created with
     * the "USER_ID" identifier and this tool's unit id.
     */
    private void sendUserId() {
        
        String iDct 
            = "USER_ID";
        
        CredentialUtil credentialUtil 
            = CredentialUtil.create(iDct, this, getToolUnit().getUnitId());
        
        // Registration comes before the request so that the credential reply can find its callback
        // by the component's id.
        registerCallBack(credentialUtil);
        credentialUtil.requestUserId(getMemberName(), getUserName());
    }
}
