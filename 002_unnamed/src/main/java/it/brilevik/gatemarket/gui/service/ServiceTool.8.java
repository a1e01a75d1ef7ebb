package it.brilevik.gatemarket.gui.service;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MarketInstrument;
import it.brilevik.gatemarket.logger.LogData2;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import test.GuiMessages;
import test.TableSettings;
import unnamed.DataComponent;
import unnamed.FormModel;
import unnamed.StatusCellRenderer;
import unnamed.ThreadedMessage;
import unnamed.TableColumnConfig;
import unnamed.ToolWindowState;
import unnamed.TradeConstants;

/**
 * Service tool that builds the column layouts for its tables, looks up instruments by name
 * combinations and keeps, by component id, the data components that sent requests.
 */
public class ServiceTool extends ToolInstance implements FormModel
{
 /**
  * Instrument lookup keyed by PairKey built from a String array. Hits depend on PairKey equality,
  * so two arrays with the same names must give equal keys.
  */
 private Map                mapOfCombo;
	
 /**
  * Data components keyed by getDataComponentID(). A later registration with the same id replaces
  * the earlier one, so one id has only one listener.
  */
 private Map                mapOfToolApiCallBackListener;
 
 /**
  * Summary table with one row of order, trade and remaining-order figures per instrument. The
  * addColumn calls run in display order. The colour labels below are the same as in
  * applyTableDefaults.
  */
 private TableColumnConfig buildInstrumentSummaryColumns()
  {
    TableColumnConfig tbcfg;
    Map map;
        
    tbcfg = new TableColumnConfig();
    addColumn(tbcfg,"ISIN","ISIN",1,-1);
    addColumn(tbcfg,"Symbol","Symbol",1,-1);
    addColumn(tbcfg,"Description","Description",1,-1);
    addColumn(tbcfg,"FirstOrderTime","First Order Time",17,-1);
    addColumn(tbcfg,"LastOrderTime","Last Order Time",17,-1);
    addColumn(tbcfg,"BuyOrderSize","Buy Order Size",2,20);
    addColumn(tbcfg,"SellOrderSize","Sell Order Size",2,20);
    addColumn(tbcfg,"NumBuyOrders","Num Buy Orders",2,-1);
    addColumn(tbcfg,"NumSellOrders","Num Sell Orders",2,-1);
    addColumn(tbcfg,"AvgBuyOrderPrice","Avg Buy Order Price",2,19);
    addColumn(tbcfg,"AvgSellOrderPrice","Avg Sell Order Price",2,19);
    addColumn(tbcfg,"FirstTradeTime","First Trade Time",17,-1);
    addColumn(tbcfg,"LastTradeTime","Last Trade Time",17,-1);
    addColumn(tbcfg,"BuyTradeSize","Buy Trade Size",2,20);
    addColumn(tbcfg,"SellTradeSize","Sell Trade Size",2,20);
    addColumn(tbcfg,"NumBuyTrades","Num Buy Trades",2,-1);
    addColumn(tbcfg,"NumSellTrades","Num Sell Trades",2,-1);
    addColumn(tbcfg,"AvgBuyTradePrice","Avg Buy Trade Price",2,19);
    addColumn(tbcfg,"AvgSellTradePrice","Avg Sell Trade Price",2,19);
    addColumn(tbcfg,"BuyOrderRemSize","Rem Buy Order Size",2,20);
    addColumn(tbcfg,"SellOrderRemSize","Rem Sell Order Size",2,20);
    addColumn(tbcfg,"NumRemBuyOrders","Num Rem Buy Orders",2,-1);
    addColumn(tbcfg,"NumRemSellOrders","Num Rem Sell Orders",2,-1);
    addColumn(tbcfg,"AvgRemBuyOrderPrice","Avg Rem Buy Order Price",2,19);
    addColumn(tbcfg,"AvgRemSellOrderPrice","Avg Rem Sell Order Price",2,19);
    addColumn(tbcfg,"PriceDiff","Net Price",2,19);
    addColumn(tbcfg,"NetPosition","Net Position",2,-1);
     
    // The settings and the two renderers are set before the labels, the same order as
    // applyTableDefaults, so all tables are set up alike.
    tbcfg.setTableSettings(new TableSettings());
    tbcfg.addColumn(new GuiMessages());
    tbcfg.addColumn(new StatusCellRenderer(null));

    // A fresh map for each table, so changing one table's labels does not touch another's.
    map=new HashMap();
    map.put("Table.ForegroundOdd",TradeConstants.DEFAULT_FOREGROUND);
    map.put("Table.BackgroundOdd",TradeConstants.DEFAULT_BACKGROUND);
    map.put("Table.ForegroundEven",TradeConstants.DARK_TEXT);
    map.put("Table.BackgroundEven",TradeConstants.LIGHT_GREY);
    map.put("Table.SelectedCellForeground",TradeConstants.BLACK_BORDER);
    map.put("Table.SelectedCellBackground",TradeConstants.LAVENDER);
    map.put("Table.ConnectionDownCellBackground",TradeConstants.RED);
    map.put("Table.ConnectionDownCellForeground",TradeConstants.WHITE_TEXT);
    map.put("Table.ConnectionWarningCellBackground",TradeConstants.SALMON);
    map.put("Table.ConnectionWarningCellForeground",TradeConstants.WHITE_ALT);
    map.put("Table.InactiveStatusCellBackground",TradeConstants.YELLOW);
    map.put("Table.InactiveStatusCellForeground",TradeConstants.BLACK_ALT);
    tbcfg.setLabels(map);
    
    return(tbcfg);
  }

