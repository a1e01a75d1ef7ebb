package it.brilevik.gatemarket.gui.service;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.logger.AppLogger;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import test.CellRenderer;
import test.HeaderRenderer;
import unnamed.BaseCellColorizer;
import unnamed.MarketService;
import unnamed.TableDescriptor;
import unnamed.ToolConfig;

/**
 * Supplies the table layout for each tool, chosen by a numeric tool id and a string table id.
 * Table ids are scoped per tool, so the same id can name unrelated tables under different tools.
 */
public class ServiceTool extends ToolInstance implements ToolConfig,MarketService,ActionListener{
    
	/**
	 * Returns the descriptor of the given table of the given tool, or null if the pair is unknown.
	 */
	@Override
	public TableDescriptor getTableDescriptor(int aToolId, String aTableId) 
	{
      	// The guard skips building the message string, including the current thread's name, when
      	// INFO is not logged for "Service".
      	if (AppLogger.isLoggable("Service",Level.INFO))
      		logMessage(Level.INFO, "T["+Thread.currentThread()+"] [getTableDescriptor] [toolId="+aToolId+", aTableId="+aTableId+"]\n");
        // Table ids are compared with exact string equality, so "1" never matches "10" or "100"
        // and the order of the checks within a block does not matter. For any tool id listed here
        // a null table id throws NullPointerException. For an unlisted tool id the method reaches
        // the final null return without touching the table id.
        if (aToolId == 10) {
           if (aTableId.equals("1")) {
              return loadDictionaryScroll();
           }
           if (aTableId.equals("2")) {
              return createQuoteModel();
           }
           if (aTableId.equals("4")) {
              return createPriceSizeModel();
           }
           if (aTableId.equals("40")) {
              return buildInstrumentColumns();
           }
           if (aTableId.equals("7")) {
              return createBidAskTableModel();
           }
           if (aTableId.equals("8")) {
              return createDealModel();
           }
           if (aTableId.equals("9")) {
              return buildLastTradeTable();
           }
           if (aTableId.equals("10")) {
              return buildPriceColumns();
           }
           if (aTableId.equals("12")) {
              return buildBidDepthTable();
           }
           if (aTableId.equals("13")) {
              return buildDealTable();
           }
           if (aTableId.equals("14")) {
              return buildMessageTable();
           }
           if (aTableId.equals("15")) {
              return createOpeningModel();
           }
           if (aTableId.equals("16")) {
              return buildCumulativeTotalsDescriptor();
           }
           if (aTableId.equals("18")) {
              return buildTradeDescriptor();
           }
           if (aTableId.equals("100")) {
              return createFxPriceInfoModel();
           }
           if (aTableId.equals("19")) {
              return createBidAskModel2();
           }
           if (aTableId.equals("20")) {
              return buildBidAskOwnerTable();
           }
        }

        // These four tools share one layout set: table "1" gives the same result as for most other
        // tools, and table "1000" is reachable only through these tool ids.
        if (aToolId == 50 || aToolId == 60 || aToolId == 1020 || aToolId == 4090) {
           if (aTableId.equals("1")) {
              return loadDictionaryScroll();
           }
           if (aTableId.equals("1000")) {
              return createScPriceInfoModel();
           }
        }

        // Unlike most tools, table "1" here does not load the dictionary scroll; it returns the
        // instrument deal layout.
        if (aToolId == 110) {
           if (aTableId.equals("1")) {
              return buildInstrumentDealDescriptor();
           }
        }

        if (aToolId == 270) {
           if (aTableId.equals("15")) {
              return buildOrderTradeColumns();
           }
        }

        if (aToolId == 250) {
           if (aTableId.equals("16")) {
              return buildTool250Table16Descriptor();
           }
           if (aTableId.equals("17")) {
              return buildTool250Table17Descriptor();
           }
           if (aTableId.equals("18")) {
              return buildTool250Table18Descriptor();
           }
           if (aTableId.equals("19")) {
              return buildTool250Table19Descriptor();
           }
           if (aTableId.equals("20")) {
              return buildInstrumentStateDescriptor();
           }
           if (aTableId.equals("21")) {
              return buildTool250Table21Descriptor();
           }
           if (aTableId.equals("22")) {
              return buildTool250Table22Descriptor();
           }
           if (aTableId.equals("23")) {
              return buildTool250Table23Descriptor();
           }
           if (aTableId.equals("24")) {
              return buildTool250Table24Descriptor();
           }
           if (aTableId.equals("25")) {
              return buildTool250Table25Descriptor();
           }
           if (aTableId.equals("26")) {
              return buildTool250Table26Descriptor();
           }
           if (aTableId.equals("27")) {
              return buildTool250Table27Descriptor();
           }
           if (aTableId.equals("28")) {
              return buildTool250Table28Descriptor();
           }
           if (aTableId.equals("29")) {
              return buildProductStateDescriptor();
           }
           if (aTableId.equals("30")) {
              return buildTool250Table30Descriptor();
           }
           if (aTableId.equals("31")) {
              return buildTool250Table31Descriptor();
           }
           if (aTableId.equals("32")) {
              return buildTool250Table32Descriptor();
           }
           if (aTableId.equals("33")) {
              return buildTool250Table33Descriptor();
           }
           if (aTableId.equals("34")) {
              return buildTool250Table34Descriptor();
           }
           if (aTableId.equals("35")) {
              return buildTool250Table35Descriptor();
           }
           if (aTableId.equals("36")) {
              return buildTool250Table36Descriptor();
           }
           if (aTableId.equals("37")) {
              return buildTool250Table37Descriptor();
           }
           if (aTableId.equals("38")) {
              return buildTool250Table38Descriptor();
           }
           if (aTableId.equals("39")) {
              return buildTool250Table39Descriptor();
           }
           if (aTableId.equals("40")) {
              return buildTool250Table40Descriptor();
           }
           if (aTableId.equals("41")) {
              return buildProductTypeDescriptor();
           }
           if (aTableId.equals("42")) {
              return buildTool250Table42Descriptor();
           }
           if (aTableId.equals("43")) {
              return buildTool250Table43Descriptor();
           }
           if (aTableId.equals("44")) {
              return buildTool250Table44Descriptor();
           }
           if (aTableId.equals("45")) {
              return buildTool250Table45Descriptor();
           }
           // The dictionary check comes last in this block, but exact matching makes that position
           // irrelevant.
           if (aTableId.equals("1")) {
              return loadDictionaryScroll();
           }
        }

        // Table ids "21" to "26" also appear under tool 250 and tools 3010/3020 with different
        // builders; only the tool id decides which one is used.
        if (aToolId == 290) {
           if (aTableId.equals("21")) {
              return createOrderEntryModel();
           }
           if (aTableId.equals("22")) {
              return createDealSummaryModel();
           }
           if (aTableId.equals("23")) {
              return createOrderStatusModel();
           }
           if (aTableId.equals("24")) {
              return createTradeModel();
           }
           if (aTableId.equals("25")) {
              return createStopOrderModel();
           }
           if (aTableId.equals("26")) {
              return createTradeModel2();
           }
           if (aTableId.equals("1")) {
              return loadDictionaryScroll();
           }
        }

        if (aToolId == 300) {
           if (aTableId.equals("25")) {
              return createOtcDealReportModel();
           }
           if (aTableId.equals("26")) {
              return createNegotiatedTradeModel();
           }
           if (aTableId.equals("29")) {
              return createPublishedTradeModel();
           }
           if (aTableId.equals("27")) {
              return buildTradeRegistryDescriptor();
           }
           if (aTableId.equals("28")) {
              return buildWeightedPriceDescriptor();
           }
        }

        if (aToolId == 310) {
           if (aTableId.equals("1")) {
              return loadDictionaryScroll();
           }
        }

        // For this tool table "1" returns the wholesale order layout, not the dictionary scroll.
        if (aToolId == 320) {
           if (aTableId.equals("1")) {
              return createWholesaleOrderModel();
           }
           if (aTableId.equals("2")) {
              return createBidAskModel();
           }
        }

        if (aToolId == 330) {
           if (aTableId.equals("1")) {
              return loadDictionaryScroll();
           }
        }

        if (aToolId == 350) {
           if (aTableId.equals("1")) {
              return buildTool350Table1Descriptor();
           }
           if (aTableId.equals("2")) {
              return buildTool350Table2Descriptor();
           }
        }

        if (aToolId == 1010) {
           if (aTableId.equals("1")) {
              return loadDictionaryScroll();
           }
        }

        if (aToolId == 1040) {
           if (aTableId.equals("1")) {
              return loadDictionaryScroll();
           }
        }

        if (aToolId == 1050) {
           if (aTableId.equals("1")) {
              return loadDictionaryScroll();
           }
        }

        if (aToolId == 1070) {
           if (aTableId.equals("1")) {
              return loadDictionaryScroll();
           }
        }

        // Tools 3010 and 3020 share every table in this block.
        if (aToolId == 3010 || aToolId == 3020) {
           if (aTableId.equals("101")) {
              return createRfqModel();
           }
           if (aTableId.equals("102")) {
              return createRfqResponseModel();
           }
           if (aTableId.equals("103")) {
              return createDealerQuoteModel();
           }
           if (aTableId.equals("104")) {
              return createOperationsModel();
           }
           if (aTableId.equals("105")) {
              return createMessagesModel();
           }
           if (aTableId.equals("1")) {
              return loadDictionaryScroll();
           }
        }

        if (aToolId == 4040) {
           if (aTableId.equals("1")) {
              return loadDictionaryScroll();
           }
        }

        if (aToolId == 4080) {
           if (aTableId.equals("1")) {
              return loadDictionaryScroll();
           }
        }

       // Each tool id appears in only one block and every match returns at once. An unknown tool
       // id, or a table id not listed for a known tool, ends here with null, so callers must
       // handle a missing layout. If a tool id were added to a second block, that block would see
       // only the table ids the first one left unmatched.
       return null;
	}
	
