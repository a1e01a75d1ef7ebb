/*
 * Shows rectification rows in a fifteen-column table that sorts on header click, with a toolbar
 * above it. Whether the panel's date is today decides the setup. For today, the table is bound to
 * the table model of a shared data component found by the subscription name, and no filter panel
 * is made. For other dates, the table starts from a new model and a market filter panel is
 * offered. Applying filters then asks the tool window for rectifications of that date and market.
 * Row maps passed to loadData are appended to the table's model.
 */
package unnamed;

import javax.swing.SwingConstants;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;
import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import java.awt.BorderLayout;
import java.text.Format;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

public class RectificationsPanel extends GTableToolPanel<GTable>
{

	/**
	 * The date goes to the superclass before layout is done. The table container then fills the
	 * center and the toolbar sits on top.
	 */
	public RectificationsPanel(ToolHost toolHost, Date date)
	{
		super(toolHost, date);
		setLayout(new BorderLayout());
		add(getTableContainer(), "Center");
		add(createToolBar(), "North");
	}

	/**
	 * Refreshing reapplies the current filter settings instead of touching the model directly.
	 */
	public void refresh()
	{
		applyFilterSettings();
	}

	/**
	 * Copies an instrument into three filter fields. The ISINCode filter is filled from the short
	 * name. A null instrument throws NullPointerException.
	 */
	public void setInstrumentParams(Instrument i)
	{
		setFilterValue("ISINCode", i.getShortName());
		setFilterValue("Symbol", i.getSymbol());
		setFilterValue("SeriesId", i.getId());
	}

	/**
	 * The market id is stored as the table's settings string, so this getter and setMarketId read
	 * and write the same GTable value.
	 */
	public String getMarketId()
	{
		return this.myGTable.getGTableSettings();
	}

	public void setMarketId(String marketId)
	{
		this.myGTable.setGTableSettings(marketId);
	}

	/**
	 * Appends one row map to the table's keyed model and does not use componentId. A null map is
	 * ignored. A row the model rejects with TableException is only printed, so it is dropped
	 * without the caller knowing.
	 */
	@Override
	public void loadData(Map updatedData, int componentId)
	{
		KeyedTableModel tableModel = (KeyedTableModel)myGTable.getModel();
		if(updatedData != null)
			try
			{
				tableModel.addRow(updatedData);
			}
			catch(TableException e)
			{
				e.printStackTrace();
			}
	}

	/**
	 * Looks up the tab title in the resource bundle under this tool's id.
	 */
	@Override
	public String getComponentName()
	{
		return ResourceBundleRegistry.getString(getToolId(), "RECTIFICATIONS_TAB_TITLE");
	}

	/**
	 * Returns null for today's static data, so no filter panel is offered. Other dates get a
	 * MarketFilterPanel bound to this panel.
	 */
	@Override
	protected FilterPanel createFilterPanel()
	{
		if(isStaticData())
			return null;
		else
			return new MarketFilterPanel(this);
	}

	/**
	 * Data counts as static only when the panel's date is today. This one flag picks both the
	 * model in createTableModel and the filter panel in createFilterPanel.
	 */
	@Override
	public boolean isStaticData()
	{
		return isToday();
	}

	/**
	 * Nothing is released when the panel is destroyed.
	 */
	@Override
	protected void destroy()
	{
	}

	/**
	 * For today, the model of the data component registered under getSubscribeName is reused
	 * directly. For other dates, a new KeyedTableModel is created, and it receives rows later
	 * through loadData.
	 */
	@Override
	protected KeyedTableModel createTableModel()
	{
		KeyedTableModel kt = null;
		if(isStaticData())
			kt = DataComponentFactory.getComponentByClassName(getSubscribeName()).getTableModel();
		else
			kt = new KeyedTableModel(null);
		return kt;
	}

	/**
	 * This name selects the data component in createTableModel, so changing it changes where
	 * today's rows come from.
	 */
	@Override
	protected String getSubscribeName()
	{
		return "SubscribeRectifications";
	}

