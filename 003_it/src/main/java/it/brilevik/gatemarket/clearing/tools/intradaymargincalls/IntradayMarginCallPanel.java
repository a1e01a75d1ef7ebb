package it.brilevik.gatemarket.clearing.tools.intradaymargincalls;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.SwingUtils;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.JPanel;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import unnamed.ColumnRenderer;
import unnamed.GTableToolPanel;
import unnamed.FilterPanel;
import unnamed.ResourceBundleRegistry;
import unnamed.NumberCellFormatter;
import unnamed.TableColumnModel2;
import unnamed.TableView;
import unnamed.ToolHost;

/**
 * Table panel for intraday margin calls; rows are pushed in through addMarginCall rather than
 * loaded from a subscription.
 */
public class IntradayMarginCallPanel extends GTableToolPanel {

	private final String member;
	private String        componentName;

	public IntradayMarginCallPanel(ToolHost toolHost, String member) {
		super(toolHost, ClearingConstants.today);
		this.member = member;
		setLayout(new BorderLayout());
		add(getTableContainer(), BorderLayout.CENTER);
		JPanel toolBar = createToolBar();
		toolBar.add(Box.createVerticalStrut(38), BorderLayout.NORTH);
		add(toolBar, BorderLayout.NORTH);
		setOpaque(false);
	}

