package it.brilevik.gatemarket.gui.service;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import unnamed.BaseCellColorizer;
import unnamed.MarketService;
import unnamed.TableDescriptor;
import unnamed.ToolConfig;

/**
 * Builds the column layouts for the service tables. Each factory call returns a new
 * TableDescriptor with its own renderers, colorizer and colour map, so no two models share these
 * instances.
 */
public class ServiceTool extends ToolInstance implements ToolConfig, MarketService, ActionListener
{
  /**
   * Order entry table. Several data keys differ from their headers: "MktOperator" is shown as
   * "UserCode", "OwnThirdParty" as "AccountType" and "OrderRestriction" as "SpecialistFlag". Edit
   * the first argument to change the data bound and the second to change only the label.
   */
  private TableDescriptor createOrderEntryModel() {
    TableDescriptor model = new TableDescriptor();
    createColumn(model, "MktOperator", "UserCode", 1, -1);
    createColumn(model, "MktOrdID", "MktOrdID", 1, -1);
    createColumn(model, "Side", "Side", 1, -1);
    createColumn(model, "Size", "Size", 2, 20);
    createColumn(model, "DisplayedSize", "DisplayedSize", 2, 18);
    createColumn(model, "Price", "Price", 2, 19);
    createColumn(model, "MktOrderEntryDateTime", "MktOrderEntryTime", 24, 1);
    createColumn(model, "OriginalMktOrdID", "OriginalMktOrdID", 1, -1);
    createColumn(model, "ExecutedSize", "ExecutedSize", 2, 20);
    createColumn(model, "RemainingSize", "RemainingSize", 2, 20);
    createColumn(model, "SizeInstrQAO", "SizeInstr", 2, 20);
    createColumn(model, "MinSize", "MinSize", 2, 20);
    createColumn(model, "PriceInstr", "PriceInstr", 2, 19);
    createColumn(model, "LifeTime", "LifeTime", 1, -1);
    createColumn(model, "ExpireDate", "ExpireDate", 6, -1);
    createColumn(model, "OrderStatus", "OrderStatus", 1, -1);
    createColumn(model, "OwnThirdParty", "AccountType", 1, -1);
    createColumn(model, "OrderRestriction", "SpecialistFlag", 1, -1); 
    createColumn(model, "CustomerType", "CustomerType", 1, -1);
    createColumn(model, "SecondaryOrderID", "OrderReference", 1, -1);
    // This model declares the same key with 24 and 2, while the order status and stop order models
    // use 6 and -1 and the wholesale model uses 24 and -1. A change here does not carry over to
    // the other tables.
    createColumn(model, "SecondaryOrderIDDate", "OrderReferenceDate", 24, 2);
    createColumn(model, "CreationPhase", "CreationPhase", 1, -1);
    createColumn(model, "WeightedAveragePrice", "WeightedAveragePrice", 2, 19);
    // This renderer, colorizer and colour sequence is the same as the one in styleTable. Every
    // factory except the wholesale and bid/ask ones repeats it inline, so a styling change must be
    // made in each place or the tables will look different.
    model.setHeaderRenderer(new test.HeaderRenderer());
    model.setCellRenderer(new test.CellRenderer());
    model.setCellColorizer(new BaseCellColorizer(null));
    // All models use the same twelve "Table." keys. A key left out of one copy gives that table a
    // different map from the rest.
    Map m = new HashMap();
    m.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
    m.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
    m.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
    m.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
    m.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND);
    m.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND);
    m.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND);
    m.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND);
    m.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND);
    m.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND);
    model.setColorProperties(m);
    return model;
  }

  /**
   * Deal summary table with four columns. "Counterpart" is shown as "CounterParty" and the deal
   * fields as "Trd" labels.
   */
  private TableDescriptor createDealSummaryModel()
  {
    TableDescriptor model = new TableDescriptor();

    createColumn(model, "Counterpart", "CounterParty", 1, -1);
    createColumn(model, "DealSize", "TrdSize", 2, 20);
    createColumn(model, "DealPrice", "TrdPrice", 2, 19);
    createColumn(model, "DealDate", "TrdTime", 6, -1);

    model.setHeaderRenderer(new test.HeaderRenderer());
    model.setCellRenderer(new test.CellRenderer());
    model.setCellColorizer(new BaseCellColorizer(null));

    Map m = new HashMap();
    m.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
    m.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
    m.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
    m.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
    m.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND);
    m.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND);
    m.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND);
    m.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND);
    m.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND);
    m.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND);
    model.setColorProperties(m);
    return model;
  }

  /**
   * Order status table. It binds "OriginalMktOrdID" under the header "MktOrdID". The order entry
   * model shows these two keys as separate columns.
   */
  private TableDescriptor createOrderStatusModel() {
    TableDescriptor model = new TableDescriptor();
    createColumn(model, "OriginalMktOrdID", "MktOrdID", 1, -1);
    createColumn(model, "Side", "Side", 1, -1);
    createColumn(model, "Size", "Size", 2, 20);
    createColumn(model, "DisplayedSize", "DisplayedSize", 2, 18);
    createColumn(model, "Price", "Price", 2, 19);
    createColumn(model, "RemainingSize", "RemainingSize", 2, 20);
    createColumn(model, "OrderStatus", "OrderStatus", 1, -1);
    createColumn(model, "SecondaryOrderID", "OrderReference", 1, -1);
    createColumn(model, "SecondaryOrderIDDate", "OrderReferenceDate", 6, -1);
    createColumn(model, "MktOrderEntryDateTime", "MktOrderEntryTime", 24, 1);
    createColumn(model, "CustomerType", "CustomerType", 1, -1);
    model.setHeaderRenderer(new test.HeaderRenderer());
    model.setCellRenderer(new test.CellRenderer());
    model.setCellColorizer(new BaseCellColorizer(null));
    Map m = new HashMap();
    m.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
    m.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
    m.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
    m.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
    m.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND);
    m.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND);
    m.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND);
    m.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND);
    m.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND);
    m.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND);
    model.setColorProperties(m);
    return model;
  }

  /**
   * Trade table. Here "DealSize" and "DealPrice" take 1 and -1, the same arguments as the
   * identifier columns. Most size and price columns in the other models take 2 with 20 or 19.
   */
  private TableDescriptor createTradeModel() {
    TableDescriptor model = new TableDescriptor();
    createColumn(model, "DealID", "TradeID", 1, -1);
    createColumn(model, "Side", "Side", 1, -1);
    createColumn(model, "DealSize", "TradeSize", 1, -1);
    createColumn(model, "DealPrice", "TradePrice", 1, -1);
    createColumn(model, "DealDate", "TradeDate", 24, 1);
    createColumn(model, "DealStatus", "TradeStatus", 1, -1);
    createColumn(model, "BuyOrderID", "BuyOrderID", 1, -1);
    createColumn(model, "CompanyCode", "CompanyCode", 1, -1);
    createColumn(model, "SellOrderID", "SellOrderID", 1, -1);
    createColumn(model, "CounterpartCompanyCode", "CounterpartyCompanyCode", 1, -1);
    model.setHeaderRenderer(new test.HeaderRenderer());
    model.setCellRenderer(new test.CellRenderer());
    model.setCellColorizer(new BaseCellColorizer(null));
    Map m = new HashMap();
    m.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
    m.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
    m.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
    m.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
    m.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND);
    m.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND);
    m.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND);
    m.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND);
    m.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND);
    m.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND);
    model.setColorProperties(m);
    return model;
  }

  /**
   * OTC deal report. It shares most keys and labels with the published and negotiated trade
   * models. Only this one has the "MktTransactionDateTime" column. It places "RemovalTime" third
   * and labels it "RemovalTime", where the others label it "Removal Date".
   */
  private TableDescriptor createOtcDealReportModel() {
    TableDescriptor model = new TableDescriptor();
        createColumn(model, "DealID", "TradeID", 1, -1);
        // Headers in the OTC, published and negotiated tables contain spaces, such as "Trade
        // Date". Code that looks up a column by its header text must use the exact string.
        createColumn(model, "DealDate", "Trade Date", 24, -1);
        createColumn(model, "RemovalTime", "RemovalTime", 24, -1);
        createColumn(model, "InstrumentCode", "Instrument", 1, -1);
        createColumn(model, "DealSize", "Size", 2, 20);
        createColumn(model, "DealPrice", "Price", 2, 19);
        createColumn(model, "OTCStatus", "Status", 1, -1);
        createColumn(model, "PublicationDateTime", "Publish Date", 24, -1);
        createColumn(model, "MktTransactionDateTime", "Transact Date", 6, 4);
        createColumn(model, "Currency", "Currency", 1, -1);
        createColumn(model, "TrdType", "Trade Type", 1, -1);
        createColumn(model, "OwnThirdParty", "Capacity", 1, -1);
        createColumn(model, "TradingVenue", "Venue ID", 1, -1);
        createColumn(model, "AlternativeMktInd", "AlternativeMktInd", 1, -1);
        createColumn(model, "NegotiatedPxInd", "NegotiatedPxInd", 1, -1);
        createColumn(model, "LargeTradeInd", "LargeTradeInd", 1, -1);
        createColumn(model, "PublishSizeInd", "PublishSizeInd", 1, -1);
        createColumn(model, "Side", "Side", 1, -1);
        createColumn(model, "TrdSubType", "TrdSubType", 1, -1);
        createColumn(model, "ExecutingFirm", "ExecutingFirm", 1, -1);
        createColumn(model, "TraderGroup", "TraderGroup", 1, -1);
        createColumn(model, "AccType", "AccType", 1, -1);
        createColumn(model, "CounterpartyFirm", "Counterparty", 1, -1);

    model.setHeaderRenderer(new test.HeaderRenderer());
    model.setCellRenderer(new test.CellRenderer());
    model.setCellColorizer(new BaseCellColorizer(null));
    Map m = new HashMap();
    m.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
    m.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
    m.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
    m.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
    m.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND);
    m.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND);
    m.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND);
    m.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND);
    m.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND);
    m.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND);
    model.setColorProperties(m);
    return model;
  }

  /**
   * Published trade table. Same columns as the OTC report minus "MktTransactionDateTime", with
   * "RemovalTime" moved after "PublicationDateTime".
   */
  private TableDescriptor createPublishedTradeModel() {
    TableDescriptor model = new TableDescriptor();
    createColumn(model, "DealID", "TradeID", 1, -1);
    createColumn(model, "DealDate", "Trade Date", 24, -1);
    createColumn(model, "InstrumentCode", "Instrument", 1, -1);
    createColumn(model, "DealSize", "Size", 2, 20);
    createColumn(model, "DealPrice", "Price", 2, 19);
    createColumn(model, "OTCStatus", "Status", 1, -1);
    createColumn(model, "PublicationDateTime", "Publish Date", 24, -1);
    createColumn(model, "RemovalTime", "Removal Date", 24, -1);
    createColumn(model, "Currency", "Currency", 1, -1);
    createColumn(model, "TrdType", "Trade Type", 1, -1);
    createColumn(model, "OwnThirdParty", "Capacity", 1, -1);
    createColumn(model, "TradingVenue", "Venue ID", 1, -1);
    createColumn(model, "AlternativeMktInd", "AlternativeMktInd", 1, -1);
    createColumn(model, "NegotiatedPxInd", "NegotiatedPxInd", 1, -1);
    createColumn(model, "LargeTradeInd", "LargeTradeInd", 1, -1);
    createColumn(model, "PublishSizeInd", "PublishSizeInd", 1, -1);
    createColumn(model, "Side", "Side", 1, -1);
    createColumn(model, "TrdSubType", "TrdSubType", 1, -1);
    createColumn(model, "ExecutingFirm", "ExecutingFirm", 1, -1);
    createColumn(model, "TraderGroup", "TraderGroup", 1, -1);
    createColumn(model, "AccType", "AccType", 1, -1);
    createColumn(model, "CounterpartyFirm", "Counterparty", 1, -1);

    model.setHeaderRenderer(new test.HeaderRenderer());
    model.setCellRenderer(new test.CellRenderer());
    model.setCellColorizer(new BaseCellColorizer(null));
    Map m = new HashMap();
    m.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
    m.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
    m.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
    m.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
    m.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND);
    m.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND);
    m.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND);
    m.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND);
    m.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND);
    m.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND);
    model.setColorProperties(m);
    return model;
  }

  /**
   * Negotiated trade table. Unlike the OTC and published models, it puts "DealPrice" before
   * "DealSize", moves "Side" ahead of "TrdType" and "OTCStatus" after "TradingVenue".
   */
  private TableDescriptor createNegotiatedTradeModel() {
    TableDescriptor model = new TableDescriptor();
    createColumn(model, "DealID", "TradeID", 1, -1);
    createColumn(model, "DealDate", "Trade Date", 24, -1);
    createColumn(model, "InstrumentCode", "Instrument", 1, -1);
    createColumn(model, "DealPrice", "Price", 2, 19);
    createColumn(model, "DealSize", "Size", 2, 20);
    createColumn(model, "PublicationDateTime", "Publish Date", 24, -1);
    createColumn(model, "RemovalTime", "Removal Date", 24, -1);
    createColumn(model, "Currency", "Currency", 1, -1);
    createColumn(model, "Side", "Side", 1, -1);
    createColumn(model, "TrdType", "Trade Type", 1, -1);
    createColumn(model, "OwnThirdParty", "Capacity", 1, -1);
    createColumn(model, "TradingVenue", "Venue ID", 1, -1);
    createColumn(model, "OTCStatus", "Status", 1, -1);
    createColumn(model, "AlternativeMktInd", "AlternativeMktInd", 1, -1);
    createColumn(model, "NegotiatedPxInd", "NegotiatedPxInd", 1, -1);
    createColumn(model, "LargeTradeInd", "LargeTradeInd", 1, -1);
    createColumn(model, "PublishSizeInd", "PublishSizeInd", 1, -1);

    createColumn(model, "TrdSubType", "TrdSubType", 1, -1);
    createColumn(model, "ExecutingFirm", "ExecutingFirm", 1, -1);
    createColumn(model, "TraderGroup", "TraderGroup", 1, -1);
    createColumn(model, "AccType", "AccType", 1, -1);
    createColumn(model, "CounterpartyFirm", "Counterparty", 1, -1);

    model.setHeaderRenderer(new test.HeaderRenderer());
    model.setCellRenderer(new test.CellRenderer());
    model.setCellColorizer(new BaseCellColorizer(null));
    Map m = new HashMap();
    m.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
    m.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
    m.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
    m.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
    m.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND);
    m.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND);
    m.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND);
    m.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND);
    m.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND);
    m.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND);
    model.setColorProperties(m);
    return model;
  }

  /**
   * Wholesale order table. It is styled through styleTable rather than with the inline sequence.
   */
  private TableDescriptor createWholesaleOrderModel() {
    TableDescriptor model = new TableDescriptor();
    createColumn(model, "WholesaleOrderEntryTime", "Market Time", 24, -1);
    // "Type" is the only column in this file declared with 1 and 1. Every other text column uses 1
    // and -1.
    createColumn(model, "Type", "Type", 1, 1);
    createColumn(model, "MktOrdID", "MktOrdID", 1, -1);
    createColumn(model, "DealID", "TradeID", 1, -1);
    createColumn(model, "ISIN", "ISIN", 1, -1);
    createColumn(model, "Symbol", "Symbol", 1, -1);
    createColumn(model, "Description", "Instrument", 1, -1);
    createColumn(model, "Side", "Side", 1, -1);
    createColumn(model, "Size", "Size", 2, 20);
    createColumn(model, "Price", "Price", 2, 19);
    createColumn(model, "LifeTime", "Life Time", 1, -1);
    // The counterparty code column takes 2 and 18, like the "DisplayedSize" columns, not the 1 and
    // -1 used by the other text columns.
    createColumn(model, "CounterpartyOperatorCode", "Counterparty", 2, 18);
    createColumn(model, "SecondaryOrderID", "OrderRef", 1, -1);
    createColumn(model, "SecondaryOrderIDDate", "OrderRef Date", 24, -1);
    styleTable(model);
    return model;
  }

  /**
   * Bid/ask table laid out symmetrically around the price pair. The bid fields run inward to
   * "BidPrice" and the ask fields mirror them outward from "AskPrice". Adding a field to one side
   * keeps the layout only if its counterpart goes in the mirrored position on the other side.
   */
  private TableDescriptor createBidAskModel() {
    TableDescriptor model = new TableDescriptor();
    // The headers contain embedded newlines, so each label is a multi-line string such as
    // "Bid\nLife\nTime". The bid and ask labels follow the same line pattern.
    createColumn(model, "BuyOrderEntryTime", "Bid\nTime", 24, -1);
    createColumn(model, "BidOrderID", "Bid\nMktOrderID", 1, -1);
    createColumn(model, "BidBroker", "Bid\nBrk", 1, -1);
    createColumn(model, "BuyLifeTime", "Bid\nLife\nTime", 1, -1);
    createColumn(model, "BidSize", "Bid\nSize", 2, 20);
    createColumn(model, "BidPrice", "Bid\nPrice", 2, 19);
    createColumn(model, "AskPrice", "Ask\nPrice", 2, 19);
    createColumn(model, "AskSize", "Ask\nSize", 2, 20);
    createColumn(model, "SellLifeTime", "Ask\nLife\nTime", 1, -1);
    createColumn(model, "AskBroker", "Ask\nBrk", 1, -1);
    createColumn(model, "AskOrderID", "Ask\nMktOrderID", 1, -1);
    createColumn(model, "SellOrderEntryTime", "Ask\nTime", 24, -1);
    styleTable(model);
    return model;
  }
  
  /**
   * Installs the default renderers, colorizer and table colours on the model.
   */
  private void styleTable(TableDescriptor model)
  {
    model.setHeaderRenderer(new test.HeaderRenderer());
    model.setCellRenderer(new test.CellRenderer());
    model.setCellColorizer(new BaseCellColorizer(null));
    Map m = new HashMap();
    m.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
    m.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
    m.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
    m.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
    m.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND);
    m.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND);
    m.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND);
    m.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND);
    m.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND);
    m.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND);
    model.setColorProperties(m);
  }

  /**
   * Stop order table. Some headers rename their keys: "TriggerPrice" as "StopPrice",
   * "TriggerCondition" as "StopCondition" and "TradeType" as "ConditionCode".
   */
  private TableDescriptor createStopOrderModel() {
    TableDescriptor model = new TableDescriptor();
    createColumn(model, "MktOrdID", "MktOrdID", 1, -1);
    createColumn(model, "InstrumentCode", "InstrumentCode", 1, -1);
    createColumn(model, "Market", "Market", 1, -1);
    createColumn(model, "User", "User", 1, -1);
    createColumn(model, "OwnThirdParty", "AccountType", 1, -1);
    createColumn(model, "Side", "Side", 1, -1);
    createColumn(model, "Size", "Size", 2, 20);
    createColumn(model, "Price", "Price", 2, 19);
    createColumn(model, "RemainingSize", "RemainingSize", 2, 20);
    createColumn(model, "Status", "Status", 1, -1);
    createColumn(model, "SecondaryOrderID", "OrderReference", 1, -1);
    createColumn(model, "SecondaryOrderIDDate", "OrderReferenceDate", 6, -1);
    createColumn(model, "CustomerType", "CustomerType", 1, -1);
    createColumn(model, "CustomerType", "CustomerType", 1, -1);
    // "TriggerPrice" takes 1 and -1 like a text column, not the 2 and 19 used by "Price" just
    // above.
    createColumn(model, "TriggerPrice", "StopPrice", 1, -1);
    createColumn(model, "TriggerCondition", "StopCondition", 1, -1);
    createColumn(model, "Type", "Type", 1, -1);
    createColumn(model, "LifeTime", "LifeTime", 1, -1);
    createColumn(model, "ExpireType", "ExpireType", 1, -1);
    createColumn(model, "PositionEffect", "PositionEffect", 1, -1);
    createColumn(model, "CustomerCode", "CustomerCode", 1, -1);
    createColumn(model, "CounterParty", "CounterParty", 1, -1);
    createColumn(model, "TradeType", "ConditionCode", 1, -1);
    model.setHeaderRenderer(new test.HeaderRenderer());
    model.setCellRenderer(new test.CellRenderer());
    model.setCellColorizer(new BaseCellColorizer(null));
    Map m = new HashMap();
    m.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
    m.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
    m.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
    m.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
    m.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND);
    m.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND);
    m.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND);
    m.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND);
    m.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND);
    m.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND);
    model.setColorProperties(m);
    return model;
  }
}
