package it.brilevik.gatemarket.gui.service;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import java.awt.Color;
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
 * Builds the table descriptors for this tool. Every descriptor built here gets its own header
 * renderer, cell renderer and colorizer, plus the same twelve color keys. A column length of -1
 * asks the type registry for the type's default length.
 */
public class ServiceTool extends ToolInstance implements ToolConfig, MarketService, ActionListener {

	/**
	 * Static, so one cached fix descriptor is shared by every ServiceTool instance. It stays null
	 * until a layout has loaded without a DescriptorException, and nothing shown here resets it.
	 */
	private static TableDescriptor dictionaryFix;
	/**
	 * Shared cache for the scroll descriptor. It follows the same rules as dictionaryFix.
	 */
	private static TableDescriptor dictionaryScroll;

	/**
	 * Builds the instrument columns table descriptor.
	 */
	protected TableDescriptor buildInstrumentColumns() {
		// Columns are registered on this descriptor through createColumn. The returned ColumnInfo
		// values are not kept.
		TableDescriptor tdesc = new TableDescriptor();

		createColumn(tdesc, "ISIN", "ISIN", 1, -1);
		createColumn(tdesc, "InstrumentCode", GuiConstants.INSTRUMENT_CODE_TITLE, 1, -1);
		createColumn(tdesc, "CountryOfRegister", "CountryOfRegister", 1, -1);
		createColumn(tdesc, "SectorCode", "SectorCode", 1, -1);
		createColumn(tdesc, "SegmentCode", "SegmentCode", 1, -1);
		createColumn(tdesc, "InstrumentAltCode", "Internal Code", 1, -1);
		createColumn(tdesc, "Symbol", "Symbol", 1, -1);
		createColumn(tdesc, "Description", "Instrument", 1, -1);
		createColumn(tdesc, "Category", "Category", 1, -1);
		createColumn(tdesc, "Currency", "Currency", 1, -1);
		createColumn(tdesc, "ReferencePrice", "RefPrc", 2, 19);
		createColumn(tdesc, "MaxOrdVsRefPricePercDiff", "MaxOrderVsRefPrcPercDiff", 2, -1);
		createColumn(tdesc, "MaxTrdVsRefPricePercDiff", "MaxTrdVsRefPrcPercDiff", 2, -1);
		createColumn(tdesc, "MaxTrdVsLastTrdPercDiff", "MaxTrdVsLastTrdPrcPercDiff.", 2, -1);
		createColumn(tdesc, "StaticPriceMonitoringValue", "StaticPrcMonitValue", 2, 19);
		createColumn(tdesc, "DynamicPriceMonitoringValue", "DynamicPrcMonitValue", 2, 19);
		createColumn(tdesc, "ControlPrice", "StaticPrc", 2, 19);
		createColumn(tdesc, "TheorOpnPrc", "TheorOpenPrc", 2, 19);
		createColumn(tdesc, "ValidOpngPrcIndicator", "ValidOpenPrc", 1, -1);
		createColumn(tdesc, "TotExeSizeAtOpng", "TotOpenExeSize", 2, 20);
		createColumn(tdesc, "ImbalanceAtOpng", "OpenImbalance", 2, 20);
		createColumn(tdesc, "TheorClsPrc", "TheorClsPrc", 2, 19);
		createColumn(tdesc, "ValidClsPrcIndicator", "ValidClsPrc", 1, -1);
		createColumn(tdesc, "TotExeSizeAtCls", "TotClsExeSize", 2, 20);
		createColumn(tdesc, "ImbalanceAtCls", "CloseImbalance", 2, 20);

		createColumn(tdesc, "PreOpeningTime", "Pre-Opening Start Time", 17, -1);
		createColumn(tdesc, "ValidationTime", "Validation Start Time", 17, -1);
		createColumn(tdesc, "OpeningTime", "Opening Start Time", 17, -1);
		createColumn(tdesc, "PreclosureTime", "Pre-Closure Start Time", 17, -1);
		createColumn(tdesc, "ClosureValidationTime", "Closure Validation Start Time", 17, -1);
		createColumn(tdesc, "ClosureAuctionTime", "Closure Auction Start Time", 17, -1);
		createColumn(tdesc, "ClosureTime", "Closure Start Time", 17, -1);
		createColumn(tdesc, "ManagementPhaseTime", "Mgmt Phase Start Time", 17, -1);
		createColumn(tdesc, "TAHStartTime", "TAH Start Time", 17, -1);
		createColumn(tdesc, "TAHClosureTime", "TAH Closure Time", 17, -1);
		createColumn(tdesc, "RandomAuctionTime", "Random Auction Time", 17, -1);

		// The code and the name differ here: the "Status" field is shown under the header
		// "Suspended".
		createColumn(tdesc, "Status", "Suspended", 1, -1);

		createColumn(tdesc, "PeriodName", "Trading Phase", 1, -1);
		createColumn(tdesc, "Tick", "PrcTick", 2, -1);
		createColumn(tdesc, "MinimumOrderLot", "MinSize", 2, 20);
		createColumn(tdesc, "MinimumPeakSize", "MinPeakSize", 2, 20);
		createColumn(tdesc, "Capitalization", "Capitalization", 2, 19);
		createColumn(tdesc, "NumShares", "Total Number of Shares", 2, 20);
		createColumn(tdesc, "NetYield", "Net Yield", 2, 21);
		createColumn(tdesc, "GrossYield", "Gross Yield", 2, 21);
		createColumn(tdesc, "ExchangeRate", "Exchange Rate", 2, -1);
		createColumn(tdesc, "QuotingStartDate", "Listing Start Date", 6, -1);
		createColumn(tdesc, "QuotingEndDate", "Listing End Date", 6, -1);
		createColumn(tdesc, "CommodityGroup", "Commodity Group", 1, -1);
		createColumn(tdesc, "SettlementSystem", "Settlement System", 1, -1);
		createColumn(tdesc, "SettlementDate", "Settlement Date", 6, -1);
		createColumn(tdesc, "LastValidityDate", "Last Validity Date", 6, -1);
		createColumn(tdesc, "GrossSettlement", "Gross Settlement", 1, -1);
		createColumn(tdesc, "TaxRate", "Tax Rate", 2, -1);
		createColumn(tdesc, "IssuePrice", "IssuePrc", 2, 19);
		createColumn(tdesc, "MaturityDays", "Maturity Days", 2, -1);
		createColumn(tdesc, "OrigMaturityDays", "Original Maturity Days", 2, -1);
		createColumn(tdesc, "OldTaxSystem", "Old Tax System", 1, -1);
		createColumn(tdesc, "PoolFactor", "PoolFactor", 1, -1);
		createColumn(tdesc, "Dirty/CleanPrice", "Dirty/CleanPrc", 1, -1);

		createColumn(tdesc, "MaxNumLots", "MaxLotsPerOrder", 2, 20);
		createColumn(tdesc, "MaxNumLotsOpeningPriceOrder", "MaxLotsPerOpngPrcOrder", 2, 20);
		createColumn(tdesc, "MaxNumLotsFillAnywayOrder", "MaxLotsPerOrderAtAnyPrc", 2, 20);

		tdesc.setHeaderRenderer(new HeaderRenderer());
		tdesc.setCellRenderer(new CellRenderer());
		tdesc.setCellColorizer(new BaseCellColorizer(null));

		// A new map is built on each call, so no two descriptors built here share one map
		// instance. The keys must match the names that setColors expects, and the same twelve keys
		// are repeated in every builder in this class.
		Map<String, Color> colorMap = new HashMap<String, Color>();
		colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
		colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
		colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
		colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
		colorMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
		colorMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
		colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
		colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
		colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

		tdesc.setColors(colorMap);

		return tdesc;
	}

