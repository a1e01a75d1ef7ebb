package it.brilevik.gatemarket.gui.service;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import java.util.HashMap;
import java.util.Map;

import test.GuiMessages;
import test.TableSettings;
import unnamed.FormModel;
import unnamed.MissingTableException;
import unnamed.StatusCellRenderer;
import unnamed.TableColumnConfig;
import unnamed.TableFactory;
import unnamed.TableLayoutComponent;
import unnamed.TradeConstants;

/**
 * Builds the column configurations for this tool's tables. Each getter creates a new
 * TableColumnConfig on every call, so no two tables share one instance.
 */
public class ServiceTool extends ToolInstance implements FormModel {

    /**
     * Creates the column model for displaying position data.
     * 
     * @return The model created.
     */
    private TableColumnConfig getPositionModel() {
        // Initialize the table model.
        TableColumnConfig columns = new TableColumnConfig();

        // The first string is the column key and the second is the header text. Here they are the
        // same, but other models, for example the "Status" column headed "Suspended", show they
        // can differ.
        addColumn(columns, "Market", "Market", 1, -1);
        addColumn(columns, "Exec", "Exec", 2, -1);
        addColumn(columns, "Order", "Order", 2, -1);
        addColumn(columns, "Position", "Position", 2, -1);
        addColumn(columns, "MaxAmount", "MaxAmount", 2, 20);
        addColumn(columns, "PositionTypeDesc", "PositionTypeDesc",
                1, -1);

        // Put in some standard settings.
        columns.configure(new TableSettings());
        columns.configure(new GuiMessages());
        columns.configure(new StatusCellRenderer(null));

        // Every model builds its own copy of the same label map with the same keys and colour
        // constants. To change a colour for all tables, edit every copy.
        Map map = new HashMap();
        map.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        map.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        map.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        map.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        map.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        map.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        map.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        map.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        map.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        map.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        map.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        map.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        columns.setLabels(map);

        return columns;
    }

    /**
     * Creates the column model for displaying last trade data.
     * 
     * @return The model created.
     */
    protected TableColumnConfig getLastTradeModel() {
        // Initialize the table model.
        TableColumnConfig columns = new TableColumnConfig();

        addColumn(columns, "LastTradePrice", "Last Trade Price",
                2, 19);
        addColumn(columns, "LastTradeSize", "Last Trade Size",
                2, 20);
        addColumn(columns, "LastTradeTime", "Last Trade Time",
                17, -1);
        addColumn(columns, "ControlPrice", "Static Price",
                2, 19);
        addColumn(columns, "TheorOpnPrc", "(Theoretical) Opening Price",
                2, 19);
        addColumn(columns, "ValidOpngPrcIndicator", "ValidOpngPrc",
                1, -1);
        addColumn(columns, "ReferencePrice", "Ref. Price",
                2, 19);
        addColumn(columns, "PrcVsLstTrdPrcPercDiff", "LastTradePricePercDiff.",
                2, -1);
        addColumn(columns, "LstTrdPrcVsRefPrcPercDiff", "LastTradePrice/RefPricePercDiff",
                2, -1);
        addColumn(columns, "LstTrdPrcVsCtrlPrcPercDiff", "LastTradePrice/StaticPricePercDiff",
                2, -1);
        addColumn(columns, "TheorPrcVsCtrlPrcDiff", "TheorPrcVsCtrlPrcDiff",
                2, -1);
        addColumn(columns, "TheorPrcVsCtrlPrcPercDiff", "TheorPrcVsCtrlPrcPercDiff",
                2, -1);
        addColumn(columns, "Status", "Suspended",
                1, -1);
        addColumn(columns, "TradingPhase", "Trading Phase",
                1, -1);
        addColumn(columns, "MinimumOrderLot", "MinSize",
                2, 20);
        addColumn(columns, "Volume", "CumSize",
                2, 20);
        addColumn(columns, "Countervalue", "CumAmount",
                2, 19);
        addColumn(columns, "AvgPrc", "Avg Price",
                2, 19);

        // Put in some standard settings.
        columns.configure(new TableSettings());
        columns.configure(new GuiMessages());
        columns.configure(new StatusCellRenderer(null));

        Map map = new HashMap();
        map.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        map.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        map.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        map.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        map.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        map.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        map.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        map.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        map.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        map.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        map.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        map.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        columns.setLabels(map);

        return columns;
    }

