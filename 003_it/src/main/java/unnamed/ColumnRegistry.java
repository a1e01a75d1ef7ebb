/*
 * Maps column keys to the filter each column gets in a filter dialog: a filter class name plus the
 * argument array to hand it. The static block fills the map once, at class load, from fixed letter
 * lists, ResourceBundleRegistry strings and lists read from ClearingDataStore.getInstance().
 * configureColumns reads the selected columns from a TableContext and looks each one up through
 * getColumn; keys with no entry get a list filter. It has the FilterManager create all panels,
 * then passes each panel its arguments by display entry. The static helpers forward saving,
 * loading and flag changes to FilterManager or TableFactory.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.DateComparator;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import it.brilevik.gatemarket.util.Market;

public class ColumnRegistry {
	/**
	 * Column key to ColumnDefinition; written only in the static block and read only by
	 * findColumn.
	 */
	private static Map columnDefinitions = new HashMap();

	static {

		// ListFilterPanel2 entries take an empty ArrayList and then the column key; keys with no
		// entry here get this same shape from findColumn.
		columnDefinitions.put("AdditionalInfo",
			new ColumnDefinition(ListFilterPanel2.class.getName(),
			new Object[] {
				new ArrayList(), "AdditionalInfo" }));

		columnDefinitions.put("ClientCode",
			new ColumnDefinition(ListFilterPanel2.class.getName(),
			new Object[] {
				new ArrayList(), "ClientCode" }));

		columnDefinitions.put("ClientInfo",
			new ColumnDefinition(ListFilterPanel2.class.getName(),
			new Object[] {
				new ArrayList(), "ClientInfo" }));

		columnDefinitions.put("ContractState",
			new ColumnDefinition(ListFilterPanel2.class.getName(),
			new Object[] {
				new ArrayList(), "ContractState" }));

		columnDefinitions.put("DeliverCode",
			new ColumnDefinition(ListFilterPanel2.class.getName(),
			new Object[] {
				new ArrayList(), "DeliverCode" }));

		columnDefinitions.put("DeliverInfo",
			new ColumnDefinition(ListFilterPanel2.class.getName(),
			new Object[] {
				new ArrayList(), "DeliverInfo" }));

		columnDefinitions.put("ReceiverCode",
			new ColumnDefinition(ListFilterPanel2.class.getName(),
			new Object[] {
				new ArrayList(), "ReceiverCode" }));

		columnDefinitions.put("ReceiverInfo",
			new ColumnDefinition(ListFilterPanel2.class.getName(),
			new Object[] {
				new ArrayList(), "ReceiverInfo" }));

		columnDefinitions.put("TraderId",
			new ColumnDefinition(ListFilterPanel2.class.getName(),
			new Object[] {
				new ArrayList(), "TraderId" }));

		// Combo choices built from ResourceBundleRegistry follow the message lookup at class-load time, so a
		// changed lookup takes effect only on a new class load.
		List deliveredReceived = new LinkedList();
		deliveredReceived.add(ResourceBundleRegistry
			.getString("RECEIVED"));
		deliveredReceived.add(ResourceBundleRegistry
			.getString("TRANSFERRED"));

		// AmountColumn entries take an empty ArrayList, the key, and then the list of values for
		// that column.
		columnDefinitions.put("DeliveredReceived",
			new ColumnDefinition(AmountColumn.class.getName(),
			new Object[] {
				new ArrayList(), "DeliveredReceived" , deliveredReceived}));

		// getIsinList is called once, at class load, and the list it returns is what this entry
		// keeps; the store is not asked again, and the same holds for every other store list
		// below.
		columnDefinitions.put("ISINCode",
			new ColumnDefinition(AmountColumn.class.getName(),
			new Object[] {
				new ArrayList(), "ISINCode" , ClearingDataStore
					.getInstance().getIsinList()}));

		// The markets' names, as StorageNameFormat shows them in the column that the filter
		// compares, are copied into a new list so they can be sorted without reordering the
		// store's own market list.
		ArrayList marketIds = new ArrayList();

		Market market;
		// Each element is cast to Market. An element of another type, or a null description
		// reaching the sort below, can throw inside this static block, which fails class
		// initialization with ExceptionInInitializerError.
		for (Iterator iMarkets = ClearingDataStore
			.getInstance().getProducts().iterator(); iMarkets.hasNext();) {
			market = (Market) iMarkets.next();
			marketIds.add(market.getDescription());
		}
		// Natural String order is case-sensitive: "Zeta" sorts before "alpha" because uppercase
		// letters have lower code values.
		Collections.sort(marketIds);

		columnDefinitions.put("MarketId",
			new ColumnDefinition(AmountColumn.class.getName(),
			new Object[] {
				new ArrayList(), "MarketId" , marketIds}));

		List openCloseValues = new LinkedList();
		openCloseValues.add(ResourceBundleRegistry
			.getString("OPENCLOSE_OPEN_CHAR"));
		openCloseValues.add(ResourceBundleRegistry
			.getString("OPENCLOSE_CLOSE_CHAR"));

		columnDefinitions.put("OpenClose",
			new ColumnDefinition(AmountColumn.class.getName(),
			new Object[] {
				new ArrayList(), "OpenClose" , openCloseValues}));

		List positionTypes = new LinkedList();
		// Fixed letter lists like this one are literals, not ResourceBundleRegistry lookups, so
		// they do not change with the bundle's contents.
		positionTypes.add("L");
		positionTypes.add("S");

		columnDefinitions.put("PositionType",
			new ColumnDefinition(AmountColumn.class.getName(),
			new Object[] {
				new ArrayList(), "PositionType" , positionTypes}));

		columnDefinitions.put("ProductType",
			new ColumnDefinition(AmountColumn.class.getName(),
			new Object[] {
				new ArrayList(), "ProductType" , ClearingDataStore
					.getInstance().getTypeList()}));

		List putCallValues = new LinkedList();
		putCallValues.add("P");
		putCallValues.add("C");
		putCallValues.add("");

		columnDefinitions.put("PutCall",
			new ColumnDefinition(AmountColumn.class.getName(),
			new Object[] {
				new ArrayList(), "PutCall" , putCallValues}));

		// One list object serves the three ABI code columns below; clone copies only the array, so
		// every definition and every copy handed out points at it.
		List abiCodes = ClearingDataStore
			.getInstance().getSortedSeriesIds();

		columnDefinitions.put("DeliverAbiCode",
			new ColumnDefinition(AmountColumn.class.getName(),
			new Object[] {
				new ArrayList(), "DeliverAbiCode" , abiCodes}));

		columnDefinitions.put("AbiCode",
			new ColumnDefinition(AmountColumn.class.getName(),
			new Object[] {
				new ArrayList(), "AbiCode" , abiCodes}));

		columnDefinitions.put("ReceiverAbiCode",
			new ColumnDefinition(AmountColumn.class.getName(),
			new Object[] {
				new ArrayList(), "ReceiverAbiCode", abiCodes}));

		// Shared by the three account-type columns, like abiCodes; its two entries come from
		// ResourceBundleRegistry at class load.
		List accountTypes = new LinkedList();
		accountTypes.add(ResourceBundleRegistry.getString("ACCOUNT_TYPE_PROPER_CHAR"));
		accountTypes.add(ResourceBundleRegistry.getString("ACCOUNT_TYPE_CPART_CHAR"));

		columnDefinitions.put("DeliverAccountType",
			new ColumnDefinition(AmountColumn.class.getName(),
			new Object[] {
				new ArrayList(), "DeliverAccountType", accountTypes}));

		columnDefinitions.put("AccountType", new ColumnDefinition(
			AmountColumn.class.getName(), new Object[] {
				new ArrayList(), "AccountType", accountTypes }));

		columnDefinitions.put("ReceiverAccountType",
			new ColumnDefinition(AmountColumn.class.getName(),
				new Object[] {
					new ArrayList(), "ReceiverAccountType", accountTypes }));

		columnDefinitions.put("SeriesId", new ColumnDefinition(
			AmountColumn.class.getName(), new Object[] {
				new ArrayList(), "SeriesId", ClearingDataStore
				.getInstance().getSeriesIds()}));

		List sideValues = new LinkedList();
		sideValues.add("B");
		sideValues.add("S");

		columnDefinitions.put("Side", new ColumnDefinition(
			AmountColumn.class.getName(), new Object[] {
				new ArrayList(), "Side", sideValues }));

		columnDefinitions.put("SubAccount", new ColumnDefinition(
			AmountColumn.class.getName(), new Object[] {
				new ArrayList(), "SubAccount", ClearingDataStore
				.getInstance().getAccountNames()}));

		columnDefinitions.put("Symbol", new ColumnDefinition(
			AmountColumn.class.getName(), new Object[] {
				new ArrayList(), "Symbol", ClearingDataStore
				.getInstance().getSymbolList()}));

		List transferModes = new LinkedList();
		transferModes.add("M");
		transferModes.add("A");

		columnDefinitions.put("TransferMode", new ColumnDefinition(
			AmountColumn.class.getName(), new Object[] {
				new ArrayList(), "TransferMode", transferModes }));

		List transferStates = new LinkedList();
		transferStates.add("H");
		transferStates.add("P");
		transferStates.add("R");
		transferStates.add("C");

		columnDefinitions.put("TransferState",
			new ColumnDefinition(AmountColumn.class.getName(), new Object[] {
				new ArrayList(), "TransferState", transferStates }));

		List opResults = new LinkedList();
		opResults.add("Y");
		opResults.add("N");

		columnDefinitions.put("OpResult", new ColumnDefinition(
			AmountColumn.class.getName(), new Object[] {
				new ArrayList(), "OpResult", opResults }));

		List operationTypes = new LinkedList();
		operationTypes.add("+");
		operationTypes.add("-");

		columnDefinitions.put("OperationType", new ColumnDefinition(
			AmountColumn.class.getName(), new Object[] {
				new ArrayList(), "OperationType", operationTypes }));
		
		List intradayValues = new LinkedList();
		intradayValues.add(ResourceBundleRegistry.getString("YES"));
		intradayValues.add(ResourceBundleRegistry.getString("NO"));
		
		columnDefinitions.put("IntradaySerie", new ColumnDefinition(
			AmountColumn.class.getName(), new Object[] {
				new ArrayList(), "IntradaySerie", intradayValues }));

		// NumberFilter and RangeFilterPanel2 entries take two nulls, then the key, and no value
		// list.
		columnDefinitions.put("Price", new ColumnDefinition(
			NumberFilter.class.getName(), new Object[] { null, null,
			"Price" }));

		columnDefinitions.put("StrikePrice", new ColumnDefinition(
			NumberFilter.class.getName(), new Object[] { null, null,
			"StrikePrice" }));

		columnDefinitions.put("Volume", new ColumnDefinition(
			NumberFilter.class.getName(), new Object[] { null, null,
			"Volume" }));

		columnDefinitions.put("TransferPrice", new ColumnDefinition(
			NumberFilter.class.getName(), new Object[] { null, null,
			"TransferPrice" }));

		columnDefinitions.put("ContractNumber", new ColumnDefinition(
			RangeFilterPanel2.class.getName(), new Object[] { null, null,
			"ContractNumber" }));

		columnDefinitions.put("MarketContractNumber", new ColumnDefinition(
			RangeFilterPanel2.class.getName(), new Object[] { null, null,
			"MarketContractNumber" }));

		columnDefinitions.put("OrderNumber", new ColumnDefinition(
			RangeFilterPanel2.class.getName(), new Object[] { null, null,
			"OrderNumber" }));

		columnDefinitions.put("CurrentLong", new ColumnDefinition(
			RangeFilterPanel2.class.getName(), new Object[] { null, null,
			"CurrentLong" }));

		columnDefinitions.put("CurrentShort", new ColumnDefinition(
			RangeFilterPanel2.class.getName(), new Object[] { null, null,
			"CurrentShort" }));

		// Date entries take ClearingConstants.today twice, a DateComparator built with the pattern
		// yyyyMMdd, then the key; the today value stored is the one held when the class loaded.
		columnDefinitions.put("ContractDate", new ColumnDefinition(
			DefaultListRow.class.getName(), new Object[] {
				ClearingConstants.today, ClearingConstants.today,
				new DateComparator("yyyyMMdd"), "ContractDate" }));

		columnDefinitions.put("TransferDate", new ColumnDefinition(
			DefaultListRow.class.getName(), new Object[] {
				ClearingConstants.today, ClearingConstants.today,
				new DateComparator("yyyyMMdd"), "TransferDate" }));

		columnDefinitions.put("LastOperation", new ColumnDefinition(
			DefaultListRow.class.getName(), new Object[] {
				ClearingConstants.today, ClearingConstants.today,
				new DateComparator("yyyyMMdd"), "LastOperation" }));

		columnDefinitions.put("OpeningDate", new ColumnDefinition(
			DefaultListRow.class.getName(), new Object[] {
				ClearingConstants.today, ClearingConstants.today,
				new DateComparator("yyyyMMdd"), "OpeningDate" }));
		
	}

	/**
	 * Delegates to findColumn. configureColumns looks columns up through this method, so a
	 * subclass overriding it changes which definitions the dialog gets.
	 */
	protected ColumnDefinition getColumn(String name) throws ValidationException {
		return findColumn(name);
	}

	/**
	 * Throws ValidationException for a null name. Otherwise returns a copy of the registered
	 * definition, or a new ListFilterPanel2 definition built from an empty ArrayList and the name
	 * when the key is not registered: "Foo" gives {[], "Foo"}.
	 */
	private ColumnDefinition findColumn(String name) throws ValidationException {
		ColumnDefinition columnDefinition = null;
		if (name == null) {
			throw new ValidationException("Column Name is null");
		}
		columnDefinition = (ColumnDefinition) columnDefinitions.get(name);
		// columns without a registered definition get a plain list filter
		if (columnDefinition == null) {
			columnDefinition = new ColumnDefinition(ListFilterPanel2.class.getName(),
				new Object[] {
					new ArrayList(), name });
		}

		try {
			// The copy gives the caller its own array, so replacing an element does not alter the
			// registered one; the lists inside are still the registered objects.
			return (ColumnDefinition) columnDefinition.clone();
		}
		catch (CloneNotSupportedException CNSE) {
			// ColumnDefinition.clone as shown does not throw; if it did, the stored instance
			// itself would be returned and changes to its array would carry into later lookups.
			return columnDefinition;
		}
	}

	/**
	 * Builds the filter panels for the table's selected columns and returns the same FilterManager
	 * passed in. Worked case: a selected ColumnInfo with key "Side" yields AmountColumn's class
	 * name plus {empty list, "Side", [B, S]}, filed under that ColumnInfo's display entry.
	 */
	public FilterManager configureColumns(
		FilterManager filterDialogManager, TableContext selectedTable) {

		List keys = new ArrayList();
		List keysClass = new ArrayList();
		Map parameters = new HashMap();

		List selectedValues = selectedTable.getSelectedValues();
		for (int i = 0; i < selectedValues.size(); i++) {
			try {
				// Elements must be ColumnInfo; any other type throws ClassCastException, which the
				// catch below does not handle.
				ColumnInfo c = (ColumnInfo) selectedValues.get(i);
				String colName = c.getKey();
				String formattedName = c.getEntry();
				// A null key makes getColumn throw ValidationException; its stack trace is printed
				// and that column is skipped.
				ColumnDefinition cd = getColumn(colName);

				if (cd != null) {
					// Arguments are filed under the display entry, not the key. If two selected
					// columns share an entry, keys lists it twice while the map keeps only the
					// later arguments.
					parameters.put(formattedName, cd.arguments);
					keys.add(formattedName);
					keysClass.add(cd.className);
				}

			}
			catch (ValidationException VE) {
				VE.printStackTrace();
			}
		}
		// All panels are created first, from the parallel keys and keysClass lists, before any
		// setPanelObjects call addresses a panel by the same display entry.
		filterDialogManager.createPanels(keys, keysClass);

		// HashMap iteration order is unspecified, so panels receive their arguments in no
		// particular order relative to the selection.
		Iterator iterator = parameters.entrySet().iterator();
		Map.Entry mapEntry;
		while (iterator.hasNext()) {
			mapEntry = (Map.Entry) iterator.next();

			try {
				filterDialogManager.setPanelObjects((String) mapEntry.getKey(),
					(Object[]) mapEntry.getValue());
			}
			catch (Exception E) {
				E.printStackTrace();
			}
		}

		return filterDialogManager;
	}

	/**
	 * Passes the list straight to saveSettings; unlike the two helpers below, any exception
	 * reaches the caller.
	 */
	public static void setFilterList(FilterManager filterDialogManager,
		List filterList) {
		filterDialogManager.saveSettings(filterList);
	}

	/**
	 * Forwards to TableFactory.applySettingLine. Exceptions are printed and not passed on, so the
	 * caller cannot tell whether the flag was applied.
	 */
	public static void setFilterFlag(FilterManager filterDialogManager,
		String itemKey, boolean active) {
		try {
			TableFactory.applySettingLine(itemKey, filterDialogManager, active);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the given filters into the manager; exceptions are printed and swallowed, as in
	 * setFilterFlag.
	 */
	public static void applyFilters(FilterManager filterDialogManager,
		List applyingCustomFilters) {
		try {
			filterDialogManager.loadSettings(applyingCustomFilters);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final String FILTER_PREFIX = "FILTER_";
}
