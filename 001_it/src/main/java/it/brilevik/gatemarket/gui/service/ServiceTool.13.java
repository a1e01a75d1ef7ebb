package it.brilevik.gatemarket.gui.service;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import test.CellRenderer;
import test.HeaderRenderer;
import unnamed.BaseCellColorizer;
import unnamed.DescriptorException;
import unnamed.MarketService;
import unnamed.TableDescriptor;
import unnamed.TableLayoutCache;
import unnamed.ToolConfig;

/**
 * Builds the column descriptors for the service tool's tables: trades, FX and SC price info, RFQ,
 * RFQ responses and dealer quotes. Every descriptor gets the same header renderer, cell renderer,
 * colorizer and twelve-entry color map, so a styling change has to be made in every builder.
 */
public class ServiceTool extends ToolInstance implements ToolConfig,MarketService,ActionListener {
	/**
	 * Builds the 30-column trade table. The "Column NN" comments follow the call order, so
	 * renumber the ones after any column you insert or remove.
	 */
	private TableDescriptor createTradeModel2() {
		// A new descriptor on every call, so callers never share columns or colors.
		TableDescriptor cod_Model = new TableDescriptor();
		//Column 01
		createColumn(cod_Model,"Member","Member",1, -1);
		//Column 02
		createColumn(cod_Model,"MarketMember","MarketMember",1, -1);
		//Column 03
		createColumn(cod_Model,"TradingCodeUserId","Trd",1, -1);
		//Column 04
		createColumn(cod_Model,"InstrumentCode","InstrumentCode",1, -1);  
		//Column 05
		createColumn(cod_Model,"GKMarket","Market",1, -1);
		//Column 06
		createColumn(cod_Model,"GlobalDealNumber","GlobalDealNumber",2, -1);
		//Column 07
		createColumn(cod_Model,"DealNumber","DealNumber",2, -1);
		//Column 08
		createColumn(cod_Model,"TradeNumber","TradeNumber",2, -1);
		//Column 09
		createColumn(cod_Model,"OriginalTradeNumber","OriginalTradeNumber",2, -1);
		//Column 10
		createColumn(cod_Model,"ExternalSequenceNumber","ExternalSequenceNumber",2, -1);
		//Column 11
		createColumn(cod_Model,"TradeSide","Side",1, -1);
		//Column 12
		createColumn(cod_Model,"TradeQuantity","Size",2, 20);
		//Column 13
		createColumn(cod_Model,"TradePrice","Price",2, 19);
		//Column 14
		createColumn(cod_Model,"TradeState","State",1, -1);
		//Column 15
		createColumn(cod_Model,"TradeType","TradeType",1, -1);
		//Column 16
		createColumn(cod_Model,"Customer","Customer",1, -1);
		//Column 17
		createColumn(cod_Model,"OwnThirdParty","AccountType",1, -1);
		//Column 18
		createColumn(cod_Model,"CreatedDate","CreatedDate",6, -1);
		//Column 19
		createColumn(cod_Model,"CreatedTime","CreatedTime",24, 1);
		//Column 20
		createColumn(cod_Model,"AsofTime","AsofTime",6, -1);
		//Column 21
		createColumn(cod_Model,"ModifiedTime","ModifiedTime",6, -1);
		//Column 22
		createColumn(cod_Model,"SecondaryOrderID","OrderRef",1, -1);
		//Column 23
		createColumn(cod_Model,"Position","PositionEffect",1, -1);
		//Column 24
		createColumn(cod_Model,"RequestedPosition","RequestedPosition",1, -1);
		//Column 25
		createColumn(cod_Model,"ExternalStatus","ExternalStatus",1, -1);
		//Column 26
		createColumn(cod_Model,"GiveUpMember","Give-up Member",1, -1);
		//Column 27
		createColumn(cod_Model,"GiveUpAccountInfo","Give-up Account",1, -1);
		//Column 28
		createColumn(cod_Model,"OrderNumber","MktOrdID",1, -1);
		//Column 29
		createColumn(cod_Model,"DealSource","DealSource",1, -1);
		//Column 30
		createColumn(cod_Model,"Whose","Whose",1, -1);
		
		// Styling is applied after all columns are added. Each call creates new renderer
		// instances, so no renderer object is shared between two tables.
		cod_Model.setHeaderRenderer(new HeaderRenderer());
		cod_Model.setCellRenderer(new CellRenderer());
		// The colorizer is built with null here, and the same way in every other builder.
		cod_Model.setCellColorizer(new BaseCellColorizer(null));

		// The same twelve "Table.*" keys are filled in every builder. A key misspelled in one copy
		// changes only that table, and a new key has to be added to every copy.
		Map colors = new HashMap();
		colors.put("Table.ForegroundOdd", GuiConstants.foregroundOdd);
		colors.put("Table.BackgroundOdd", GuiConstants.backgroundOdd);
		colors.put("Table.ForegroundEven", GuiConstants.foregroundEven);
		colors.put("Table.BackgroundEven", GuiConstants.backgroundEven);
		colors.put("Table.SelectedCellForeground", GuiConstants.selectedCellForeground);
		colors.put("Table.SelectedCellBackground", GuiConstants.selectedCellBackground);
		colors.put("Table.ConnectionDownCellBackground", GuiConstants.connectionDownCellBackground);
		colors.put("Table.ConnectionDownCellForeground", GuiConstants.connectionDownCellForeground);
		colors.put("Table.ConnectionWarningCellBackground", GuiConstants.connectionWarningCellBackground);
		colors.put("Table.ConnectionWarningCellForeground", GuiConstants.connectionWarningCellForeground);
		colors.put("Table.InactiveStatusCellBackground", GuiConstants.inactiveStatusCellBackground);
		colors.put("Table.InactiveStatusCellForeground", GuiConstants.inactiveStatusCellForeground);
		// Each descriptor gets its own map, so changing one table's colors later does not affect
		// the others.
		cod_Model.setColors(colors);

		return cod_Model;
	}

