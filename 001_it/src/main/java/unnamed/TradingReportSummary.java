/*
 * Maintains a per-instrument summary of trading activity, built from a trade table and an order
 * table that the caller supplies and shown in a ReportWindow. A FilterPanel collects the user's
 * filters. applyFilters or reloadFilters then clear the summary, register this object as listener
 * on both source tables and fold every existing row in through applyTrade and applyOrder. After
 * that, tableChanged keeps the summary current step by step: inserts are applied, deletions are
 * undone from the old row values, and updates undo the old row and apply the new one. Each summary
 * row is a map of mutable IntHolder and DoubleHolder counters, sums and averages, keyed by the
 * instrument ID. createRow reads the market stored by updateFilters.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.trading.TradingInterface;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.TradingWindowTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrumentInfo;
import it.brilevik.gatemarket.gui.ui.table.ConfigurableTable;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableUpdateException;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.BackgroundSettingsTab;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.FontSettingsTab;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.ForegroundSettingsTab;
import it.brilevik.gatemarket.gui.util.InstrumentFilter;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.gui.util.if_SecurityStatus;
import it.brilevik.gatemarket.util.Market;

import java.awt.Frame;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Implements three callback interfaces: the filter callbacks rebuild the summary, and tableChanged
 * receives row events from the trade and order tables once loadRows has registered this object.
 */