	/**
	 * Inserts or replaces one margin call row. Returns false only when the table model throws; the
	 * error is printed, not rethrown.
	 */
	public boolean addMarginCall(Properties properties) {
		KeyedTableModel model = (KeyedTableModel) myGTable.getModel();
		String date = properties.getProperty("Date");
		String marginCallType = properties.getProperty("MarginCallType");
		String sequenceNumber = properties.getProperty("SequenceNumber");
		String abiCode = properties.getProperty("ABICode");
		String accountTyp = properties.getProperty("AccountType");
		// The row key is the plain concatenation of five fields with no separator, so different
		// splits can collide, for example date "1" plus type "23" and date "12" plus type "3". A
		// missing property appears as "null" in the key.
		String hiddenKey = date + marginCallType + sequenceNumber + abiCode + accountTyp;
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
			// The lookup by key makes a repeated message overwrite the existing row instead of
			// adding a duplicate.
			if (model.getRowIndex(hiddenKey) == -1) model.addRow(map);
			else model.updateRow(hiddenKey, map);
			success = true;
		} catch (TableException e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * Clears all rows. The end index passed is the last row, count minus one, and the empty check
	 * avoids passing -1.
	 */
	public void reset() {
		KeyedTableModel model = (KeyedTableModel) myGTable.getModel();
		if (model.getRowCount() != 0) model.removeRows(0, model.getRowCount() - 1);
	}

	public void refresh() {
		myGTable.revalidateTable();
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
	 * Reports static data, so no live feed drives this table.
	 */
	@Override
	public boolean isStaticData() {
		return true;
	}

	@Override
	protected KeyedTableModel createTableModel() {
		// The key column must match the "HiddenKey" entry that addMarginCall puts in every row
		// map.
		return new KeyedTableModel("HiddenKey");
	}

	/**
	 * Builds the column set in display order: sequence, ABI code, date, account type, the margin
	 * amounts, percent variation and type. Each block registers a column, sets flags, an editor
	 * and a format.
	 */
	@Override
	protected TableView createTable(KeyedTableModel model) {
		TableColumnModel2 columnModel = new TableColumnModel2();
		ColumnInfo columnInfo = new ColumnInfo();
		columnInfo.setFieldName("SequenceNumber");
		columnInfo.setTitle(ResourceBundleRegistry.getString(getToolId(),
				"INTRADAYMARGINCALL_SEQUENCE_NUMBER_COLUMN_HEADER"));
		columnModel.addColumnInfo(columnInfo);
		columnModel.registerColumnId(columnInfo.getColumnId());
		columnModel.setColumnFlags(4);
		columnModel.setColumnEditor("SequenceNumber", new ColumnEditor());
		columnModel.setColumnFormat(columnInfo.getColumnId(), null);
		columnInfo = new ColumnInfo();
		columnInfo.setFieldName("AbiCode");
		columnInfo.setTitle(ResourceBundleRegistry.getString(getToolId(), "ABI_CODE"));
		columnModel.addColumnInfo(columnInfo);
		columnModel.registerColumnId(columnInfo.getColumnId());
		columnModel.setColumnFlags(4);
		// This editor is registered under "Date" while the column being built is "AbiCode".
		columnModel.setColumnEditor("Date", new ColumnEditor());
		columnModel.setColumnFormat(columnInfo.getColumnId(), null);
		columnInfo = new ColumnInfo();
		columnInfo.setFieldName("Date");
		columnInfo.setTitle(ResourceBundleRegistry.getString(getToolId(), "DATE"));
		columnModel.addColumnInfo(columnInfo);
		columnModel.registerColumnId(columnInfo.getColumnId());
		columnModel.setColumnFlags(4);
		columnModel.setColumnEditor("Date", new ColumnEditor());
		columnModel.setColumnFormat(columnInfo.getColumnId(), null);
		columnInfo = new ColumnInfo();
		columnInfo.setFieldName("AccountType");
		columnInfo.setTitle(ResourceBundleRegistry.getString(getToolId(), "ACCOUNT_TYPE"));
		columnModel.addColumnInfo(columnInfo);
		columnModel.registerColumnId(columnInfo.getColumnId());
		columnModel.setColumnFlags(4);
		columnModel.setColumnEditor("AccountType", new ColumnEditor());
		columnModel.setColumnFormat(columnInfo.getColumnId(), null);
		columnInfo = new ColumnInfo();
		columnInfo.setFieldName("InitialMargin");
		columnInfo.setTitle(ResourceBundleRegistry.getString(getToolId(), "INITIAL_MARGIN"));
		columnModel.addColumnInfo(columnInfo);
		columnModel.registerColumnId(columnInfo.getColumnId());
		columnModel.setColumnFlags(4);
		columnModel.setColumnEditor("InitialMargin", new ColumnEditor());
		// A single formatter with two fixed decimals and no grouping is shared by every amount
		// column below. For example, 1234.5 shows as 1234.50.
		NumberCellFormatter numberFormat = new NumberCellFormatter(new SubNumberPriceRounded(), 2, 2);
		numberFormat.setUseGrouping(false);
		columnModel.setColumnFormat(columnInfo.getColumnId(), numberFormat);
		columnInfo = new ColumnInfo();
		columnInfo.setFieldName("VariationMargin");
		columnInfo.setTitle(ResourceBundleRegistry.getString(getToolId(),
				"INTRADAYMARGINCALL_VARIATION_MARGIN_COLUMN_HEADER"));
		columnModel.addColumnInfo(columnInfo);
		columnModel.registerColumnId(columnInfo.getColumnId());
		columnModel.setColumnFlags(4);
		columnModel.setColumnEditor("VariationMargin", new ColumnEditor());
		columnModel.setColumnFormat(columnInfo.getColumnId(), numberFormat);
		columnInfo = new ColumnInfo();
		columnInfo.setFieldName("PremiumMargin");
		columnInfo.setTitle(ResourceBundleRegistry.getString(getToolId(),
				"INTRADAYMARGINCALL_PREMIUM_MARGIN_COLUMN_HEADER"));
		columnModel.addColumnInfo(columnInfo);
		columnModel.registerColumnId(columnInfo.getColumnId());
		columnModel.setColumnFlags(4);
		columnModel.setColumnEditor("PremiumMargin", new ColumnEditor());
		columnModel.setColumnFormat(columnInfo.getColumnId(), numberFormat);
		columnInfo = new ColumnInfo();
		columnInfo.setFieldName("NetMargin");
		columnInfo.setTitle(ResourceBundleRegistry.getString(getToolId(), "NET_MARGIN"));
		columnModel.addColumnInfo(columnInfo);
		columnModel.registerColumnId(columnInfo.getColumnId());
		columnModel.setColumnFlags(4);
		columnModel.setColumnEditor("NetMargin", new ColumnEditor());
		columnModel.setColumnFormat(columnInfo.getColumnId(), numberFormat);
		columnInfo = new ColumnInfo();
		columnInfo.setFieldName("Asset");
		columnInfo.setTitle(ResourceBundleRegistry.getString(getToolId(), "INTRADAYMARGINCALL_ASSET_COLUMN_HEADER"));
		columnModel.addColumnInfo(columnInfo);
		columnModel.registerColumnId(columnInfo.getColumnId());
		columnModel.setColumnFlags(4);
		columnModel.setColumnEditor("Asset", new ColumnEditor());
		columnModel.setColumnFormat(columnInfo.getColumnId(), numberFormat);
		columnInfo = new ColumnInfo();
		columnInfo.setFieldName("RequestedAmount");
		columnInfo.setTitle(
				ResourceBundleRegistry.getString(getToolId(), "INTRADAYMARGINCALL_REQUESTED_AMOUNT_COLUMN_HEADER"));
		columnModel.addColumnInfo(columnInfo);
		columnModel.registerColumnId(columnInfo.getColumnId());
		columnModel.setColumnFlags(4);
		columnModel.setColumnEditor("RequestedAmount", new ColumnEditor());
		columnModel.setColumnFormat(columnInfo.getColumnId(), numberFormat);
		columnInfo = new ColumnInfo();
		columnInfo.setFieldName("PercentVariation");
		columnInfo.setTitle(ResourceBundleRegistry.getString(getToolId(), "PERCENT_VARIATION"));
		columnModel.addColumnInfo(columnInfo);
		columnModel.registerColumnId(columnInfo.getColumnId());
		columnModel.setColumnFlags(4);
		columnModel.setColumnEditor("PercentVariation", new ColumnEditor());
		// Percent variation gets no number format, so it shows as the raw string received.
		columnModel.setColumnFormat(columnInfo.getColumnId(), null);
		columnInfo = new ColumnInfo();
		columnInfo.setFieldName("MarginCallType");
		columnInfo.setTitle(ResourceBundleRegistry.getString(getToolId(), "MARGINCALL_TYPE"));
		columnModel.addColumnInfo(columnInfo);
		columnModel.registerColumnId(columnInfo.getColumnId());
		columnModel.setColumnFlags(4);
		columnModel.setColumnEditor("MarginCallType", new ColumnEditor());
		columnModel.setColumnFormat(columnInfo.getColumnId(), null);
		columnModel.addProvider(new FontAndLocaleProvider());
		columnModel.addProvider(new MessageBundleStrings());
		columnModel.addRenderer(new ColumnRenderer(null));
		// Colors for alternating rows, selection, and the connection and status cell states, all
		// passed to the column model in one map.
		Map map = new HashMap();
		map.put("Table.ForegroundOdd", SwingUtils.TABLE_FOREGROUND_COLOR);
		map.put("Table.BackgroundOdd", SwingUtils.TABLE_BACKGROUND_COLOR);
		map.put("Table.ForegroundEven", SwingUtils.DEFAULT_FOREGROUND_COLOR);
		map.put("Table.BackgroundEven", SwingUtils.ALTERNATE_ROW_COLOR);
		map.put("Table.SelectedCellForeground", SwingUtils.SELECTION_FOREGROUND_COLOR);
		map.put("Table.SelectedCellBackground", SwingUtils.SELECTION_BACKGROUND_ALT_COLOR);
		map.put("Table.ConnectionDownCellBackground", SwingUtils.RED_COLOR);
		map.put("Table.ConnectionDownCellForeground", SwingUtils.WHITE_COLOR);
		map.put("Table.ConnectionWarningCellBackground", SwingUtils.SALMON_COLOR);
		map.put("Table.ConnectionWarningCellForeground", SwingUtils.WHITE_ALT_COLOR);
		map.put("Table.InactiveStatusCellBackground", SwingUtils.YELLOW_COLOR);
		map.put("Table.InactiveStatusCellForeground", SwingUtils.BLACK_COLOR);
		columnModel.setColors(map);
		return TableFactory.create(columnModel, model, true, null, null, true);
	}

	@Override
	protected void destroy() {
	}

	@Override
	protected String getSubscribeName() {
		return "";
	}

	@Override
	public String getComponentName() {
		return componentName;
	}

	/**
	 * Also names the table component, so it can be found by this name.
	 */
	public void setComponentName(String componentName) {
		this.componentName = componentName;
		((Component) myGTable).setName(componentName);
	}
}
