/*
 * Shows exercise requests in a table panel, one row per incoming data map. createTableModel takes
 * the model from the data component named by getSubscribeName. createTable builds an ExerciseTable
 * over that model with localised headers, per-column formats, sort comparators, row colours and a
 * renderer that tints rows by request state. loadData normalises each update and adds it to the
 * model as a row, while applyFilters turns the user's filter choices into a new inquiry through
 * the tool context. Column filters and the table settings string can also be set from outside.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPrice;
import it.brilevik.gatemarket.typedef.defaults.SubNumberQuantity;

import java.awt.BorderLayout;
import java.text.Format;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

public class ExerciseRequestPanel extends GTableToolPanel<GTable>
{

	/**
	 * Display format of the AccountType column; it is created and assigned in createTable.
	 */
	private AccountTypeFormat				accountTypeFormat;

	/**
	 * Price format of the StrikePrice column; it is created and assigned in createTable.
	 */
	private Format							strikeFormat;

	/**
	 * The table container fills the centre and the toolbar sits above it; a 38-pixel vertical
	 * strut is added to the toolbar panel under the NORTH constraint.
	 */
	public ExerciseRequestPanel(ToolHost host, Date businessday)
	{
		super(host, businessday);
		this.setLayout(new BorderLayout());
		this.add(this.getTableContainer(), BorderLayout.CENTER);
		JPanel buttonPanel = this.createToolBar();
		buttonPanel.add(Box.createVerticalStrut(38), BorderLayout.NORTH);
		this.add(buttonPanel, BorderLayout.NORTH);
		this.setOpaque(false);
		
	}

	@Override
	public void loadData(Map pData, int action)
	{
		// A null update is ignored; the action code is never read, so every non-null map becomes a
		// row.
		if (pData == null)
			return;
		// Data to be inserted
		KeyedTableModel activeModel = (KeyedTableModel) this.myGTable.getModel();

		String isinCode = (String) pData.get("MarketId");
		// If the store has no market for this key, the key itself is shown.
		String isinCodeConv = ClearingDataStore.getInstance().findProduct(isinCode) != null
				? ClearingDataStore.getInstance().findProduct(isinCode).subMarketName : isinCode;

		//Put again in the data map with the conversion
		HashMap tempData = new HashMap();
		// Only the keys copied below reach the table: any other key in pData is dropped, and a
		// listed key absent from pData is stored with a null value.
		tempData.put("MarketId", isinCodeConv);

		tempData.put("AbiCode",	pData.get("AbiCode"));
		tempData.put("AccountType", pData.get("AccountType"));
		tempData.put("Symbol", pData.get("Symbol"));
		tempData.put("ExpirationDate", pData.get("ExpirationDate"));		
		tempData.put("StrikePrice", pData.get("StrikePrice"));
		tempData.put("PutCall", pData.get("PutCall"));
		tempData.put("ISINCode", pData.get("ISINCode"));
		tempData.put("SeriesId", pData.get("SeriesId"));
		tempData.put("ClientInfo", pData.get("ClientInfo"));
		tempData.put("RequestTime", pData.get("RequestTime"));
		tempData.put("RequestedQuantity", pData.get("RequestedQuantity"));
		tempData.put("ProposedQuantity", pData.get("ProposedQuantity"));
		tempData.put("InOutTheMoneyAmount", pData.get("InOutTheMoneyAmount"));
		tempData.put("SubAccount", pData.get("SubAccount"));
		tempData.put("RequestState", pData.get("RequestState"));
		tempData.put("ProductType", pData.get("ProductType"));		
		tempData.put("UnderlyingPrice",pData.get("UnderlyingPrice"));
		tempData.put("InOutTheMoney",pData.get("InOutTheMoney"));
	
		try
		{
			// A TableException is printed and not rethrown, so loadData returns normally whether
			// or not the row was added.
			activeModel.addRow(tempData);
		}
		catch (TableException e)

		{
			e.printStackTrace();
		}
	}	

	@Override
	public String getComponentName()
	{
		// The tab title is read from the tool's resource bundle under the key EXCEPTION_TAB_TITLE.
		return ResourceBundleRegistry.getString(this.getToolId(), "EXCEPTION_TAB_TITLE");
	}

	public void setInstrumentFilter(Instrument instrument)
	{
		// One instrument sets three column filters at once: its short name on ISINCode, its symbol
		// on Symbol and its id on SeriesId.
		this.setFilterValue("ISINCode", instrument.getShortName());
	    this.setFilterValue("Symbol", instrument.getSymbol());
	    this.setFilterValue("SeriesId", instrument.getId());		
	}

	// Gestione filtro
	@Override
	protected FilterPanel createFilterPanel()
	{
		// This tool has no filter panel; filtering goes through applyFilters and
		// setInstrumentFilter instead.
		return null;
	}

	@Override
	protected void destroy()
	{
	}

	// Chiave chiamata verso il client
	@Override
	protected String getSubscribeName()
	{
		// The same string serves as the subscription key and as the data component class name
		// looked up in createTableModel, so changing it affects both.
		return "SubscribeExByEx";
	}

	/**
	 * Returns the table model of the data component bound to this subscription
	 */
	@Override
	protected KeyedTableModel createTableModel()
	{
		// The model comes from the data component rather than being built here, so rows added in
		// loadData live in that component's model.
		return DataComponentFactory.getComponentByClassName(this.getSubscribeName()).getTableModel();
	}

	@Override
	protected GTable createTable(KeyedTableModel pModel)
	{
		// Each block below sets one column's data key, localised header, alignment, sort
		// comparator and display format; the order of the blocks is the order in which the columns
		// are added.
		FontAndLocaleProvider fontLocaleProvider = new FontAndLocaleProvider();
		MessageBundleStrings messageBundleImpl = new MessageBundleStrings();

		TableDescriptor columnModel = new TableDescriptor();
		columnModel.setContainerSettings(fontLocaleProvider);
		columnModel.setTextSettings(messageBundleImpl);
		// registering a default cell renderer
		columnModel.setCellRenderer(new BaseCellColorizer(null));
		ColumnInfo column0 = new ColumnInfo();
		column0.setKey("MarketId");
		column0.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "MARKET"));
		columnModel.addColumn(column0);
		columnModel.addColumnName(column0.getKey());
		// addAlignment takes no key, so an alignment is matched to its column only by position;
		// keep each call right after the matching addColumnName.
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("MarketId", new ColumnEditor());
		// Market names get StorageNameFormat; the columns that pass null register no formatter for
		// their key.
		columnModel.setFormat(column0.getKey(), new StorageNameFormat());
		// Inizio colonna abi 
		ColumnInfo column1a = new ColumnInfo();
		column1a.setKey("AbiCode");
		column1a.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "ABI_CODE"));
		columnModel.addColumn(column1a);
		columnModel.addColumnName(column1a.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("AbiCode", new ColumnEditor());
		columnModel.setFormat(column1a.getKey(), null);
		// Fine colonna abiCode
		ColumnInfo column1 = new ColumnInfo();
		column1.setKey("ISINCode");
		column1.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "ISIN_CODE"));
		columnModel.addColumn(column1);
		columnModel.addColumnName(column1.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("ISINCode", new ColumnEditor());
		columnModel.setFormat(column1.getKey(), null);

		ColumnInfo column1b = new ColumnInfo();
		column1b.setKey("SeriesId");
		column1b.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "SERIES_NAME"));
		columnModel.addColumn(column1b);
		columnModel.addColumnName(column1b.getKey());
		// SeriesId is the only left-aligned column; all the others align right.
		columnModel.addAlignment(SwingConstants.LEFT);
		columnModel.setComparator("SeriesId", new ColumnEditor());
		columnModel.setFormat(column1b.getKey(), null);
		
		ColumnInfo column2 = new ColumnInfo();
		column2.setKey("SubAccount");
		column2.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "SUB_ACCOUNT"));
		columnModel.addColumn(column2);
		columnModel.addColumnName(column2.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("SubAccount", new ColumnEditor());
		columnModel.setFormat(column2.getKey(), null);

		ColumnInfo column3 = new ColumnInfo();
		column3.setKey("AccountType");
		column3.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "ACCOUNT_TYPE"));
		columnModel.addColumn(column3);
		columnModel.addColumnName(column3.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("AccountType", new ColumnEditor());

		// The formatter is kept in a field as well as registered, so the panel holds the same
		// instance the table uses.
		accountTypeFormat = new AccountTypeFormat();
		columnModel.setFormat(column3.getKey(), accountTypeFormat);

        ColumnInfo column4c = new ColumnInfo();
        column4c.setKey("RequestedQuantity");
        column4c.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "EX_FIELD_REQUESTED_QUANTITY_COLUMN_HEADER"));
        columnModel.addColumn(column4c);
        columnModel.addColumnName(column4c.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        // Quantity, price and product type columns sort through the single CellEditorFactory
        // instance, while the other columns each get their own new ColumnEditor.
        columnModel.setComparator("RequestedQuantity", CellEditorFactory.getInstance());
        
        // Both quantity columns use the SubNumberQuantity formatter, while the price-like columns
        // further down use SubNumberPrice.
        columnModel.setFormat(column4c.getKey(), new NumberFormatter2(new SubNumberQuantity()));
        
        ColumnInfo column4 = new ColumnInfo();
		column4.setKey("ProposedQuantity");
		column4.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "EX_FIELD_PROPOSED_QUANTITY_COLUMN_HEADER"));
		columnModel.addColumn(column4);
		columnModel.addColumnName(column4.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("ProposedQuantity", CellEditorFactory.getInstance());
		
		columnModel.setFormat(column4.getKey(), new NumberFormatter2(new SubNumberQuantity()));

		ColumnInfo cClientInfo = new ColumnInfo();
		cClientInfo.setKey("ClientInfo");
		cClientInfo.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "ADDITIONAL_INFO"));
		columnModel.addColumn(cClientInfo);
		columnModel.addColumnName(cClientInfo.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("ClientInfo", new ColumnEditor());
		columnModel.setFormat(cClientInfo.getKey(), null);

		//--- Time format
		ColumnInfo column0t = new ColumnInfo();
		column0t.setKey("RequestTime");
		column0t.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "EXERCISE_TIME"));
		columnModel.addColumn(column0t);
		columnModel.addColumnName(column0t.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("RequestTime", new ColumnEditor());
		// Request time and expiry get dedicated formats: TimeFormat2 here and MonthYearFormat on
		// ExpirationDate.
		columnModel.setFormat(column0t.getKey(), new TimeFormat2());

		ColumnInfo column5 = new ColumnInfo();
		column5.setKey("RequestState");
		column5.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "STATUS"));
		columnModel.addColumn(column5);
		columnModel.addColumnName(column5.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("RequestState", new ColumnEditor());
		columnModel.setFormat(column5.getKey(), null);

		ColumnInfo column5a = new ColumnInfo();
		column5a.setKey("InOutTheMoney");
		column5a.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "ITM_OTM"));
		columnModel.addColumn(column5a);
		columnModel.addColumnName(column5a.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("InOutTheMoney", new ColumnEditor());
		// InOutTheMoney is shown without a formatter; the InOutTheMoneyAmount column that follows
		// uses the price format.
		columnModel.setFormat(column5a.getKey(), null);
		
		ColumnInfo column6 = new ColumnInfo();
		column6.setKey("InOutTheMoneyAmount");
		column6.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "EX_IOMONEY_AMOUNT_COLUMN_HEADER"));
		columnModel.addColumn(column6);
		columnModel.addColumnName(column6.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("InOutTheMoneyAmount", new ColumnEditor());
		columnModel.setFormat(column6.getKey(), new NumberFormatter2(new SubNumberPrice()));

		ColumnInfo column7 = new ColumnInfo();
		column7.setKey("Symbol");
		column7.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "SYMBOL"));
		columnModel.addColumn(column7);
		columnModel.addColumnName(column7.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("Symbol", new ColumnEditor());
		columnModel.setFormat(column7.getKey(), null);

		ColumnInfo column8 = new ColumnInfo();
		column8.setKey("ExpirationDate");
		column8.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "EXPIRATION_MONTH"));
		columnModel.addColumn(column8);
		columnModel.addColumnName(column8.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("ExpirationDate", new ColumnEditor());
		columnModel.setFormat(column8.getKey(), new MonthYearFormat());

		ColumnInfo column9 = new ColumnInfo();
		column9.setKey("StrikePrice");
		column9.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "STRIKE_PRICE"));
		columnModel.addColumn(column9);
		columnModel.addColumnName(column9.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("StrikePrice", CellEditorFactory.getInstance());
		
		strikeFormat = new NumberFormatter2(new SubNumberPrice());
		columnModel.setFormat(column9.getKey(), strikeFormat);

		ColumnInfo column10 = new ColumnInfo();
		column10.setKey("PutCall");
		column10.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "PUT_CALL"));
		columnModel.addColumn(column10);
		columnModel.addColumnName(column10.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("PutCall", new ColumnEditor());
		columnModel.setFormat(column10.getKey(), null);

		ColumnInfo column11 = new ColumnInfo();
		column11.setKey("ProductType");
		column11.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "PRODUCT_TYPE"));
		columnModel.addColumn(column11);
		columnModel.addColumnName(column11.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("ProductType", CellEditorFactory.getInstance());
		columnModel.setFormat(column11.getKey(), null);

		ColumnInfo column12 = new ColumnInfo();
		column12.setKey("UnderlyingPrice");
		column12.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "UNDERLYING_PRICE"));
		columnModel.addColumn(column12);
		columnModel.addColumnName(column12.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("UnderlyingPrice", CellEditorFactory.getInstance());
		columnModel.setFormat(column12.getKey(), new NumberFormatter2(new SubNumberPrice()));

		// The colour map gives alternating colours to odd and even rows, a pair for selected
		// cells, and a background and foreground each for the connection-down, connection-warning
		// and inactive-status states.
		Map cellRenderersMap = new HashMap();
		cellRenderersMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
		cellRenderersMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
		cellRenderersMap.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
		cellRenderersMap.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
		cellRenderersMap.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
		cellRenderersMap.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
		cellRenderersMap.put("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR);
		cellRenderersMap.put("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR);
		cellRenderersMap.put("Table.ConnectionWarningCellBackground", GuiConstants.SALMON_COLOR);
		cellRenderersMap.put("Table.ConnectionWarningCellForeground", GuiConstants.WHITE_ALT_COLOR);
		cellRenderersMap.put("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR);
		cellRenderersMap.put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);
		columnModel.setColors(cellRenderersMap);
		columnModel.setContainerSettings(new FontAndLocaleProvider());
		columnModel.setTextSettings(new MessageBundleStrings());
		
		// Tints rows by request state; see RequestStateCellRenderer.
		columnModel.setCellRenderer(new RequestStateCellRenderer());

		/**
		 * The table view is an ExerciseTable built on the column model above.
		 */
		GTable tableViewGroupable = TableFactory.createTable(ExerciseTable.class, columnModel, pModel, true, null, null, true);
		((ExerciseTable) tableViewGroupable).setToolId(this.getToolId());

		tableViewGroupable.setHeaderCopyToExcelOnRowPaste(true);

		// The descriptor is cleared once the table has been built, so nothing after this line may
		// read columnModel.
		columnModel.clear();

		return tableViewGroupable;

	}
	
	@Override
	public void applyFilters(Map data)
	{
		// The filter keys are lower-case marketId, member and itmotm, not the table's column keys;
		// a missing key passes null to inquireExByEx.
		String marketId = (String) data.get("marketId");
		String memberId = (String) data.get("member");
		String itmOtm = (String) data.get("itmotm");
		getToolFrame().getContext().inquireExByEx(marketId, memberId, itmOtm);
	}
	
	/**
	 * Table settings are exchanged as a plain string: this method writes it and getSelection reads
	 * the same value back.
	 */
	public void setTableFilter(String value)
	{
		this.myGTable.setGTableSettings(value);
	}

	public String getSelection()
	{
		String columnKey = myGTable.getGTableSettings();
		return columnKey;
	}
	
	public List getMarkets()
	{
		// The result is a new ArrayList copy, so callers can add or remove entries without
		// changing the data store's product collection.
		return new java.util.ArrayList(ClearingDataStore.getInstance().getProducts());
	}
}
