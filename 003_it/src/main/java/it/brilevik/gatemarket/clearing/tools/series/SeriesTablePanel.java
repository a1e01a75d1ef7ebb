/*
 * Shows instrument series as rows of a keyed Swing table, placing the table container in the
 * centre of a border layout. The table model is fetched from DataComponentFactory using the name
 * returned by getSubscribeName, and createTable wraps it in a GTable. That GTable is built from a
 * TableDescriptor holding row colours and, for each column, a key, a localized header, right
 * alignment, a comparator and an optional format. addSeriesRow turns an Instrument into a map
 * keyed by those column keys and passes it to loadData, which appends it to the model unless a row
 * with the instrument's short name already exists.
 */
package it.brilevik.gatemarket.clearing.tools.series;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;
import it.brilevik.gatemarket.typedef.defaults.SubNumberQuantityRoundedAdaptive;

import java.awt.BorderLayout;
import java.text.Format;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollBar;
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import unnamed.DateOnlyFormat;
import unnamed.FilterPanel;
import unnamed.GTableToolPanel;
import unnamed.Instrument;
import unnamed.ResourceBundleRegistry;
import unnamed.MonthYearFormat;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import unnamed.StorageNameFormat;
import unnamed.SubTypeFormat;
import unnamed.TableDescriptor;
import it.brilevik.gatemarket.gui.ui.table.GTable;

public class SeriesTablePanel extends GTableToolPanel<GTable> {
	public SeriesTablePanel(SeriesToolFrame frame) {
		// The frame and ClearingConstants.today are handed to the superclass before the layout is
		// set, so getTableContainer already has a container to return when it is added below.
		super(frame, ClearingConstants.today);

		setLayout(new BorderLayout());
		add(getTableContainer(), BorderLayout.CENTER);
	}

	/**
	 * Adds a new series row, if not exists
	 *
	 * @param instr Instrument
	 */
	public void addSeriesRow(Instrument instr) {
		// Rows are keyed by the instrument's short name, the same value stored under ISINCode
		// below; a lookup result of -1 means no such row, and otherwise the call does nothing, so
		// adding the same instrument twice leaves one row.
		if (((KeyedTableModel) myGTable.getModel()).getRowByKey(instr.getShortName()) == -1) {
			// The raw map goes from column key to cell value and is handed straight to the table
			// model as one row.
			Map initMap = new HashMap();

			//Row data
			initMap.put("Symbol", instr.getSymbol());
			// The keys must match the column keys set in createTable; a key with no matching
			// column is not shown. Several keys are filled from getters of other names (for
			// example, StrikePrice from getExchange), and each pairing is the one the table
			// displays.
			initMap.put("ProductType", instr.getType());
			initMap.put("StrikePrice", instr.getExchange());
			initMap.put("PutCall", instr.getDescription());
			initMap.put("MarketId", instr.getMarketId());
			initMap.put("ISINCode", instr.getShortName());
			initMap.put("SeriesId", instr.getId());
			initMap.put("ExpirationDate", instr.getLongName());
			initMap.put("LastTradingDay", instr.getMinTick());
			initMap.put("ClosingPrice", instr.getMaxQty());
			initMap.put("LastDayPrice", instr.getLotSize());
			initMap.put("ClosingPriceDate", instr.getGroup());
			initMap.put("UnderlyingPrice", instr.getExpiry());
			initMap.put("OpenInterest", instr.getStrike());
			initMap.put("ProductGroup", instr.getFeed());
			initMap.put("ExpiryPeriod", instr.getCurrency());
			initMap.put("SubType", instr.getSubType());
			// The boolean active flag is shown as the localized YES or NO text rather than true or
			// false.
			initMap.put("IntradaySerie", instr.isActive() ? ResourceBundleRegistry.getString("YES") : ResourceBundleRegistry.getString("NO"));
			// A null value is replaced by the string "0", so the Volatility cell always receives a
			// value instead of null.
			String volatility = instr.getRight();
			if (volatility == null) {
				volatility = "0";
			}
			initMap.put("Volatility", volatility);
			// loadData ignores its index argument, so getID() does not affect where the row is
			// placed.
			loadData(initMap, getID());
		}
	}

	public void onSeriesChanged(Instrument selectedSeries) {
	}

	public String getSelectedSeries() {
		// The value returned is the GTable's settings string, not a value read from a selected
		// row.
		return myGTable.getGTableSettings();
	}

	public void reset() {
		// Both scroll bars are checked for null before use; setting each to 0 scrolls the table
		// back to its top-left corner.
		JScrollBar horizontal = getTableContainer().getHorizontalScrollBar();
		if (horizontal != null) {
			horizontal.setValue(0);
		}

		JScrollBar vertical = getTableContainer().getVerticalScrollBar();
		if (vertical != null) {
			vertical.setValue(0);
		}
	}

