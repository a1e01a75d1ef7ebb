/*
 * Shows contract transfers in a split table whose left and right halves are separate column groups
 * over one keyed model that the owner supplies. The constructor places the table container and,
 * unless the tool capability is 1, attaches a popup menu with a delete item wired to
 * CancelTradeListener. createTable describes every column (key, localized header, alignment,
 * comparator, format) and has TableFactory build the SplitTable. Incoming row maps then arrive
 * through loadData and are appended to the model. Filtering goes through the owner's filter panel,
 * instrument selection and a hidden TransferType filter.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.clearing.tools.contracttransfers.ContractTransfersToolFrame;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import java.awt.BorderLayout;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

public class TransferredTradesPanel extends GTableToolPanel<SplitTable> implements
		FilterStateListener {

	/**
	 * Date format.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	
	/**
	 * Formatter for the TransferType column; createTable creates it and also keeps it in this
	 * field.
	 */
	private TransferStatusFormat drff;
	
	/**
	 * Refreshed by cancelTrades with the individual flag, server and market type it receives.
	 */
	TransferDialog cancelTradesDialog;

	/**
	 * Created only when the tool capability is not 1; otherwise both stay null, and cancelTrades
	 * uses that null to return early.
	 */
	JMenuItem deleteMenuItem;
	JPopupMenu multipleSelectionPopupMenu;

	/**
	 * Supplies the table model and the filter panel, and is handed to CancelTradeListener so the
	 * delete action can reach it.
	 */
	final TransferPanelOwner owner;

	/**
	 * Constructs an instance of the class.
	 * 
	 * @param aGateToolFrame
	 *            Context parent GateToolFrame instance.
	 */
	public TransferredTradesPanel(TransferPanelOwner owner,
			ContractTransfersToolFrame aGateToolFrame, final Date date) {
		// The base constructor receives the frame and the date; isStaticData later depends on that
		// date through isToday().
		super(aGateToolFrame, date);

		this.owner = owner;
		this.setLayout(new BorderLayout());
		// The table container fills the whole panel, because BorderLayout.CENTER takes all space
		// not used by other regions.
		this.add(getTableContainer(), BorderLayout.CENTER);

		// With capability 1 no popup menu is built, so the delete item, the popup and the mouse
		// listener are all skipped.
		if (getToolFrame().getContext().getToolCapability() != 1) {
			deleteMenuItem = new JMenuItem(ResourceBundleRegistry.getString(getToolFrame()
					.getContext().getToolUnit().getToolId(), "MENU_ITEM_DELETE_TRADE"));

			// The listener receives both this panel and the owner, so a delete can act on the
			// selection here and on the owner's data.
			deleteMenuItem.addActionListener(new CancelTradeListener(this,
					owner));

			multipleSelectionPopupMenu = new JPopupMenu();
			multipleSelectionPopupMenu.add(deleteMenuItem);

			// myGTable is used here, so it must already be set by the super constructor or by
			// getTableContainer(); otherwise this line throws a NullPointerException.
			myGTable.addMouseListener(new TablePopupListener4(this));
		}
	}

	@Override
	protected String getSubscribeName() {
		return "SubscribeContractTransfers";
	}

	@Override
	protected Map getTableSettings() {
		// Returns the static customColors map of TradeStatusRenderer, so every panel reads the
		// same shared map.
		return TradeStatusRenderer.customColors;
	}

	@Override
	public String getComponentName() {
		// The component name is looked up by tool id, as is the table title in createTableContainer
		// (same key).
		return ResourceBundleRegistry.getString(getToolId(),
				"TRANSFERRED_TRADES_TABLE_TITLE");
	}

	@Override
	protected TablePanel createTableContainer() {
		// Keeps the container the base class builds and only sets its title to the localized
		// transferred-trades text.
		TablePanel tableContainer = super.createTableContainer();
		tableContainer.setTableTitle(ResourceBundleRegistry.getString(
				getToolFrame().getContext().getToolUnit().getToolId(),
				"TRANSFERRED_TRADES_TABLE_TITLE"));
		return tableContainer;
	}

	@Override
	public boolean isStaticData() {
		// Static data is reported exactly when isToday() is true.
		return isToday();
	}

	@Override
	protected KeyedTableModel createTableModel() {
		// The owner picks the model from the static flag, so panels for today and for other dates
		// can receive different models.
		return owner.getTransfersModel(isStaticData());
	}

	/**
	 * Creates and configures the table
	 */
	@Override
	protected SplitTable createTable(KeyedTableModel tableModel) {
		//
		// Creates and configures the table
		//
		TableDescriptor leftColumns;
		// Every column is added to one of these two descriptors, which become the left and right
		// halves of the SplitTable.
		TableDescriptor rightColumns;

		// A single font/locale provider and a single message provider serve both descriptors, so
		// both halves share font, locale and texts.
		FontAndLocaleProvider fontAndLocaleProvider = new FontAndLocaleProvider();
		MessageBundleStrings messageProvider = new MessageBundleStrings();

		rightColumns = new TableDescriptor();
		// The single renderer instance, built with the TransferState key, renders both halves, so
		// a row is drawn the same way on each side.
		TradeStatusRenderer transferStatusRenderer = new TradeStatusRenderer(
				"TransferState");

		rightColumns.setContainerSettings(fontAndLocaleProvider);
		rightColumns.setTextSettings(messageProvider);
		rightColumns.setCellRenderer(transferStatusRenderer);

		leftColumns = new TableDescriptor();
		leftColumns.setContainerSettings(fontAndLocaleProvider);
		leftColumns.setTextSettings(messageProvider);
		leftColumns.setCellRenderer(transferStatusRenderer);

		// Each column repeats the same steps: key, localized header, addColumn, addColumnName,
		// alignment, comparator and format. The column, name and alignment are appended in
		// separate calls, so keep them together when you add or move a column.
		ColumnInfo column;

		// The left half holds eight columns: ReceiverAbiCode, ReceiverName, TransferState,
		// AdditionalInfo, MarketId, ContractDate, ContractNumber and Side. All other columns go to
		// the right half.
		column = new ColumnInfo();
		column.setKey("ReceiverAbiCode");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "RECEIVER_MEMBER"));
		leftColumns.addColumn(column);
		leftColumns.addColumnName(column.getKey());
		leftColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		// Eight columns take the CellEditorFactory singleton as comparator: the ABI codes, the
		// three contract numbers, Price, StrikePrice and Quantity. All other columns get a new
		// ColumnEditor each.
		leftColumns.setComparator("ReceiverAbiCode", CellEditorFactory.getInstance());
		// A null Format is passed for columns that are registered without a formatter.
		leftColumns.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("ReceiverName");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "RECEIVER_NAME"));
		leftColumns.addColumn(column);
		leftColumns.addColumnName(column.getKey());
		leftColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		leftColumns.setComparator("ReceiverName", new ColumnEditor());
		leftColumns.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("TransferState");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "STATUS"));
		leftColumns.addColumn(column);
		leftColumns.addColumnName(column.getKey());
		leftColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		leftColumns.setComparator("TransferState", new ColumnEditor());
		leftColumns.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("AdditionalInfo");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "ADDITIONAL_INFO"));
		leftColumns.addColumn(column);
		leftColumns.addColumnName(column.getKey());
		leftColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		leftColumns.setComparator("AdditionalInfo", new ColumnEditor());
		leftColumns.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("MarketId");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "MARKET"));
		leftColumns.addColumn(column);
		leftColumns.addColumnName(column.getKey());
		leftColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		leftColumns.setComparator("MarketId", new ColumnEditor());
		// The MarketId value goes through StorageNameFormat rather than showing the raw value.
		leftColumns.setFormat(column.getKey(), new StorageNameFormat());

		column = new ColumnInfo();
		column.setKey("ContractDate");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "CONTRACT_DATE"));
		leftColumns.addColumn(column);
		leftColumns.addColumnName(column.getKey());
		leftColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		leftColumns.setComparator("ContractDate", new ColumnEditor());
		// ContractDate and TransferDate both use DateOnlyFormat, while EntryTime and ExecutionTime
		// use DateTimeFormat.
		leftColumns.setFormat(column.getKey(), new DateOnlyFormat());

		column = new ColumnInfo();
		column.setKey("ContractNumber");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "CONTRACT_NUMBER"));
		leftColumns.addColumn(column);
		leftColumns.addColumnName(column.getKey());
		leftColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		leftColumns.setComparator("ContractNumber", CellEditorFactory.getInstance());
		leftColumns.setFormat(column.getKey(), new NumberFormatter2());

		column = new ColumnInfo();
		column.setKey("Side");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "SIDE"));
		leftColumns.addColumn(column);
		leftColumns.addColumnName(column.getKey());
		leftColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		leftColumns.setComparator("Side", new ColumnEditor());
		leftColumns.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("Del_Auth");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),
				"DELIVER_SHARE_CLIENT_CODE"));
		// This is the first right-half column; from here on, columns go to rightColumns.
		rightColumns.addColumn(column);
		rightColumns.addColumnName(column.getKey());
		// This call passes the int directly, where most columns wrap it in new Integer. Both forms
		// give the same alignment value.
		rightColumns.addAlignment(SwingConstants.LEFT);
		rightColumns.setComparator("Del_Auth", new ColumnEditor());
		rightColumns.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("Rcv_Auth");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),
				"RECEIVER_SHARE_CLIENT_CODE"));
		rightColumns.addColumn(column);
		rightColumns.addColumnName(column.getKey());
		rightColumns.addAlignment(SwingConstants.LEFT);
		rightColumns.setComparator("Rcv_Auth", new ColumnEditor());
		rightColumns.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("SeriesId");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "SERIES_NAME"));
		rightColumns.addColumn(column);
		rightColumns.addColumnName(column.getKey());
		rightColumns.addAlignment(new Integer(SwingConstants.LEFT));
		rightColumns.setComparator("SeriesId", new ColumnEditor());
		rightColumns.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("ISINCode");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "ISIN_CODE"));
		rightColumns.addColumn(column);
		rightColumns.addColumnName(column.getKey());
		rightColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		rightColumns.setComparator("ISINCode", new ColumnEditor());
		rightColumns.setFormat(column.getKey(), (Format) null);

		// DELIVERING ABI CODE
		column = new ColumnInfo();
		column.setKey("DeliverAbiCode");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "DELIVER_MEMBER"));
		rightColumns.addColumn(column);
		rightColumns.addColumnName(column.getKey());
		rightColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		rightColumns.setComparator("DeliverAbiCode", CellEditorFactory.getInstance());
		rightColumns.setFormat(column.getKey(), (Format) null);

		// DELIVERING NAME
		column = new ColumnInfo();
		column.setKey("DeliverName");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "DELIVER_NAME"));
		rightColumns.addColumn(column);
		rightColumns.addColumnName(column.getKey());
		rightColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		rightColumns.setComparator("DeliverName", new ColumnEditor());
		rightColumns.setFormat(column.getKey(), (Format) null);

		// ORIGINAL CONTRACT N
		column = new ColumnInfo();
		column.setKey("OrigContractNumber");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "ORIGINAL_CONTRACT_NUMBER"));
		rightColumns.addColumn(column);
		rightColumns.addColumnName(column.getKey());
		rightColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		rightColumns.setComparator("OrigContractNumber", CellEditorFactory.getInstance());
		// OrigContractNumber uses ZeroBlankFormat, unlike the other two contract-number columns,
		// which use NumberFormatter2.
		rightColumns
				.setFormat(column.getKey(), new ZeroBlankFormat());

		// MARKET CONTRACT N
		column = new ColumnInfo();
		column.setKey("MarketContractNumber");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "MARKET_CONTRACT_NUMBER"));
		rightColumns.addColumn(column);
		rightColumns.addColumnName(column.getKey());
		rightColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		rightColumns.setComparator("MarketContractNumber", CellEditorFactory.getInstance());
		rightColumns.setFormat(column.getKey(), new NumberFormatter2());

		column = new ColumnInfo();
		column.setKey("TransferDate");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "TRANSFER_DATE"));
		rightColumns.addColumn(column);
		rightColumns.addColumnName(column.getKey());
		rightColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		rightColumns.setComparator("TransferDate", new ColumnEditor());
		rightColumns.setFormat(column.getKey(), new DateOnlyFormat());

		column = new ColumnInfo();
		column.setKey("EntryTime");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "ENTRY_TIME"));
		rightColumns.addColumn(column);
		rightColumns.addColumnName(column.getKey());
		rightColumns.addAlignment(SwingConstants.RIGHT);
		rightColumns.setComparator("EntryTime", new ColumnEditor());
		rightColumns.setFormat(column.getKey(), new DateTimeFormat());

		column = new ColumnInfo();
		column.setKey("ExecutionTime");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "EXECUTION_TIME"));
		rightColumns.addColumn(column);
		rightColumns.addColumnName(column.getKey());
		rightColumns.addAlignment(SwingConstants.RIGHT);
		rightColumns.setComparator("ExecutionTime", new ColumnEditor());
		rightColumns.setFormat(column.getKey(), new DateTimeFormat());
		// Price.
		column = new ColumnInfo();
		column.setKey("Price");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "PRICE"));
		rightColumns.addColumn(column);
		rightColumns.addColumnName(column.getKey());
		rightColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		rightColumns.setComparator("Price", CellEditorFactory.getInstance());
		// Price and StrikePrice are built with the same formatter arguments, but each column gets
		// its own instance, so a change to one formatter leaves the other column alone.
		NumberFormatter2 priceNumberFormat = new NumberFormatter2(
				new SubNumberPriceRounded(), 4, 4);
		// Grouping is off, so a value such as 12345.5 is shown without a thousands separator.
		priceNumberFormat.setGroupingUsed(false);
		rightColumns.setFormat(column.getKey(), priceNumberFormat);

		column = new ColumnInfo();
		column.setKey("Symbol");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "SYMBOL"));
		rightColumns.addColumn(column);
		rightColumns.addColumnName(column.getKey());
		rightColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		rightColumns.setComparator("Symbol", new ColumnEditor());
		rightColumns.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("ExpirationMonth");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "EXPIRATION_MONTH"));
		rightColumns.addColumn(column);
		rightColumns.addColumnName(column.getKey());
		rightColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		rightColumns.setComparator("ExpirationMonth", new ColumnEditor());
		// ExpirationMonth is shown through MonthYearFormat.
		rightColumns.setFormat(column.getKey(), new MonthYearFormat());

		column = new ColumnInfo();
		column.setKey("StrikePrice");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "STRIKE_PRICE"));
		rightColumns.addColumn(column);
		rightColumns.addColumnName(column.getKey());
		rightColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		rightColumns.setComparator("StrikePrice", CellEditorFactory.getInstance());
		NumberFormatter2 stikePriceNumberFormat = new NumberFormatter2(
				new SubNumberPriceRounded(), 4, 4);
		stikePriceNumberFormat.setGroupingUsed(false);
		rightColumns.setFormat(column.getKey(), stikePriceNumberFormat);

		column = new ColumnInfo();
		column.setKey("PutCall");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "PUT_CALL"));
		rightColumns.addColumn(column);
		rightColumns.addColumnName(column.getKey());
		rightColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		rightColumns.setComparator("PutCall", new ColumnEditor());
		rightColumns.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("ReceiverAccountType");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "RECEIVER_ACCOUNT"));
		rightColumns.addColumn(column);
		rightColumns.addColumnName(column.getKey());
		rightColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		rightColumns.setComparator("ReceiverAccountType", new ColumnEditor());
		// Both account-type columns, receiving and delivering, use AccountTypeFormat.
		rightColumns.setFormat(column.getKey(), new AccountTypeFormat());
                
                
                 // DELIVERING ACCOUNT
		column = new ColumnInfo();
		column.setKey("DeliverAccountType");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "DELIVER_ACCOUNT"));
		rightColumns.addColumn(column);
		rightColumns.addColumnName(column.getKey());
		rightColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		rightColumns.setComparator("DeliverAccountType", new ColumnEditor());
		rightColumns.setFormat(column.getKey(), new AccountTypeFormat());


		column = new ColumnInfo();
		column.setKey("ReceiverCode");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "RECEIVER_CODE"));
		rightColumns.addColumn(column);
		rightColumns.addColumnName(column.getKey());
		rightColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		rightColumns.setComparator("ReceiverCode", new ColumnEditor());
		rightColumns.setFormat(column.getKey(), (Format) null);

		// DELIVERING CODE
		column = new ColumnInfo();
		column.setKey("DeliverCode");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "DELIVER_CODE"));
		rightColumns.addColumn(column);
		rightColumns.addColumnName(column.getKey());
		rightColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		rightColumns.setComparator("DeliverCode", new ColumnEditor());
		rightColumns.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("ReceiverInfo");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "RECEIVER_INFO"));
		rightColumns.addColumn(column);
		rightColumns.addColumnName(column.getKey());
		rightColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		rightColumns.setComparator("ReceiverInfo", new ColumnEditor());
		rightColumns.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("SubAccount");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "SUB_ACCOUNT"));
		rightColumns.addColumn(column);
		rightColumns.addColumnName(column.getKey());
		rightColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		rightColumns.setComparator("SubAccount", new ColumnEditor());
		rightColumns.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("Quantity");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "QUANTITY"));
		rightColumns.addColumn(column);
		rightColumns.addColumnName(column.getKey());
		rightColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		rightColumns.setComparator("Quantity", CellEditorFactory.getInstance());
		rightColumns
				.setFormat(column.getKey(), new IntegerFormat());

		column = new ColumnInfo();
		column.setKey("RequestKey");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "REQUEST_CODE"));
		rightColumns.addColumn(column);
		rightColumns.addColumnName(column.getKey());
		rightColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		rightColumns.setComparator("RequestKey", new ColumnEditor());
		rightColumns.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("TransferType");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "TRSF_DELIVERED_RECEIVED"));
		rightColumns.addColumn(column);
		rightColumns.addColumnName(column.getKey());
		rightColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		rightColumns.setComparator("TransferType", new ColumnEditor());
		
		// The TransferType formatter is built with the tool id and stored in drff before it is
		// registered for the column.
		drff = new TransferStatusFormat(getToolId()); 
		
		rightColumns.setFormat(column.getKey(), drff);
		
		column = new ColumnInfo();
		column.setKey("DeliverInfo");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "DELIVER_INFO"));
		rightColumns.addColumn(column);
		rightColumns.addColumnName(column.getKey());
		rightColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		rightColumns.setComparator("DeliverInfo", new ColumnEditor());
		rightColumns.setFormat(column.getKey(), (Format) null);

		// PRODUCT TYPE
		column = new ColumnInfo();
		column.setKey("ProductType");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "PRODUCT_TYPE"));
		rightColumns.addColumn(column);
		rightColumns.addColumnName(column.getKey());
		rightColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		rightColumns.setComparator("ProductType", new ColumnEditor());
		rightColumns.setFormat(column.getKey(), (Format) null);

		// TRANSFER MODE
		column = new ColumnInfo();
		column.setKey("TransferMode");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), "TRSF_TRANSFER_MODE"));
		rightColumns.addColumn(column);
		rightColumns.addColumnName(column.getKey());
		rightColumns.addAlignment(new Integer(SwingConstants.RIGHT));
		rightColumns.setComparator("TransferMode", new ColumnEditor());
		rightColumns.setFormat(column.getKey(), (Format) null);

		//
		// Set the table colours.
		//
		java.util.Map colorMap = new HashMap();
		// The same six color entries are given to both halves, so odd rows, even rows and the
		// selection look the same on both sides of the split.
		colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
		colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
		colorMap.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
		colorMap.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
		colorMap.put("Table.SelectedCellForeground",
				GuiConstants.SELECTION_FOREGROUND_COLOR);
		colorMap.put("Table.SelectedCellBackground",
				GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
		 
		rightColumns.setColors(colorMap);
		leftColumns.setColors(colorMap);
		//
		// Create the table
		//
		SplitTable table = TableFactory.createTable(tableModel,
				ColumnHidingTable.class, ColumnHidingTable.class, leftColumns,
				rightColumns, true, null, null, true,
				true,
				true,
				true,
				true, false, false, false, null);

		(table).setSelectionable("RequestKey", false); // the request key column is not shown
		// Filtering is turned on for the table once it has been built.
		table.setFilterEnabled(true);
 
		// Both descriptors are cleared once the table exists, so they cannot be reused to rebuild
		// or look up columns after this point.
		rightColumns.clear();
		leftColumns.clear();

		
		return table;

	}

	/**
	 * Applies a hidden TransferType filter to both halves of the table. The filter is a
	 * MapListFilter whose only entry is the value "D".
	 */
	public void refreshTransferFilters() {
		// The list holds exactly one element, "D", which is then set as the filter's value list.
		List fakeList = new ArrayList(); 
		fakeList.add("D");
		MapListFilter dummyFilter = new MapListFilter();
		dummyFilter.setName("TransferType");
		dummyFilter.setList(fakeList);
		
		((ColumnHidingTable)this.myGTable.getRightTable()).hideFilter("TransferType", dummyFilter);
		((ColumnHidingTable)this.myGTable.getLeftTable()).hideFilter("TransferType", dummyFilter);
	}

	/*
	 * Data loading method for the table
	 */
	@Override
	public void loadData(Map data, int level) {

		// If isMarketChanged reports true for this data, the whole update is dropped before the
		// model is touched.
		if (isMarketChanged(data))
			return;

		// Rows go straight into the model held by the SplitTable, which is the model that
		// createTableModel obtained from the owner.
		KeyedTableModel itm = myGTable.getModel();

		// Null data is ignored. If addRow throws a TableException, the trace is printed and only
		// that row is lost, so later calls still add their rows.
		if (data != null)
			try {
				itm.addRow(data);
			} catch (TableException e) {
				e.printStackTrace();
			}

	}

	/**
	 * Destroys the panel; nothing to release here.
	 */
	@Override
	protected void destroy() {

	}

	@Override
	protected FilterPanel createFilterPanel() {
		// The filter panel is not built here; the owner's filterPanel field is returned, so the
		// filter UI belongs to the owner.
		return owner.filterPanel;
	}

	/**
	 * Selecting an instrument sets three filters: ISINCode gets the short name, Symbol gets the
	 * symbol and SeriesId gets the id. A null instrument throws a NullPointerException.
	 */
	public void onInstrumentSelected(Instrument anInstrument) {
		setFilterValue("ISINCode",
				anInstrument.getShortName());
		setFilterValue("Symbol",
				anInstrument.getSymbol());
		setFilterValue("SeriesId",
				anInstrument.getId());
	}

        public void reloadData() {
            // Reloading data here means re-running applyFilterSettings; nothing is requested from
            // the owner.
            applyFilterSettings();        
        }
        
        /**
         * Returns early when no popup menu was built, which happens when the tool capability is 1,
         * so the dialog is refreshed only when deleting is enabled.
         */
        public void cancelTrades(boolean individual, String server, int marketType) {
            if(multipleSelectionPopupMenu == null) return;
            cancelTradesDialog.refresh(individual, server, marketType);
        }

		/**
		 * The body is empty, so filter maps that arrive through FilterStateListener do not change
		 * this panel.
		 */
		@Override
		public void applyFilters(Map filters) {
		}
}