    /**
     * Creates the column model for displaying market messages.
     * 
     * @return The model created.
     */
    protected TableColumnConfig getMessageModel() {
        // Initialize the table model.
        TableColumnConfig columns = new TableColumnConfig();

        // Each setWidth call applies to the column that addColumn has just added, so every width
        // stays with the column on the same line.
        addColumn(columns, "MessageTime", "Time", 17, -1).setWidth(80);
        addColumn(columns, "Market", "Market", 1, -1).setWidth(50);
        addColumn(columns, "MessageType", "Mess. Type", 1, -1).setWidth(80);
        addColumn(columns, "MessageText", "Text", 1, -1).setWidth(400);

        // Put in some standard settings.
        columns.configure(new TableSettings());
        columns.configure(new GuiMessages());
        columns.configure(new StatusCellRenderer(null));

        Map map = new HashMap();
        map.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        map.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        map.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        map.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        map.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        map.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        map.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        map.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        map.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        map.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        map.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        map.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        columns.setLabels(map);

        return columns;
    }

    /**
     * Creates the column model for displaying last trade info of a market.
     *
     * @return The model created.
     */
    protected TableColumnConfig getLastTradeInfoModel() {
        try {
            // The layout lookup can throw MissingTableException. When it does, the catch block
            // below builds the table from fixed columns, so this method never lets that exception
            // reach the caller.
            TableColumnConfig model = TableFactory.create(TableLayoutComponent.getTableLayout(TableLayoutComponent.LAST_TRADE_INFO));
            model.configure(new TableSettings());
            model.configure(new GuiMessages());
            model.configure(new StatusCellRenderer(null));
            // Put in some standard settings.
            model.configure(new TableSettings());
            model.configure(new GuiMessages());
            model.configure(new StatusCellRenderer(null));
            
            Map map = new HashMap();
            map.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
            map.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
            map.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
            map.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
            map.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
            map.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
            map.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
            map.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
            map.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
            map.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
            map.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
            map.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
            model.setLabels(map);
            return model;
            
        } catch (MissingTableException e) {
            // The stack trace is only printed and then execution carries on. A missing layout
            // shows up in the output but does not stop the table from being created.
            e.printStackTrace();
            // No configured layout: fall back to a fixed set of columns.
            TableColumnConfig model = new TableColumnConfig();

            // This fallback column set is separate from the configured layout and from
            // getLastTradeModel. Changing one of them does not change the others.
            addColumn(model, "LastTradePrice", "Last Trade Price", 2, 19);
            addColumn(model, "LastTradeSize", "Last Trade Size", 2, 20);
            addColumn(model, "LastTradeTime", "Last Trade Time", 17, -1);
            addColumn(model, "PrcVsLstTrdPrcDiff", "Delta Trade Price", 2, 19);
            addColumn(model, "PrcVsLstTrdPrcPercDiff", "Price/Last Trade Price %Diff.", 2, -1);
            
            addColumn(model, "Volume", "Cumulative Size", 2, 20);
            addColumn(model, "Countervalue", "Cumulative Amount", 2, 19);
            
            addColumn(model, "TheorOpnPrc", "(Theoretical) Opening Price", 2, 19);
            addColumn(model, "ValidOpngPrcIndicator", "ValidOpngPrc", 1, -1);
            addColumn(model, "TotExeSizeAtOpng", "Tot. traded/tradable size in opening phase", 2, 20);
            
    
            // Put in some standard settings.
            model.configure(new TableSettings());
            model.configure(new GuiMessages());
            model.configure(new StatusCellRenderer(null));
    
            Map map = new HashMap();
            map.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
            map.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
            map.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
            map.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
            map.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
            map.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
            map.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
            map.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
            map.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
            map.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
            map.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
            map.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
            model.setLabels(map);
    
            return model;
        }
    }