 /**
  * Order detail table. The key "MktOperator" is titled "UserCode" and "OwnThirdParty" is titled
  * "AccountType", so the key and the title can differ.
  */
 private TableColumnConfig buildOrderDetailColumns()
  {
    TableColumnConfig tbcfg;
    Map map;
        
    tbcfg = new TableColumnConfig();
    addColumn(tbcfg,"MktOperator","UserCode",1,-1);
    addColumn(tbcfg,"MktOrdID","MktOrdID",1,-1);
    addColumn(tbcfg,"Side","Side",1,-1);
    addColumn(tbcfg,"Size","Size",2,20);
    addColumn(tbcfg,"DisplayedSize","DisplayedSize",2,18);
    addColumn(tbcfg,"Price","Price",2,19);
    // Date-time columns here pass 24 with a last argument of 1 or 2, while other date-time columns
    // pass -1. Keep these pairs as they are when moving columns.
    addColumn(tbcfg,"MktOrderEntryDateTime","MktOrderEntryTime",24,1);
    addColumn(tbcfg,"OriginalMktOrdID","OriginalMktOrdID",1,-1);
    addColumn(tbcfg,"ExecutedSize","ExecutedSize",2,20);
    addColumn(tbcfg,"RemainingSize","RemainingSize",2,20);
    addColumn(tbcfg,"SizeInstrQAO","SizeInstr",2,20);
    addColumn(tbcfg,"MinSize","MinSize",2,20);
    addColumn(tbcfg,"PriceInstr","PriceInstr",2,19);
    addColumn(tbcfg,"LifeTime","LifeTime",1,-1);
    addColumn(tbcfg,"ExpireDate","ExpireDate",6,-1);
    addColumn(tbcfg,"OrderStatus","OrderStatus",1,-1);
    addColumn(tbcfg,"OwnThirdParty","AccountType",1,-1);
    addColumn(tbcfg,"OrderRestriction","SpecialistFlag",1,-1);
    addColumn(tbcfg,"CustomerType","CustomerType",1,-1);
    addColumn(tbcfg,"SecondaryOrderID","OrderReference",1,-1);
    addColumn(tbcfg,"SecondaryOrderIDDate","OrderReferenceDate",24,2);
    addColumn(tbcfg,"CreationPhase","CreationPhase",1,-1);
    addColumn(tbcfg,"WeightedAveragePrice","WeightedAveragePrice",2,19);
    
    tbcfg.setTableSettings(new TableSettings());
    tbcfg.addColumn(new GuiMessages());
    tbcfg.addColumn(new StatusCellRenderer(null));

    map=new HashMap();
    map.put("Table.ForegroundOdd",TradeConstants.DEFAULT_FOREGROUND);
    map.put("Table.BackgroundOdd",TradeConstants.DEFAULT_BACKGROUND);
    map.put("Table.ForegroundEven",TradeConstants.DARK_TEXT);
    map.put("Table.BackgroundEven",TradeConstants.LIGHT_GREY);
    map.put("Table.SelectedCellForeground",TradeConstants.BLACK_BORDER);
    map.put("Table.SelectedCellBackground",TradeConstants.LAVENDER);
    map.put("Table.ConnectionDownCellBackground",TradeConstants.RED);
    map.put("Table.ConnectionDownCellForeground",TradeConstants.WHITE_TEXT);
    map.put("Table.ConnectionWarningCellBackground",TradeConstants.SALMON);
    map.put("Table.ConnectionWarningCellForeground",TradeConstants.WHITE_ALT);
    map.put("Table.InactiveStatusCellBackground",TradeConstants.YELLOW);
    map.put("Table.InactiveStatusCellForeground",TradeConstants.BLACK_ALT);
    tbcfg.setLabels(map);
    
    return(tbcfg);
  }

 
 /**
  * Trade table. The same key can have a different title in each table: "DealDate" is
  * "TradeDateTime" here and "TradeDate" elsewhere.
  */
 private TableColumnConfig buildTradeColumns()
  {
    TableColumnConfig tbcfg;
    Map map;
        
    tbcfg = new TableColumnConfig();
    addColumn(tbcfg,"Counterpart","CounterParty",1,-1);
    addColumn(tbcfg,"DealSize","TradeSize",2,20);
    addColumn(tbcfg,"DealPrice","TradePrice",2,19);
    addColumn(tbcfg,"DealDate","TradeDateTime",6,-1);
    
    tbcfg.setTableSettings(new TableSettings());
    tbcfg.addColumn(new GuiMessages());
    tbcfg.addColumn(new StatusCellRenderer(null));

    map=new HashMap();
    map.put("Table.ForegroundOdd",TradeConstants.DEFAULT_FOREGROUND);
    map.put("Table.BackgroundOdd",TradeConstants.DEFAULT_BACKGROUND);
    map.put("Table.ForegroundEven",TradeConstants.DARK_TEXT);
    map.put("Table.BackgroundEven",TradeConstants.LIGHT_GREY);
    map.put("Table.SelectedCellForeground",TradeConstants.BLACK_BORDER);
    map.put("Table.SelectedCellBackground",TradeConstants.LAVENDER);
    map.put("Table.ConnectionDownCellBackground",TradeConstants.RED);
    map.put("Table.ConnectionDownCellForeground",TradeConstants.WHITE_TEXT);
    map.put("Table.ConnectionWarningCellBackground",TradeConstants.SALMON);
    map.put("Table.ConnectionWarningCellForeground",TradeConstants.WHITE_ALT);
    map.put("Table.InactiveStatusCellBackground",TradeConstants.YELLOW);
    map.put("Table.InactiveStatusCellForeground",TradeConstants.BLACK_ALT);
    tbcfg.setLabels(map);
    
    return(tbcfg);
  }