	/**
	 * Builds the opening/closing price columns table descriptor.
	 */
	protected TableDescriptor buildPriceColumns() {
		TableDescriptor tdesc = new TableDescriptor();

		createColumn(tdesc, "FirstTheorOpnPrc", "FrstOpenPrc", 2, 19);
		createColumn(tdesc, "OpeningPrice", "OpenPrc", 2, 19);
		// These eight rows use the same codes, names, types and lengths as the opening and closing
		// rows in buildInstrumentColumns. Changing one list without the other makes the two tables
		// show these fields differently.
		createColumn(tdesc, "TheorOpnPrc", "TheorOpenPrc", 2, 19);
		createColumn(tdesc, "ValidOpngPrcIndicator", "ValidOpenPrc", 1, -1);
		createColumn(tdesc, "TotExeSizeAtOpng", "TotOpenExeSize", 2, 20);
		createColumn(tdesc, "ImbalanceAtOpng", "OpenImbalance", 2, 20);
		createColumn(tdesc, "TheorClsPrc", "TheorClsPrc", 2, 19);
		createColumn(tdesc, "ValidClsPrcIndicator", "ValidClsPrc", 1, -1);
		createColumn(tdesc, "TotExeSizeAtCls", "TotClsExeSize", 2, 20);
		createColumn(tdesc, "ImbalanceAtCls", "CloseImbalance", 2, 20);
		createColumn(tdesc, "MaxPrice", "High", 2, 19);
		createColumn(tdesc, "MinPrice", "Low", 2, 19);
		createColumn(tdesc, "ReferencePrice", "RefPrc", 2, 19);
		createColumn(tdesc, "AvgPrc", "AvgPrc", 2, 19);

		tdesc.setHeaderRenderer(new HeaderRenderer());
		tdesc.setCellRenderer(new CellRenderer());
		tdesc.setCellColorizer(new BaseCellColorizer(null));

		Map<String, Color> colorMap = new HashMap<String, Color>();
		colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
		colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
		colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
		colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
		colorMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
		colorMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
		colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
		colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
		colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

		tdesc.setColors(colorMap);

		return tdesc;
	}