    /**
     * Creates the column model for displaying instrument data.
     * @return The model created.
     */
    protected TableColumnConfig getInstrumentModel() {
        // Initialize the table model.
        TableColumnConfig model = new TableColumnConfig();

        addColumn(model, "ISIN",            "ISIN",           1, -1);
        addColumn(model, "InstrumentAltCode",   "InternalCode",   1, -1);
        addColumn(model, "Symbol",    "Symbol",    1, -1);
        addColumn(model, "Description",         "Description",      1, -1);
        addColumn(model, "Market",        "Market",         1, -1);
        addColumn(model, "Category",        "Category",         1, -1);
        addColumn(model, "LastTradePrice",          "LastTradePrice",        2, 19);
        addColumn(model, "LastTradeSize",         "LastTradeSize",        2, 20);
        addColumn(model, "LastTradeTime",    "LastTradeTime",          17,     -1);
        addColumn(model, "LastTradePriceDiff", "LastTradePriceDiff",2, 19);
        addColumn(model, "LastTradePricePercDiff", "LastTradePricePercDiff",2, -1);
        addColumn(model, "LstTrdPrcVsRefPrcPercDiff", "LastTradePrice/RefPricePercDiff",2, -1);
        addColumn(model, "LstTrdPrcVsCtrlPrcPercDiff", "LastTradePrice/StaticPricePercDiff",2, -1);
        addColumn(model, "Status", "Suspended", 1, -1);
        addColumn(model, "TradingPhase", "TradingPhase", 1, -1);
        addColumn(model, "ControlPrice", "StaticPrice", 2, 19);
        addColumn(model, "MessageTime",    "MessageTime",    17,     -1);
        addColumn(model, "BidSize",         "BidSize",        2, 20);
        addColumn(model, "BidPrice",          "BidPrice",        2, 19);
        addColumn(model, "AskPrice",          "AskPrice",        2, 19);
        addColumn(model, "AskSize",         "AskSize",        2, 20);
        
        addColumn(model, "ImbalanceAtOpng", "ImbalanceAtOpng",        2, -1);
        addColumn(model, "ImbalanceAtCls", "ImbalanceAtCls",        2, -1);
        addColumn(model, "TheorOpnPrc", "TheorOpngPrc", 2, 19);
        addColumn(model, "ValidOpngPrcIndicator", "ValidOpngPrc", 1, -1);
        addColumn(model, "TotExeSizeAtOpng", "TotOpngExeSize", 2, 20);
        addColumn(model, "TheorClsPrc", "TheorClsPrc", 2, 19);
        addColumn(model, "ValidClsPrcIndicator", "ValidClsPrc", 1, -1);
        addColumn(model, "TotExeSizeAtCls", "TotClsExeSize", 2, 20);
        addColumn(model, "LastTrdVsOpngPriceDiff", "LastTrdVsOpngPriceDiff", 2, 19);
        addColumn(model, "LastTrdVsOpngPricePercDiff", "LastTrdVsOpngPricePercDiff", 2, -1);
        
        addColumn(model, "Volume",          "CumSize",          2, 20);
        addColumn(model, "Countervalue",    "CumAmount",        2, 19);
        addColumn(model, "NumTrades",    "NumTrades",        2, -1);
        addColumn(model, "MaxPrice",        "MaxPrice",         2, 19);
        addColumn(model, "MinPrice",        "MinPrice",         2, 19);
        addColumn(model, "ReferencePrice",  "ReferencePrice",   2, 19);
        addColumn(model, "AvgPrc",        "AvgPrc"       ,  2, 19);
        addColumn(model, "MaxOrdVsRefPricePercDiff", "MaxOrdVsRefPricePercDiff", 2, -1);
        addColumn(model, "MaxTrdVsRefPricePercDiff", "MaxTrdVsRefPricePercDiff", 2, -1);
        addColumn(model, "MaxTrdVsLastTrdPercDiff", "MaxTrdVsLastTrdPercDiff", 2, -1);
        
        addColumn(model, "MinTradablePrc", "MinTradablePrc", 2, 19);
        addColumn(model, "MaxTradablePrc", "MaxTradablePrc", 2, 19);
        addColumn(model, "StaticPriceMonitoringValue", "StaticPriceMonitoringValue", 2, 19);
        addColumn(model, "DynamicPriceMonitoringValue", "DynamicPriceMonitoringValue", 2, 19);
        addColumn(model, "Tick", "PriceTick", 2, 19);
        addColumn(model, "MinimumOrderLot", "MinSize", 2, 20);
        addColumn(model, "MinimumPeakSize", "MinPeakSize", 2, 20);
        addColumn(model, "YesterdayOfficialPrice", "PrvOfficialPrc", 2, 19);
        addColumn(model, "PrvSessLastTradePrice", "PrvLastTradePrc", 2, 19);
        addColumn(model, "LastTradeDate", "PrvLastTradeDate", 6, -1);
        addColumn(model, "CorporateAction", "CorporateAction", 1, -1);

        // Put in some standard settings.
        model.configure(new TableSettings());
        model.configure(new GuiMessages());
        model.configure(new StatusCellRenderer(null));

        Map map = new HashMap();
        map.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        map.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        map.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        map.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        map.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        map.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        map.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        map.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        map.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        map.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        map.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        map.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        model.setLabels(map);

        return model;
    }