	/**
	 * Layout for tool 10, table "18". Because the method is protected, a subclass override is what
	 * the dispatch above returns.
	 */
	protected TableDescriptor buildTradeDescriptor(){
		TableDescriptor descriptor = new TableDescriptor();
    	
 	    addColumn(descriptor,"ISIN","ISIN",1,-1);
 	    addColumn(descriptor,"Symbol","Symbol",1,-1);
 	    addColumn(descriptor,"InstrCode","InstrCode",1,-1);
	    addColumn(descriptor,"Desc","Instrument",1,-1);
		addColumn(descriptor,"Market","Mkt",1,-1);
        // Across this class, price and amount columns pass 19 as the last argument and size
        // columns pass 20, always with 2 as the third. Text and date columns pass -1. Keep new
        // columns of the same kind consistent with this pairing.
        addColumn(descriptor,"DealPrice","TradePrice",2,19 ).setPreferredWidth(120);
        addColumn(descriptor,"DealSize","TradeSize",2,20 ).setPreferredWidth(120);
        // Time columns in this class use 17 as the third argument, while full trade date/time
        // columns use 24.
        addColumn(descriptor,"MessageTime","TradeTime",17,-1 ).setPreferredWidth(140);
        addColumn(descriptor,"TradeType","TradeType",1,-1 ).setPreferredWidth(120);
        // Every call builds new renderer and colorizer objects, so descriptors returned from
        // separate calls never share them.
        descriptor.setHeaderRenderer(new HeaderRenderer());
        descriptor.setCellRenderer(new CellRenderer());
        descriptor.setCellColorizer(new BaseCellColorizer(null));
        // This same twelve-entry palette is rebuilt in every builder of this class. A colour
        // change has to be repeated in each one, or tables will differ in appearance.
        Map<String, Object> colors = new HashMap<String, Object>();
        colors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        colors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        colors.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        colors.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        colors.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        colors.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        colors.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        colors.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        colors.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        colors.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
          
        // The map is handed over only after all twelve entries are in place, and a new map is
        // created on every call.
        descriptor.setColors(colors);
    
        return descriptor;
	}
	