 /**
  * Remaining order table. Its first column reads the key "OriginalMktOrdID" but is titled
  * "MktOrdID". The order detail table has a separate "MktOrdID" column.
  */
 private TableColumnConfig buildRemainingOrderColumns()
  {
    TableColumnConfig tbcfg;
    Map map;
        
    tbcfg = new TableColumnConfig();
    addColumn(tbcfg,"OriginalMktOrdID","MktOrdID",1,-1);
    addColumn(tbcfg,"Side","Side",1,-1);
    addColumn(tbcfg,"Size","Size",2,20);
    addColumn(tbcfg,"DisplayedSize","DisplayedSize",2,18);
    addColumn(tbcfg,"Price","Price",2,19);
    addColumn(tbcfg,"RemainingSize","RemainingSize",2,20);
    addColumn(tbcfg,"OrderStatus","OrderStatus",1,-1);
    addColumn(tbcfg,"SecondaryOrderID","OrderReference",1,-1);
    // Here "SecondaryOrderIDDate" uses 6,-1, while the order detail table uses 24,2 for the same
    // key.
    addColumn(tbcfg,"SecondaryOrderIDDate","OrderReferenceDate",6,-1);
    addColumn(tbcfg,"MktOrderEntryDateTime","MktOrderEntryTime",24,1);
    addColumn(tbcfg,"CustomerType","CustomerType",1,-1);
    
    tbcfg.setTableSettings(new TableSettings());
    tbcfg.addColumn(new GuiMessages());
    tbcfg.addColumn(new StatusCellRenderer(null));

    map=new HashMap();
    map.put("Table.ForegroundOdd",TradeConstants.DEFAULT_FOREGROUND);
    map.put("Table.BackgroundOdd",TradeConstants.DEFAULT_BACKGROUND);
    map.put("Table.ForegroundEven",TradeConstants.DARK_TEXT);
    map.put("Table.BackgroundEven",TradeConstants.LIGHT_GREY);
    map.put("Table.SelectedCellForeground",TradeConstants.BLACK_BORDER);
    map.put("Table.SelectedCellBackground",TradeConstants.LAVENDER);
    map.put("Table.ConnectionDownCellBackground",TradeConstants.RED);
    map.put("Table.ConnectionDownCellForeground",TradeConstants.WHITE_TEXT);
    map.put("Table.ConnectionWarningCellBackground",TradeConstants.SALMON);
    map.put("Table.ConnectionWarningCellForeground",TradeConstants.WHITE_ALT);
    map.put("Table.InactiveStatusCellBackground",TradeConstants.YELLOW);
    map.put("Table.InactiveStatusCellForeground",TradeConstants.BLACK_ALT);
    tbcfg.setLabels(map);
    
    return(tbcfg);
  }

