/*
 * Builds a panel around a split table, applies list filters to it and reports double-clicked rows
 * to a listener. The constructor asks the subclass for a KeyedTableModel, then createTable fills
 * two column descriptors. One holds market, account, series and current long/short columns; the
 * other holds contract, date, quantity, amount, type and currency columns. Each column gets a
 * localized header, alignment, comparator and format, and both descriptors get colours before
 * TableFactory turns them into a SplitTable with ColumnHidingTable halves. setColumnFilters later
 * applies keyed filters to both halves, and the attached PositionClickListener forwards double
 * clicks to whatever listener setPositionListener last stored.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;
import it.brilevik.gatemarket.typedef.defaults.SubNumberQuantityRoundedAdaptive;

import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

public abstract class AbstractTablePanel extends JPanel {

	/**
	 * Holds the SplitTable returned by createTable; setColumnFilters casts both of its halves to
	 * ColumnHidingTable, which only holds because both halves are created from that class.
	 */
	protected TableContext myGTable;
	/**
	 * Must be set before createTable runs, because every column header is looked up with
	 * ResourceBundleRegistry.getString(toolId, key).
	 */
	protected String toolId;
	/**
	 * Package-private so PositionClickListener can read it at click time; it stays null until
	 * setPositionListener is called, and double clicks then report nothing.
	 */
	PositionSelectionListener positionListener;

	public AbstractTablePanel(String toolId) {
		this.toolId = toolId;
		// createTableModel is called from this constructor, so a subclass override runs before
		// that subclass's own field initializers and constructor body and must not depend on them.
		myGTable = createTable(createTableModel());
	}

	protected abstract KeyedTableModel createTableModel();

	/**
	 * tcmXRows is passed to TableFactory.createTable before tcmRows, and each column is built the
	 * same way: a ColumnInfo with key and header, then name, alignment, comparator and Format
	 * registered on the descriptor.
	 */
	private TableContext createTable(KeyedTableModel m) {
		ColumnInfo columnInfo;

		TableDescriptor tcmRows = new TableDescriptor();
		tcmRows.setContainerSettings(new FontAndLocaleProvider());
		tcmRows.setTextSettings(new MessageBundleStrings());
		tcmRows.setCellRenderer(new BaseCellColorizer(null));

		// The second descriptor gets its own settings and renderer objects, so nothing here is
		// shared with tcmRows.
		TableDescriptor tcmXRows = new TableDescriptor();
		tcmXRows.setContainerSettings(new FontAndLocaleProvider());
		tcmXRows.setTextSettings(new MessageBundleStrings());
		tcmXRows.setCellRenderer(new BaseCellColorizer(null));

		columnInfo = new ColumnInfo();
		columnInfo.setKey("MarketId");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "MARKET"));
		tcmXRows.addColumn(columnInfo);
		tcmXRows.addColumnName(columnInfo.getKey());
		// addAlignment is given no key, so its value can only be tied to a column by call
		// sequence; keep addColumn, addColumnName and addAlignment together and in this order for
		// every column.
		tcmXRows.addAlignment(SwingConstants.RIGHT);
		// The comparator is registered under a string literal while the format uses
		// columnInfo.getKey(); renaming a column key means editing both, or the two will be stored
		// under different names.
		tcmXRows.setComparator("MarketId", new ColumnEditor());
		tcmXRows.setFormat(columnInfo.getKey(), new StorageNameFormat());

		columnInfo = new ColumnInfo();
		columnInfo.setKey("AbiCode");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "ABI_CODE"));
		tcmXRows.addColumn(columnInfo);
		tcmXRows.addColumnName(columnInfo.getKey());
		tcmXRows.addAlignment(SwingConstants.RIGHT);
		// AbiCode shares the CellEditorFactory instance with the long, short, price and quantity
		// columns, while MarketId, AccountType, SubAccount, SeriesId and ISINCode each get a fresh
		// ColumnEditor.
		tcmXRows.setComparator("AbiCode",   CellEditorFactory.getInstance());
		// The cast fixes the type of the null argument, which the compiler needs when more than
		// one setFormat overload could accept null.
		tcmXRows.setFormat(columnInfo.getKey(), (Format)null);

		columnInfo = new ColumnInfo();
		columnInfo.setKey("AccountType");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "ACCOUNT_TYPE"));
		tcmXRows.addColumn(columnInfo);
		tcmXRows.addColumnName(columnInfo.getKey());
		tcmXRows.addAlignment(SwingConstants.RIGHT);
		tcmXRows.setComparator("AccountType", new ColumnEditor());
		tcmXRows.setFormat(columnInfo.getKey(), new AccountTypeFormat());

		columnInfo = new ColumnInfo();
		columnInfo.setKey("SubAccount");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "SUB_ACCOUNT"));
		tcmXRows.addColumn(columnInfo);
		tcmXRows.addColumnName(columnInfo.getKey());
		tcmXRows.addAlignment(SwingConstants.RIGHT);
		tcmXRows.setComparator("SubAccount", new ColumnEditor());
		tcmXRows.setFormat(columnInfo.getKey(), (Format)null);

		columnInfo = new ColumnInfo();
		columnInfo.setKey("SeriesId");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "SERIES_NAME"));
		tcmXRows.addColumn(columnInfo);
		tcmXRows.addColumnName(columnInfo.getKey());
		// SeriesId is the only column aligned LEFT; every other column in both descriptors is
		// aligned RIGHT.
		tcmXRows.addAlignment(SwingConstants.LEFT);
		tcmXRows.setComparator("SeriesId", new ColumnEditor());
		tcmXRows.setFormat(columnInfo.getKey(), (Format)null);

		columnInfo = new ColumnInfo();
		columnInfo.setKey("ISINCode");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "ISIN_CODE"));
		tcmXRows.addColumn(columnInfo);
		tcmXRows.addColumnName(columnInfo.getKey());
		tcmXRows.addAlignment(SwingConstants.RIGHT);
		tcmXRows.setComparator("ISINCode", new ColumnEditor());
		tcmXRows.setFormat(columnInfo.getKey(), (Format)null);

		columnInfo = new ColumnInfo();
		columnInfo.setKey("CurrentLong");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "LONG"));
		tcmXRows.addColumn(columnInfo);
		tcmXRows.addColumnName(columnInfo.getKey());
		tcmXRows.addAlignment(SwingConstants.RIGHT);
		tcmXRows.setComparator("CurrentLong", CellEditorFactory.getInstance());
		// CurrentLong and CurrentShort, like OpeningLong and OpeningShort below, use the
		// no-argument NumberFormatter2, unlike the price, quantity and amount columns built with
		// explicit arguments.
		tcmXRows.setFormat(columnInfo.getKey(), new NumberFormatter2());

		columnInfo = new ColumnInfo();
		columnInfo.setKey("CurrentShort");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "SHORT"));
		tcmXRows.addColumn(columnInfo);
		tcmXRows.addColumnName(columnInfo.getKey());
		tcmXRows.addAlignment(SwingConstants.RIGHT);
		tcmXRows.setComparator("CurrentShort",  CellEditorFactory.getInstance());
		tcmXRows.setFormat(columnInfo.getKey(), new NumberFormatter2());



		// From here on, columns go to tcmRows, the descriptor passed after tcmXRows to
		// TableFactory.createTable.
		columnInfo = new ColumnInfo();
		columnInfo.setKey("Symbol");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "SYMBOL"));
		tcmRows.addColumn(columnInfo);
		tcmRows.addColumnName(columnInfo.getKey());
		tcmRows.addAlignment(SwingConstants.RIGHT);
		tcmRows.setComparator("Symbol", new ColumnEditor());
		tcmRows.setFormat(columnInfo.getKey(), (Format)null);

		columnInfo = new ColumnInfo();
		columnInfo.setKey("ProductType");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "PRODUCT_TYPE"));
		tcmRows.addColumn(columnInfo);
		tcmRows.addColumnName(columnInfo.getKey());
		tcmRows.addAlignment(SwingConstants.RIGHT);
		tcmRows.setComparator("ProductType", new ColumnEditor());
		tcmRows.setFormat(columnInfo.getKey(), (Format)null);

		columnInfo = new ColumnInfo();
		columnInfo.setKey("ExpirationMonth");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "EXPIRATION_MONTH"));
		tcmRows.addColumn(columnInfo);
		tcmRows.addColumnName(columnInfo.getKey());
		tcmRows.addAlignment(SwingConstants.RIGHT);
		tcmRows.setComparator("ExpirationMonth", new ColumnEditor());

		// ExpirationMonth is the only column using MonthYearFormat; ExpirationDate, OpeningDate
		// and LastOperation use DateOnlyFormat.
		tcmRows.setFormat(columnInfo.getKey(), new MonthYearFormat());

		columnInfo = new ColumnInfo();
		columnInfo.setKey("ExpirationDate");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "EXPIRATION_DATE"));
		tcmRows.addColumn(columnInfo);
		tcmRows.addColumnName(columnInfo.getKey());
		tcmRows.addAlignment(SwingConstants.RIGHT);
		tcmRows.setComparator("ExpirationDate", new ColumnEditor());
		tcmRows.setFormat(columnInfo.getKey(), new DateOnlyFormat());

		columnInfo = new ColumnInfo();
		columnInfo.setKey("StrikePrice");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "STRIKE_PRICE"));
		tcmRows.addColumn(columnInfo);
		tcmRows.addColumnName(columnInfo.getKey());
		tcmRows.addAlignment(SwingConstants.RIGHT);
		tcmRows.setComparator("StrikePrice", CellEditorFactory.getInstance());
		// StrikePrice and TransferPrice use SubNumberPriceRounded with arguments 4, 4; the four
		// exercise and assignment columns use SubNumberQuantityRoundedAdaptive with 3, 3, and
		// InTheMoneyAmount uses it with 6, 6.
		NumberFormatter2 sp = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
		// Grouping is switched off only on these explicitly built formatters; the no-argument
		// instances on the long and short columns are left as constructed.
		sp.setGroupingUsed(false);

		tcmRows.setFormat(columnInfo.getKey(), sp);

		columnInfo = new ColumnInfo();
		columnInfo.setKey("PutCall");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "PUT_CALL"));
		tcmRows.addColumn(columnInfo);
		tcmRows.addColumnName(columnInfo.getKey());
		tcmRows.addAlignment(SwingConstants.RIGHT);
		tcmRows.setComparator("PutCall", new ColumnEditor());
		tcmRows.setFormat(columnInfo.getKey(), (Format)null);

		columnInfo = new ColumnInfo();
		columnInfo.setKey("OpeningDate");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "POSITIONS_TABLE_OPENING_DATE"));
		tcmRows.addColumn(columnInfo);
		tcmRows.addColumnName(columnInfo.getKey());
		tcmRows.addAlignment(SwingConstants.RIGHT);
		tcmRows.setComparator("OpeningDate", new ColumnEditor());
		tcmRows.setFormat(columnInfo.getKey(), new DateOnlyFormat());

		columnInfo = new ColumnInfo();
		columnInfo.setKey("LastOperation");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "POSITIONS_TABLE_LAST_OPERATION"));
		tcmRows.addColumn(columnInfo);
		tcmRows.addColumnName(columnInfo.getKey());
		tcmRows.addAlignment(SwingConstants.RIGHT);
		tcmRows.setComparator("LastOperation", new ColumnEditor());
		tcmRows.setFormat(columnInfo.getKey(), new DateOnlyFormat());

		columnInfo = new ColumnInfo();
		columnInfo.setKey("OpeningLong");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "POSITIONS_TABLE_OPENING_LONG"));
		tcmRows.addColumn(columnInfo);
		tcmRows.addColumnName(columnInfo.getKey());
		tcmRows.addAlignment(SwingConstants.RIGHT);
		tcmRows.setComparator("OpeningLong", CellEditorFactory.getInstance());
		tcmRows.setFormat(columnInfo.getKey(), new NumberFormatter2());

		columnInfo = new ColumnInfo();
		columnInfo.setKey("OpeningShort");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "POSITIONS_TABLE_OPENING_SHORT"));
		tcmRows.addColumn(columnInfo);
		tcmRows.addColumnName(columnInfo.getKey());
		tcmRows.addAlignment(SwingConstants.RIGHT);
		tcmRows.setComparator("OpeningShort", CellEditorFactory.getInstance());
		tcmRows.setFormat(columnInfo.getKey(), new NumberFormatter2());

		columnInfo = new ColumnInfo();
		columnInfo.setKey("TransferPrice");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "TRANSFER_PRICE"));
		tcmRows.addColumn(columnInfo);
		tcmRows.addColumnName(columnInfo.getKey());
		tcmRows.addAlignment(SwingConstants.RIGHT);
		tcmRows.setComparator("TransferPrice", CellEditorFactory.getInstance());
		// A separate formatter is created rather than reusing sp, so each column owns its instance
		// and a setting changed on one never reaches another.
		NumberFormatter2 sp2 = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
		sp2.setGroupingUsed(false);

		tcmRows.setFormat(columnInfo.getKey(), sp2);

		columnInfo = new ColumnInfo();
		columnInfo.setKey("InAdvanceExercise");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "POSITIONS_TABLE_IN_ADV_EXERCISE"));
		tcmRows.addColumn(columnInfo);
		tcmRows.addColumnName(columnInfo.getKey());
		tcmRows.addAlignment(SwingConstants.RIGHT);
		tcmRows.setComparator("InAdvanceExercise", CellEditorFactory.getInstance());
		NumberFormatter2 sp3 = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(), 3, 3);
		sp3.setGroupingUsed(false);

		tcmRows.setFormat(columnInfo.getKey(), sp3);

		columnInfo = new ColumnInfo();
		// This key and Assignement below keep this spelling in both setKey and the setComparator
		// literal; any change must be made in both places.
		columnInfo.setKey("InAdvanceAssignement");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "POSITIONS_TABLE_IN_ADV_ASSIGNMENT"));
		tcmRows.addColumn(columnInfo);
		tcmRows.addColumnName(columnInfo.getKey());
		tcmRows.addAlignment(SwingConstants.RIGHT);
		tcmRows.setComparator("InAdvanceAssignement", CellEditorFactory.getInstance());
		NumberFormatter2 sp4 = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(), 3, 3);
		sp4.setGroupingUsed(false);

		tcmRows.setFormat(columnInfo.getKey(), sp4);

		columnInfo = new ColumnInfo();
		columnInfo.setKey("Exercise");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "POSITIONS_TABLE_EXERCISE"));
		tcmRows.addColumn(columnInfo);
		tcmRows.addColumnName(columnInfo.getKey());
		tcmRows.addAlignment(SwingConstants.RIGHT);
		tcmRows.setComparator("Exercise", CellEditorFactory.getInstance());
		NumberFormatter2 sp5 = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(), 3, 3);
		sp5.setGroupingUsed(false);

		tcmRows.setFormat(columnInfo.getKey(), sp5);

		columnInfo = new ColumnInfo();
		columnInfo.setKey("Assignement");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "POSITIONS_TABLE_ASSIGNMENT"));
		tcmRows.addColumn(columnInfo);
		tcmRows.addColumnName(columnInfo.getKey());
		tcmRows.addAlignment(SwingConstants.RIGHT);
		tcmRows.setComparator("Assignement", CellEditorFactory.getInstance());
		NumberFormatter2 sp6 = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(), 3, 3);
		sp6.setGroupingUsed(false);

		tcmRows.setFormat(columnInfo.getKey(), sp6);

		columnInfo = new ColumnInfo();
		columnInfo.setKey("InTheMoneyAmount");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "POSITIONS_TABLE_IN_THE_MONEY_AMOUNT"));
		tcmRows.addColumn(columnInfo);
		tcmRows.addColumnName(columnInfo.getKey());
		tcmRows.addAlignment(SwingConstants.RIGHT);
		tcmRows.setComparator("InTheMoneyAmount", CellEditorFactory.getInstance());
		NumberFormatter2 sp7 = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(), 6, 6);
		sp7.setGroupingUsed(false);

		tcmRows.setFormat(columnInfo.getKey(), sp7);

		columnInfo = new ColumnInfo();
		columnInfo.setKey("Type");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "POSITION_PANEL_TYPEPOS_LABEL"));
		tcmRows.addColumn(columnInfo);
		tcmRows.addColumnName(columnInfo.getKey());
		tcmRows.addAlignment(SwingConstants.RIGHT);
		tcmRows.setComparator("Type", new ColumnEditor());
		tcmRows.setFormat(columnInfo.getKey(), new PositionPosTypeFormat());
		//================================ Failed Execution ==========================================
		columnInfo = new ColumnInfo();
		columnInfo.setKey("FailExecution");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "POSITION_FAIL_EXECUTION"));
		tcmRows.addColumn(columnInfo);
		tcmRows.addColumnName(columnInfo.getKey());
		tcmRows.addAlignment(SwingConstants.RIGHT);
		tcmRows.setComparator("FailExecution", new ColumnEditor());
		tcmRows.setFormat(columnInfo.getKey(), new ExecutionFailFormat());

		//============================== letter money ================================================
		columnInfo = new ColumnInfo();
		columnInfo.setKey("LetterMoney");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "POSITION_LETTER_MONEY"));
		tcmRows.addColumn(columnInfo);
		tcmRows.addColumnName(columnInfo.getKey());
		tcmRows.addAlignment(SwingConstants.RIGHT);
		tcmRows.setComparator("LetterMoney", new ColumnEditor());
		tcmRows.setFormat(columnInfo.getKey(), new SecuritiesCashFormat());

		//===================================== Bonis e Malis ===========================================
		columnInfo = new ColumnInfo();
		columnInfo.setKey("BonisMalis");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "POSITION_BONIS_MALIS"));
		tcmRows.addColumn(columnInfo);
		tcmRows.addColumnName(columnInfo.getKey());
		tcmRows.addAlignment(SwingConstants.RIGHT);
		tcmRows.setComparator("BonisMalis", new ColumnEditor());
		tcmRows.setFormat(columnInfo.getKey(), new BonusMalusFormat());

		//============================ Currency ==================================================
		columnInfo = new ColumnInfo();
		columnInfo.setKey("Currency");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "COLLGUARANTEES_CURRENCY_COLUMN_HEADER"));
		tcmRows.addColumn(columnInfo);
		tcmRows.addColumnName(columnInfo.getKey());
		tcmRows.addAlignment(SwingConstants.RIGHT);
		tcmRows.setComparator("Currency", new ColumnEditor());
		tcmRows.setFormat(columnInfo.getKey(), (Format)null);

		// Colours must be set before createTable, which takes both column models as they stand at
		// that point.
		setTableColors(tcmXRows);
		setTableColors(tcmRows);

		// Both halves are created from ColumnHidingTable.class, which the casts in
		// setColumnFilters depend on.
		SplitTable columnHidingTableView = TableFactory.createTable(m, ColumnHidingTable.class,
				ColumnHidingTable.class, tcmXRows, tcmRows, true, null, null, true, true, true, true, true, false, false, false, null);
		columnHidingTableView.setSortOnClickEnabled(true);

		// The models are cleared only after createTable has used them, so this temporary setup is
		// not kept.
		tcmXRows.clear();
		tcmRows.clear();

		// The listener receives this panel, not the current positionListener value, so a listener
		// set later through setPositionListener is still picked up, and isEnabled is checked on
		// every click.
		columnHidingTableView.addMouseListener(new PositionClickListener(this));
		
		// The value returned here is always a SplitTable, so the instanceof checks in
		// setColumnFilters pass for it.
		return columnHidingTableView;
	}

	/**
	 * Replaces any earlier listener; passing null turns double-click reporting off.
	 */
	public void setPositionListener(PositionSelectionListener positionListener) {
		this.positionListener = positionListener;
	}
	
	/**
	 * Builds a fresh map on each call, so the two descriptors never share one map instance; odd
	 * and even rows get different colour pairs, with further pairs for selected, connection-down,
	 * connection-warning and inactive-status cells.
	 */
	private void setTableColors(TableDescriptor tcm) {

		Map colorMap = new HashMap<>();

		colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR); //ROW FOREGROUND
		colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR); //ROW BACKGROUND

		colorMap.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR); //ROW FOREGROUND
		colorMap.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR); //ALTERNATE ROW BACKGROUND

		colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR); //SELECTION FOREGROUND
		colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR); //SELECTION BACKGROUND

		colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR); // CONNECTION DOWN BACKGROUND
		colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR); // CONNECTION DOWN FOREGROUND

		colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.SALMON_COLOR); // CONNECTION WARNING BACKGROUND
		colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.WHITE_ALT_COLOR); // CONNECTION WARNING FOREGROUND

		colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR); // INACTIVE STATUS BACKGROUND
		colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR); // INACTIVE STATUS FOREGROUND

		tcm.setColors(colorMap);
	}


	/**
	 * filterMap maps a column key to a String value in which | separates several entries, e.g.
	 * "A|B" becomes [A, B] and "A" becomes [A]. Non-String values make the casts below throw
	 * ClassCastException.
	 */
	public void setColumnFilters(Map filterMap) {
		((ColumnHidingTable)myGTable.getLockedTable()).showAllFilters();
		// True for the SplitTable built in createTable; the check only matters if a subclass
		// replaces the protected myGTable with another TableContext.
		if (myGTable instanceof SplitTable)
			((ColumnHidingTable)((SplitTable)myGTable).getScrollableTable()).showAllFilters();
		for (String key : (Set<String>) filterMap.keySet()) {
			String val = (String) filterMap.get(key);
			if (val == null || val.isEmpty())
				continue;
			List<String> lVals;
			String sep = "|";
			if (val.contains(sep))
				lVals = Arrays.asList(val.split(Pattern.quote(sep)));
			else {
				// A single value still goes into a list, so every filter is built as a
				// MapListFilter over a list.
				lVals = new ArrayList<String>();
				lVals.add(val);
			}
			// One filter instance is passed to both halves for the same key.
			MapListFilter filter = new MapListFilter();
			filter.setName(key);
			filter.setList(lVals);
			((ColumnHidingTable)myGTable.getLockedTable()).hideFilter(key, filter);
			if (myGTable instanceof SplitTable)
				((ColumnHidingTable)((SplitTable)myGTable).getScrollableTable()).hideFilter(key, filter);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// PositionClickListener checks the panel's own isEnabled, so double clicks are ignored
		// while the panel is disabled even if mouse events still reach the table.
		myGTable.getComponent().setEnabled(enabled);
	}
}