	/**
	 * Takes the FX price info columns from the cached layout first. If that fails with a
	 * DescriptorException, it falls back to a built-in ten-column layout. Either path returns a
	 * descriptor with identical styling.
	 */
	protected TableDescriptor createFxPriceInfoModel() {
		// Starts as null so the fallback path below can reassign it after the try block.
		TableDescriptor cod_Model = null;
		try {
			// Both the cache lookup and the descriptor creation are inside the try, so a
			// DescriptorException from either one leads to the default layout. Any other exception
			// reaches the caller.
			cod_Model = TableFactory.createDescriptor(TableLayoutCache.getCachedColumns(TableLayoutCache.FX_PRICE_INFO));
			cod_Model.setHeaderRenderer(new HeaderRenderer());
			cod_Model.setCellRenderer(new CellRenderer());
			cod_Model.setCellColorizer(new BaseCellColorizer(null));

			Map colors = new HashMap();
			colors.put("Table.ForegroundOdd", GuiConstants.foregroundOdd);
			colors.put("Table.BackgroundOdd", GuiConstants.backgroundOdd);
			colors.put("Table.ForegroundEven", GuiConstants.foregroundEven);
			colors.put("Table.BackgroundEven", GuiConstants.backgroundEven);
			colors.put("Table.SelectedCellForeground", GuiConstants.selectedCellForeground);
			colors.put("Table.SelectedCellBackground", GuiConstants.selectedCellBackground);
			colors.put("Table.ConnectionDownCellBackground", GuiConstants.connectionDownCellBackground);
			colors.put("Table.ConnectionDownCellForeground", GuiConstants.connectionDownCellForeground);
			colors.put("Table.ConnectionWarningCellBackground", GuiConstants.connectionWarningCellBackground);
			colors.put("Table.ConnectionWarningCellForeground", GuiConstants.connectionWarningCellForeground);
			colors.put("Table.InactiveStatusCellBackground", GuiConstants.inactiveStatusCellBackground);
			colors.put("Table.InactiveStatusCellForeground", GuiConstants.inactiveStatusCellForeground);
			cod_Model.setColors(colors);

			// Returning here skips the default layout whenever the cached one was built.
			return cod_Model;
		} catch (DescriptorException e) {
			// The failure is only printed, so the caller cannot tell a cached layout from the
			// default one.
			e.printStackTrace();
		}

		// default descriptor
		cod_Model = new TableDescriptor();
		// Column 01
		createColumn(cod_Model, "ISIN", "ISIN", 1, -1);
		// Column 02
		createColumn(cod_Model, "Symbol", "Symbol", 1, 13);
		// Column 03
		createColumn(cod_Model, "Description", "Instrument", 1, 13);
		// Column 04
		createColumn(cod_Model, "MarketInfo", "Market", 1, -1);
		// Column 05
		createColumn(cod_Model, "MarketInstrumentType", "MarketInstrumentType", 1, -1);
		// Column 06
		createColumn(cod_Model, "Category", "Category", 1, -1);
		// Column 07
		createColumn(cod_Model, "StartDuration", "StartDate", 1, -1);
		// Column 08
		createColumn(cod_Model, "EndDuration", "EndDate", 1, -1);
		// Column 09
		createColumn(cod_Model, "VanillaCode", "VanillaCode", 1, -1);
		// Column 10
		createColumn(cod_Model, "Product", 1, -1);

		// The default layout repeats the cached path's styling, so a table looks the same
		// whichever path built it.
		cod_Model.setHeaderRenderer(new HeaderRenderer());
		cod_Model.setCellRenderer(new CellRenderer());
		cod_Model.setCellColorizer(new BaseCellColorizer(null));

		Map colors = new HashMap();
		colors.put("Table.ForegroundOdd", GuiConstants.foregroundOdd);
		colors.put("Table.BackgroundOdd", GuiConstants.backgroundOdd);
		colors.put("Table.ForegroundEven", GuiConstants.foregroundEven);
		colors.put("Table.BackgroundEven", GuiConstants.backgroundEven);
		colors.put("Table.SelectedCellForeground", GuiConstants.selectedCellForeground);
		colors.put("Table.SelectedCellBackground", GuiConstants.selectedCellBackground);
		colors.put("Table.ConnectionDownCellBackground", GuiConstants.connectionDownCellBackground);
		colors.put("Table.ConnectionDownCellForeground", GuiConstants.connectionDownCellForeground);
		colors.put("Table.ConnectionWarningCellBackground", GuiConstants.connectionWarningCellBackground);
		colors.put("Table.ConnectionWarningCellForeground", GuiConstants.connectionWarningCellForeground);
		colors.put("Table.InactiveStatusCellBackground", GuiConstants.inactiveStatusCellBackground);
		colors.put("Table.InactiveStatusCellForeground", GuiConstants.inactiveStatusCellForeground);
		cod_Model.setColors(colors);

		return cod_Model;
	}