	/**
	 * Builds a table descriptor with renderers and colors but no columns.
	 */
	@Override
	public TableDescriptor createDefaultTable() {
		// Returns renderers and colors with no columns. The caller adds every column itself.
		TableDescriptor tdesc = new TableDescriptor();

		tdesc.setHeaderRenderer(new HeaderRenderer());
		tdesc.setCellRenderer(new CellRenderer());
		tdesc.setCellColorizer(new BaseCellColorizer(null));

		Map<String, Color> colorMap = new HashMap<String, Color>();
		colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
		colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
		colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
		colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
		colorMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
		colorMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
		colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
		colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
		colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

		tdesc.setColors(colorMap);

		return tdesc;
	}

	/**
	 * Loads the fix dictionary descriptor; only a successfully loaded layout is cached,
	 * the built-in fallback is rebuilt on every call.
	 */
	protected TableDescriptor loadDictionaryFix() {
		// On a cache hit the renderer and color setup below is skipped. This works because that
		// setup was already applied to this same object on the call that loaded it. Every caller
		// gets the same instance, so any change one caller makes to it is seen by all the others.
		if (ServiceTool.dictionaryFix != null)
			return ServiceTool.dictionaryFix;

		TableDescriptor descriptor;
		try {
			// The static field is assigned only if createDescriptor returns normally. On a
			// DescriptorException it stays null and the next call tries the layout again. Any
			// other exception propagates and also leaves the field null.
			ServiceTool.dictionaryFix = TableFactory.createDescriptor(TableLayoutCache
					.getLayout(TableLayoutCache.DICTIONARY_FIX));
			descriptor = ServiceTool.dictionaryFix;
		} catch (DescriptorException e) {
			// Built-in fallback with four columns. It is not cached, so each failed load builds
			// and configures a new one.
			descriptor = new TableDescriptor();

			createColumn(descriptor, "Market", "Market", 1, -1);
			createColumn(descriptor, "ISIN", "ISIN", 1, -1);
			// Symbol and Description are sized here, while the instrument and order/trade tables
			// use the type's default length for them.
			createColumn(descriptor, "Symbol", "Symbol", 1, 13);
			createColumn(descriptor, "Description", "Instrument", 1, 13);
		}

		// This runs on the cached object when the layout loaded, or on the fallback otherwise. It
		// must stay after the assignment above, or the cached descriptor returned by later calls
		// would lack renderers and colors.
		descriptor.setHeaderRenderer(new HeaderRenderer());
		descriptor.setCellRenderer(new CellRenderer());
		descriptor.setCellColorizer(new BaseCellColorizer(null));

		Map<String, Color> colorMap = new HashMap<String, Color>();
		colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
		colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
		colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
		colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
		colorMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
		colorMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
		colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
		colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
		colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

		descriptor.setColors(colorMap);

		return descriptor;
	}

