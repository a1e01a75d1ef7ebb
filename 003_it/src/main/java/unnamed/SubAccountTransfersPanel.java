/*
 * Shows sub-account transfer requests in a sortable table, with two modes chosen by isStaticData,
 * which is true when the panel's date is today. Today, the table model is taken from the data
 * component named by getSubscribeName, and no filter panel is created. For other dates, a
 * MarketFilterPanel drives applyFilters, which asks the tool frame's context to inquire transfers
 * for a market and date. loadData then adds matching row maps one at a time to an initially empty
 * model. createTable fixes the columns, their formats and the colors before the table exists.
 */
package unnamed;

import javax.swing.SwingConstants;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;

import java.awt.BorderLayout;
import java.text.Format;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

public class SubAccountTransfersPanel extends GTableToolPanel<GTable> {
	
	/**
	 * The table container fills the center and the toolbar sits above it.
	 */
	public SubAccountTransfersPanel (ToolHost aToolFrame, Date aDate) {
		super(aToolFrame, aDate);
		setLayout (new BorderLayout());
		add (getTableContainer(), BorderLayout.CENTER);
		add (createToolBar(), BorderLayout.NORTH);
	}

	@Override
	public void applyFilters (Map l) {
    	getToolFrame().getContext().inquireSubAccountTransfers((String)l.get("marketId"), (String)l.get("date"));
	}
	