	/**
	 * Same cache-first pattern as the FX builder, with an 81-column SC default. A
	 * DescriptorException from the lookup or from creation is printed, and the default is returned
	 * instead.
	 */
	protected TableDescriptor createScPriceInfoModel() {
		TableDescriptor cod_Model = null;
		try {
			// Only DescriptorException is caught. Any other failure here skips the default and
			// propagates.
			cod_Model = TableFactory.createDescriptor(TableLayoutCache.getCachedColumns(TableLayoutCache.SC_PRICE_INFO));
			cod_Model.setHeaderRenderer(new HeaderRenderer());
			cod_Model.setCellRenderer(new CellRenderer());
			cod_Model.setCellColorizer(new BaseCellColorizer(null));

			Map colors = new HashMap();
			colors.put("Table.ForegroundOdd", GuiConstants.foregroundOdd);
			colors.put("Table.BackgroundOdd", GuiConstants.backgroundOdd);
			colors.put("Table.ForegroundEven", GuiConstants.foregroundEven);
			colors.put("Table.BackgroundEven", GuiConstants.backgroundEven);
			colors.put("Table.SelectedCellForeground", GuiConstants.selectedCellForeground);
			colors.put("Table.SelectedCellBackground", GuiConstants.selectedCellBackground);
			colors.put("Table.ConnectionDownCellBackground", GuiConstants.connectionDownCellBackground);
			colors.put("Table.ConnectionDownCellForeground", GuiConstants.connectionDownCellForeground);
			colors.put("Table.ConnectionWarningCellBackground", GuiConstants.connectionWarningCellBackground);
			colors.put("Table.ConnectionWarningCellForeground", GuiConstants.connectionWarningCellForeground);
			colors.put("Table.InactiveStatusCellBackground", GuiConstants.inactiveStatusCellBackground);
			colors.put("Table.InactiveStatusCellForeground", GuiConstants.inactiveStatusCellForeground);
			cod_Model.setColors(colors);

			// A cached layout returns here with no column from the list below.
			return cod_Model;
		} catch (DescriptorException e) {
			// After logging, control falls through to the hard-coded columns.
			e.printStackTrace();
		}

		// default descriptor
		cod_Model = new TableDescriptor();
		// Column 01
		createColumn(cod_Model, "FloatRateCode", "FloatRate", 1, -1);
		// Column 02
		createColumn(cod_Model, "SectionCode", "SectionCode", 1, -1);
		// Column 03
		createColumn(cod_Model, "LastTradeRate", "LastTradeRate", 2, 19);
		//Column 04
		createColumn(cod_Model, "LastTradePrice", "LastTradePrice", 2, 19);
		// Column 05
		createColumn(cod_Model, "LastTradeSize", "LastTradeSize", 2, 20);
		// Column 06
		createColumn(cod_Model, "LastTradeTime", "LastTradeTime", 17, -1);
		// Column 07
		createColumn(cod_Model, "LastTradePriceDiff", "LastTradePriceDiff", 2, 19);
		// Column 08
		createColumn(cod_Model, "LastTradePricePercDiff", "LastTradePricePercDiff", 2, 28);
		// Column 09
		createColumn(cod_Model, "LstTrdPrcVsRefPrcPercDiff", "LstTrdPrcVsRefPrcPercDiff",
				2, 28);
		// Column 10
		createColumn(cod_Model, "LstTrdPrcVsCtrlPrcPercDiff", "LstTrdPrcVsStaticPrcPercDiff",
				2, 28);
		// Column 11
		createColumn(cod_Model, "UpdateDate", "UpdateDate", 1, -1);
		// Column 12
		createColumn(cod_Model, "UpdateTime", "UpdateTime", 17, -1);
		// Column 13
		createColumn(cod_Model, "SpotPrice", "SpotPrice", 2, 19);
		// Column 14
		createColumn(cod_Model, "Status", "Suspended", 1, -1);
		// Column 15
		createColumn(cod_Model, "PeriodName", "TradingPhase", 1, -1);
		// Column 16
		createColumn(cod_Model, "MessageTime", "MessageTime", 17, -1);
		// Column 17
		createColumn(cod_Model, "SubMarketID", "SubMarket", 1, -1);
		// Column 18
		createColumn(cod_Model, "BidBroker", "BidCounterparty", 1, -1);
		// Column 19
		createColumn(cod_Model, "BidPropMsgId", "BidPropMsgId", 1, -1);
		// Column 20
		createColumn(cod_Model, "BidIsTradable", "BidIsTradable", 1, -1);
		// Column 21
		createColumn(cod_Model, "BidCCPOnlyFlag", "BidCCPOnly", 1, -1);
		// Column 22
		createColumn(cod_Model, "BidMinQty", "BidMinSize", 2, 20);
		// Column 23
		createColumn(cod_Model, "BidSize", "BidSize", 2, 20);
		// Column 24
		createColumn(cod_Model, "BidRate", "BidYield", 2, 19);
		// Column 25
		createColumn(cod_Model, "BidPrice", "BidPrice", 2, 19);
		// Column 26
		createColumn(cod_Model, "AskPrice", "AskPrice", 2, 19);
		// Column 27
		createColumn(cod_Model, "AskRate", "AskYield", 2, 19);
		// Column 28
		createColumn(cod_Model, "AskSize", "AskSize", 2, 20);
		// Column 29
		createColumn(cod_Model, "AskMinQty", "AskMinSize", 2, 20);
		// Column 30
		createColumn(cod_Model, "AskCCPOnlyFlag", "AskCCPOnly", 1, -1);
		// Column 31
		createColumn(cod_Model, "AskIsTradable", "AskIsTradable", 1, -1);
		// Column 32
		createColumn(cod_Model, "AskPropMsgId", "AskPropMsgId", 1, -1);
		// Column 33
		createColumn(cod_Model, "AskBroker", "AskCounterparty", 1, -1);
		// Column 34
		createColumn(cod_Model, "DomSubMarketID", "DomSubMarket", 1, -1);
		// Column 35
		createColumn(cod_Model, "DomBidSize", "DomBidSize", 2, 20);
		// Column 36
		createColumn(cod_Model, "DomBidYield", "DomBidYield", 2, 21);
		// Column 37
		createColumn(cod_Model, "DomBidPrice", "DomBidPrice", 2, 19);
		// Column 38
		createColumn(cod_Model, "DomAskPrice", "DomAskPrice", 2, 19);
		// Column 39
		createColumn(cod_Model, "DomAskYield", "DomAskYield", 2, 21);
		// Column 40
		createColumn(cod_Model, "DomAskSize", "DomAskSize", 2, 20);
		// Column 41
		createColumn(cod_Model, "SwapSpread", "SwapSpread", 2, -1);
		// Column 42
		createColumn(cod_Model, "BenchmarkSpread", "BenchmarkSpread", 2, -1);
		// Column 43
		createColumn(cod_Model, "PercentageChange", "PercentageChange", 2, -1);
		// Column 44
		createColumn(cod_Model, "MidPrice", "MidPrice", 2, -1);
		// Column 45
		createColumn(cod_Model, "xxxxx", "CrossMarket", 1, -1);
		// Column 46
		createColumn(cod_Model, "TheorOpnPrc", "TheorOpngPrc", 2, 19);
		// Column 47
		createColumn(cod_Model, "ValidOpngPrcIndicator", "ValidOpenPrc", 1, -1);
		// Column 48
		createColumn(cod_Model, "TotExeSizeAtOpng", "TotOpenExeSize", 2, 20);
		// Column 49
		createColumn(cod_Model, "ImbalanceAtOpng", "OpenImbalance", 2, 20);
		// Column 50
		createColumn(cod_Model, "TheorOpnPrcVsRefPrcPercDiff", "TheorOpnPrcVsRefPrcPercDiff",
				2, 28);
		// Column 51
		createColumn(cod_Model, "LastTrdVsOpngPriceDiff", "LastTrdVsOpenPriceDiff", 2, 19);
		//Column 52
		createColumn(cod_Model, "LastTrdVsOpngPricePercDiff", "LastTrdVsOpenPricePercDiff",
				2, 28);
		// Column 53
		createColumn(cod_Model, "TheorClsPrc", "TheorClsPrc", 2, 19);
		// Column 54
		createColumn(cod_Model, "ValidClsPrcIndicator", "ValidClsPrc", 1, -1);
		// Column 55
		createColumn(cod_Model, "TotExeSizeAtCls", "TotClsExeSize", 2, 20);
		// Column 56
		createColumn(cod_Model, "ImbalanceAtCls", "CloseImbalance", 2, 20);
		// Column 57
		createColumn(cod_Model, "TheorClsPrcVsRefPrcPercDiff", "TheorClsPrcVsRefPrcPercDiff",
				2, 28);
		// Column 58
		createColumn(cod_Model, "Volume", "CumSize", 2, 20);
		// Column 59
		createColumn(cod_Model, "Countervalue", "CumAmount", 2, 19);
		// Column 60
		createColumn(cod_Model, "NumTrades", "NumTrades", 2, -1);
		// Column 61
		createColumn(cod_Model, "MaxPrice", "High", 2, 19);
		// Column 62
		createColumn(cod_Model, "MinPrice", "Low", 2, 19);
		// Column 63
		createColumn(cod_Model, "StaticPriceMonitoringValue", "StaticPrcMonitValue", 2, 19);
		// Column 64
		createColumn(cod_Model, "DynamicPriceMonitoringValue", "DynamicPrcMonitValue", 2, 19);
		// Column 65
		createColumn(cod_Model, "ReferencePrice", "RefPrc", 2, 19);
		// Column 66
		createColumn(cod_Model, "AvgPrc", "AvgPrc", 2, 19);
		// Column 67
		createColumn(cod_Model, "MaxOrdVsRefPricePercDiff", "MaxOrdVsRefPricePercDiff",
				2, 28);
		// Column 68
		createColumn(cod_Model, "MaxTrdVsRefPricePercDiff", "MaxTrdVsRefPricePercDiff",
				2, 28);
		// Column 69
		createColumn(cod_Model, "MaxTrdVsLastTrdPercDiff", "MaxTrdVsLastTrdPercDiff",
				2, 28);
		// Column 70
		createColumn(cod_Model, "ControlPrice", "StaticPrice", 2, 19);
		// Column 71
		createColumn(cod_Model, "MinTradablePrc", "MinAllowed", 2, 19);
		// Column 72
		createColumn(cod_Model, "MaxTradablePrc", "MaxAllowed", 2, 19);
		// Column 73
		createColumn(cod_Model, "Tick", "Tick", 2, -1);
		// Column 74
		createColumn(cod_Model, "MinimumOrderLot", "MinSize", 2, 20);
		// Column 75
		createColumn(cod_Model, "MinimumPeakSize", "MinPeakSize", 2, 20);
		// Column 76
		createColumn(cod_Model, "MaturityDate", "MaturityDate", 6, -1);
		// Column 77
		createColumn(cod_Model, "FirstDate", "FirstDate", 6, -1);
		// Column 78
		createColumn(cod_Model, "LastDate", "LastDate", 6, -1);
		//Column 79
		createColumn(cod_Model, "InitialDate", "InitialDate", 6, -1);
		// Column 80
		createColumn(cod_Model, "FinalDate", "FinalDate", 6, -1);
		// Column 81
		createColumn(cod_Model, "SettlementDate", "SettlementDate", 6, -1);

		// Styling is set after all 81 columns, the same as on the cached path.
		cod_Model.setHeaderRenderer(new HeaderRenderer());
		cod_Model.setCellRenderer(new CellRenderer());
		cod_Model.setCellColorizer(new BaseCellColorizer(null));

		Map colors = new HashMap();
		colors.put("Table.ForegroundOdd", GuiConstants.foregroundOdd);
		colors.put("Table.BackgroundOdd", GuiConstants.backgroundOdd);
		colors.put("Table.ForegroundEven", GuiConstants.foregroundEven);
		colors.put("Table.BackgroundEven", GuiConstants.backgroundEven);
		colors.put("Table.SelectedCellForeground", GuiConstants.selectedCellForeground);
		colors.put("Table.SelectedCellBackground", GuiConstants.selectedCellBackground);
		colors.put("Table.ConnectionDownCellBackground", GuiConstants.connectionDownCellBackground);
		colors.put("Table.ConnectionDownCellForeground", GuiConstants.connectionDownCellForeground);
		colors.put("Table.ConnectionWarningCellBackground", GuiConstants.connectionWarningCellBackground);
		colors.put("Table.ConnectionWarningCellForeground", GuiConstants.connectionWarningCellForeground);
		colors.put("Table.InactiveStatusCellBackground", GuiConstants.inactiveStatusCellBackground);
		colors.put("Table.InactiveStatusCellForeground", GuiConstants.inactiveStatusCellForeground);
		cod_Model.setColors(colors);

		return cod_Model;
	}