 /**
  * Deal table. Size and price pass 1,-1 like the id columns, not 2 with a width or format code as
  * in the other tables.
  */
 private TableColumnConfig buildDealColumns()
  {
    TableColumnConfig tbcfg;
    Map map;
        
    tbcfg = new TableColumnConfig();
    
    addColumn(tbcfg,"DealID","TradeID",1,-1);
    addColumn(tbcfg,"Side","Side",1,-1);
    addColumn(tbcfg,"DealSize","TradeSize",1,-1);
    addColumn(tbcfg,"DealPrice","TradePrice",1,-1);
    addColumn(tbcfg,"DealDate","TradeDate",24,1);
    addColumn(tbcfg,"DealStatus","TradeStatus",1,-1);
    addColumn(tbcfg,"BuyOrderID","BuyOrderID",1,-1);
    addColumn(tbcfg,"CompanyCode","CompanyCode",1,-1);
    addColumn(tbcfg,"SellOrderID","SellOrderID",1,-1);
    addColumn(tbcfg,"CounterpartCompanyCode","CounterpartyCompanyCode",1,-1);
    
    tbcfg.setTableSettings(new TableSettings());
    tbcfg.addColumn(new GuiMessages());
    tbcfg.addColumn(new StatusCellRenderer(null));

    map=new HashMap();
    map.put("Table.ForegroundOdd",TradeConstants.DEFAULT_FOREGROUND);
    map.put("Table.BackgroundOdd",TradeConstants.DEFAULT_BACKGROUND);
    map.put("Table.ForegroundEven",TradeConstants.DARK_TEXT);
    map.put("Table.BackgroundEven",TradeConstants.LIGHT_GREY);
    map.put("Table.SelectedCellForeground",TradeConstants.BLACK_BORDER);
    map.put("Table.SelectedCellBackground",TradeConstants.LAVENDER);
    map.put("Table.ConnectionDownCellBackground",TradeConstants.RED);
    map.put("Table.ConnectionDownCellForeground",TradeConstants.WHITE_TEXT);
    map.put("Table.ConnectionWarningCellBackground",TradeConstants.SALMON);
    map.put("Table.ConnectionWarningCellForeground",TradeConstants.WHITE_ALT);
    map.put("Table.InactiveStatusCellBackground",TradeConstants.YELLOW);
    map.put("Table.InactiveStatusCellForeground",TradeConstants.BLACK_ALT);
    tbcfg.setLabels(map);
    
    return(tbcfg);
  }

 
 