	/**
	 * Loads the scroll dictionary descriptor; only a successfully loaded layout is cached,
	 * the built-in fallback is rebuilt on every call.
	 */
	protected TableDescriptor loadDictionaryScroll() {
		// On a cache hit the renderer and color setup below is skipped. The cached object already
		// received that setup on the call that stored it, and it is shared by all callers.
		if (ServiceTool.dictionaryScroll != null)
			return ServiceTool.dictionaryScroll;

		TableDescriptor descriptor;
		try {
			// The static field is assigned only when createDescriptor does not throw. A
			// DescriptorException leaves it null, so the next call retries the layout.
			ServiceTool.dictionaryScroll = TableFactory.createDescriptor(TableLayoutCache
					.getLayout(TableLayoutCache.DICTIONARY_SCROLL));
			descriptor = ServiceTool.dictionaryScroll;
		} catch (DescriptorException e) {

			// Fallback layout, rebuilt on every call while the layout cannot be loaded. Rows that
			// use the four-argument overload show their code as the column name, for example
			// "SubMarket" and "LotSize".
			descriptor = new TableDescriptor();

			createColumn(descriptor, "SubMarket", 1, -1);
			createColumn(descriptor, "Section", 1, -1);
			createColumn(descriptor, "Product", 1, -1);
			createColumn(descriptor, "ISIN", "ISIN", 1, -1);
			createColumn(descriptor, "FloatRateCode", "Float Rate", 1, -1);
			createColumn(descriptor, "InstrumentAltCode", "Internal Code", 1, -1);
			createColumn(descriptor, "Symbol", "Symbol", 1, 13);
			createColumn(descriptor, "Description", "Instrument", 1, 13);

			createColumn(descriptor, "Category", "Category", 1, -1);

			createColumn(descriptor, "Currency", "Currency", 1, -1);

			createColumn(descriptor, "FirstDate", "FirstDate", 6, -1);
			createColumn(descriptor, "InitialDate", "InitialDate", 6, -1);
			createColumn(descriptor, "LastDate", "LastDate", 6, -1);
			createColumn(descriptor, "FinalDate", "FinalDate", 6, -1);
			createColumn(descriptor, "SettlementDate", "SettlementDate", 6, -1);

			createColumn(descriptor, "Tick", "PriceTick", 2, 19);
			createColumn(descriptor, "MinRateTick", 2, 19);
			createColumn(descriptor, "SizeTick", 2, 20);
			createColumn(descriptor, "MinimumOrderLot", "MinSize", 2, 20);
			createColumn(descriptor, "ReferencePrice", "RefPrc", 2, 19);

			createColumn(descriptor, "NumShares", "Total Number of Shares", 2, 20);

			createColumn(descriptor, "ExpireDate", "ExpireDate", 6, -1);
			createColumn(descriptor, "StrikePrice", "Strike", 2, 19);
			createColumn(descriptor, "MaturityDate", "MaturityDate", 6, -1);

			createColumn(descriptor, "Underlying", "Underlying", 1, -1);
			createColumn(descriptor, "Participation", "Participation", 2, -1);
			createColumn(descriptor, "OptionsPerBond", "OptionsPerBond", 2, -1);
			createColumn(descriptor, "FaceValue", "FaceValue", 2, -1);
			createColumn(descriptor, "CapitalGuarantee", "CapitalGuarantee", 2, -1);

			createColumn(descriptor, "YesterdayOfficialPrice", "PrvOfficialPrc", 2, 19);
			createColumn(descriptor, "PrvSessLastTradePrice", "PrvLastTradePrc", 2, 19);
			createColumn(descriptor, "LastTradeDate", "PrvLastTradeDate", 6, -1);

			createColumn(descriptor, "SettlementSystem", "SettlementSystem", 1, -1);
			createColumn(descriptor, "VIDomesticMarket", "DomesticMarket", 1, -1);
			createColumn(descriptor, "VIEBMMarket", "EBMMarket", 1, -1);
			createColumn(descriptor, "CorporateAction", "CorporateAction", 1, -1);
			createColumn(descriptor, "InstrumentDescription", 1, -1);
			createColumn(descriptor, "LotSize", 2, 24);
			createColumn(descriptor, "MinimumOrderSize", "MinSize", 2, 20);
			createColumn(descriptor, "MinimumQuoteLot", 2, 20);
		}

		// This must follow the try/catch, so the cached descriptor receives its renderers and
		// colors once, before any caller can get it from the cache.
		descriptor.setHeaderRenderer(new HeaderRenderer());
		descriptor.setCellRenderer(new CellRenderer());
		descriptor.setCellColorizer(new BaseCellColorizer(null));

		Map<String, Color> colorMap = new HashMap<String, Color>();
		colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
		colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
		colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
		colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
		colorMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
		colorMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
		colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
		colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
		colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

		descriptor.setColors(colorMap);

		return descriptor;
	}

	/**
	 * Adds a column whose title is its code.
	 */
	public static ColumnInfo createColumn(TableDescriptor tdesc, String colcode, int fieldType, int fieldLen) {
		// The code doubles as the column name. For example, createColumn(d, "SizeTick", 2, 20) is
		// the same as createColumn(d, "SizeTick", "SizeTick", 2, 20).
		return createColumn(tdesc, colcode, colcode, fieldType, fieldLen);
	}