	@Override
	public boolean isStaticData() {
		// Equivalent to returning isToday() directly: the data counts as static exactly when
		// isToday() is true.
		if (isToday()) {
			return true;
		}
		return false;
	}

	@Override
	protected KeyedTableModel createTableModel() {
		// The model comes from the data component registered under "SubscribeSeries", so the name
		// returned by getSubscribeName must match a registered component class name for this
		// lookup to find one.
		return DataComponentFactory.getComponentByClassName(getSubscribeName()).getTableModel();
	}

	@Override
	protected String getSubscribeName() {
		return "SubscribeSeries";
	}

	@Override
	protected GTable createTable(KeyedTableModel model) {
		// create the properties needed for the main frame of the table management with all the table columns
		FontAndLocaleProvider flp = new FontAndLocaleProvider();
		// Column headers are localized separately through ResourceBundleRegistry with getToolId();
		// this object only serves as the descriptor's text settings.
		MessageBundleStrings strings = new MessageBundleStrings();

		//Fill the column model for this table;
		TableDescriptor columnModel = new TableDescriptor();
		//Set the Font and Locale provider
		columnModel.setContainerSettings(flp);
		// Set the string provider
		columnModel.setTextSettings(strings);
		//Set cell renderer
		columnModel.setCellRenderer(new BaseCellRenderer());
		// Set colors
		Map colorMap = new HashMap();
		// Odd and even rows get different foreground and background pairs, giving alternating row
		// colours; the remaining keys cover selected cells, connection-down and connection-warning
		// cells, and inactive-status cells.
		colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
		colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
		colorMap.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
		colorMap.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
		colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
		colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
		colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR);
		colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR);
		colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.SALMON_COLOR);
		colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.WHITE_ALT_COLOR);
		colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR);
		colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);
		columnModel.setColors(colorMap);

		// Create a column
		ColumnInfo column = new ColumnInfo();
		// Every column below repeats these steps in the same order: key, localized header,
		// addColumn, addColumnName, right alignment, then comparator. The key must equal the map
		// key used in addSeriesRow for the cell to be filled.
		column.setKey("MarketId");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "MARKET"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("MarketId", new ColumnEditor());
		// Create a storage name formatter renderer by the key of this column
		StorageNameFormat snf = new StorageNameFormat();
		columnModel.setFormat(column.getKey(), snf);

		// Create a column
		column = new ColumnInfo();
		column.setKey("Symbol");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "SYMBOL"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("Symbol", new ColumnEditor());

		// Create a column
		column = new ColumnInfo();
		column.setKey("ProductType");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "PRODUCT_TYPE"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("ProductType", new ColumnEditor());
		// An explicit null Format is registered for plain-text columns such as this one, so the
		// value is passed to the renderer without a formatter.
		columnModel.setFormat(column.getKey(), (Format) null);

		// Create a column
		column = new ColumnInfo();
		column.setKey("SubType");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "SUB_TYPE"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("SubType", new ColumnEditor());
		// The sub-type value is shown through SubTypeFormat rather than as its raw value.
		SubTypeFormat subtypeFormat = new SubTypeFormat();
		columnModel.setFormat(column.getKey(), subtypeFormat);

		// Create a column
		column = new ColumnInfo();
		column.setKey("ProductGroup");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "INSTRCLASS_PRODUCTGROUP_COLUMN_HEADER"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("ProductGroup", new ColumnEditor());
		columnModel.setFormat(column.getKey(), (Format) null);

		// Create a column
		column = new ColumnInfo();
		column.setKey("SeriesId");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "SERIES_NAME"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("SeriesId", new ColumnEditor());
		columnModel.setFormat(column.getKey(), (Format) null);

		// Create a column
		column = new ColumnInfo();
		column.setKey("ISINCode");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "ISIN_CODE"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("ISINCode", new ColumnEditor());
		columnModel.setFormat(column.getKey(), (Format) null);

		// Create a column
		column = new ColumnInfo();
		column.setKey("StrikePrice");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "STRIKE_PRICE"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		// Numeric columns such as this one use the shared CellEditorFactory instance as
		// comparator, while the text and date columns each get a new ColumnEditor.
		columnModel.setComparator("StrikePrice", CellEditorFactory.getInstance());
		//Price Formatter
		NumberFormatter2 priceFormatter = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
		priceFormatter.setGroupingUsed(false);
		columnModel.setFormat(column.getKey(), priceFormatter);

		// Create a column
		column = new ColumnInfo();
		column.setKey("PutCall");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "PUT_CALL"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("PutCall", new ColumnEditor());
		columnModel.setFormat(column.getKey(), (Format) null);

		// Create a column
		column = new ColumnInfo();
		column.setKey("ExpiryPeriod");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "SERIE_EXPIRYDATELONG_COLUMN_HEADER"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("ExpiryPeriod", new ColumnEditor());
		// Create a date time renderer by the key of this column
		MonthYearFormat expirationLongFormat = new MonthYearFormat();
		columnModel.setFormat(column.getKey(), expirationLongFormat);

		// Create a column
		column = new ColumnInfo();
		column.setKey("ExpirationDate");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "EXPIRATION_DATE"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("ExpirationDate", new ColumnEditor());
		// Create a date time renderer by the key of this column
		DateOnlyFormat expirationFormat = new DateOnlyFormat();
		columnModel.setFormat(column.getKey(), expirationFormat);

		// Create a column
		column = new ColumnInfo();
		column.setKey("LastTradingDay");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "SERIE_LASTTRADINGDAY_COLUMN_HEADER"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("LastTradingDay", new ColumnEditor());
		// Create a date time renderer by the key of this column
		DateOnlyFormat lastDateFormat = new DateOnlyFormat();
		columnModel.setFormat(column.getKey(), lastDateFormat);

		// Create a column
		column = new ColumnInfo();
		column.setKey("ClosingPrice");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "SERIE_CLOSUREPRICE_COLUMN_HEADER"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		// ClosingPrice, LastDayPrice and UnderlyingPrice share the StrikePrice formatter instance
		// created above.
		columnModel.setComparator("ClosingPrice", CellEditorFactory.getInstance());
		columnModel.setFormat(column.getKey(), priceFormatter);

		// Create a column
		column = new ColumnInfo();
		column.setKey("ClosingPriceDate");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "SERIE_CLOSUREPRICEDATE_COLUMN_HEADER"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("ClosingPriceDate", new ColumnEditor());
		// Create a date time renderer by the key of this column
		DateOnlyFormat closeDateFormat = new DateOnlyFormat();
		columnModel.setFormat(column.getKey(), closeDateFormat);

		// Create a column
		column = new ColumnInfo();
		column.setKey("LastDayPrice");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "SERIE_LASTDAYPRICE_COLUMN_HEADER"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("LastDayPrice", CellEditorFactory.getInstance());
		columnModel.setFormat(column.getKey(), priceFormatter);


		// Create a column
		column = new ColumnInfo();
		column.setKey("UnderlyingPrice");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "UNDERLYING_PRICE"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("UnderlyingPrice", CellEditorFactory.getInstance());
		columnModel.setFormat(column.getKey(), priceFormatter);

		// Create a column
		column = new ColumnInfo();
		column.setKey("OpenInterest");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "SERIE_OPENINTEREST_COLUMN_HEADER"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("OpenInterest", CellEditorFactory.getInstance());
		// OpenInterest uses a NumberFormatter2 built with its default constructor, and grouping is
		// not turned off for it, unlike the price and quantity formatters.
		columnModel.setFormat(column.getKey(), new NumberFormatter2());


		// Create a column
		column = new ColumnInfo();
		column.setKey("Volatility");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "SERIE_VOLATILITY_COLUMN_HEADER"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("Volatility", CellEditorFactory.getInstance());
		//Quantity Formatter
		NumberFormatter2 quantityFormatter = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(), 1, 1, 1, 3);
		quantityFormatter.setGroupingUsed(false);
		columnModel.setFormat(column.getKey(), quantityFormatter);

		// Create the view of the table to be customized
		GTable view = TableFactory.createTable(columnModel, model, true, null, null, true);

		// When rows are pasted, the header is copied along with them for use in Excel.
		view.setHeaderCopyToExcelOnRowPaste(true);
		// The descriptor is cleared once the view has been built and is not used again in this
		// method.
		columnModel.clear();

		return view;
	}

	@Override
	public void applyFilters(Map filters) {
	}

	@Override
	protected void destroy() {
	}

	@Override
	protected FilterPanel createFilterPanel() {
		return null;
	}

	@Override
	public void loadData(Map series, int idx) {
		// A null map is ignored; a TableException from addRow is printed and not rethrown, so
		// addSeriesRow returns normally even when the row could not be added.
		try {
			if (series != null) {
				((KeyedTableModel) myGTable.getModel()).addRow(series);
			}
		} catch (TableException tble) {
			tble.printStackTrace();
		}
	}

	@Override
	public String getComponentName() {
		// The component name is the localized main frame title looked up under this tool's id.
		return ResourceBundleRegistry.getString(getToolId(), "MAIN_FRAME_TITLE");
	}
}