	@Override
	public void loadData (Map l, int aPage) {
		// Rows of other markets are ignored
		if (!getFilterPanel().getMarketId().equals(l.get("MarketId"))){
			return;
		}

        // Both branches of createTableModel produce a KeyedTableModel, so this cast holds in
        // either mode.
        KeyedTableModel ktm = (KeyedTableModel) myGTable.getModel ();
		if (l != null) {
			try {
				ktm.addRow (l);
			} catch (TableException e) {
				// A row that addRow rejects is only printed and then dropped, so the table can
				// show fewer rows than were delivered.
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public String getComponentName (){
		// The tab title comes from the resource bundle under this tool's id and the
		// SUBACCCHANGES_TAB_TITLE key.
		return ResourceBundleRegistry.getString(getToolId(), "SUBACCCHANGES_TAB_TITLE");
	}
	
	@Override
	protected FilterPanel createFilterPanel () {
		// Only past dates get a MarketFilterPanel bound to this panel; today's panel has none.
		return isStaticData() ? null : new MarketFilterPanel (this);
	}
	
	@Override
	public boolean isStaticData () {
		// This one flag chooses both where the table model comes from and whether a filter panel
		// exists.
		return isToday();
	}
	
	@Override
	protected void destroy (){
	}
	
	@Override
	protected KeyedTableModel createTableModel () {
		// Today uses the table model of the data component looked up by the subscription name;
		// other dates start with a new KeyedTableModel built with a null argument, which loadData
		// fills.
		return isStaticData() ?
			DataComponentFactory.getComponentByClassName(getSubscribeName()).getTableModel() :
			new KeyedTableModel (null);
	}

	@Override
	protected String getSubscribeName () {
	    // The same string serves as the class name passed to DataComponentFactory in
	    // createTableModel.
	    return "SubscribeSubAccountTransfers";
	}

	@Override
	protected GTable createTable(KeyedTableModel ktm) {
	    // Each column block repeats one pattern: a ColumnInfo with the row-map key and a localized
	    // header, then addColumnName, addAlignment, setComparator and setFormat for that key.
	    // addAlignment takes no key, so it pairs with a column only by call order, and a block
	    // must keep all its calls together when columns are added or moved.
	    TableDescriptor tcm = new TableDescriptor();
		//TABLE FACTORY SETTINGS
	    tcm.setContainerSettings(new FontAndLocaleProvider());
	    tcm.setTextSettings(new MessageBundleStrings());
	    // One BaseCellColorizer, built with null, renders every cell.
	    tcm.setCellRenderer(new BaseCellColorizer(null));
        ColumnInfo aColumnInfo = new ColumnInfo();
	    aColumnInfo.setKey("MarketId");
        aColumnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "MARKET"));
	    tcm.addColumn(aColumnInfo);
	    tcm.addColumnName(aColumnInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("MarketId", new ColumnEditor());
	    // MarketId values are shown through StorageNameFormat.
	    tcm.setFormat(aColumnInfo.getKey(), new StorageNameFormat());
	
	    aColumnInfo = new ColumnInfo();
	    aColumnInfo.setKey("AbiCode");
        aColumnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "ABI_CODE"));
	    tcm.addColumn(aColumnInfo);
	    tcm.addColumnName(aColumnInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    // AbiCode, StrikePrice, Quantity and Price share the single CellEditorFactory instance;
	    // every other column gets its own new ColumnEditor.
	    tcm.setComparator("AbiCode", CellEditorFactory.getInstance());
	    // The null is cast to Format so the call takes the Format-typed setFormat, and no
	    // formatter is set for this column.
	    tcm.setFormat(aColumnInfo.getKey(), (Format)null);

	    aColumnInfo = new ColumnInfo();
	    aColumnInfo.setKey("RequestDate");
        aColumnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "REQUEST_DATE"));
	    tcm.addColumn(aColumnInfo);
	    tcm.addColumnName(aColumnInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("RequestDate", new ColumnEditor());
	    // Request date and time come as two separate columns, shown through DateOnlyFormat and
	    // TimeFormat2.
	    tcm.setFormat(aColumnInfo.getKey(), new DateOnlyFormat());

        aColumnInfo = new ColumnInfo();
	    aColumnInfo.setKey("RequestTime");
        aColumnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "REQ_TIME"));
	    tcm.addColumn(aColumnInfo);
	    tcm.addColumnName(aColumnInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("RequestTime", new ColumnEditor());
	    tcm.setFormat(aColumnInfo.getKey(), new TimeFormat2());

	    aColumnInfo = new ColumnInfo();
	    aColumnInfo.setKey("PositionType");
        aColumnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "LONG_SHORT"));
	    tcm.addColumn(aColumnInfo);
	    tcm.addColumnName(aColumnInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("PositionType", new ColumnEditor());
	    tcm.setFormat(aColumnInfo.getKey(), (Format)null);

        aColumnInfo = new ColumnInfo();
	    aColumnInfo.setKey("AccountType");
        aColumnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "ACCOUNT_TYPE"));
	    tcm.addColumn(aColumnInfo);
	    tcm.addColumnName(aColumnInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("AccountType", new ColumnEditor());
	    // AccountType values are shown through AccountTypeFormat.
	    tcm.setFormat(aColumnInfo.getKey(), new AccountTypeFormat());

        aColumnInfo = new ColumnInfo();
	    aColumnInfo.setKey("OrigSubAccount");
        aColumnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "ORIGINAL_SUB_ACCOUNT"));
	    tcm.addColumn(aColumnInfo);
	    tcm.addColumnName(aColumnInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("OrigSubAccount", new ColumnEditor());
	    tcm.setFormat(aColumnInfo.getKey(), (Format)null);

        aColumnInfo = new ColumnInfo();
	    aColumnInfo.setKey("SubAccount");
        aColumnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "SUB_ACCOUNT"));
	    tcm.addColumn(aColumnInfo);
	    tcm.addColumnName(aColumnInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("SubAccount", new ColumnEditor());
	    tcm.setFormat(aColumnInfo.getKey(), (Format)null);

	    aColumnInfo = new ColumnInfo();
	    aColumnInfo.setKey("GrossPositionRectification");
        aColumnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "RECTIFY_POSITION"));
	    tcm.addColumn(aColumnInfo);
	    tcm.addColumnName(aColumnInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("GrossPositionRectification", new ColumnEditor());
	    tcm.setFormat(aColumnInfo.getKey(), (Format)null);

        aColumnInfo = new ColumnInfo();
	    aColumnInfo.setKey("Symbol");
        aColumnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "SYMBOL"));
	    tcm.addColumn(aColumnInfo);
	    tcm.addColumnName(aColumnInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("Symbol", new ColumnEditor());
	    tcm.setFormat(aColumnInfo.getKey(), (Format)null);

	    aColumnInfo = new ColumnInfo();
	    aColumnInfo.setKey("ExpirationDate");
        aColumnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "EXPIRATION_DATE"));
	    tcm.addColumn(aColumnInfo);
	    tcm.addColumnName(aColumnInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("ExpirationDate", new ColumnEditor());
	    // ExpirationDate is shown through MonthYearFormat.
	    tcm.setFormat(aColumnInfo.getKey(), new MonthYearFormat());

        aColumnInfo = new ColumnInfo();
	    aColumnInfo.setKey("StrikePrice");
        aColumnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "STRIKE_PRICE"));
	    tcm.addColumn(aColumnInfo);
	    tcm.addColumnName(aColumnInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("StrikePrice", CellEditorFactory.getInstance());
	    // StrikePrice uses SubNumberPriceRounded with the arguments 4 and 4, and digit grouping is
	    // turned off on the next line.
	    NumberFormatter2 ncf = new NumberFormatter2(new SubNumberPriceRounded(),4,4);
	    ncf.setGroupingUsed(false);
	    tcm.setFormat(aColumnInfo.getKey(), ncf);

        aColumnInfo = new ColumnInfo();
	    aColumnInfo.setKey("PutCall");
        aColumnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "PUT_CALL"));
	    tcm.addColumn(aColumnInfo);
	    tcm.addColumnName(aColumnInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("PutCall", new ColumnEditor());
	    tcm.setFormat(aColumnInfo.getKey(), (Format)null);

        aColumnInfo = new ColumnInfo();
	    aColumnInfo.setKey("ProductType");
        aColumnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "PRODUCT_TYPE"));
	    tcm.addColumn(aColumnInfo);
	    tcm.addColumnName(aColumnInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("ProductType", new ColumnEditor());
	    tcm.setFormat(aColumnInfo.getKey(), (Format)null);

        aColumnInfo = new ColumnInfo();
	    aColumnInfo.setKey("ISINCode");
        aColumnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "ISIN_CODE"));
	    tcm.addColumn(aColumnInfo);
	    tcm.addColumnName(aColumnInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("ISINCode", new ColumnEditor());
	    tcm.setFormat(aColumnInfo.getKey(), (Format)null);
	    
	    aColumnInfo = new ColumnInfo();
	    aColumnInfo.setKey("SeriesId");
        aColumnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "SERIES_NAME"));
	    tcm.addColumn(aColumnInfo);
	    tcm.addColumnName(aColumnInfo.getKey());
	    // SeriesId is the only left-aligned column; all the others are right-aligned.
	    tcm.addAlignment(SwingConstants.LEFT);
	    tcm.setComparator("SeriesId", new ColumnEditor());
	    tcm.setFormat(aColumnInfo.getKey(), (Format)null);
	    
        aColumnInfo = new ColumnInfo();
	    aColumnInfo.setKey("Quantity");
        aColumnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "QUANTITY"));
	    tcm.addColumn(aColumnInfo);
	    tcm.addColumnName(aColumnInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("Quantity", CellEditorFactory.getInstance());
	    // Quantity uses a NumberFormatter2 with its default settings, so grouping is not switched
	    // off here as it is for the price columns.
	    tcm.setFormat(aColumnInfo.getKey(), new NumberFormatter2());

        aColumnInfo = new ColumnInfo();
	    aColumnInfo.setKey("Price");
        aColumnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "TRANSFER_PRICE"));
	    tcm.addColumn(aColumnInfo);
	    tcm.addColumnName(aColumnInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("Price", CellEditorFactory.getInstance());
	    // A fresh formatter is built rather than reusing the StrikePrice one, so a later change to
	    // one column's formatter cannot affect the other.
	    ncf = new NumberFormatter2(new SubNumberPriceRounded(),4,4);
	    ncf.setGroupingUsed(false);
	    tcm.setFormat(aColumnInfo.getKey(), ncf);

        aColumnInfo = new ColumnInfo();
	    aColumnInfo.setKey("RequestState");
        aColumnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "REQ_STATE"));
	    tcm.addColumn(aColumnInfo);
	    tcm.addColumnName(aColumnInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("RequestState", new ColumnEditor());
	    tcm.setFormat(aColumnInfo.getKey(), (Format)null);

	    aColumnInfo = new ColumnInfo();
	    aColumnInfo.setKey("RetCode");
        aColumnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "RET_CODE"));
	    tcm.addColumn(aColumnInfo);
	    tcm.addColumnName(aColumnInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    // This editor is registered under this column's field name "RetCode". The key must match
	    // the field name for the editor to apply to this column.
	    tcm.setComparator("RetCode", new ColumnEditor());
	    tcm.setFormat(aColumnInfo.getKey(), (Format)null);

	    aColumnInfo = new ColumnInfo();
	    aColumnInfo.setKey("PositionCounterValue");
        aColumnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "COUNTER_VALUE"));
	    tcm.addColumn(aColumnInfo);
	    tcm.addColumnName(aColumnInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    // This registers under "PositionCounterValue", attaching an editor to this column.
	    tcm.setComparator("PositionCounterValue", new ColumnEditor());
	    // PositionCounterValue uses the arguments 2 and 2 instead of the 4 and 4 used by the two
	    // price columns, also with grouping off.
	    ncf = new NumberFormatter2(new SubNumberPriceRounded(),2,2);
	    ncf.setGroupingUsed(false);
	    tcm.setFormat(aColumnInfo.getKey(), ncf);

	    // Colors cover odd and even rows, selected cells, and cells in connection-down,
	    // connection-warning and inactive states. They go into the descriptor before createTable
	    // reads it.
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
        tcm.setColors(colors);
	 
        // The table is built from the finished descriptor and the model passed in, which is the
        // one createTableModel chose.
        GTable tmptable = TableFactory.createTable(tcm, ktm, true, null, null , true);
        // Clicking a column header sorts the rows.
        tmptable.setSortOnClickEnabled(true);
        // The descriptor is cleared only after createTable has used it, and since it is local to
        // this method nothing else reuses it.
        tcm.clear();
	    return tmptable;
	}
}