 /**
  * OTC trade report table. It has the same columns as the OTC list plus the transaction time,
  * account type, publish-size flag and the "Buyer" key, titled "User Deleting OTC".
  */
 private TableColumnConfig buildOtcTradeReportColumns()
  {
    TableColumnConfig tbcfg;
    Map map;
        
    tbcfg = new TableColumnConfig();
    addColumn(tbcfg,"DealDate","TradeDate",24,-1);
    addColumn(tbcfg,"RemovalTime","RemovalTime",24,-1);
    addColumn(tbcfg,"PublicationDateTime","PublicationDateTime",24,-1);
    addColumn(tbcfg,"InstrumentCode","InstrumentCode",1,-1);
    addColumn(tbcfg,"OTCStatus","OTCStatus",1,-1);
    addColumn(tbcfg,"MktTransactionDateTime","TransactionDateTime",24,-1);
    addColumn(tbcfg,"DealID","TradeID",1,-1);
    addColumn(tbcfg,"OrigDealID","OrigTradeID",1,-1);
    addColumn(tbcfg,"DealPrice","TradePrice",2,19);
    addColumn(tbcfg,"DealSize","TradeSize",2,20);
    addColumn(tbcfg,"OwnThirdParty","AccountType",1,-1);
    addColumn(tbcfg,"Currency","Currency",1,-1);
    addColumn(tbcfg,"TradingVenue","TradingVenue",1,-1);
    addColumn(tbcfg,"AlternativeMktInd","AlternativeMktInd",1,-1);
    addColumn(tbcfg,"NegotiatedPxInd","NegotiatedPxInd",1,-1);
    addColumn(tbcfg,"LargeTradeInd","LargeTradeInd",1,-1);
    addColumn(tbcfg,"PublishSizeInd","PublishSizeInd",1,-1);
    addColumn(tbcfg,"Buyer","User Deleting OTC",1,-1);
    
    tbcfg.setTableSettings(new TableSettings());
    tbcfg.addColumn(new GuiMessages());
    tbcfg.addColumn(new StatusCellRenderer(null));

    map=new HashMap();
    map.put("Table.ForegroundOdd",TradeConstants.DEFAULT_FOREGROUND);
    map.put("Table.BackgroundOdd",TradeConstants.DEFAULT_BACKGROUND);
    map.put("Table.ForegroundEven",TradeConstants.DARK_TEXT);
    map.put("Table.BackgroundEven",TradeConstants.LIGHT_GREY);
    map.put("Table.SelectedCellForeground",TradeConstants.BLACK_BORDER);
    map.put("Table.SelectedCellBackground",TradeConstants.LAVENDER);
    map.put("Table.ConnectionDownCellBackground",TradeConstants.RED);
    map.put("Table.ConnectionDownCellForeground",TradeConstants.WHITE_TEXT);
    map.put("Table.ConnectionWarningCellBackground",TradeConstants.SALMON);
    map.put("Table.ConnectionWarningCellForeground",TradeConstants.WHITE_ALT);
    map.put("Table.InactiveStatusCellBackground",TradeConstants.YELLOW);
    map.put("Table.InactiveStatusCellForeground",TradeConstants.BLACK_ALT);
    tbcfg.setLabels(map);
    
    return(tbcfg);
  }

