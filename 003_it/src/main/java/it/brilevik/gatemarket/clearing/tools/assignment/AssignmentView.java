/*
 * Shows assignment rows in a GTable with twelve keyed columns, each with a localized header, an
 * alignment, a comparator and an optional Format. For today the view is static: its model is the
 * DataComponentFactory component for SubscribeAssignmentsSent, and it has no filter panel. Any
 * other date starts with an empty KeyedTableModel and gets an AssignmentSearchPanel. loadData
 * turns one incoming map into a row under the same column keys, replacing the market id with its
 * sub-market name. applyUpdate copies an instrument's fields into the ISIN, symbol and series
 * filters.
 */
package it.brilevik.gatemarket.clearing.tools.assignment;

import javax.swing.SwingConstants;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;
import it.brilevik.gatemarket.typedef.defaults.SubNumberQuantity;

import java.awt.BorderLayout;
import java.text.Format;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import unnamed.AccountTypeFormat;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import unnamed.DateOnlyFormat;
import unnamed.MonthYearFormat;
import unnamed.FilterPanel;
import unnamed.GTableToolPanel;
import unnamed.Instrument;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import unnamed.StorageNameFormat;
import unnamed.TableDescriptor;
import it.brilevik.gatemarket.gui.ui.table.GTable;

public class AssignmentView extends GTableToolPanel<GTable> {

    /**
     * The superclass is built with the owner and date first; then the table container fills the
     * centre and the toolbar sits above it.
     */
    public AssignmentView(AssignmentToolFrame owner, Date toolDate){
        super(owner,toolDate);
        setLayout(new BorderLayout());
        add(getTableContainer(), BorderLayout.CENTER);
        add(createToolBar(), BorderLayout.NORTH);
    }
    @Override
    protected KeyedTableModel createTableModel() {
        // Today's view shares the data component's table model, so rows held there appear
        // directly. Other dates start from an empty model that loadData adds rows to.
        return (isStaticData())?DataComponentFactory.getComponentByClassName(getSubscribeName()).getTableModel():new KeyedTableModel(null);
    }
    @Override
    protected String getSubscribeName() {
        return "SubscribeAssignmentsSent";
    }

    @Override
    public boolean isStaticData() {
        // Static means the view's date is today. This one test decides both the table model and
        // whether a filter panel exists.
        return isToday();
    }