	/**
	 * Builds the eleven-column RFQ table. Several keys are numeric strings, not names, and the
	 * second argument supplies the header text. createColumn returns the column, so setWidth can
	 * be chained. Only the RFQ Number, Date/Time and Member columns get an explicit width (75, 150
	 * and 100).
	 */
	protected TableDescriptor createRfqModel() {
		// A fresh descriptor on every call, with no cached layout and no fallback.
		TableDescriptor cod_Model = new TableDescriptor();
		// Column 01
		createColumn(cod_Model, "Timer", "Timer", 1, -1);
		// Column 02
		createColumn(cod_Model, "RFQID", "RFQID", 1, -1);
		// Column 03
		createColumn(cod_Model, "131", "RFQ Number", 1, -1)
				.setWidth(75);
		// Column 04
		createColumn(cod_Model, "60", "Date/Time", 24, -1)
				.setWidth(150);
		// Column 05
		createColumn(cod_Model, "Member", "Member", 1, -1).setWidth(100);
		// Column 06
		createColumn(cod_Model, "GMOperator", "GMOperator", 1, -1);
		// Column 07
		createColumn(cod_Model, "MarketName", "MarketName", 1, -1);
		// Column 08
		createColumn(cod_Model, "55", "InstrumentCode", 1, -1);
		// Column 09
		createColumn(cod_Model, "10134", "FloatRateCode", 1, -1);
		// Column 10
		createColumn(cod_Model, "10135", "StartDuration", 1, -1);
		// Column 11
		createColumn(cod_Model, "10136", "EndDuration", 1, -1);

		// Same renderer set as every other table, so RFQ rows draw like the rest.
		cod_Model.setHeaderRenderer(new HeaderRenderer());
		cod_Model.setCellRenderer(new CellRenderer());
		cod_Model.setCellColorizer(new BaseCellColorizer(null));

		// Keep these keys identical to the other builders.
		Map colors = new HashMap();
		colors.put("Table.ForegroundOdd", GuiConstants.foregroundOdd);
		colors.put("Table.BackgroundOdd", GuiConstants.backgroundOdd);
		colors.put("Table.ForegroundEven", GuiConstants.foregroundEven);
		colors.put("Table.BackgroundEven", GuiConstants.backgroundEven);
		colors.put("Table.SelectedCellForeground", GuiConstants.selectedCellForeground);
		colors.put("Table.SelectedCellBackground", GuiConstants.selectedCellBackground);
		colors.put("Table.ConnectionDownCellBackground", GuiConstants.connectionDownCellBackground);
		colors.put("Table.ConnectionDownCellForeground", GuiConstants.connectionDownCellForeground);
		colors.put("Table.ConnectionWarningCellBackground", GuiConstants.connectionWarningCellBackground);
		colors.put("Table.ConnectionWarningCellForeground", GuiConstants.connectionWarningCellForeground);
		colors.put("Table.InactiveStatusCellBackground", GuiConstants.inactiveStatusCellBackground);
		colors.put("Table.InactiveStatusCellForeground", GuiConstants.inactiveStatusCellForeground);

		cod_Model.setColors(colors);

		return cod_Model;
	}