 /**
  * OTC trade list. Its columns are the same as buildOtcTradeDetailColumns, key for key and in the
  * same order. Edit both together if the two should stay alike.
  */
 private TableColumnConfig buildOtcTradeListColumns()
  {
    TableColumnConfig tbcfg;
    Map map;
        
    tbcfg = new TableColumnConfig();
    addColumn(tbcfg,"DealDate","TradeDate",24,-1);
    addColumn(tbcfg,"RemovalTime","RemovalTime",24,-1);
    addColumn(tbcfg,"PublicationDateTime","PublicationDateTime",24,-1);
    addColumn(tbcfg,"InstrumentCode","InstrumentCode",1,-1);
    addColumn(tbcfg,"DealID","TradeID",1,-1);
    addColumn(tbcfg,"OrigDealID","OrigTradeID",1,-1);
    addColumn(tbcfg,"DealPrice","TradePrice",2,19);
    addColumn(tbcfg,"DealSize","TradeSize",2,20);
    addColumn(tbcfg,"OTCStatus","OTCStatus",1,-1);
    addColumn(tbcfg,"Currency","Currency",1,-1);
    addColumn(tbcfg,"TradingVenue","TradingVenue",1,-1);
    addColumn(tbcfg,"AlternativeMktInd","AlternativeMktInd",1,-1);
    addColumn(tbcfg,"NegotiatedPxInd","NegotiatedPxInd",1,-1);
    addColumn(tbcfg,"LargeTradeInd","LargeTradeInd",1,-1);
    
    tbcfg.setTableSettings(new TableSettings());
    tbcfg.addColumn(new GuiMessages());
    tbcfg.addColumn(new StatusCellRenderer(null));

    map=new HashMap();
    map.put("Table.ForegroundOdd",TradeConstants.DEFAULT_FOREGROUND);
    map.put("Table.BackgroundOdd",TradeConstants.DEFAULT_BACKGROUND);
    map.put("Table.ForegroundEven",TradeConstants.DARK_TEXT);
    map.put("Table.BackgroundEven",TradeConstants.LIGHT_GREY);
    map.put("Table.SelectedCellForeground",TradeConstants.BLACK_BORDER);
    map.put("Table.SelectedCellBackground",TradeConstants.LAVENDER);
    map.put("Table.ConnectionDownCellBackground",TradeConstants.RED);
    map.put("Table.ConnectionDownCellForeground",TradeConstants.WHITE_TEXT);
    map.put("Table.ConnectionWarningCellBackground",TradeConstants.SALMON);
    map.put("Table.ConnectionWarningCellForeground",TradeConstants.WHITE_ALT);
    map.put("Table.InactiveStatusCellBackground",TradeConstants.YELLOW);
    map.put("Table.InactiveStatusCellForeground",TradeConstants.BLACK_ALT);
    tbcfg.setLabels(map);
    
    return(tbcfg);
  }

