/*
 * Shows position transfers in a split table and lets the user cancel selected ones. For today the
 * table uses the shared data component's model; otherwise rows arrive one by one through loadData.
 * createTable defines two column descriptors and attaches PositionPopupListener, which enables or
 * disables the delete item built in the constructor. That item's DeletePositionListener opens the
 * dialog kept in cancelPositionsDialog, and showCancelResult later forwards the cancel outcome to
 * that same dialog. reset empties the model, and applyTransferTypeFilter installs one TransferType
 * filter on both table halves.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;
import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

/**
 * Its fields are package-private so that DeletePositionListener and PositionPopupListener, in the
 * same package, can read and assign them.
 */
public class TransferPositionsPanel extends AbstractInstrumentPanel implements FilterStateListener 
{
	/**
	 * PositionPopupListener formats today with this pattern (eight digits: year, month, day) and
	 * compares the result as a String with each row's TransferDate. The pattern must therefore
	 * match how TransferDate values are written.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	
	/**
	 * Null until the first delete action, when DeletePositionListener creates the dialog and
	 * stores it here.
	 */
	MultipleSelectionDialog5 cancelPositionsDialog;
	/**
	 * Left null when the tool capability is 1. PositionPopupListener enables it only when the
	 * first selected row's TransferDate is today and at least one selected row has TransferState
	 * "H".
	 */
	JMenuItem deleteMenuItem;
	
	/**
	 * super runs first so that the tool frame, its context and the inherited popup menu exist
	 * before the layout and delete item use them.
	 */
	public TransferPositionsPanel(ToolHost parent, Date tradingDate) 
	{
		super(parent, tradingDate);
		
		// building GUI
		setLayout(new BorderLayout());
		// The table container goes in the centre of the BorderLayout, so it fills the panel.
		add(getTableContainer(), BorderLayout.CENTER);
		
		// the delete item is added to the popup menu only when the context mode is not 1
    	if (getToolFrame().getContext().getToolCapability() != 1)
    	{
    		// The menu label comes from the resource bundle for this tool's id. The listener gets
    		// this panel so it can read myGTable and store the dialog.
    		deleteMenuItem = new JMenuItem(ResourceBundleRegistry.getString(getToolFrame().getContext().getToolUnit().getToolId(), "MENU_ITEM_DELETE_POSITION"));
    		deleteMenuItem.addActionListener(new DeletePositionListener(this));
    		multipleSelectionPopupMenu.add(deleteMenuItem);
    	}
	}
	
	/**
	 * Adds one pushed row map to the model. Maps arriving after a market change are dropped before
	 * they touch the table.
	 */
	@Override
	public void loadData(Map map, int index)
	{
		// discards any incoming tick if it belongs to a market different from the current one
		if (isMarketChanged(map))
			return;
  			
		KeyedTableModel tableModel = (KeyedTableModel)myGTable.getModel();
		try 
		{
			// A null map adds nothing.
			if (map != null)
				tableModel.addRow(map);
		} 
		catch (TableException e) 
		{
			// A TableException is only printed: the row is lost and the caller is not told.
			e.printStackTrace();
		}
	}
	
	@Override
	public String getComponentName() {
		// Uses the same bundle key as the title that createTableContainer sets.
		return ResourceBundleRegistry.getString(getToolId(), "TRANSFERRED_POSITION_TABLE_TITLE");
	}
	
	/**
	 * Clears the table of current rows.
	 */
	public void reset()
	{
		KeyedTableModel tableModel = (KeyedTableModel)myGTable.getModel();
		// removeRow takes the first and last index, for example 0 and 4 for five rows. The size
		// check skips the call on an empty table, where the range would be 0 to -1.
		if (tableModel.getRowCount() > 0)
			tableModel.removeRow(0, tableModel.getRowCount()-1);
	}
	
	/**
	 * Passes the outcome of a cancel operation (success or not) to the
	 * cancel dialog.
	 */
	public void showCancelResult(boolean success, String message, int actionCode)
	{
		if (this.multipleSelectionPopupMenu == null)
			return;
		
		// Passes success, message and action code unchanged to the dialog that
		// DeletePositionListener builds and reuses.
		cancelPositionsDialog.applyState(success, message, actionCode);
	}
	