public class TradingReportSummary implements FilterListener,
		ReportListener, TableModelListener {

	private final static byte STATE_NONE = 0, STATE_FIRST = 1, STATE_SECOND = 2;

	/**
	 * Field values are compared with this so that empty text is treated like a missing value and
	 * counted as zero, instead of being passed to Double.parseDouble, which throws on it.
	 */
	private static final String empty_string = "";

	/**
	 * Source of trade rows, read by row index in loadRows and by row key in tableChanged, and
	 * listened to between loadRows and reportClosed.
	 */
	private KeyedTableModel tradeTable;

	/**
	 * Source of order rows, read and listened to in the same way as the trade table.
	 */
	private KeyedTableModel orderTable;


	/**
	 * Handed unchanged to the FilterPanel; this class reads nothing from it.
	 */
	private FilterFactory textSettings;

	private ContainerSettings containerSettings;

	/**
	 * Set by updateFilters; createRow dereferences it to look up instrument properties for the
	 * market name.
	 */
	private Market market;


	/**
	 * Labels of the five filterable columns; the same strings identify each column to FilterPanel
	 * in setColumns and setFilterData, so their order must match the class names built in the
	 * constructor.
	 */
	private String[] reportColumnNames;

	/**
	 * Filters most recently applied, checked by every apply and undo method; because a filter
	 * change alters which rows count, loadRows clears and rebuilds instead of patching.
	 */
	private TableFilter[] currentFilters;

	/**
	 * Model of the summary table, with one row per instrument keyed by the InstrumentID value;
	 * rows are created on first use and overwritten after each change.
	 */
	private KeyedTableModel model;

	/**
	 * Parses row timestamps and formats the stored first and last times with the same pattern, so
	 * stored strings parse back when compared later.
	 */
	private SimpleDateFormat sdf;

	/**
	 * Keys of hidden per-row accumulators: total value (quantity times price) and total quantity
	 * per side for trades, orders and remaining order sizes. Each average price shown in a row is
	 * the matching value divided by the matching quantity.
	 */
	private static final String sellTradeValue = "aatp";

	private static final String sellTradeQty = "aats";

	private static final String buyTradeValue = "abtp";

	private static final String buyTradeQty = "abts";

	private static final String buyOrderValue = "abop";

	private static final String buyOrderQty = "abos";

	private static final String sellOrderValue = "aaop";

	private static final String sellOrderQty = "aaos";

	private static final String buyRemValue = "arbop";

	private static final String buyRemQty = "arbos";

	private static final String sellRemValue = "araop";

	private static final String sellRemQty = "araos";

	/**
	 * Builds the summary table, its window and the filter dialog, but attaches no table listeners;
	 * rows appear only after the first applyFilters or reloadFilters call runs loadRows.
	 */
	public TradingReportSummary(Frame aFrame,
			KeyedTableModel aTradeTable, KeyedTableModel anOrderTable,
			TradingInterface aTradingInterface, FilterFactory aTextSettings,
			ContainerSettings aContainerSettings, int aToolUID, String aToolName) {

		toolID = aToolUID;
		toolName = aToolName;
		tradeTable = aTradeTable;
		orderTable = anOrderTable;
		textSettings = aTextSettings;
		containerSettings = aContainerSettings;
		tradingInterface = aTradingInterface;


		// Holds cloned events that arrive while loadRows is rebuilding; it is created here so
		// tableChanged can queue into it from the first reload.
		deferredEvents = new ArrayList();

		// The summary table comes from TableFactory with "ISIN" as its second argument; its font,
		// background and foreground settings tabs are then removed.
		ConfigurableTable saneTab = TableFactory.createTable(TradingWindowTool.service.t(270, "15"), "ISIN",
				false, null, null, true);
		saneTab
				.removeSettingsTab(
						"Font",
						"Font",
						FontSettingsTab.class.getName());
		saneTab.removeSettingsTab(
				"Background",
				"Background",
				BackgroundSettingsTab.class.getName());
		saneTab
				.removeSettingsTab(
						"Foreground",
						"Foreground",
						ForegroundSettingsTab.class.getName());
		// All summary rows are written through this model, so the cast requires TableFactory to
		// have built a KeyedTableModel.
		model = (KeyedTableModel) saneTab.getModel();
		reportWindow = new ReportWindow(aFrame, saneTab,
				aTradingInterface, this);
		filterDialog = new FilterPanel(aFrame, containerSettings, textSettings);
		reportColumnNames = new String[5];
		reportColumnNames[0] = TradingWindowTool.TXT_TRADING_REPORT_INSTRUMENT;
		reportColumnNames[1] = TradingWindowTool.TXT_TRADING_REPORT_FREE_INFO;
		reportColumnNames[2] = TradingWindowTool.TXT_TRADING_REPORT_ACCOUNT_TYPE;
		reportColumnNames[3] = TradingWindowTool.TXT_TRADING_REPORT_CUSTOMER_TYPE;
		reportColumnNames[4] = TradingWindowTool.TXT_TRADING_REPORT_CUSTOMER_CODE;
		List dropListLabels = new ArrayList();
		dropListLabels.add(reportColumnNames[0]);
		dropListLabels.add(reportColumnNames[1]);
		dropListLabels.add(reportColumnNames[2]);
		dropListLabels.add(reportColumnNames[3]);
		dropListLabels.add(reportColumnNames[4]);
		// Class names paired by position with the labels above: the instrument, free info and
		// customer code columns get Trade or InstrumentFilter, and the account and customer type
		// columns get Order.
		List columnClasses = new ArrayList();
		columnClasses.add(InstrumentFilter.class.getName());
		columnClasses.add(Trade.class.getName());
		columnClasses.add(Order.class.getName());
		columnClasses.add(Order.class.getName());
		columnClasses.add(Trade.class.getName());
		filterDialog.setColumns(dropListLabels, columnClasses);
		filterDialog.addFilterListener(this);
		sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
		// Rows are applied directly until loadRows starts a rebuild.
		deferEvents = false;

	}

	/**
	 * Stores the market and fills in each filter column's data, then shows the dialog, whose apply
	 * action leads to applyFilters. Each payload starts with an empty list; the last four columns
	 * then pass a field name, and the account and customer type columns also pass a list of
	 * choices.
	 */
	public void updateFilters(Market aMarket) {
		market = aMarket;
		// The instrument filter receives the IDs of the market's instruments, the tool ID and
		// name, and a one-element list holding the market name.
		List instruments = InstrumentHelper.getInstrumentIds(
				InstrumentHelper.getInstruments(market, null));
		filterDialog.setFilterData(

				reportColumnNames[0], new Object[] { new ArrayList(),
						instruments, toolID, toolName, "FILTER_INSTR_COLUMN", new ArrayList() { {
					add(market.marketName);
				} } });
		filterDialog.setFilterData(reportColumnNames[1], new Object[] {
				new ArrayList(), "SecondaryOrderID" });

		// Account type choices are the two codes O and T.
		List third_values_list = new ArrayList();
		third_values_list.add("O");
		third_values_list.add("T");
		filterDialog.setFilterData(reportColumnNames[2], new Object[] {
				new ArrayList(), "OwnThirdParty", third_values_list });

		// Customer types are copied element by element from the registry's array into a list; an
		// empty array gives an empty choice list.
		Object[] values = CustomerTypeRegistry
				.getCustomerTypes(aMarket.marketName);
		List custypes = new ArrayList();

		for (int i = 0; i < values.length; i++) {
			custypes.add(values[i]);
		}

		filterDialog.setFilterData(reportColumnNames[3], new Object[] {
				new ArrayList(), "CustomerType", custypes });

		filterDialog.setFilterData(reportColumnNames[4], new Object[] {
				new ArrayList(), "CustomerCode" });

		// Opened here with a title, whereas show() opens the same dialog with null.
		filterDialog.showDialog(TradingWindowTool.TXT_TRADING_REPORT_FILTER_TITLE);

	}

	/**
	 * Rebuilds the whole summary, so totals from rows that no longer pass the new filters never
	 * remain.
	 */
	@Override
	public void applyFilters(TableFilter[] aFiltersArray) {
		loadRows(aFiltersArray);

	}

	/**
	 * Cancelling leaves the current filters, rows and listeners as they were.
	 */
	@Override
	public void cancelFilters() {
	}

	/**
	 * Same full rebuild as applyFilters.
	 */
	@Override
	public void reloadFilters(TableFilter[] aFiltersArray) {
		loadRows(aFiltersArray);

	}

	/**
	 * Listening stops on close. loadRows drops any earlier registration before it registers, so
	 * each table holds one listener.
	 */
	@Override
	public void reportClosed() {
		tradeTable.removeTableModelListener(this);
		orderTable.removeTableModelListener(this);
	}

	/**
	 * Reopens the filter dialog only; the summary stays as it is until filters are applied again.
	 */
	@Override
	public void show() {
		filterDialog.showDialog(null);
	}

	/**
	 * Rebuilds the summary from scratch: it stores the filters, empties the table, registers on
	 * both source tables and folds in every existing trade and then every order. flash is set, so
	 * each new instrument row is added and each change is written back.
	 */
	private void loadRows(TableFilter[] aFiltersArray) {

		currentFilters = aFiltersArray;

		clear();
		// events arriving while the rows are reloaded are queued and replayed afterwards
		deferEvents = true;
		// Counts are read before registering, and the loops below read only up to these counts.
		int tradeCount = tradeTable.getRowCount();
		int orderCount = orderTable.getRowCount();
		tradeTable.removeTableModelListener(this);
		orderTable.removeTableModelListener(this);
		tradeTable.addTableModelListener(this);
		orderTable.addTableModelListener(this);

		// Trades go first, then orders; both feed the same instrument rows, so an instrument with
		// either kind of activity gets one row.
		for (int i = 0; i < tradeCount; i++) {
			applyTrade(tradeTable.getRow(i), true);
		}

		for (int i = 0; i < orderCount; i++) {
			applyOrder(orderTable.getRow(i), true);
		}

		// Replay happens after deferral is switched off, otherwise tableChanged would queue each
		// replayed event again. The queue is emptied after the replay, so a later reload does not
		// replay these events again.
		deferEvents = false;
		if (!deferredEvents.isEmpty()){
			for (int i = 0; i < deferredEvents.size(); i++) {
				tableChanged((TableModelEvent) deferredEvents.get(i));
			}
			deferredEvents.clear();
		}

		// The window is shown after every rebuild, including reloads while it is already open.
		reportWindow.setVisible(true);
	}

	/**
	 * Removes all rows with a single range call from index 0 to the last index; an empty table is
	 * skipped, which avoids a call with the range 0 to -1.
	 */
	private void clear() {
		if (model.getRowCount() > 0){
			model.removeRow(0, model.getRowCount() - 1);
		}
	}

	/**
	 * Returns true when there are no filters, otherwise true only if every filter accepts the row,
	 * stopping at the first rejection. For example, with filters on account type O and customer
	 * type X, a row with O and Y passes the first, fails the second and is excluded.
	 */
	private boolean passesFilters(TableFilter[] aFiltersArray, 
			Map aRowMap) {


		if (aFiltersArray == null || aFiltersArray.length == 0) {
			return true;
		}

		boolean currentResult = true;

		for (int i = 0; i < aFiltersArray.length; i++) {
			currentResult = aFiltersArray[i]
					.accept(aRowMap, null, null);

			if (!currentResult) {
				break;
			}

		}
		return currentResult;

	}


	/**
	 * Builds a new summary row for one instrument. The row holds the key, ISIN, symbol and
	 * description, and every counter, sum and average starts at zero in its own mutable holder so
	 * the apply and undo methods change values in place. It is added to the table only when flash
	 * is set, and a TableUpdateException from addRow is ignored.
	 */
	private Map createRow(Object aKey, String anInstrumentId, boolean flash) {
		Map newRow = new HashMap();
		
		// Instrument info is looked up for the stored market; ISIN, symbol and description are
		// copied once and not refreshed by later trades or orders.
		InstrumentInfo instrumentMap = tradingInterface.getInstrumentInfo(
				market.marketName, anInstrumentId);

		// The key is stored under InstrumentID, the same field that applyTrade and applyOrder read
		// from source rows to find the instrument.
		newRow.put("InstrumentID", aKey);

		newRow.put("ISIN", instrumentMap.getProperty("ISIN"));
		newRow.put("Symbol", instrumentMap.getProperty("Symbol"));
		newRow.put("Description", instrumentMap
				.getProperty("Description"));
		newRow.put("SellOrderRemSize", new DoubleHolder(0.0));
		newRow.put("SellOrderSize", new DoubleHolder(0.0));
		newRow.put("SellTradeSize", new DoubleHolder(0.0));
		newRow.put("AvgSellOrderPrice", new DoubleHolder(0.0));
		newRow.put("AvgSellTradePrice", new DoubleHolder(0.0));
		newRow.put("AvgBuyOrderPrice", new DoubleHolder(0.0));
		newRow.put("AvgBuyTradePrice", new DoubleHolder(0.0));
		newRow.put("AvgRemSellOrderPrice", new DoubleHolder(0.0));
		newRow.put("AvgRemBuyOrderPrice", new DoubleHolder(0.0));
		newRow.put("BuyOrderRemSize", new DoubleHolder(0.0));
		newRow.put("BuyOrderSize", new DoubleHolder(0.0));
		newRow.put("BuyTradeSize", new DoubleHolder(0.0));
		newRow.put("NetPosition", new DoubleHolder(0.0));
		newRow.put("PriceDiff", new DoubleHolder(0.0));

		newRow.put("NumSellOrders", new IntHolder(0));
		newRow.put("NumSellTrades", new IntHolder(0));
		newRow.put("NumBuyOrders", new IntHolder(0));
		newRow.put("NumBuyTrades", new IntHolder(0));
		newRow.put("NumRemSellOrders",
				new IntHolder(0));
		newRow.put("NumRemBuyOrders", new IntHolder(0));		

		// Hidden accumulators start at zero; averages are always recomputed from them, never from
		// the previous average.
		newRow.put(TradingReportSummary.sellOrderValue,
				new DoubleHolder(0.0));
		newRow.put(sellTradeValue, new DoubleHolder(0.0));
		newRow.put(buyOrderValue, new DoubleHolder(0.0));
		newRow.put(buyTradeValue, new DoubleHolder(0.0));
		newRow.put(sellRemValue, new DoubleHolder(0.0));
		newRow.put(buyRemValue, new DoubleHolder(0.0));
		newRow.put(sellTradeQty, new DoubleHolder(0.0));
		newRow.put(buyTradeQty, new DoubleHolder(0.0));		
		newRow.put(buyOrderQty, new DoubleHolder(0.0));
		newRow.put(sellOrderQty, new DoubleHolder(0.0));
		newRow.put(buyRemQty, new DoubleHolder(0.0));
		newRow.put(sellRemQty, new DoubleHolder(0.0));

		
		try {
			if (flash){
				model.addRow(newRow);
			}
		}
		catch (TableUpdateException e) {
		}

		return newRow;
	}

	/**
	 * Adds one trade to its instrument's summary row and returns that row, or returns null when
	 * the trade fails the current filters. Side field "54" selects the buy block for B and the
	 * sell block for any other value. When field "20" equals if_SecurityStatus.ALARM_CHECK_SIDE,
	 * every change is applied with the sign reversed. Averages come from running value and
	 * quantity, then price difference and net position are derived from both sides.
	 */
	private Map applyTrade(Map aRow, boolean flash) {

		if (!passesFilters(currentFilters, aRow)) {
			return null;
		}

		Object key = aRow.get("InstrumentID");

		int rowIndex = model
				.getRowByKey(key);

		// Finds the instrument row, creating it on the instrument's first trade or order; with
		// flash false the new row is not yet in the table.
		Map instrRow = null;
		if (rowIndex == -1) {
			instrRow = createRow(key, (String) aRow
					.get("InstrumentID"), flash);

		} else {
			instrRow = model.getRow(key);
		}

		Object concreteSide = aRow.get(
				"54");
		int orderSide = 0;
		if (concreteSide.equals("B")) {
			orderSide = 1;
		}

		// A multiplier of 1 adds the trade; -1 subtracts the same count, size and value that a
		// normal trade would add.
		int operation = 1;

		if (aRow.get("20").equals(if_SecurityStatus.ALARM_CHECK_SIDE)) {
			operation = -1;
		}

		if (orderSide == 0) {
			IntHolder numSellTrades = (IntHolder) instrRow
					.get("NumSellTrades");
			numSellTrades.value += operation;
			// Quantity comes from field "32" and price from field "31"; a missing or empty value
			// counts as zero, while other non-numeric text throws NumberFormatException out of
			// this method.
			Object q = aRow.get("32");
			double quantity = 0;
			if ((q != null) && !q.equals(empty_string)) {
				quantity = Double.parseDouble((String) q);
			}

			// SellTradeSize and the hidden sell quantity receive the same increment; the hidden
			// one is the divisor for the average.
			DoubleHolder sellTradeSize = (DoubleHolder) instrRow
					.get("SellTradeSize");

			sellTradeSize.value += quantity * operation;

			Object p = aRow.get("31");
			double price = 0;
			if ((p != null) && !p.equals(empty_string)) {
				price = Double.parseDouble((String) p);
			}

			DoubleHolder tradeValue = (DoubleHolder) instrRow
					.get(sellTradeValue);
			tradeValue.value += quantity * price * operation;

			DoubleHolder tradeQty = (DoubleHolder) instrRow
					.get(sellTradeQty);
			tradeQty.value += quantity * operation;

			// The average is running value over running quantity: sells of 100 at 10 and 50 at 13
			// give 1650 over 150, an average of 11. A zero quantity sets it to 0 rather than
			// dividing by zero.
			DoubleHolder avgPrice = (DoubleHolder) instrRow
					.get("AvgSellTradePrice");
			if (tradeQty.value != 0) {
				avgPrice.value = tradeValue.value / tradeQty.value;
				} else {
				avgPrice.value = 0;
				}
		}

		if (orderSide == 1) {

			IntHolder numBuyTrades = (IntHolder) instrRow
					.get("NumBuyTrades");
			numBuyTrades.value += operation;

			Object q = aRow.get("32");
			double quantity = 0;
			if ((q != null) && !q.equals(empty_string)) {
				quantity = Double.parseDouble((String) q);
			}

			DoubleHolder buyTradeSize = (DoubleHolder) instrRow
					.get("BuyTradeSize");

			buyTradeSize.value += quantity * operation;

			Object p = aRow.get("31");
			double price = 0;
			if ((p != null) && !p.equals(empty_string)) {
				price = Double.parseDouble((String) p);
			}

			DoubleHolder tradeValue = (DoubleHolder) instrRow
					.get(buyTradeValue);
			tradeValue.value += quantity * price * operation;
			
			DoubleHolder tradeQty = (DoubleHolder) instrRow
					.get(buyTradeQty);
			tradeQty.value += quantity * operation;

			DoubleHolder avgPrice = (DoubleHolder) instrRow
					.get("AvgBuyTradePrice");
			if (tradeQty.value != 0) {
				avgPrice.value = tradeValue.value / tradeQty.value;
				} else {
				avgPrice.value = 0;
				}
}

		// Recomputed after either side changes. Continuing the example, a buy average of 10 gives
		// a price difference of 11 - 10 = 1, and buys of 200 against sells of 150 give a net
		// position of 50.
		DoubleHolder sellAvg = (DoubleHolder) instrRow
				.get("AvgSellTradePrice");
		DoubleHolder buyAvg = (DoubleHolder) instrRow
				.get("AvgBuyTradePrice");

		DoubleHolder priceDiff = (DoubleHolder) instrRow.get("PriceDiff");
		priceDiff.value = sellAvg.value - buyAvg.value;

		DoubleHolder soldQty = (DoubleHolder) instrRow.get("SellTradeSize");
		DoubleHolder boughtQty = (DoubleHolder) instrRow.get("BuyTradeSize");

		DoubleHolder netPosition = (DoubleHolder) instrRow.get("NetPosition");
		netPosition.value = boughtQty.value - soldQty.value;

		// Keeps the earliest timestamp from field "75". With no stored time, earliest equals the
		// new time, so the >= test stores it; afterwards a time replaces it only if it is no
		// later. A value that cannot be parsed with the sdf pattern is ignored, leaving the stored
		// time unchanged.
		try {
			Date toCompare = sdf
					.parse((String) aRow.get("75"));
			long earliest = toCompare.getTime();

			Object early = instrRow.get("FirstTradeTime");

			if (early != null) {
				earliest = sdf.parse((String) early).getTime();
			}

			if (earliest >= toCompare.getTime()) {
				Date first = new Date(toCompare.getTime());
				instrRow.put("FirstTradeTime", sdf.format(first));
			}

		}
		catch (Exception ex) {
		}
		// Mirrors the block above with <=, so the latest timestamp is kept; a tie rewrites the
		// same value.
		try {
			Date toCompare = sdf
					.parse((String) aRow.get("75"));
			long latest = toCompare.getTime();

			Object late = instrRow.get("LastTradeTime");

			if (late != null) {
				latest = sdf.parse((String) late).getTime();
			}

			if (latest <= toCompare.getTime()) {
				Date last = new Date(toCompare.getTime());
				instrRow.put("LastTradeTime", sdf.format(last));
			}

		}
		catch (Exception ex) {
		}

		// Writes back only for flash calls; the replace methods pass false and make a single
		// overwrite after both undo and apply.
		try {
			if (flash){
				model
						.overwrite(key, instrRow);
			}
		}
		catch (TableUpdateException e) {

		}

		return instrRow;

		}

	/**
	 * Adds one order to its instrument's summary and returns that row, or returns null when the
	 * status is RJ or DS or the order fails the filters. Side B counts as buy, C runs both the
	 * sell and the buy block so the order is counted on each side, and any other value counts as
	 * sell. Orders have no sign reversal; each call adds one to a count.
	 */
	private Map applyOrder(Map aRow, boolean flash) {

		// Every order row must carry Status and Side fields, since both are dereferenced without a
		// null check.
		Object status = aRow.get("Status");
		if (status.equals("RJ") || status.equals("DS")) {
			return null;
		}

		if (!passesFilters(currentFilters, aRow)) {
			return null;
		}

		Object key = aRow.get("InstrumentID");

		int rowIndex = model
				.getRowByKey(key);

		Map instrRow = null;
		if (rowIndex == -1) {
			instrRow = createRow(key, (String) aRow
					.get("InstrumentID"), flash);
		} else {
			instrRow = model.getRow(key);
		}

		Object concreteSide = aRow.get(
				"Side");
		int orderSide = 0;
		
		if (concreteSide.equals("B")) {
			orderSide = 1;
		}
		else if (concreteSide.equals("C")){
			orderSide=2;
		}


		if (orderSide == 0 || orderSide == 2) {
			
			IntHolder numSellOrders = (IntHolder) instrRow
					.get("NumSellOrders");
			numSellOrders.value += 1;
			Object p = aRow.get("Price");
			double price = 0;
			if ((p != null) && !p.equals(empty_string)) {
				price = Double.parseDouble((String) p);
			}

			Object q = aRow.get("Size");
			double quantity = 0;
			if ((q != null) && !q.equals(empty_string)) {
				quantity = Double.parseDouble((String) q);
			}
			// The order size total includes only orders with a nonzero price, whereas the hidden
			// quantity below counts every order.
			if (price != 0) {
				DoubleHolder sellOrderSize = (DoubleHolder) instrRow
						.get("SellOrderSize");

				sellOrderSize.value += quantity;		
			}
				Object remQ = aRow
						.get("RemSize");

				double remQuantity = 0;
				if ((remQ != null) && !remQ.equals(empty_string)) {
					remQuantity = Double.parseDouble((String) remQ);
				}


			// The remaining-order count rises for any nonzero remaining size, whatever the price,
			// while the remaining size total only includes priced orders.
			if (remQuantity != 0) {
				IntHolder numActiveSellOrders = (IntHolder) instrRow
				.get("NumRemSellOrders");
				numActiveSellOrders.value++;
			}
			if (price != 0) {
				
					DoubleHolder sellActiveOrderSize = (DoubleHolder) instrRow
					.get("SellOrderRemSize");
					sellActiveOrderSize.value += remQuantity;
			}

			// Value and quantity accumulate for every order; an order with price 0 adds its
			// quantity but no value.
			DoubleHolder orderValue = (DoubleHolder) instrRow
					.get(sellOrderValue);
			orderValue.value += quantity * price;
		
			DoubleHolder orderQty = (DoubleHolder) instrRow
					.get(sellOrderQty);
			orderQty.value += quantity;
		
			// Recomputed only when this order has a nonzero price, so an unpriced order leaves the
			// shown average as it was. For example, 100 at 10 and 100 at 12 give 2200 over 200, an
			// average of 11.
			DoubleHolder avgPrice = (DoubleHolder) instrRow
					.get("AvgSellOrderPrice");
			if (price != 0){
				if (orderQty.value != 0) {
					avgPrice.value = orderValue.value / orderQty.value;
					} else {
					avgPrice.value = 0;
					}}
			
			
			// Remaining value and quantity use RemSize in place of Size; 40 left at 10 and 60 left
			// at 12 give (400 + 720) / 100 = 11.2.
			DoubleHolder remValue = (DoubleHolder) instrRow
					.get(sellRemValue);
			remValue.value = remValue.value + price*remQuantity;
				
			DoubleHolder remQty = (DoubleHolder) instrRow
					.get(sellRemQty);
			remQty.value = remQty.value + remQuantity;


			DoubleHolder averagePrice = (DoubleHolder) instrRow
					.get("AvgRemSellOrderPrice");
			if (price != 0){
				if (remQty.value != 0){
					averagePrice.value = remValue.value / remQty.value;				
					} else {
				 averagePrice.value = 0;
				}}		

		}
		

		// Runs for B and also for C, after the sell block has already counted a C order.
		if (orderSide == 1 || orderSide == 2) {
			IntHolder numBuyOrders = (IntHolder) instrRow
					.get("NumBuyOrders");
			numBuyOrders.value += 1;


			Object p = aRow.get("Price");
			double price = 0;
			if ((p != null) && !p.equals(empty_string)) {
				price = Double.parseDouble((String) p);
			}

			Object q = aRow.get("Size");
			double quantity = 0;
			if ((q != null) && !q.equals(empty_string)) {
				quantity = Double.parseDouble((String) q);
			}


			if (price != 0) {
				DoubleHolder buyOrderSize = (DoubleHolder) instrRow
					.get("BuyOrderSize");
				buyOrderSize.value += quantity;
			}
				Object remQ = aRow
						.get("RemSize");

				double remQuantity = 0;
				if ((remQ != null) && !remQ.equals(empty_string)) {
					remQuantity = Double.parseDouble((String) remQ);
				}

			// As on the sell side, only orders with a remaining size count as remaining orders.
			if (remQuantity != 0) {
				IntHolder numActiveBuyOrders = (IntHolder) instrRow
						.get("NumRemBuyOrders");
				numActiveBuyOrders.value++;
			}

			if (price != 0) {
			DoubleHolder buyActiveOrderSize = (DoubleHolder) instrRow
					.get("BuyOrderRemSize");
			buyActiveOrderSize.value += remQuantity;}
				

			DoubleHolder orderValue = (DoubleHolder) instrRow
					.get(buyOrderValue);
							
			orderValue.value += quantity * price;

			DoubleHolder orderQty = (DoubleHolder) instrRow
					.get(buyOrderQty);
			orderQty.value += quantity;

			DoubleHolder avgPrice = (DoubleHolder) instrRow
					.get("AvgBuyOrderPrice");
			if (price != 0){
				if (orderQty.value !=0) {
					avgPrice.value = orderValue.value / orderQty.value;
				} else {
					avgPrice.value = 0;
					}}

			DoubleHolder remValue = (DoubleHolder) instrRow
					.get(buyRemValue);
			remValue.value = remValue.value + price*remQuantity;

			DoubleHolder remQty = (DoubleHolder) instrRow
					.get(buyRemQty);
			remQty.value = remQty.value + remQuantity;
			
			DoubleHolder averagePrice = (DoubleHolder) instrRow
				.get("AvgRemBuyOrderPrice");
			if (price != 0){
				if (remQty.value != 0){
					averagePrice.value = remValue.value / remQty.value;
					} else {averagePrice.value = 0;}
				} 
			
}

		// First and last order times come from the Date/time field and follow the same earliest
		// and latest rules as the trade times; unparsable values are ignored.
		try {
			Date toCompare = sdf
					.parse((String) aRow.get("Date/time"));
			long earliest = toCompare.getTime();

			Object early = instrRow.get("FirstOrderTime");

			if (early != null) {
				earliest = sdf.parse((String) early).getTime();
			}

			if (earliest >= toCompare.getTime()) {
				Date first = new Date(toCompare.getTime());
				instrRow.put("FirstOrderTime", sdf.format(first));
			}

		}
		catch (Exception ex) {
		}

		try {
			Date toCompare = sdf
					.parse((String) aRow.get("Date/time"));
			long latest = toCompare.getTime();

			Object late = instrRow.get("LastOrderTime");

			if (late != null) {
				latest = sdf.parse((String) late).getTime();
			}

			if (latest <= toCompare.getTime()) {
				Date last = new Date(toCompare.getTime());
				instrRow.put("LastOrderTime", sdf.format(last));
			}

		}
		catch (Exception ex) {
		}

		try {
			if (flash){
				model
						.overwrite(key, instrRow);
			}
		}
		catch (TableUpdateException e) {

		}

		return instrRow;



		}

	/**
	 * This mirrors applyTrade with every sign reversed. If the instrument row no longer exists,
	 * nothing happens. Trade times are not rolled back, and the row is written back only when
	 * flash is set.
	 */
	private void undoTrade(Map aRow, boolean flash) {
		if (!passesFilters(currentFilters, aRow)) {
			return;
		}
		

		Object key = aRow.get("InstrumentID");

		int rowIndex = model
				.getRowByKey(key);

		Map instrRow = null;
		if (rowIndex == -1) {
			return;
		} else {
			instrRow = model.getRow(key);
		}

		Object concreteSide = aRow.get(
				"54");
		int orderSide = 0;
		if (concreteSide.equals("B")) {
			orderSide = 1;
		}

		int operation = 1;
		
		// For a trade marked with ALARM_CHECK_SIDE, operation is -1, so undoing it adds its count,
		// size and value back.
		if (aRow.get("20").equals(if_SecurityStatus.ALARM_CHECK_SIDE)) {
			operation = -1;
		}

		if (orderSide == 0) {
			IntHolder numSellTrades = (IntHolder) instrRow
					.get("NumSellTrades");
			numSellTrades.value -= operation;
			Object q = aRow.get("32");
			double quantity = 0;
			if ((q != null) && !q.equals(empty_string)) {
				quantity = Double.parseDouble((String) q);
			}

			DoubleHolder sellTradeSize = (DoubleHolder) instrRow
					.get("SellTradeSize");

			sellTradeSize.value -= quantity * operation;

			Object p = aRow.get("31");
			double price = 0;
			if ((p != null) && !p.equals(empty_string)) {
				price = Double.parseDouble((String) p);
			}

			DoubleHolder tradeValue = (DoubleHolder) instrRow
					.get(sellTradeValue);
			tradeValue.value -= quantity * price * operation;

			DoubleHolder tradeQty = (DoubleHolder) instrRow
					.get(sellTradeQty);
			tradeQty.value -= quantity * operation;

			// Recomputed from the reduced totals: removing the 50 at 13 from the earlier example
			// leaves 1000 / 100 = 10, and removing every trade leaves quantity 0 and an average of
			// 0.
			DoubleHolder avgPrice = (DoubleHolder) instrRow
					.get("AvgSellTradePrice");
			if (tradeQty.value != 0) {
				avgPrice.value = tradeValue.value / tradeQty.value;
				} else {
				avgPrice.value = 0;
				}
		}

		if (orderSide == 1) {

			IntHolder numBuyTrades = (IntHolder) instrRow
					.get("NumBuyTrades");
			numBuyTrades.value -= operation;

			Object q = aRow.get("32");
			double quantity = 0;
			if ((q != null) && !q.equals(empty_string)) {
				quantity = Double.parseDouble((String) q);
			}

			DoubleHolder buyTradeSize = (DoubleHolder) instrRow
					.get("BuyTradeSize");

			buyTradeSize.value -= quantity * operation;

			Object p = aRow.get("31");
			double price = 0;
			if ((p != null) && !p.equals(empty_string)) {
				price = Double.parseDouble((String) p);
			}

			DoubleHolder tradeValue = (DoubleHolder) instrRow
					.get(buyTradeValue);
			tradeValue.value -= quantity * price * operation;
			
			DoubleHolder tradeQty = (DoubleHolder) instrRow
					.get(buyTradeQty);
			tradeQty.value -= quantity * operation;

			DoubleHolder avgPrice = (DoubleHolder) instrRow
					.get("AvgBuyTradePrice");
			if (tradeQty.value != 0) {
				avgPrice.value = tradeValue.value / tradeQty.value;
				} else {
				avgPrice.value = 0;
				}
}

		// Price difference and net position are recomputed from both sides exactly as in
		// applyTrade.
		DoubleHolder sellAvg = (DoubleHolder) instrRow
				.get("AvgSellTradePrice");
		DoubleHolder buyAvg = (DoubleHolder) instrRow
				.get("AvgBuyTradePrice");

		DoubleHolder priceDiff = (DoubleHolder) instrRow.get("PriceDiff");
		priceDiff.value = sellAvg.value - buyAvg.value;

		DoubleHolder soldQty = (DoubleHolder) instrRow.get("SellTradeSize");
		DoubleHolder boughtQty = (DoubleHolder) instrRow.get("BuyTradeSize");

		DoubleHolder netPosition = (DoubleHolder) instrRow.get("NetPosition");
		netPosition.value = boughtQty.value - soldQty.value;

		try {
			if (flash){
				model
						.overwrite(key, instrRow);
			}
		}
		catch (TableUpdateException e) {

		}

	}

	/**
	 * This mirrors applyOrder with the signs reversed. Rows that applyOrder skips by status or
	 * filters are skipped here too, and first and last order times keep their values.
	 */
	private void undoOrder(Map aRow, boolean flash) {
		Object status = aRow.get("Status");
		if (status.equals("RJ") || status.equals("DS")) {
			return;
		}

		if (!passesFilters(currentFilters, aRow)) {
			return;
		}

		

		Object key = aRow.get("InstrumentID");

		int rowIndex = model
				.getRowByKey(key);

		Map instrRow = null;
		if (rowIndex == -1) {
			return;
		} else {
			instrRow = model.getRow(key);
		}

		Object concreteSide = aRow.get(
				"Side");
		int orderSide = 0;
		
		if (concreteSide.equals("B")) {
			orderSide = 1;
		}
		else if (concreteSide.equals("C")){
			orderSide=2;
		}


		// A C order is subtracted from both sides, matching applyOrder.
		if (orderSide == 0 || orderSide == 2) {
			
			IntHolder numSellOrders = (IntHolder) instrRow
					.get("NumSellOrders");
			numSellOrders.value -= 1;
			Object p = aRow.get("Price");
			double price = 0;
			if ((p != null) && !p.equals(empty_string)) {
				price = Double.parseDouble((String) p);
			}

			Object q = aRow.get("Size");
			double quantity = 0;
			if ((q != null) && !q.equals(empty_string)) {
				quantity = Double.parseDouble((String) q);
			}
			// The price guards match applyOrder, so an order reverses the amounts it added as long
			// as the row passed in carries the same Price, Size and RemSize.
			if (price != 0) {
				DoubleHolder sellOrderSize = (DoubleHolder) instrRow
					.get("SellOrderSize");
				sellOrderSize.value -= quantity;				
			}

			Object remQ = aRow
					.get("RemSize");

			double remQuantity = 0;
			if ((remQ != null) && !remQ.equals(empty_string)) {
				remQuantity = Double.parseDouble((String) remQ);
			}


			if (remQuantity != 0) {
				IntHolder numActiveSellOrders = (IntHolder) instrRow
				.get("NumRemSellOrders");
				numActiveSellOrders.value--;
			}
			
			if (price != 0) {
				DoubleHolder sellActiveOrderSize = (DoubleHolder) instrRow
				.get("SellOrderRemSize");
				sellActiveOrderSize.value -= remQuantity;}
			

			DoubleHolder orderValue = (DoubleHolder) instrRow
					.get(sellOrderValue);
			orderValue.value -= quantity * price;
		
			DoubleHolder orderQty = (DoubleHolder) instrRow
					.get(sellOrderQty);
			orderQty.value -= quantity;
		
			DoubleHolder avgPrice = (DoubleHolder) instrRow
					.get("AvgSellOrderPrice");
			// As in applyOrder, the average is left alone when this order's price is zero.
			if (price != 0){
				if (orderQty.value != 0) {
					avgPrice.value = orderValue.value / orderQty.value;
					} else {
					avgPrice.value = 0;
					}}
			
			
			DoubleHolder remValue = (DoubleHolder) instrRow
					.get(sellRemValue);
			remValue.value = remValue.value - price*remQuantity;
				
			DoubleHolder remQty = (DoubleHolder) instrRow
					.get(sellRemQty);
			remQty.value = remQty.value - remQuantity;


			DoubleHolder averagePrice = (DoubleHolder) instrRow
					.get("AvgRemSellOrderPrice");
			if (price != 0){
				if (remQty.value != 0 ){
					averagePrice.value = remValue.value / remQty.value;				
					} else {
				 averagePrice.value = 0;
				}}	

		}
		

		if (orderSide == 1 || orderSide == 2) {
			IntHolder numBuyOrders = (IntHolder) instrRow
					.get("NumBuyOrders");
			numBuyOrders.value -= 1;


			Object p = aRow.get("Price");
			double price = 0;
			if ((p != null) && !p.equals(empty_string)) {
				price = Double.parseDouble((String) p);
			}

			Object q = aRow.get("Size");
			double quantity = 0;
			if ((q != null) && !q.equals(empty_string)) {
				quantity = Double.parseDouble((String) q);
			}



			if (price != 0) {
				DoubleHolder buyOrderSize = (DoubleHolder) instrRow
					.get("BuyOrderSize");
				buyOrderSize.value -= quantity;}

			Object remQ = aRow
					.get("RemSize");

			double remQuantity = 0;
			if ((remQ != null) && !remQ.equals(empty_string)) {
				remQuantity = Double.parseDouble((String) remQ);
			}

			if (remQuantity != 0) {
				IntHolder numActiveBuyOrders = (IntHolder) instrRow
						.get("NumRemBuyOrders");
				numActiveBuyOrders.value--;
			}

			if (price != 0) {
			DoubleHolder buyActiveOrderSize = (DoubleHolder) instrRow
					.get("BuyOrderRemSize");
			buyActiveOrderSize.value -= remQuantity; }

			DoubleHolder orderValue = (DoubleHolder) instrRow
					.get(buyOrderValue);
							
			orderValue.value -= quantity * price;

			DoubleHolder orderQty = (DoubleHolder) instrRow
					.get(buyOrderQty);
			orderQty.value -= quantity;

			DoubleHolder avgPrice = (DoubleHolder) instrRow
					.get("AvgBuyOrderPrice");
			if (price != 0){
				if (orderQty.value !=0) {
					avgPrice.value = orderValue.value / orderQty.value;
				} else {
					avgPrice.value = 0;
					}}

			DoubleHolder remValue = (DoubleHolder) instrRow
					.get(buyRemValue);
			remValue.value = remValue.value - price*remQuantity;

			DoubleHolder remQty = (DoubleHolder) instrRow
					.get(buyRemQty);
			remQty.value = remQty.value - remQuantity;
			
			DoubleHolder averagePrice = (DoubleHolder) instrRow
				.get("AvgRemBuyOrderPrice");
			if (price != 0){
				if (remQty.value != 0){
					averagePrice.value = remValue.value / remQty.value;
					} else {averagePrice.value = 0;}
				} 
			
}

		
		try {
			if (flash){
				model
						.overwrite(key, instrRow);
			}
		}
		catch (TableUpdateException e) {

		}
	}

	/**
	 * Swaps an order's contribution: the old row is subtracted and the new row added, both without
	 * touching the table, then the instrument row is written once. If the new status is RJ or DS,
	 * it returns after the undo without writing. For example, RemSize falling from 100 to 40 at
	 * price 10 removes 1000 of remaining value and adds 400.
	 */
	private void replaceOrder(Map oldRow, Map newRow) {
		// The key is taken from the new row, matching the instrument row that applyOrder returns.
		Object key = newRow.get("InstrumentID");
		undoOrder(oldRow, false);
		Object status = newRow.get("Status");
		if (status.equals("RJ") || status.equals("DS")) {
			return;
		}
		Map instrRow = applyOrder(newRow, false);

		try {
			// A null result means the new row failed the filters, and no write follows.
			if (instrRow != null){
				model
						.overwrite(key, instrRow);
			}
		}
		catch (TableUpdateException e) {

		}

	}

	/**
	 * Same swap for trades: undo the old trade, apply the new one, both with flash false, then one
	 * overwrite of the row that applyTrade returned.
	 */
	private void replaceTrade(Map oldRow, Map newRow) {

		Object key = newRow.get("InstrumentID");
		// Undo runs even when the new trade fails the filters, in which case the old contribution
		// is removed and nothing replaces it. undoTrade checks the filters too, so an old row that
		// was filtered out is not subtracted.
		undoTrade(oldRow, false);
		Map instrRow = applyTrade(newRow, false);
		try {
			if (instrRow != null){
				model
						.overwrite(key, instrRow);
			}
		}
		catch (TableUpdateException e) {

		}

	}

	/**
	 * Routes each row event from the two source tables to the apply, undo or replace methods;
	 * events that are not KeyedTableModelEvent instances are ignored. While loadRows is
	 * rebuilding, a clone of the event is queued and handled after the rebuild.
	 */
	@Override
	public void tableChanged(TableModelEvent ev) {

		if (!(ev instanceof KeyedTableModelEvent)) {
			return;
		}

		KeyedTableModelEvent rowEvent = (KeyedTableModelEvent) ev;

		// If cloning fails, the stack trace is printed and the event is processed at once instead
		// of being queued.
		try {
			if (deferEvents) {
				deferredEvents.add(rowEvent.clone());
				return;
			}
		}
		catch (CloneNotSupportedException e) {

			e.printStackTrace();
		}

		// Row keys identify the affected rows in the source table. Old values are parallel, one
		// per key, holding the prior row map for deletions and whole-row updates, or the prior
		// cell value for single-column updates.
		List rowIndices = rowEvent.getRowKeys();
		List oldRowVector = rowEvent.getOldValues();

		// Type 1 matches TableModelEvent.INSERT: new rows are read from the source table by key
		// and added.
		if (rowEvent.getType() == 1) {

			// Any source other than the trade table is handled as the order table.
			if (rowEvent.getSource() == tradeTable) {
				for (int i = 0; i < rowIndices.size(); i++) {
					applyTrade(tradeTable.getRow(rowIndices.get(i)),
							true);

				}
			} else {
				for (int i = 0; i < rowIndices.size(); i++) {
					applyOrder(orderTable.getRow(rowIndices.get(i)),
							true);
				}

			}

		} else if (rowEvent.getType() == -1) {

			if (rowEvent.getSource() == tradeTable) {
				for (int i = 0; i < rowIndices.size(); i++) {
					undoTrade((Map) oldRowVector.get(i), true);
				}
			} else {
				for (int i = 0; i < rowIndices.size(); i++) {
					undoOrder((Map) oldRowVector.get(i), true);
				}

			}

		} else if (rowEvent.getType() == 0) {

			if (rowEvent.getColumn() == -1) {
				if (rowEvent.getSource() == tradeTable) {
					for (int i = 0; i < rowIndices.size(); i++) {
						replaceTrade((Map) rowEvent.getOldValues().get(i),
								tradeTable.getRow(rowIndices.get(i)));
					}
				} else {
					for (int i = 0; i < rowIndices.size(); i++) {
						replaceOrder((Map) rowEvent.getOldValues().get(i),
								orderTable.getRow(rowIndices.get(i)));
					}

				}

			} else {

				// For a single-column update only the old cell value arrives, so the old row is
				// rebuilt from the current row with the old value put back under that column's
				// name. If Size changed from 100 to 60, the copy carries 100 and the current row
				// 60, and replaceOrder subtracts 100 and adds 60.
				int col = rowEvent.getColumn();

				if (rowEvent.getSource() == tradeTable) {

					for (int i = 0; i < rowIndices.size(); i++) {

						Map row = tradeTable.getRow(rowIndices.get(i));
						// A copy is taken so the put below changes only the rebuilt old row, not
						// the map passed as the new row.
						Map oldRow = new HashMap(row);

						oldRow.put(tradeTable.getColumnName(col), oldRowVector
								.get(i));
						replaceTrade(oldRow, row);
					}
				} else {
					for (int i = 0; i < rowIndices.size(); i++) {

						Map row = orderTable.getRow(rowIndices.get(i));
						Map oldRow = new HashMap(row);

						oldRow.put(orderTable.getColumnName(col),
								oldRowVector.get(i));
						replaceOrder(oldRow, row);
					}
				}

			}

		}

	}

	/**
	 * Shows the summary table; made visible at the end of each loadRows.
	 */
	private ReportWindow reportWindow;

	/**
	 * Filter dialog; this object is registered as its filter listener in the constructor.
	 */
	private FilterPanel filterDialog;

	/**
	 * Tool name and ID from the constructor, passed only in the instrument column's filter data.
	 */
	private String toolName;

	private int toolID;

	/**
	 * True only while loadRows is applying existing rows; tableChanged queues events instead of
	 * handling them during that time.
	 */
	private boolean deferEvents;

	/**
	 * Cloned events queued during a rebuild, emptied after each replay in loadRows.
	 */
	private List deferredEvents;

	/**
	 * Supplies instrument info to createRow and is passed to the ReportWindow.
	 */
	private TradingInterface tradingInterface;

}