	// toolId = 110
    private TableDescriptor buildInstrumentDealDescriptor() {
        // Layout for tool 110, table "1". Unlike the other builders here, no column sets a
        // preferred width, so every column keeps the default.
        TableDescriptor descriptor = new TableDescriptor();

        addColumn(descriptor,"InstrumentDescription","Instrument",1,-1);
        addColumn(descriptor,"MarketName","MarketName",1,-1);
        addColumn(descriptor,"InstrumentCode","InstrumentCode",1,-1);
        addColumn(descriptor,"UserPID","UserPID",1,-1);
        addColumn(descriptor,"UserCareOrderID","UserCareOrderID",1,-1);
        addColumn(descriptor,"GMOperator","User",1,-1);
        // Price and size use 22 and 24 here, rather than the 19 and 20 used by the other trade
        // tables of this class.
        addColumn(descriptor,"DealPrice", "Prc",2, 22);
        addColumn(descriptor,"DealSize", "Size",2, 24);
        addColumn(descriptor,"TradeSide", "Side",1, -1);    
        addColumn(descriptor,"TradeStatus", "Status",1, -1);    
        addColumn(descriptor,"PortfolioName", "PortfolioName",1, -1);   
        addColumn(descriptor,"Counterpart", "Counterparty",1, -1); 
        addColumn(descriptor,"Customer", "Customer",1, -1); 
        // The date/time column uses 24 as its third argument, as the trade registry date columns
        // do.
        addColumn(descriptor,"DealDate", "Market Date/Time",24, -1);
        addColumn(descriptor,"Type", "Type",1, -1); 
        addColumn(descriptor,"Activity", "Activity",1, -1); 
        addColumn(descriptor,"Position", "PositionEffect",1, -1); 
        addColumn(descriptor,"GiveUpMember", "GiveUpMember",1, -1); 
        addColumn(descriptor,"GiveUpAccountInfo", "GiveUpAccount",1, -1); 
        
        descriptor.setHeaderRenderer(new HeaderRenderer());
        descriptor.setCellRenderer(new CellRenderer());
        descriptor.setCellColorizer(new BaseCellColorizer(null));
        
        Map<String, Object> colors = new HashMap<String, Object>();
        colors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        colors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        colors.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        colors.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        colors.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        colors.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        colors.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        colors.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        colors.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        colors.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
          
        descriptor.setColors(colors);
        
        return descriptor;

    }