    /**
     * Column model for the bid/ask table. Each row pairs a bid side and an ask side, with the
     * count columns on the outer edges.
     */
    protected TableColumnConfig getBidAskModel()
    {
      // Initialize the table model.
      TableColumnConfig model = new TableColumnConfig();

      addColumn(model, "BidNro",      "Bid No.",  2, -1);
      addColumn(model, "BidSize",     "Bid Size",  2, 20);
      addColumn(model, "BidPrice",    "Bid Price",  2, 19);
      addColumn(model, "AskPrice",    "Ask Price",   2, 19);
      addColumn(model, "AskSize",     "Ask Size",   2, 20);
      addColumn(model, "AskNro",       "Ask No.",  2, -1);

      // Put in some standard settings.
      model.configure(new TableSettings());
      model.configure(new GuiMessages());
      model.configure(new StatusCellRenderer(null));

      Map map = new HashMap();
      map.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
      map.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
      map.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
      map.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
      map.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
      map.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
      map.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
      map.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
      map.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
      map.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
      map.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
      map.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
      model.setLabels(map);

      return model;
    }

    /**
     * Column model for the deal list, which has only price, size and time columns.
     */
    protected TableColumnConfig getDealModel()
    {
      // Initialize the table model.
      TableColumnConfig model = new TableColumnConfig();

      addColumn(model, "DealPrice",    "TradePrice",   2, 19);
      addColumn(model, "DealSize",        "TradeSize",   2,   20);
      addColumn(model, "DealTime",   "TradeTime",                   17,   -1);
      
      // Put in some standard settings.
      model.configure(new TableSettings());
      model.configure(new GuiMessages());
      model.configure(new StatusCellRenderer(null));

      Map map = new HashMap();
      map.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
      map.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
      map.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
      map.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
      map.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
      map.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
      map.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
      map.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
      map.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
      map.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
      map.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
      map.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
      model.setLabels(map);

      return model;
    }
        
    /**
     * Column model for the order book table. It has instrument identity columns, five book levels
     * and source columns.
     */
    private TableColumnConfig getOrderBookModel() {
        
        // Initialize the table model.
        TableColumnConfig model = new TableColumnConfig();

        // Book levels 1 to 5 repeat the same four columns in ask size, ask price, bid price, bid
        // size order. Keep each level's group together when adding or removing a level.
        addColumn(model, "ISIN",            "ISIN",           1, -1);
        addColumn(model, "InstrumentAltCode",   "Internal Code",   1, -1);
        addColumn(model, "Symbol",    "Symbol",    1, -1);
        addColumn(model, "Description",         "Description",      1, -1);
        addColumn(model, "Category",        "Category",         1, -1);
        addColumn(model, "Status", "Suspended", 1, -1);
        addColumn(model, "AskSize1",        "Ask Size1",         2, 19);
        addColumn(model, "AskPrice1",        "Ask Price1",         2, 19);
        addColumn(model, "BidPrice1",        "Bid Price1",         2, 19);
        addColumn(model, "BidSize1",        "Bid Size1",         2, 19);
        addColumn(model, "AskSize2",        "Ask Size2",         2, 19);
        addColumn(model, "AskPrice2",        "Ask Price2",         2, 19);
        addColumn(model, "BidPrice2",        "Bid Price2",         2, 19);
        addColumn(model, "BidSize2",        "Bid Size2",         2, 19);
        addColumn(model, "AskSize3",        "Ask Size3",         2, 19);
        addColumn(model, "AskPrice3",        "Ask Price3",         2, 19);
        addColumn(model, "BidPrice3",        "Bid Price3",         2, 19);
        addColumn(model, "BidSize3",        "Bid Size3",         2, 19);
        addColumn(model, "AskSize4",        "Ask Size4",         2, 19);
        addColumn(model, "AskPrice4",        "Ask Price4",         2, 19);
        addColumn(model, "BidPrice4",        "Bid Price4",         2, 19);
        addColumn(model, "BidSize4",        "Bid Size4",         2, 19);
        addColumn(model, "AskSize5",        "Ask Size5",         2, 19);
        addColumn(model, "AskPrice5",        "Ask Price5",         2, 19);
        addColumn(model, "BidPrice5",        "Bid Price5",         2, 19);
        addColumn(model, "BidSize5",        "Bid Size5",         2, 19);
        addColumn(model, "DataSource",        "Data Source",         1, -1);
        addColumn(model, "StrategyPipe",        "Strategy Pipe",         1, -1);
        
        // Put in some standard settings.
        model.configure(new TableSettings());
        model.configure(new GuiMessages());
        model.configure(new StatusCellRenderer(null));

        Map map = new HashMap();
        map.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        map.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        map.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        map.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        map.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        map.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        map.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        map.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        map.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        map.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        map.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        map.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        model.setLabels(map);

        return model;
    }
   
}