 /**
  * OTC trade detail table. It currently matches buildOtcTradeListColumns column for column.
  */
 private TableColumnConfig buildOtcTradeDetailColumns()
  {
    TableColumnConfig tbcfg;
    Map map;
        
    tbcfg = new TableColumnConfig();
    addColumn(tbcfg,"DealDate","TradeDate",24,-1);
    addColumn(tbcfg,"RemovalTime","RemovalTime",24,-1);
    addColumn(tbcfg,"PublicationDateTime","PublicationDateTime",24,-1);
    addColumn(tbcfg,"InstrumentCode","InstrumentCode",1,-1);
    addColumn(tbcfg,"DealID","TradeID",1,-1);
    addColumn(tbcfg,"OrigDealID","OrigTradeID",1,-1);
    addColumn(tbcfg,"DealPrice","TradePrice",2,19);
    addColumn(tbcfg,"DealSize","TradeSize",2,20);
    addColumn(tbcfg,"OTCStatus","OTCStatus",1,-1);
    addColumn(tbcfg,"Currency","Currency",1,-1);
    addColumn(tbcfg,"TradingVenue","TradingVenue",1,-1);
    addColumn(tbcfg,"AlternativeMktInd","AlternativeMktInd",1,-1);
    addColumn(tbcfg,"NegotiatedPxInd","NegotiatedPxInd",1,-1);
    addColumn(tbcfg,"LargeTradeInd","LargeTradeInd",1,-1);
    
    tbcfg.setTableSettings(new TableSettings());
    tbcfg.addColumn(new GuiMessages());
    tbcfg.addColumn(new StatusCellRenderer(null));

    map=new HashMap();
    map.put("Table.ForegroundOdd",TradeConstants.DEFAULT_FOREGROUND);
    map.put("Table.BackgroundOdd",TradeConstants.DEFAULT_BACKGROUND);
    map.put("Table.ForegroundEven",TradeConstants.DARK_TEXT);
    map.put("Table.BackgroundEven",TradeConstants.LIGHT_GREY);
    map.put("Table.SelectedCellForeground",TradeConstants.BLACK_BORDER);
    map.put("Table.SelectedCellBackground",TradeConstants.LAVENDER);
    map.put("Table.ConnectionDownCellBackground",TradeConstants.RED);
    map.put("Table.ConnectionDownCellForeground",TradeConstants.WHITE_TEXT);
    map.put("Table.ConnectionWarningCellBackground",TradeConstants.SALMON);
    map.put("Table.ConnectionWarningCellForeground",TradeConstants.WHITE_ALT);
    map.put("Table.InactiveStatusCellBackground",TradeConstants.YELLOW);
    map.put("Table.InactiveStatusCellForeground",TradeConstants.BLACK_ALT);
    tbcfg.setLabels(map);
    
    return(tbcfg);
  }

 /**
  * Wholesale order table. It uses applyTableDefaults for the settings, renderers and colours.
  * "Type" is the only column passed 1,1.
  */
 private TableColumnConfig buildWholesaleOrderColumns() {
     TableColumnConfig tbcfg;
     tbcfg = new TableColumnConfig();
     addColumn(tbcfg, "WholesaleOrderEntryTime", "Market Time", 24, -1);
     addColumn(tbcfg, "Type", "Type", 1, 1);
     addColumn(tbcfg, "MktOrdID", "MktOrdID", 1, -1);
     addColumn(tbcfg, "DealID", "TradeID", 1, -1);
     addColumn(tbcfg, "ISIN", "ISIN", 1, -1);
     addColumn(tbcfg, "Symbol", "Symbol", 1, -1);
     addColumn(tbcfg, "Description", "Description", 1, -1);
     addColumn(tbcfg, "Side", "Side", 1, -1);
     addColumn(tbcfg, "Size", "Size", 2, 20);
     addColumn(tbcfg, "Price", "Price", 2, 19);
     addColumn(tbcfg, "LifeTime", "Life Time", 1, -1);
     addColumn(tbcfg, "CounterpartyOperatorCode", "Counterparty", 2, 18);
     addColumn(tbcfg, "SecondaryOrderID", "OrderRef", 1, -1);
     addColumn(tbcfg, "SecondaryOrderIDDate", "OrderRef Date", 24, -1);
     applyTableDefaults(tbcfg);
     return tbcfg;
 }