    /**
     * Layout for tool 10, table "16". It is protected like buildTradeDescriptor, so a subclass can
     * replace it.
     */
    protected TableDescriptor buildCumulativeTotalsDescriptor(){
    	TableDescriptor descriptor = new TableDescriptor();

        // The cumulative size and amount columns follow the class pattern: 20 for the size and 19
        // for the amount.
        addColumn(descriptor,"Volume","CumSize",2,20).setPreferredWidth(120);
        addColumn(descriptor,"Countervalue","CumAmount",2,19).setPreferredWidth(120);
        // The trade count is numeric (type 2) but passes -1 as the last argument, unlike the size
        // and amount columns.
        addColumn(descriptor,"NumTrades","NumTrades",2,-1).setPreferredWidth(120);

        descriptor.setHeaderRenderer(new HeaderRenderer());
        descriptor.setCellRenderer(new CellRenderer());
        descriptor.setCellColorizer(new BaseCellColorizer(null));
        Map<String, Object> colors = new HashMap<String, Object>();
        colors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        colors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        colors.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        colors.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        colors.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        colors.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        colors.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        colors.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        colors.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        colors.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        descriptor.setColors(colors);

        return descriptor;
    }
    
    /**
     * Layout for tool 300, table "28".
     */
    private TableDescriptor buildWeightedPriceDescriptor(){
    	
    	TableDescriptor descriptor = new TableDescriptor();
    	
		// The date and time are separate columns here, using types 6 and 17, while other tables
		// show a combined value with type 24.
		addColumn(descriptor,"Date","Date",6,-1);
		addColumn(descriptor,"MessageTime","Time",17,-1);
 	    addColumn(descriptor,"CedCode","Internal Code",1,-1);
 	    addColumn(descriptor,"InstrumentCode","ISIN",1,-1);
        addColumn(descriptor,"Symbol","Symbol",1,-1);
        // The weighted price and the cumulative amount both pass 19, and the total size passes 20,
        // matching the price/amount and size pattern.
        addColumn(descriptor,"WeightedPrice","WeightedPrc",2,19);
        addColumn(descriptor,"TotalCountervalue","Cumulative Amount",2,19);
 	    addColumn(descriptor,"TotalSize","TotalSize",2,20);
 	    addColumn(descriptor,"TotalNumTrades","TotalNumTrades",2,-1);
 	    addColumn(descriptor,"TradeType","TradeType",1,-1);
        
        descriptor.setHeaderRenderer(new HeaderRenderer());
        descriptor.setCellRenderer(new CellRenderer());
        descriptor.setCellColorizer(new BaseCellColorizer(null));
        Map<String, Object> colors = new HashMap<String, Object>();
        colors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        colors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        colors.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        colors.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        colors.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        colors.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        colors.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        colors.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        colors.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        colors.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
          
        descriptor.setColors(colors);
    
        return descriptor;
	}
  