	/**
	 * Adds a column of the given type; a length of -1 means the type's default length.
	 */
	public static ColumnInfo createColumn(TableDescriptor tdesc, String colcode, String colname, int fieldType, int fieldLen) {
		// Only -1 selects the unsized type. For example, (2, -1) calls getType(2), while (2, 19)
		// calls getSizedType(2, 19). Any other value, including 0, is passed on as a length.
		TypeDefinition descr = fieldLen == -1 ? TypeRegistry.getInstance().getType(fieldType)
				: TypeRegistry.getInstance().getSizedType(fieldType, fieldLen);
		return createColumn(tdesc, colcode, colname, descr);
	}

	/**
	 * Delegates to ColumnInfo.create with the target descriptor. The other two overloads end here.
	 */
	public static ColumnInfo createColumn(TableDescriptor tdesc, String colcode, String colname, TypeDefinition type) {
		return ColumnInfo.create(tdesc, colcode, colname, type);
	}

	/**
	 * Builds the order/trade summary columns table descriptor.
	 */
	private TableDescriptor buildOrderTradeColumns() {
		// This follows the same pattern as the other builders: columns first, then renderers and
		// colors.
		TableDescriptor tdesc = new TableDescriptor();

		createColumn(tdesc, "ISIN", "ISIN", 1, -1);
		createColumn(tdesc, "Symbol", "Symbol", 1, -1);

		createColumn(tdesc, "Description", "Instrument", 1, -1);
		createColumn(tdesc, "FirstOrderTime", "First Order Time", 17, -1);
		createColumn(tdesc, "LastOrderTime", "Last Order Time", 17, -1);
		createColumn(tdesc, "BuyOrderSize", "Buy Order Size", 2, 20);
		createColumn(tdesc, "SellOrderSize", "Sell Order Size", 2, 20);
		createColumn(tdesc, "NumBuyOrders", "Num Buy Orders", 2, -1);
		createColumn(tdesc, "NumSellOrders", "Num Sell Orders", 2, -1);
		createColumn(tdesc, "AvgBuyOrderPrice", "Avg Buy Order Price", 2, 19);
		createColumn(tdesc, "AvgSellOrderPrice", "Avg Sell Order Price", 2, 19);
		createColumn(tdesc, "FirstTradeTime", "First Trade Time", 17, -1);
		createColumn(tdesc, "LastTradeTime", "Last Trade Time", 17, -1);
		createColumn(tdesc, "BuyTradeSize", "Buy Trade Size", 2, 20);
		createColumn(tdesc, "SellTradeSize", "Sell Trade Size", 2, 20);
		createColumn(tdesc, "NumBuyTrades", "Num Buy Trades", 2, -1);
		createColumn(tdesc, "NumSellTrades", "Num Sell Trades", 2, -1);
		createColumn(tdesc, "AvgBuyTradePrice", "Avg Buy Trade Price", 2, 19);
		createColumn(tdesc, "AvgSellTradePrice", "Avg Sell Trade Price", 2, 19);
		createColumn(tdesc, "BuyOrderRemSize", "Rem Buy Order Size", 2, 20);
		createColumn(tdesc, "SellOrderRemSize", "Rem Sell Order Size", 2, 20);
		createColumn(tdesc, "NumRemBuyOrders", "Num Rem Buy Orders", 2, -1);
		createColumn(tdesc, "NumRemSellOrders", "Num Rem Sell Orders", 2, -1);
		createColumn(tdesc, "AvgRemBuyOrderPrice", "Avg Rem Buy Order Price", 2, 19);
		createColumn(tdesc, "AvgRemSellOrderPrice", "Avg Rem Sell Order Price", 2, 19);
		createColumn(tdesc, "PriceDiff", "Net Price", 2, 19);
		createColumn(tdesc, "NetPosition", "Net Position", 2, -1);

		tdesc.setHeaderRenderer(new HeaderRenderer());
		tdesc.setCellRenderer(new CellRenderer());
		tdesc.setCellColorizer(new BaseCellColorizer(null));

		Map<String, Color> colorMap = new HashMap<String, Color>();
		colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
		colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
		colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
		colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
		colorMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
		colorMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
		colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
		colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
		colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

		tdesc.setColors(colorMap);

		return tdesc;
	}
}