    @Override
    public GTable createTable(KeyedTableModel model) {
		// Font, locale and message settings are placed on the descriptor before any column is
		// added. A second pair is set again just before the table is built.
		FontAndLocaleProvider flp = new FontAndLocaleProvider();
		MessageBundleStrings mbs = new MessageBundleStrings();

		TableDescriptor t = new TableDescriptor();
		t.setContainerSettings(flp);
		t.setTextSettings(mbs);

	    t.setCellRenderer(new BaseCellRenderer());
        ColumnInfo ci;

	    // Market Name Column
        ci = new ColumnInfo();
        // Every column repeats the same steps: key, localized header from the tool's bundle,
        // addColumn, addColumnName, alignment, comparator and Format. addAlignment carries no key
        // and is called once per column in addColumn order.
        ci.setKey("MarketId");

        ci.setEntry(ResourceBundleRegistry.getString(getToolId(),
                                "MARKET"));
		t.addColumn(ci);
		t.addColumnName(ci.getKey());
		t.addAlignment(SwingConstants.RIGHT);
        t.setComparator("MarketId", new ColumnEditor());
        // Market ids are displayed through StorageNameFormat. The columns below that pass a null
        // Format get no formatter of their own.
        t.setFormat(ci.getKey(), new StorageNameFormat());

        ci = new ColumnInfo();
        ci.setKey("AbiCode");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(),
                                  "ABI_CODE"));
        t.addColumn(ci);
        t.addColumnName(ci.getKey());
        t.addAlignment(SwingConstants.RIGHT);
        t.setComparator("AbiCode", new ColumnEditor());
        t.setFormat(ci.getKey(), (Format) null);


        // ISIN Code Column
		ci = new ColumnInfo();
        ci.setKey("ISINCode");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(),
                                  "ISIN_CODE"));
		t.addColumn(ci);
		t.addColumnName(ci.getKey());
		t.addAlignment(SwingConstants.RIGHT);
        t.setComparator("ISINCode", new ColumnEditor());
		t.setFormat(ci.getKey(), (Format) null);

		//Series Id
		ci = new ColumnInfo();
        ci.setKey("SeriesId");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(),
                                  "SERIES_NAME"));
		t.addColumn(ci);
		t.addColumnName(ci.getKey());
		// Series id is the only left-aligned column; all eleven others are right-aligned.
		t.addAlignment(SwingConstants.LEFT);
        t.setComparator("SeriesId", new ColumnEditor());
		t.setFormat(ci.getKey(), (Format) null);

		// Symbol Column
		ci = new ColumnInfo();
        ci.setKey("Symbol");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "SYMBOL"));
		t.addColumn(ci);
		t.addColumnName(ci.getKey());
		t.addAlignment(SwingConstants.RIGHT);
        t.setComparator("Symbol", new ColumnEditor());
		t.setFormat(ci.getKey(), (Format) null);

		// Account column
		ci = new ColumnInfo();
        ci.setKey("AccountType");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "ACCOUNT_TYPE"));
		t.addColumn(ci);
		t.addColumnName(ci.getKey());
		t.addAlignment(SwingConstants.RIGHT);
        t.setComparator("AccountType", new ColumnEditor());
		Format accountTypeClearing = new AccountTypeFormat();
		t.setFormat(ci.getKey(), accountTypeClearing);

		// Expiration Month Column
		ci = new ColumnInfo();
        ci.setKey("ExpirationDate");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "EXPIRATION_MONTH"));

		t.addColumn(ci);
		t.addColumnName(ci.getKey());
		t.addAlignment(SwingConstants.RIGHT);
        t.setComparator("ExpirationDate", new ColumnEditor());

		Format expirationMonthClearing = new MonthYearFormat();
		t.setFormat(ci.getKey(), expirationMonthClearing);

        // Date column
        ci = new ColumnInfo();
        ci.setKey("AssignmentDate");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "EX_ASSIGNMENT_DATE_COLUMN_HEADER"));
        t.addColumn(ci);
        t.addColumnName(ci.getKey());
        t.addAlignment(SwingConstants.RIGHT);
        t.setComparator("AssignmentDate", new ColumnEditor());
        t.setFormat(ci.getKey(), new DateOnlyFormat());

		// Strike Price Column
		ci = new ColumnInfo();
        ci.setKey("StrikePrice");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "STRIKE_PRICE"));
		t.addColumn(ci);
		t.addColumnName(ci.getKey());
		t.addAlignment(SwingConstants.RIGHT);
        // Strike price and assigned quantity are the only columns compared with the shared
        // CellEditorFactory instance instead of a new ColumnEditor. Both display their numbers
        // through NumberFormatter2.
        t.setComparator("StrikePrice", CellEditorFactory.getInstance());
		Format sps = new NumberFormatter2(
		        new SubNumberPriceRounded());
		t.setFormat(ci.getKey(), sps);

        // PutCall column
        ci = new ColumnInfo();
        ci.setKey("PutCall");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "PUT_CALL"));
        t.addColumn(ci);
        t.addColumnName(ci.getKey());
        t.addAlignment(SwingConstants.RIGHT);
        t.setComparator("PutCall", new ColumnEditor());
        t.setFormat(ci.getKey(), (Format) null);

        // SubAccount column
        ci = new ColumnInfo();
        ci.setKey("SubAccount");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "SUB_ACCOUNT"));
        t.addColumn(ci);
        t.addColumnName(ci.getKey());
        t.addAlignment(SwingConstants.RIGHT);
        t.setComparator("SubAccount", new ColumnEditor());
        t.setFormat(ci.getKey(), (Format) null);

		// Assigned Quantity Column
		ci = new ColumnInfo();
        ci.setKey("AssignedQuantity");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "EX_ASSIGNED_QUANTITY_COLUMN_HEADER"));
		t.addColumn(ci);
		t.addColumnName(ci.getKey());
		t.addAlignment(SwingConstants.RIGHT);
        t.setComparator("AssignedQuantity", CellEditorFactory.getInstance());
		Format pos = new NumberFormatter2(new SubNumberQuantity());
		t.setFormat(ci.getKey(), pos);

		// Odd and even row colours, selection colours and the connection-down, connection-warning
		// and inactive-status cell colours are gathered in one map under Table.* keys and set in a
		// single call.
		Map m = new HashMap();
        m.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
        m.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
        m.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
        m.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
        m.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
        m.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
        m.put("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR);
        m.put("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR);
        m.put("Table.ConnectionWarningCellBackground", GuiConstants.SALMON_COLOR);
        m.put("Table.ConnectionWarningCellForeground", GuiConstants.WHITE_ALT_COLOR);
        m.put("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR);
        m.put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);

        t.setColors(m);

       	// A fresh provider and message bundle replace the earlier pair right before the descriptor
       	// is turned into a table.
       	FontAndLocaleProvider flpKey = new FontAndLocaleProvider();
       	MessageBundleStrings mbsKey = new MessageBundleStrings();
       	t.setContainerSettings(flpKey);
       	t.setTextSettings(mbsKey);
        t.setCellRenderer(new BaseCellRenderer());

       	// The table is built from the fully configured descriptor, so every column, format and
       	// colour must be set before this call.
       	GTable tw = TableFactory.createTable(GTable.class, t,
                                                             model, true, null, null, true);

        tw.setHeaderCopyToExcelOnRowPaste(true);
        // clear runs only after createTable has been given the configured descriptor.
        t.clear();
        return tw;
 }

    public void applyUpdate(Instrument update) {
        // Each instrument field sets one column filter: the short name goes to ISINCode, the
        // symbol to Symbol and the id to SeriesId.
        setFilterValue("ISINCode",update.getShortName());
        setFilterValue("Symbol", update.getSymbol());
        setFilterValue("SeriesId", update.getId());
    }
    @Override
    public void loadData(Map data, int size) {

        // A null map adds no row.
        if (data==null)
            return;
        // The row goes into whichever model createTableModel returned for this view.
        KeyedTableModel model=(KeyedTableModel) myGTable.getModel();
        // The market id must resolve through findProduct, because the result's subMarketName is
        // read without a check. That name replaces the raw id in the row.
        String storageName=ClearingDataStore.getInstance().findProduct((String)data.get("MarketId")).subMarketName;
        // Only the twelve column keys are copied. Any other key in data is dropped, and a missing
        // key becomes a null value.
        Map enlargedEntry=new HashMap();
        enlargedEntry.put("MarketId",storageName);
        enlargedEntry.put("AbiCode",data.get("AbiCode"));
        enlargedEntry.put("AccountType",data.get("AccountType"));
        enlargedEntry.put("Symbol",data.get("Symbol"));
        enlargedEntry.put("ExpirationDate",data.get("ExpirationDate"));
        enlargedEntry.put("StrikePrice",data.get("StrikePrice"));
        enlargedEntry.put("PutCall",data.get("PutCall"));
        enlargedEntry.put("ISINCode",data.get("ISINCode"));
        enlargedEntry.put("SeriesId",data.get("SeriesId"));
        enlargedEntry.put("AssignmentDate",data.get("AssignmentDate"));
        enlargedEntry.put("AssignedQuantity",data.get("AssignedQuantity"));
        enlargedEntry.put("SubAccount",data.get("SubAccount"));
        // If the model rejects the row, the stack trace is printed and the row is skipped.
        try {
            model.addRow(enlargedEntry);
        } catch (TableException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getComponentName() {
        // The component name is the tool's main frame title from its resource bundle.
        return ResourceBundleRegistry.getString(getToolId(),"MAIN_FRAME_TITLE");
    }

    @Override
    protected FilterPanel createFilterPanel(){
        // Only views for dates other than today get a search panel; today's view returns null.
        return (isStaticData())?null:new AssignmentSearchPanel(this);
    }

    @Override
    public void applyFilters(Map filterMap) {
    }

    @Override
    protected void destroy() {

    }
}