    /**
     * Layout for tool 300, table "27".
     */
    private TableDescriptor buildTradeRegistryDescriptor() {
        TableDescriptor descriptor = new TableDescriptor();

        // columns
        addColumn(descriptor,"DealID","TradeID",1,-1);    
        // Both timestamp columns in this table, the trade date and the transaction date, use type
        // 24.
        addColumn(descriptor,"DealDate","Trade Date",24,-1);
        addColumn(descriptor,"MarketInfo", "Market",1,-1);
        addColumn(descriptor,"ISIN","Instrument",1,-1);    
        addColumn(descriptor,"Symbol","Symbol",1,-1);
        addColumn(descriptor,"MktSymbol","MktInstrID",1,-1);
        addColumn(descriptor,"Size","Size",2,20);
        addColumn(descriptor,"Price","Price",2,19);
    	addColumn(descriptor,"OTCStatus", "Status",1,-1);    
        addColumn(descriptor,"OriginTS","Transact Date",24,-1);
        addColumn(descriptor,"Currency","Currency",1,-1);
        addColumn(descriptor,"TrdType", "Trade Type",1,-1);    
        addColumn(descriptor,"OwnThirdParty","Capacity",1,-1);
        addColumn(descriptor,"TradingVenue","VenueID",1,-1);
        addColumn(descriptor,"AlternativeMktInd","AlternativeMktInd",1,-1);
        addColumn(descriptor,"NegotiatedPxInd","NegotiatedPxInd",1,-1);
        addColumn(descriptor,"LargeTradeInd","LargeTradeInd",1,-1);
        addColumn(descriptor,"PublishSizeInd","PublishSizeInd",1,-1);
        addColumn(descriptor,"OtherFactor","Delay Flag",1,-1);
        addColumn(descriptor,"GMOperator","User",1,-1);
        addColumn(descriptor,"Side","Side",1,-1);
        addColumn(descriptor,"TrdSubType","TrdSubType",1,-1);
        addColumn(descriptor,"FreeInfo","Notes",1,-1);
        addColumn(descriptor,"ExecutingFirm","ExecutingFirm",1,-1);
        addColumn(descriptor,"TraderGroup","TraderGroup",1,-1);
	    addColumn(descriptor,"AccType","AccType",1,-1);
        addColumn(descriptor,"CounterpartyFirm", "Counterparty",1,-1);
        addColumn(descriptor,"MarketResponse","MarketResponse",1,-1);
        
        descriptor.setHeaderRenderer(new HeaderRenderer());
        descriptor.setCellRenderer(new CellRenderer());
        descriptor.setCellColorizer(new BaseCellColorizer(null));
        Map<String, Object> colors = new HashMap<String, Object>();
        colors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        colors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        colors.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        colors.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        colors.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        colors.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        colors.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        colors.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        colors.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        colors.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
          
        descriptor.setColors(colors);

        return descriptor;
    }