	// RFQ Response
	protected TableDescriptor createRfqResponseModel() {
		// Builds the eleven-column RFQ response table. Its key strings overlap the dealer quote
		// table ("448", "10178", "54", "10137", "44", "236", "38", "58"), so a key changed in one
		// may need the same change in the other.
		TableDescriptor cod_Model = new TableDescriptor();
		// Column 01
		createColumn(cod_Model, "10142", "RFQMemberRole",
				1, -1);
		// Column 02
		createColumn(cod_Model, "5249", "Status",
				1, -1).setWidth(150);
		// Column 03
		createColumn(cod_Model, "448", "Counterparty",
				1, -1);
		// Column 04
		createColumn(cod_Model, "10178", "Counterparty Desc",
				1, -1);
		// Column 05
		createColumn(cod_Model, "54", "Side", 1, -1);
		// Column 06
		createColumn(cod_Model, "10137", "Rate",
				2, 19).setWidth(75);
		// Column 07
		createColumn(cod_Model, "44", "Price",
				2, 19).setWidth(75);
		// Column 08
		createColumn(cod_Model, "236", "Yield",
				2, 19).setWidth(75);
		// Column 09
		createColumn(cod_Model, "38", "Size",
				2, 20).setWidth(75);
		// Column 10
		createColumn(cod_Model, "5247", "Competitive",
				2, 20);
		// Column 11
		createColumn(cod_Model, "58", "Message",
				1, -1).setWidth(150);

		// Styling matches the RFQ table built just above.
		cod_Model.setHeaderRenderer(new HeaderRenderer());
		cod_Model.setCellRenderer(new CellRenderer());
		cod_Model.setCellColorizer(new BaseCellColorizer(null));

		// Same twelve color keys as every other builder.
		Map colors = new HashMap();
		colors.put("Table.ForegroundOdd", GuiConstants.foregroundOdd);
		colors.put("Table.BackgroundOdd", GuiConstants.backgroundOdd);
		colors.put("Table.ForegroundEven", GuiConstants.foregroundEven);
		colors.put("Table.BackgroundEven", GuiConstants.backgroundEven);
		colors.put("Table.SelectedCellForeground", GuiConstants.selectedCellForeground);
		colors.put("Table.SelectedCellBackground", GuiConstants.selectedCellBackground);
		colors.put("Table.ConnectionDownCellBackground", GuiConstants.connectionDownCellBackground);
		colors.put("Table.ConnectionDownCellForeground", GuiConstants.connectionDownCellForeground);
		colors.put("Table.ConnectionWarningCellBackground", GuiConstants.connectionWarningCellBackground);
		colors.put("Table.ConnectionWarningCellForeground", GuiConstants.connectionWarningCellForeground);
		colors.put("Table.InactiveStatusCellBackground", GuiConstants.inactiveStatusCellBackground);
		colors.put("Table.InactiveStatusCellForeground", GuiConstants.inactiveStatusCellForeground);

		cod_Model.setColors(colors);

		return cod_Model;
	}