	@Override
	protected TablePanel createTableContainer() 
	{
		// The superclass builds the container; only its title is set here.
		TablePanel retVal = super.createTableContainer();
		retVal.setTableTitle(ResourceBundleRegistry.getString(getToolFrame().getContext().getToolUnit().getToolId(), "TRANSFERRED_POSITION_TABLE_TITLE"));
		return retVal;
	} 
	
	@Override
	protected KeyedTableModel createTableModel() 
	{
		// When isToday() is true, the model comes from the data component registered under
		// getSubscribeName(). Otherwise a new model keyed by the "RequestKey" column is created
		// and filled through loadData.
		return isStaticData() ? 
				DataComponentFactory.getComponentByClassName(getSubscribeName()).getTableModel() :
				new KeyedTableModel("RequestKey");
	}

	@Override
	protected String getSubscribeName()
	{
		// createTableModel also uses this name to look up the shared data component.
		return "SubscribePositionTransfers";
	}
	
	@Override
	public boolean isStaticData() {
		// Whether the table uses the shared model or pushed rows therefore depends only on the
		// panel's date being today.
		return isToday();
	}

	@Override
	protected TableContext createTable(KeyedTableModel tableModel) 
	{   
		// providers and renderer are shared by both column models
		FontAndLocaleProvider fontAndLocaleProvider = new FontAndLocaleProvider();
		// One font/locale provider and one string provider serve both descriptors, so both halves
		// share them.
		MessageBundleStrings messageBundleStrings = new MessageBundleStrings();
		
	    // column model of the columns from SeriesId on
		TableDescriptor COLUMN_MODEL = new TableDescriptor();
		// COLUMN_MODEL holds SeriesId and the columns after it, and is passed to
		// TableFactory.createTable second. COLUMN_MODEL2 holds the columns up to PositionType and
		// is passed first.
		COLUMN_MODEL.setContainerSettings(fontAndLocaleProvider);
		COLUMN_MODEL.setTextSettings(messageBundleStrings);
		
		// A single renderer instance is set on both descriptors, so both halves render cells the
		// same way.
		final BaseCellRenderer RENDERER = createTransferStateModel();
		COLUMN_MODEL.setCellRenderer(RENDERER);
		
		// column model of the columns up to PositionType
		TableDescriptor COLUMN_MODEL2 = new TableDescriptor();
		COLUMN_MODEL2.setContainerSettings(fontAndLocaleProvider);
		COLUMN_MODEL2.setTextSettings(messageBundleStrings);
		COLUMN_MODEL2.setCellRenderer(RENDERER);
		      
		ColumnInfo columnInfo;
		
		// Each block pairs a model key with header text looked up under the tool id. The key given
		// to setComparator and setFormat must equal the one passed to setKey, so renaming a column
		// means changing every occurrence.
		columnInfo = new ColumnInfo();
		columnInfo.setKey("ReceiverAbiCode");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "RECEIVER_MEMBER"));
		COLUMN_MODEL2.addColumn(columnInfo);
		COLUMN_MODEL2.addColumnName(columnInfo.getKey());
		COLUMN_MODEL2.addAlignment(SwingConstants.RIGHT);
		// ReceiverAbiCode, Volume, DeliverAbiCode, StrikePrice, Price and PositionValue share the
		// CellEditorFactory singleton as comparator. Every other column gets its own new
		// ColumnEditor.
		COLUMN_MODEL2.setComparator("ReceiverAbiCode", CellEditorFactory.getInstance());
		COLUMN_MODEL2.setFormat(columnInfo.getKey(), null);
		
		columnInfo = new ColumnInfo();
		columnInfo.setKey("ReceiverName");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "RECEIVER_NAME"));
		COLUMN_MODEL2.addColumn(columnInfo);
		COLUMN_MODEL2.addColumnName(columnInfo.getKey());
		COLUMN_MODEL2.addAlignment(SwingConstants.RIGHT);
		COLUMN_MODEL2.setComparator("ReceiverName", new ColumnEditor());
		COLUMN_MODEL2.setFormat(columnInfo.getKey(), null);
		
		columnInfo = new ColumnInfo();
		columnInfo.setKey("TransferState");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "STATUS"));
		COLUMN_MODEL2.addColumn(columnInfo);
		COLUMN_MODEL2.addColumnName(columnInfo.getKey());
		COLUMN_MODEL2.addAlignment(SwingConstants.RIGHT);
		COLUMN_MODEL2.setComparator("TransferState", new ColumnEditor());
		COLUMN_MODEL2.setFormat(columnInfo.getKey(), null);
		
		columnInfo = new ColumnInfo();
		columnInfo.setKey("AdditionalInfo");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "ADDITIONAL_INFO"));
		COLUMN_MODEL2.addColumn(columnInfo);
		COLUMN_MODEL2.addColumnName(columnInfo.getKey());
		COLUMN_MODEL2.addAlignment(SwingConstants.RIGHT);
		COLUMN_MODEL2.setComparator("AdditionalInfo", new ColumnEditor());
		COLUMN_MODEL2.setFormat(columnInfo.getKey(), null);

		columnInfo = new ColumnInfo();
		columnInfo.setKey("MarketId");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "MARKET"));
		COLUMN_MODEL2.addColumn(columnInfo);
		COLUMN_MODEL2.addColumnName(columnInfo.getKey());
		COLUMN_MODEL2.addAlignment(SwingConstants.RIGHT);
		COLUMN_MODEL2.setComparator("MarketId", new ColumnEditor());
		// MarketId is the only COLUMN_MODEL2 column besides Volume that is given a non-null
		// format.
		COLUMN_MODEL2.setFormat(columnInfo.getKey(), new StorageNameFormat());

		columnInfo = new ColumnInfo();
		columnInfo.setKey("ISINCode");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "ISIN_CODE"));
		COLUMN_MODEL2.addColumn(columnInfo);
		COLUMN_MODEL2.addColumnName(columnInfo.getKey());
		COLUMN_MODEL2.addAlignment(SwingConstants.RIGHT);
		COLUMN_MODEL2.setComparator("ISINCode", new ColumnEditor());
		COLUMN_MODEL2.setFormat(columnInfo.getKey(), null);
		
		columnInfo = new ColumnInfo();
		columnInfo.setKey("SubAccount");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "SUB_ACCOUNT"));
		COLUMN_MODEL2.addColumn(columnInfo);
		COLUMN_MODEL2.addColumnName(columnInfo.getKey());
		COLUMN_MODEL2.addAlignment(SwingConstants.RIGHT);
		COLUMN_MODEL2.setComparator("SubAccount", new ColumnEditor());
		COLUMN_MODEL2.setFormat(columnInfo.getKey(), null);
		
		columnInfo = new ColumnInfo();
		columnInfo.setKey("Volume");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "VOLUME"));
		COLUMN_MODEL2.addColumn(columnInfo);
		COLUMN_MODEL2.addColumnName(columnInfo.getKey());
		COLUMN_MODEL2.addAlignment(SwingConstants.RIGHT);
		COLUMN_MODEL2.setComparator("Volume", CellEditorFactory.getInstance());
		// Volume is shown through IntegerFormat.
		COLUMN_MODEL2.setFormat(columnInfo.getKey(), new IntegerFormat());

		columnInfo = new ColumnInfo();
		columnInfo.setKey("PositionType");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "LONG_SHORT"));
		COLUMN_MODEL2.addColumn(columnInfo);
		COLUMN_MODEL2.addColumnName(columnInfo.getKey());
		COLUMN_MODEL2.addAlignment(SwingConstants.RIGHT);
		COLUMN_MODEL2.setComparator("PositionType", new ColumnEditor());
		COLUMN_MODEL2.setFormat(columnInfo.getKey(), null);
		
		columnInfo = new ColumnInfo();
		columnInfo.setKey("SeriesId");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "SERIES_NAME"));
		COLUMN_MODEL.addColumn(columnInfo);
		COLUMN_MODEL.addColumnName(columnInfo.getKey());
		// SeriesId is the only column aligned LEFT; every other column is aligned RIGHT.
		COLUMN_MODEL.addAlignment(SwingConstants.LEFT);
		COLUMN_MODEL.setComparator("SeriesId", new ColumnEditor());
		COLUMN_MODEL.setFormat(columnInfo.getKey(), null);		
		
		columnInfo = new ColumnInfo();
		columnInfo.setKey("TransferDate");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "TRANSFER_DATE"));
		COLUMN_MODEL.addColumn(columnInfo);
		COLUMN_MODEL.addColumnName(columnInfo.getKey());
		COLUMN_MODEL.addAlignment(SwingConstants.RIGHT);
		COLUMN_MODEL.setComparator("TransferDate", new ColumnEditor());
		// The model value is the String that PositionPopupListener compares with today in yyyyMMdd
		// form, so changing the data format here affects that check as well as the display.
		COLUMN_MODEL.setFormat(columnInfo.getKey(), new DateOnlyFormat());
		
		columnInfo = new ColumnInfo();
		columnInfo.setKey("EntryTime");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "ENTRY_TIME"));		
		COLUMN_MODEL.addColumn(columnInfo);
		COLUMN_MODEL.addColumnName(columnInfo.getKey());
		COLUMN_MODEL.addAlignment(SwingConstants.RIGHT);
		COLUMN_MODEL.setComparator("EntryTime", new ColumnEditor());
		// EntryTime and ExecutionTime each get their own DateTimeFormat instance.
		COLUMN_MODEL.setFormat(columnInfo.getKey(), new DateTimeFormat());

		columnInfo = new ColumnInfo();
		columnInfo.setKey("ExecutionTime");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "EXECUTION_TIME"));		
		COLUMN_MODEL.addColumn(columnInfo);
		COLUMN_MODEL.addColumnName(columnInfo.getKey());
		COLUMN_MODEL.addAlignment(SwingConstants.RIGHT);
		COLUMN_MODEL.setComparator("ExecutionTime", new ColumnEditor());
		COLUMN_MODEL.setFormat(columnInfo.getKey(), new DateTimeFormat());
		
		columnInfo = new ColumnInfo();
		columnInfo.setKey("DeliverAbiCode");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "DELIVER_MEMBER"));
		COLUMN_MODEL.addColumn(columnInfo);
		COLUMN_MODEL.addColumnName(columnInfo.getKey());
		COLUMN_MODEL.addAlignment(SwingConstants.RIGHT);
		COLUMN_MODEL.setComparator("DeliverAbiCode", CellEditorFactory.getInstance());
		COLUMN_MODEL.setFormat(columnInfo.getKey(), null);
		
		columnInfo = new ColumnInfo();
		columnInfo.setKey("DeliverName");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "DELIVER_NAME"));
		COLUMN_MODEL.addColumn(columnInfo);
		COLUMN_MODEL.addColumnName(columnInfo.getKey());
		COLUMN_MODEL.addAlignment(SwingConstants.RIGHT);
		COLUMN_MODEL.setComparator("DeliverName", new ColumnEditor());
		COLUMN_MODEL.setFormat(columnInfo.getKey(), null);

		columnInfo = new ColumnInfo();
		columnInfo.setKey("Symbol");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "SYMBOL"));
		COLUMN_MODEL.addColumn(columnInfo);
		COLUMN_MODEL.addColumnName(columnInfo.getKey());
		COLUMN_MODEL.addAlignment(SwingConstants.RIGHT);
		COLUMN_MODEL.setComparator("Symbol", new ColumnEditor());
		COLUMN_MODEL.setFormat(columnInfo.getKey(), null);

		columnInfo = new ColumnInfo();
		columnInfo.setKey("ExpirationMonth");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "TRANSFERS_TABLE_EXP_MONTH"));
		COLUMN_MODEL.addColumn(columnInfo);
		COLUMN_MODEL.addColumnName(columnInfo.getKey());
		COLUMN_MODEL.addAlignment(SwingConstants.RIGHT);
		COLUMN_MODEL.setComparator("ExpirationMonth", new ColumnEditor());
		// The expiration month is shown through MonthYearFormat.
		COLUMN_MODEL.setFormat(columnInfo.getKey(), new MonthYearFormat());		
		 
		columnInfo = new ColumnInfo();
		columnInfo.setKey("StrikePrice");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "STRIKE_PRICE"));		
		COLUMN_MODEL.addColumn(columnInfo);
		COLUMN_MODEL.addColumnName(columnInfo.getKey());
		COLUMN_MODEL.addAlignment(SwingConstants.RIGHT);
		COLUMN_MODEL.setComparator("StrikePrice", CellEditorFactory.getInstance());
		// Grouping is turned off, so large strike prices print without thousands separators.
		NumberFormatter2 strikePriceFormatter = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4 );
		strikePriceFormatter.setGroupingUsed(false);
		COLUMN_MODEL.setFormat(columnInfo.getKey(), strikePriceFormatter);
		
		columnInfo = new ColumnInfo();
		columnInfo.setKey("PutCall");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "PUT_CALL"));
		COLUMN_MODEL.addColumn(columnInfo);
		COLUMN_MODEL.addColumnName(columnInfo.getKey());
		COLUMN_MODEL.addAlignment(SwingConstants.RIGHT);
		COLUMN_MODEL.setComparator("PutCall", new ColumnEditor());
		COLUMN_MODEL.setFormat(columnInfo.getKey(), null);
		      
		columnInfo = new ColumnInfo();
		columnInfo.setKey("Price");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "TRANSFER_PRICE"));
		COLUMN_MODEL.addColumn(columnInfo);
		COLUMN_MODEL.addColumnName(columnInfo.getKey());
		COLUMN_MODEL.addAlignment(SwingConstants.RIGHT);
		COLUMN_MODEL.setComparator("Price", CellEditorFactory.getInstance());
		// Price gets its own formatter instance, built like the strike price one and also without
		// grouping.
		NumberFormatter2 printedPriceFormatter = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4 );
		printedPriceFormatter.setGroupingUsed(false);
		COLUMN_MODEL.setFormat(columnInfo.getKey(), printedPriceFormatter);
		
		columnInfo = new ColumnInfo();
		columnInfo.setKey("ReceiverAccountType");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "RECEIVER_ACCOUNT"));
		COLUMN_MODEL.addColumn(columnInfo);
		COLUMN_MODEL.addColumnName(columnInfo.getKey());
		COLUMN_MODEL.addAlignment(SwingConstants.RIGHT);
		COLUMN_MODEL.setComparator("ReceiverAccountType", new ColumnEditor());
		// Receiver and deliver account types each get their own AccountTypeFormat instance.
		COLUMN_MODEL.setFormat(columnInfo.getKey(), new AccountTypeFormat());
		
		columnInfo = new ColumnInfo();
		columnInfo.setKey("DeliverAccountType");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "DELIVER_ACCOUNT"));
		COLUMN_MODEL.addColumn(columnInfo);
		COLUMN_MODEL.addColumnName(columnInfo.getKey());
		COLUMN_MODEL.addAlignment(SwingConstants.RIGHT);
		COLUMN_MODEL.setComparator("DeliverAccountType", new ColumnEditor());
		COLUMN_MODEL.setFormat(columnInfo.getKey(), new AccountTypeFormat());

		columnInfo = new ColumnInfo();
		columnInfo.setKey("PositionValue");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "POSITION_VALUE"));
		COLUMN_MODEL.addColumn(columnInfo);
		COLUMN_MODEL.addColumnName(columnInfo.getKey());
		COLUMN_MODEL.addAlignment(SwingConstants.RIGHT);
		COLUMN_MODEL.setComparator("PositionValue", CellEditorFactory.getInstance());		
		// PositionValue uses a default NumberFormatter2, and grouping is not turned off here.
		COLUMN_MODEL.setFormat(columnInfo.getKey(), new NumberFormatter2());				
		
		columnInfo = new ColumnInfo();
		columnInfo.setKey("ProductType");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "PRODUCT_TYPE"));
		COLUMN_MODEL.addColumn(columnInfo);
		COLUMN_MODEL.addColumnName(columnInfo.getKey());
		COLUMN_MODEL.addAlignment(SwingConstants.RIGHT);
		COLUMN_MODEL.setComparator("ProductType", new ColumnEditor());
		COLUMN_MODEL.setFormat(columnInfo.getKey(), null);
		
		
		columnInfo = new ColumnInfo();
		columnInfo.setKey("RequestKey");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "REQUEST_CODE"));
		COLUMN_MODEL.addColumn(columnInfo);
		COLUMN_MODEL.addColumnName(columnInfo.getKey());
		COLUMN_MODEL.addAlignment(SwingConstants.RIGHT);
		COLUMN_MODEL.setComparator("RequestKey", new ColumnEditor());
		COLUMN_MODEL.setFormat(columnInfo.getKey(), null);
		
		columnInfo = new ColumnInfo();
		columnInfo.setKey("TransferType");
		columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "TRSF_DELIVERED_RECEIVED"));
		COLUMN_MODEL.addColumn(columnInfo);
		COLUMN_MODEL.addColumnName(columnInfo.getKey());
		COLUMN_MODEL.addAlignment(SwingConstants.RIGHT);
		COLUMN_MODEL.setComparator("TransferType", new ColumnEditor());
		// TransferType values, such as the "D" used in applyTransferTypeFilter, are shown through
		// a format built with the tool id.
		COLUMN_MODEL.setFormat(columnInfo.getKey(), new TransferStatusFormat(getToolId()));
		
		// One color map goes to both descriptors, so odd and even striping, selection colors and
		// the connection and inactive-state colors match across both halves.
		Map colors = new HashMap();
    	colors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
    	colors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
    	colors.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
    	colors.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
    	colors.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
    	colors.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);		
    	colors.put("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR);
    	colors.put("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR);
    	colors.put("Table.ConnectionWarningCellBackground", GuiConstants.SALMON_COLOR);
    	colors.put("Table.ConnectionWarningCellForeground", GuiConstants.WHITE_ALT_COLOR);        	
    	colors.put("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR);
    	colors.put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);    	
		COLUMN_MODEL2.setColors(colors);
		COLUMN_MODEL.setColors(colors);
		
		// The row and column halves are both ColumnHidingTable, which applyTransferTypeFilter
		// relies on when it casts getLockedTable() and getScrollableTable().
		final SplitTable gTable = TableFactory.createTable(
			tableModel, 
			ColumnHidingTable.class,
			ColumnHidingTable.class,
			COLUMN_MODEL2,
			COLUMN_MODEL,
			true,
			null,
			null,
			true, true, true, true,true, false, false, false, null);
		
		// "RequestKey" is also the key column of the model that createTableModel builds for dates
		// other than today.
		gTable.show("RequestKey", true);
		
		// Clicking a header sorts the table, which is why the listeners convert view rows with
		// toModelRow.
		gTable.setSortOnClickEnabled(true);
		
		// The popup listener decides on each popup trigger whether the delete item is enabled
		// before the menu appears.
		gTable.addMouseListener(new PositionPopupListener(this));
		
		return gTable;
	}	
	
	/**
	 * Filters transfers by matching of their code.
	 */
	public void applyTransferTypeFilter()
	{
		// applying filters
		java.util.List values = new ArrayList();
		// The filter list holds the single code "D" and is named after the TransferType column.
		values.add("D");
		MapListFilter filter = new MapListFilter();
		filter.setName("TransferType");
		// Both halves receive the same filter under the same name, so the locked and scrollable
		// parts apply one rule to the same rows.
		filter.setList(values);
	
		((ColumnHidingTable)myGTable.getLockedTable()).hideFilter("TransferType", filter);
		((ColumnHidingTable)myGTable.getScrollableTable()).hideFilter("TransferType", filter);		
	}	
}
