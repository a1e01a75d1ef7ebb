/*
 * Shows intraday margin calls in a keyed table inside a tool panel. Rows are pushed in from
 * outside: addMarginCall turns one Properties record into a row map and inserts it or overwrites
 * an existing row, reset empties the table, and refresh resizes the columns. The row key is the
 * "HiddenKey" entry that addMarginCall builds and createTableModel names as the model key, so
 * these two must change together. The column keys in createTable must match the map keys
 * addMarginCall writes. Filtering, loadData and destroy are empty, and no filter panel is created.
 */
package it.brilevik.gatemarket.clearing.tools.intradaymargincalls;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import unnamed.GTableToolPanel;
import unnamed.FilterPanel;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import unnamed.TableDescriptor;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import unnamed.ToolHost;

public class IntradayMarginCallPanel extends GTableToolPanel<GTable> {

	private final String member;
	/**
	 * Name returned by getComponentName and copied onto the table by setComponentName; it is null
	 * until setComponentName is called.
	 */
	private String        componentName;

	public IntradayMarginCallPanel(ToolHost toolHost, String member) {
		super(toolHost, ClearingConstants.today);
		this.member = member;
		setLayout(new BorderLayout());
		add(getTableContainer(), BorderLayout.CENTER);
		JPanel toolBar = createToolBar();
		// Pads the toolbar with a 38-pixel vertical strut before the toolbar is placed above the
		// table.
		toolBar.add(Box.createVerticalStrut(38), BorderLayout.NORTH);
		add(toolBar, BorderLayout.NORTH);
		// Non-opaque, so whatever is behind the panel shows through.
		setOpaque(false);
	}