    /**
     * Layout for tool 250, table "29". It shares its first two columns (width 100) and the
     * OrderType column (width 120) with the instrument state and product type layouts. Change them
     * together to keep the three tables aligned.
     */
    private TableDescriptor buildProductStateDescriptor() {
        TableDescriptor descriptor = new TableDescriptor();

        // columns
    	addColumn(descriptor,"FilterStatus","State",1,-1).setPreferredWidth(100);
    	addColumn(descriptor,"Market","Market",1,-1).setPreferredWidth(100);
        addColumn(descriptor,"ProductTypeDesc","Group",1,-1); 
        addColumn(descriptor,"OrderType","OrderType",1,-1).setPreferredWidth(120);
        // The size limit passes 20, the value used for sizes. The product type layout shows an
        // amount limit with 19 instead.
        addColumn(descriptor,"MaxOrderSize","MaxOrderSize",2,20);
        
        descriptor.setHeaderRenderer(new HeaderRenderer());
        descriptor.setCellRenderer(new CellRenderer());
        descriptor.setCellColorizer(new BaseCellColorizer(null));
        Map<String, Object> colors = new HashMap<String, Object>();
        colors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        colors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        colors.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        colors.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        colors.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        colors.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        colors.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        colors.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        colors.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        colors.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
          
        descriptor.setColors(colors);

        return descriptor;
    }
    
    /**
     * Layout for tool 250, table "20". It has the same State/Market start as the product state
     * layout, with instrument identification columns in place of the product group.
     */
    private TableDescriptor buildInstrumentStateDescriptor() {
        TableDescriptor descriptor = new TableDescriptor();

        // columns
    	addColumn(descriptor,"FilterStatus","State",1,-1).setPreferredWidth(100);
    	addColumn(descriptor,"Market","Market",1,-1).setPreferredWidth(100);
        addColumn(descriptor,"ISIN","ISIN",1,-1);
        addColumn(descriptor,"InstrumentAltCode","InternalCode",1,-1);
        addColumn(descriptor,"Symbol","Symbol",1,-1);
        addColumn(descriptor,"Description","Instrument",1,-1); 
        addColumn(descriptor,"OrderType","OrderType",1,-1).setPreferredWidth(120);
        addColumn(descriptor,"MaxOrderSize","MaxOrderSize",2,20);
        
        descriptor.setHeaderRenderer(new HeaderRenderer());
        descriptor.setCellRenderer(new CellRenderer());
        descriptor.setCellColorizer(new BaseCellColorizer(null));
        Map<String, Object> colors = new HashMap<String, Object>();
        colors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        colors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        colors.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        colors.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        colors.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        colors.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        colors.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        colors.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        colors.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        colors.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
          
        descriptor.setColors(colors);
        
        return descriptor;
    }
    
    /**
     * Layout for tool 250, table "41".
     */
    private TableDescriptor buildProductTypeDescriptor() {
        TableDescriptor descriptor = new TableDescriptor();

        // columns
    	addColumn(descriptor,"FilterStatus","State",1,-1).setPreferredWidth(100);
    	addColumn(descriptor,"Market","Market",1,-1).setPreferredWidth(100);
        addColumn(descriptor,"Category","ProductType",1,-1);
        addColumn(descriptor,"OrderType","OrderType",1,-1).setPreferredWidth(120);
        // The limit here is an amount, so it passes 19 rather than the 20 used for the
        // MaxOrderSize columns of the two state layouts.
        addColumn(descriptor,"MaxOrderAmount","MaxOrderAmount",2,19);
                          
        descriptor.setHeaderRenderer(new HeaderRenderer());
        descriptor.setCellRenderer(new CellRenderer());
        descriptor.setCellColorizer(new BaseCellColorizer(null));
        Map<String, Object> colors = new HashMap<String, Object>();
        colors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        colors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        colors.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        colors.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        colors.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        colors.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        colors.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        colors.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        colors.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        colors.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
          
        descriptor.setColors(colors);

        return descriptor;
    }
	
}