 /**
  * Bid and ask table, set out mirror-wise around the two price columns: bid columns run out to the
  * left and ask columns run out to the right. The titles contain line breaks, which split each
  * header over several lines.
  */
 private TableColumnConfig buildBidAskColumns() {
     TableColumnConfig tbcfg;
     tbcfg = new TableColumnConfig();
     addColumn(tbcfg, "BuyOrderEntryTime", "Bid\nTime", 24, -1);
     addColumn(tbcfg, "BidOrderID", "Bid\nMktOrderID", 1, -1);
     addColumn(tbcfg, "BidBroker", "Bid\nBrk", 1, -1);
     addColumn(tbcfg, "BuyLifeTime", "Bid\nLife\nTime", 1, -1);
     addColumn(tbcfg, "BidSize", "Bid\nSize", 2, 20);
     addColumn(tbcfg, "BidPrice", "Bid\nPrice", 2, 19);
     addColumn(tbcfg, "AskPrice", "Ask\nPrice", 2, 19);
     addColumn(tbcfg, "AskSize", "Ask\nSize", 2, 20);
     addColumn(tbcfg, "SellLifeTime", "Ask\nLife\nTime", 1, -1);
     addColumn(tbcfg, "AskBroker", "Ask\nBrk", 1, -1);
     addColumn(tbcfg, "AskOrderID", "Ask\nMktOrderID", 1, -1);
     addColumn(tbcfg, "SellOrderEntryTime", "Ask\nTime", 24, -1);
     applyTableDefaults(tbcfg);
     return tbcfg;
 }

 // shared renderers and row/cell colours for every service table
 private void applyTableDefaults(TableColumnConfig tbcfg) {
     tbcfg.setTableSettings(new TableSettings());
     tbcfg.addColumn(new GuiMessages());
     tbcfg.addColumn(new StatusCellRenderer(null));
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
     tbcfg.setLabels(map);
 }

 @Override
	public MarketInstrument findByNames(String[] combos)
	{
		    // Returns the instrument stored for this name combination, or null when the map has
		    // none.
		    PairKey              combokey;
		    
		    combokey=new PairKey(combos);
		    return((MarketInstrument)mapOfCombo.get(combokey));
	}
	
	@Override
	public boolean isAnyMatch(String[] combos)
	{
		    PairKey             combokey;
		    
		    // Builds the key the same way as findByNames, so a true result here means findByNames
		    // finds a stored entry for the same array.
		    combokey=new PairKey(combos);
		
		    return(mapOfCombo.containsKey(combokey));
	}

 @Override
 public boolean isLoggable(Level INFO)
 {
	 // Always checks the "Service" category at INFO.
	 return(LogData2.isLoggable("Service", Level.INFO));
 }
 
 /**
  * Writes a "lock" line with the component id to standard output when a request begins. It is
  * paired with endRequest.
  */
 @Override
 public void beginRequest(DataComponent dc)
 {
	 System.out.println("lock <"+dc.getDataComponentID()+">");
 }
 /**
  * Writes the matching "unlock" line for the same component id.
  */
 @Override
 public void endRequest(DataComponent dc)
 {
	 System.out.println("unlock <"+dc.getDataComponentID()+">");
 }
 

 /**
  * Passes the level and the text straight on to log2.
  */
 @Override
 public void log(Level levelerr, String sht)
 {
	 log2(levelerr,sht);
 }
 
 /**
  * Registers the component before forwarding, so an answer that comes back at once can already
  * find its listener. Sending again with the same id replaces the stored component.
  */
 @Override
 public void sendRequest(DataComponent dc,ThreadedMessage msx) 
 {
	 mapOfToolApiCallBackListener.put(dc.getDataComponentID(), dc);
	 forwardMessage(msx);
 }
 
 /**
  * Finds the component whose id equals the window state's "DTCMP" property. It returns null when
  * the property matches no stored id.
  */
 private DataComponent findToolByProperties(ToolWindowState ts)
 {
	 String            wkey;
	 
	 wkey=ts.getProperty("DTCMP");
	 return((DataComponent)mapOfToolApiCallBackListener.get(wkey));
 }
 
 /**
  * Adds a component without sending anything. It uses the same id key as sendRequest, so one of
  * them overwrites the other's entry.
  */
 protected void registerTool(DataComponent dc)
 {
	 mapOfToolApiCallBackListener.put(dc.getDataComponentID(), dc);
 }
}