	/**
	 * Unlike the other builders this one is static, so it can be called without a ServiceTool
	 * instance. That also means createColumn must be reachable from a static context. It has ten
	 * columns, and Time, Text and Action get explicit widths of 150, 150 and 70.
	 */
	public static TableDescriptor createDealerQuoteModel() {
		// A new descriptor per call, with no cached layout.
		TableDescriptor cod_Model = new TableDescriptor();
		// Column 01
		createColumn(cod_Model, "448", "Dealer",
				1, -1).setWidth(75);
		// Column 02
		createColumn(cod_Model, "10178", "Dealer Desc",
				1, -1);
		// Column 03
		createColumn(cod_Model, "54", "Side", 1, -1);
		// Column 04
		createColumn(cod_Model, "10137", "Rate",
				2, 19).setWidth(75);
		// Column 05
		createColumn(cod_Model, "44", "Price",
				2, 19).setWidth(75);
		// Column 06
		createColumn(cod_Model, "236", "Yield",
				2, 21).setWidth(75);
		// Column 07
		createColumn(cod_Model, "38", "Size",
				2, 20).setWidth(75);
		// Column 08
		createColumn(cod_Model, "Time", "Time",
				1, -1).setWidth(150);
		// Column 09
		createColumn(cod_Model, "58", "Text",
				1, -1).setWidth(150);
		// Column 10
		createColumn(cod_Model, "Action", "Action",
				1, -1).setWidth(70);

		// Same renderer set as the other tables, created fresh for each call.
		cod_Model.setHeaderRenderer(new HeaderRenderer());
		cod_Model.setCellRenderer(new CellRenderer());
		cod_Model.setCellColorizer(new BaseCellColorizer(null));

		// Same twelve color keys as the other builders.
		Map colors = new HashMap();
		colors.put("Table.ForegroundOdd", GuiConstants.foregroundOdd);
		colors.put("Table.BackgroundOdd", GuiConstants.backgroundOdd);
		colors.put("Table.ForegroundEven", GuiConstants.foregroundEven);
		colors.put("Table.BackgroundEven", GuiConstants.backgroundEven);
		colors.put("Table.SelectedCellForeground", GuiConstants.selectedCellForeground);
		colors.put("Table.SelectedCellBackground", GuiConstants.selectedCellBackground);
		colors.put("Table.ConnectionDownCellBackground", GuiConstants.connectionDownCellBackground);
		colors.put("Table.ConnectionDownCellForeground", GuiConstants.connectionDownCellForeground);
		colors.put("Table.ConnectionWarningCellBackground", GuiConstants.connectionWarningCellBackground);
		colors.put("Table.ConnectionWarningCellForeground", GuiConstants.connectionWarningCellForeground);
		colors.put("Table.InactiveStatusCellBackground", GuiConstants.inactiveStatusCellBackground);
		colors.put("Table.InactiveStatusCellForeground", GuiConstants.inactiveStatusCellForeground);

		cod_Model.setColors(colors);

		return cod_Model;
	}

	
}