	/**
	 * Returns true when the row was added or updated, and false when the model throws
	 * TableException, whose stack trace is printed. A property that is missing becomes null in the
	 * row map and the text "null" in the key.
	 */
	public boolean addMarginCall(Properties properties) {
		KeyedTableModel model = (KeyedTableModel) myGTable.getModel();
		String date = properties.getProperty("Date");
		String marginCallType = properties.getProperty("MarginCallType");
		String sequenceNumber = properties.getProperty("SequenceNumber");
		String abiCode = properties.getProperty("ABICode");
		String accountTyp = properties.getProperty("AccountType");
		// The row identity is five fields joined with no separator; for example Date "D",
		// MarginCallType "T", SequenceNumber "7", ABICode "A" and AccountType "C" give the key
		// "DT7AC".
		String hiddenKey = date + marginCallType + sequenceNumber + abiCode + accountTyp;
		// Raw type: keys are the column keys used in createTable. The incoming property "ABICode"
		// is stored under "AbiCode", and the other values are copied unchanged as strings.
		Map map = new HashMap();
		map.put("HiddenKey", hiddenKey);
		map.put("AbiCode", abiCode);
		map.put("SequenceNumber", sequenceNumber);
		map.put("Date", date);
		map.put("AccountType", accountTyp);
		map.put("InitialMargin", properties.getProperty("InitialMargin"));
		map.put("VariationMargin", properties.getProperty("VariationMargin"));
		map.put("PremiumMargin", properties.getProperty("PremiumMargin"));
		map.put("NetMargin", properties.getProperty("NetMargin"));
		map.put("Asset", properties.getProperty("Asset"));
		map.put("RequestedAmount", properties.getProperty("RequestedAmount"));
		map.put("PercentVariation", properties.getProperty("PercentVariation"));
		map.put("MarginCallType", marginCallType);
		boolean success;
		try {
			// getRowByKey returns -1 when no row has the key. Otherwise update replaces that row's
			// values, so a call with the same five identifying fields overwrites the row instead
			// of adding a second one.
			if (model.getRowByKey(hiddenKey) == -1) model.addRow(map);
			else model.update(hiddenKey, map);
			success = true;
		} catch (TableException e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * Removes all rows at once as the range 0 to count-1. The guard skips the call on an empty
	 * model, where that range would be 0 to -1.
	 */
	public void reset() {
		KeyedTableModel model = (KeyedTableModel) myGTable.getModel();
		if (model.getRowCount() != 0) model.removeRow(0, model.getRowCount() - 1);
	}

	/**
	 * Only re-fits column widths to their content; the rows are not reloaded.
	 */
	public void refresh() {
		myGTable.packAllColumns();
	}

	@Override
	public void applyFilters(Map properties) {
	}

	@Override
	protected FilterPanel createFilterPanel() {
		return null;
	}

	@Override
	public void loadData(Map dataFrame, int dataIndex) {
	}

	/**
	 * Reports the data as static: rows change through addMarginCall and reset, not through
	 * loadData, which is empty.
	 */
	@Override
	public boolean isStaticData() {
		return true;
	}

	@Override
	protected KeyedTableModel createTableModel() {
		// "HiddenKey" is the map entry addMarginCall fills. createTable defines no column for it,
		// so the key is stored in each row but never displayed.
		return new KeyedTableModel("HiddenKey");
	}

	/**
	 * Defines twelve columns in display order. Each one gets a ColumnInfo with its key and a
	 * header from ResourceBundleRegistry, then its name, right alignment, a ColumnEditor as
	 * comparator, and a format.
	 */
	@Override
	protected GTable createTable(KeyedTableModel model) {
		TableDescriptor columnModel = new TableDescriptor();
		ColumnInfo columnInfo = new ColumnInfo();
		columnInfo.setKey("SequenceNumber");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(),
				"INTRADAYMARGINCALL_SEQUENCE_NUMBER_COLUMN_HEADER"));
		columnModel.addColumn(columnInfo);
		// addColumn, addColumnName and addAlignment append to parallel lists, so the nth entry of
		// each describes the same column. A new column needs all three calls, in the same
		// position.
		columnModel.addColumnName(columnInfo.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("SequenceNumber", new ColumnEditor());
		// No formatter is set here; the six amount columns below share one formatter instead.
		columnModel.setFormat(columnInfo.getKey(), null);
		columnInfo = new ColumnInfo();
		columnInfo.setKey("AbiCode");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "ABI_CODE"));
		columnModel.addColumn(columnInfo);
		columnModel.addColumnName(columnInfo.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		// This editor is registered under "AbiCode", the column being built.
		columnModel.setComparator("AbiCode", new ColumnEditor());
		columnModel.setFormat(columnInfo.getKey(), null);
		columnInfo = new ColumnInfo();
		columnInfo.setKey("Date");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "DATE"));
		columnModel.addColumn(columnInfo);
		columnModel.addColumnName(columnInfo.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("Date", new ColumnEditor());
		columnModel.setFormat(columnInfo.getKey(), null);
		columnInfo = new ColumnInfo();
		columnInfo.setKey("AccountType");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "ACCOUNT_TYPE"));
		columnModel.addColumn(columnInfo);
		columnModel.addColumnName(columnInfo.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("AccountType", new ColumnEditor());
		columnModel.setFormat(columnInfo.getKey(), null);
		columnInfo = new ColumnInfo();
		columnInfo.setKey("InitialMargin");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "INITIAL_MARGIN"));
		columnModel.addColumn(columnInfo);
		columnModel.addColumnName(columnInfo.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("InitialMargin", new ColumnEditor());
		// One formatter instance serves InitialMargin, VariationMargin, PremiumMargin, NetMargin,
		// Asset and RequestedAmount, so any change to its settings affects all six.
		NumberFormatter2 numberFormat = new NumberFormatter2(new SubNumberPriceRounded(), 2, 2);
		// Turns off digit grouping for every column that uses this formatter.
		numberFormat.setGroupingUsed(false);
		columnModel.setFormat(columnInfo.getKey(), numberFormat);
		columnInfo = new ColumnInfo();
		columnInfo.setKey("VariationMargin");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(),
				"INTRADAYMARGINCALL_VARIATION_MARGIN_COLUMN_HEADER"));
		columnModel.addColumn(columnInfo);
		columnModel.addColumnName(columnInfo.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("VariationMargin", new ColumnEditor());
		columnModel.setFormat(columnInfo.getKey(), numberFormat);
		columnInfo = new ColumnInfo();
		columnInfo.setKey("PremiumMargin");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(),
				"INTRADAYMARGINCALL_PREMIUM_MARGIN_COLUMN_HEADER"));
		columnModel.addColumn(columnInfo);
		columnModel.addColumnName(columnInfo.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("PremiumMargin", new ColumnEditor());
		columnModel.setFormat(columnInfo.getKey(), numberFormat);
		columnInfo = new ColumnInfo();
		columnInfo.setKey("NetMargin");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "NET_MARGIN"));
		columnModel.addColumn(columnInfo);
		columnModel.addColumnName(columnInfo.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("NetMargin", new ColumnEditor());
		columnModel.setFormat(columnInfo.getKey(), numberFormat);
		columnInfo = new ColumnInfo();
		columnInfo.setKey("Asset");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "INTRADAYMARGINCALL_ASSET_COLUMN_HEADER"));
		columnModel.addColumn(columnInfo);
		columnModel.addColumnName(columnInfo.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("Asset", new ColumnEditor());
		columnModel.setFormat(columnInfo.getKey(), numberFormat);
		columnInfo = new ColumnInfo();
		columnInfo.setKey("RequestedAmount");
		columnInfo.setEntry(
				ResourceBundleRegistry.getString(getToolId(), "INTRADAYMARGINCALL_REQUESTED_AMOUNT_COLUMN_HEADER"));
		columnModel.addColumn(columnInfo);
		columnModel.addColumnName(columnInfo.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("RequestedAmount", new ColumnEditor());
		columnModel.setFormat(columnInfo.getKey(), numberFormat);
		columnInfo = new ColumnInfo();
		columnInfo.setKey("PercentVariation");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "PERCENT_VARIATION"));
		columnModel.addColumn(columnInfo);
		columnModel.addColumnName(columnInfo.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("PercentVariation", new ColumnEditor());
		// PercentVariation gets no formatter, unlike the amount columns before it.
		columnModel.setFormat(columnInfo.getKey(), null);
		columnInfo = new ColumnInfo();
		columnInfo.setKey("MarginCallType");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "MARGINCALL_TYPE"));
		columnModel.addColumn(columnInfo);
		columnModel.addColumnName(columnInfo.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("MarginCallType", new ColumnEditor());
		columnModel.setFormat(columnInfo.getKey(), null);
		// Settings that apply to the whole table follow the columns: locale and font provider,
		// message strings, the cell renderer and the color map.
		columnModel.setContainerSettings(new FontAndLocaleProvider());
		columnModel.setTextSettings(new MessageBundleStrings());
		columnModel.setCellRenderer(new BaseCellRenderer());
		// Raw type: colors for alternating odd and even rows, for the selected cell, and for cells
		// in the connection-down, connection-warning and inactive states.
		Map map = new HashMap();
		map.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
		map.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
		map.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
		map.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
		map.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
		map.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
		map.put("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR);
		map.put("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR);
		map.put("Table.ConnectionWarningCellBackground", GuiConstants.SALMON_COLOR);
		map.put("Table.ConnectionWarningCellForeground", GuiConstants.WHITE_ALT_COLOR);
		map.put("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR);
		map.put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);
		columnModel.setColors(map);
		return TableFactory.createTable(columnModel, model, true, null, null, true);
	}

	@Override
	protected void destroy() {
	}

	@Override
	protected String getSubscribeName() {
		// The empty string is returned as this panel's subscribe name.
		return "";
	}

	@Override
	public String getComponentName() {
		return componentName;
	}

	/**
	 * The table must already exist, because the name is set on the table component at once.
	 */
	public void setComponentName(String componentName) {
		this.componentName = componentName;
		((Component) myGTable).setName(componentName);
	}
}