	/**
	 * Describes every column on a TableDescriptor, then builds the GTable from it and the given
	 * model. Each column goes through the same steps: key and localized header, its name in the
	 * column list, its alignment, a comparator keyed by name, and a display format, which is null
	 * where none is set.
	 */
	@Override
	protected GTable createTable(KeyedTableModel tableModel)
	{
		FontAndLocaleProvider vetl = new FontAndLocaleProvider();
		MessageBundleStrings mbs = new MessageBundleStrings();
		TableDescriptor tableColumnModel = new TableDescriptor();
		tableColumnModel.setContainerSettings(vetl);
		tableColumnModel.setTextSettings(mbs);
		tableColumnModel.setCellRenderer(new BaseCellColorizer(null));
		ColumnInfo columnInfo1 = new ColumnInfo();
		columnInfo1.setKey("MarketId");
		columnInfo1.setEntry(ResourceBundleRegistry.getString(getToolId(), "MARKET"));
		tableColumnModel.addColumn(columnInfo1);
		tableColumnModel.addColumnName(columnInfo1.getKey());
		// addAlignment takes no column key, so alignments can only line up with columns by call
		// order. Keep each call directly after its own column is added.
		tableColumnModel.addAlignment(SwingConstants.RIGHT);
		// Comparators are registered by column name for the click sorting enabled below. AbiCode,
		// StrikePrice and Volume share the CellEditorFactory instance, while each other column
		// gets a new ColumnEditor.
		tableColumnModel.setComparator("MarketId", new ColumnEditor());
		// MarketId values are displayed through StorageNameFormat rather than as raw strings.
		tableColumnModel.setFormat(columnInfo1.getKey(), new StorageNameFormat());
		ColumnInfo columnInfo2 = new ColumnInfo();
		columnInfo2.setKey("AbiCode");
		columnInfo2.setEntry(ResourceBundleRegistry.getString(getToolId(), "MEMBER"));
		tableColumnModel.addColumn(columnInfo2);
		tableColumnModel.addColumnName(columnInfo2.getKey());
		tableColumnModel.addAlignment(SwingConstants.RIGHT);
		tableColumnModel.setComparator("AbiCode", CellEditorFactory.getInstance());
		tableColumnModel.setFormat(columnInfo2.getKey(), (Format) null);
		ColumnInfo columnInfo3 = new ColumnInfo();
		columnInfo3.setKey("Symbol");
		columnInfo3.setEntry(ResourceBundleRegistry.getString(getToolId(), "SYMBOL"));
		tableColumnModel.addColumn(columnInfo3);
		tableColumnModel.addColumnName(columnInfo3.getKey());
		tableColumnModel.addAlignment(SwingConstants.RIGHT);
		tableColumnModel.setComparator("Symbol", new ColumnEditor());
		tableColumnModel.setFormat(columnInfo3.getKey(), (Format) null);
		ColumnInfo columnInfo4 = new ColumnInfo();
		columnInfo4.setKey("ExpirationMonth");
		columnInfo4.setEntry(ResourceBundleRegistry.getString(getToolId(), "EXPIRATION_MONTH"));
		tableColumnModel.addColumn(columnInfo4);
		tableColumnModel.addColumnName(columnInfo4.getKey());
		tableColumnModel.addAlignment(SwingConstants.RIGHT);
		tableColumnModel.setComparator("ExpirationMonth", new ColumnEditor());
		tableColumnModel.setFormat(columnInfo4.getKey(), new MonthYearFormat());
		ColumnInfo columnInfo5 = new ColumnInfo();
		columnInfo5.setKey("StrikePrice");
		columnInfo5.setEntry(ResourceBundleRegistry.getString(getToolId(), "STRIKE_PRICE"));
		tableColumnModel.addColumn(columnInfo5);
		tableColumnModel.addColumnName(columnInfo5.getKey());
		tableColumnModel.addAlignment(SwingConstants.RIGHT);
		tableColumnModel.setComparator("StrikePrice", CellEditorFactory.getInstance());
		// Strike prices use a rounded price formatter with grouping turned off, so a value such as
		// 12345.5 is printed without a thousands separator.
		NumberFormatter2 priceFormatter = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
		priceFormatter.setGroupingUsed(false);
		tableColumnModel.setFormat(columnInfo5.getKey(), priceFormatter);
		ColumnInfo columnInfo6 = new ColumnInfo();
		columnInfo6.setKey("PutCall");
		columnInfo6.setEntry(ResourceBundleRegistry.getString(getToolId(), "PUT_CALL"));
		tableColumnModel.addColumn(columnInfo6);
		tableColumnModel.addColumnName(columnInfo6.getKey());
		tableColumnModel.addAlignment(SwingConstants.RIGHT);
		tableColumnModel.setComparator("PutCall", new ColumnEditor());
		tableColumnModel.setFormat(columnInfo6.getKey(), (Format) null);
		ColumnInfo columnInfo7 = new ColumnInfo();
		columnInfo7.setKey("ISINCode");
		columnInfo7.setEntry(ResourceBundleRegistry.getString(getToolId(), "ISIN_CODE"));
		tableColumnModel.addColumn(columnInfo7);
		tableColumnModel.addColumnName(columnInfo7.getKey());
		tableColumnModel.addAlignment(SwingConstants.RIGHT);
		tableColumnModel.setComparator("ISINCode", new ColumnEditor());
		tableColumnModel.setFormat(columnInfo7.getKey(), (Format) null);
		ColumnInfo columnInfo8 = new ColumnInfo();
		columnInfo8.setKey("SeriesId");
		columnInfo8.setEntry(ResourceBundleRegistry.getString(getToolId(), "SERIES_NAME"));
		tableColumnModel.addColumn(columnInfo8);
		tableColumnModel.addColumnName(columnInfo8.getKey());
		// SeriesId is the only left-aligned column.
		tableColumnModel.addAlignment(SwingConstants.LEFT);
		tableColumnModel.setComparator("SeriesId", new ColumnEditor());
		tableColumnModel.setFormat(columnInfo8.getKey(), (Format) null);
		ColumnInfo columnInfo9 = new ColumnInfo();
		columnInfo9.setKey("AccountType");
		columnInfo9.setEntry(ResourceBundleRegistry.getString(getToolId(), "ACCOUNT_TYPE"));
		tableColumnModel.addColumn(columnInfo9);
		tableColumnModel.addColumnName(columnInfo9.getKey());
		tableColumnModel.addAlignment(SwingConstants.RIGHT);
		tableColumnModel.setComparator("AccountType", new ColumnEditor());
		AccountTypeFormat accountTypeFormat = new AccountTypeFormat();
		tableColumnModel.setFormat(columnInfo9.getKey(), accountTypeFormat);
		ColumnInfo columnInfo10 = new ColumnInfo();
		columnInfo10.setKey("Volume");
		columnInfo10.setEntry(ResourceBundleRegistry.getString(getToolId(), "VOLUME"));
		tableColumnModel.addColumn(columnInfo10);
		tableColumnModel.addColumnName(columnInfo10.getKey());
		tableColumnModel.addAlignment(SwingConstants.RIGHT);
		tableColumnModel.setComparator("Volume", CellEditorFactory.getInstance());
		tableColumnModel.setFormat(columnInfo10.getKey(), new IntegerFormat());
		ColumnInfo columnInfo11 = new ColumnInfo();
		columnInfo11.setKey("OperationType");
		columnInfo11.setEntry(ResourceBundleRegistry.getString(getToolId(), "RECTIFICATIONS_TABLE_SEGNO"));
		tableColumnModel.addColumn(columnInfo11);
		tableColumnModel.addColumnName(columnInfo11.getKey());
		tableColumnModel.addAlignment(SwingConstants.RIGHT);
		tableColumnModel.setComparator("OperationType", new ColumnEditor());
		tableColumnModel.setFormat(columnInfo11.getKey(), (Format) null);
		ColumnInfo columnInfo12 = new ColumnInfo();
		columnInfo12.setKey("RectificationDate");
		columnInfo12.setEntry(ResourceBundleRegistry.getString(getToolId(), "RECTIFICATIONS_TABLE_DATA_EXEC"));
		tableColumnModel.addColumn(columnInfo12);
		tableColumnModel.addColumnName(columnInfo12.getKey());
		tableColumnModel.addAlignment(SwingConstants.RIGHT);
		tableColumnModel.setComparator("RectificationDate", new ColumnEditor());
		tableColumnModel.setFormat(columnInfo12.getKey(), new DateOnlyFormat());
		ColumnInfo columnInfo13 = new ColumnInfo();
		columnInfo13.setKey("ExecutionTime");
		columnInfo13.setEntry(ResourceBundleRegistry.getString(getToolId(), "EXECUTION_TIME"));
		tableColumnModel.addColumn(columnInfo13);
		tableColumnModel.addColumnName(columnInfo13.getKey());
		tableColumnModel.addAlignment(SwingConstants.RIGHT);
		tableColumnModel.setComparator("ExecutionTime", new ColumnEditor());
		tableColumnModel.setFormat(columnInfo13.getKey(), new TimeFormat());
		ColumnInfo columnInfo14 = new ColumnInfo();
		columnInfo14.setKey("OpResult");
		columnInfo14.setEntry(ResourceBundleRegistry.getString(getToolId(), "STATUS"));
		tableColumnModel.addColumn(columnInfo14);
		tableColumnModel.addColumnName(columnInfo14.getKey());
		tableColumnModel.addAlignment(SwingConstants.RIGHT);
		tableColumnModel.setComparator("OpResult", new ColumnEditor());
		tableColumnModel.setFormat(columnInfo14.getKey(), (Format) null);
		ColumnInfo columnInfo15 = new ColumnInfo();
		columnInfo15.setKey("SubAccount");
		columnInfo15.setEntry(ResourceBundleRegistry.getString(getToolId(), "SUB_ACCOUNT"));
		tableColumnModel.addColumn(columnInfo15);
		tableColumnModel.addColumnName(columnInfo15.getKey());
		tableColumnModel.addAlignment(SwingConstants.RIGHT);
		tableColumnModel.setComparator("SubAccount", new ColumnEditor());
		tableColumnModel.setFormat(columnInfo15.getKey(), (Format) null);
		// Color settings handed to the descriptor: odd and even rows get separate foreground and
		// background pairs, and so do selected cells. The connection-down, connection-warning and
		// inactive-status cell states each have their own pair as well.
		Map uiDefs = new HashMap();
		uiDefs.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
		uiDefs.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
		uiDefs.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
		uiDefs.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
		uiDefs.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
		uiDefs.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
		uiDefs.put("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR);
		uiDefs.put("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR);
		uiDefs.put("Table.ConnectionWarningCellBackground", GuiConstants.SALMON_COLOR);
		uiDefs.put("Table.ConnectionWarningCellForeground", GuiConstants.WHITE_ALT_COLOR);
		uiDefs.put("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR);
		uiDefs.put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);
		tableColumnModel.setColors(uiDefs);
		// The table is built from the finished descriptor and the model chosen in
		// createTableModel, with click sorting switched on right after.
		GTable table = TableFactory.createTable(tableColumnModel, tableModel, true, null, null, true);
		table.setSortOnClickEnabled(true);
		// The descriptor is cleared only after the table has been built from it. Moving this line
		// above createTable would build a table from an empty descriptor.
		tableColumnModel.clear();
		return table;
	}

	/**
	 * Requests rectifications for this panel's date and the market found under the filters key
	 * marketId. A missing key sends null, and a non-String value throws ClassCastException.
	 */
	@Override
	public void applyFilters(Map filters)
	{
		ToolWindow req = getToolFrame().getContext();
		req.inquireRectifications(getDate(), (String)filters.get("marketId"));
	}
}
