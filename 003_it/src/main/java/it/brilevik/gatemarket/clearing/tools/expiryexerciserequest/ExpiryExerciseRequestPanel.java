/*
 * Shows expiry exercise positions in a filterable table and offers a popup action to request
 * exercise by exception on one row. loadData receives incoming records, drops those with no
 * positive available quantity, replaces the market id with the matching product's subMarketName
 * and adds the rest to the keyed model. applyFilters forwards the chosen market and series to the
 * owning tool's inquiry. createTable builds the column descriptor, the ColumnHidingTable and its
 * AvailableQuantity filter, and attaches PopupMouseListener. That listener shares the
 * package-visible menu item and popup fields with ExerciseRequestMenuListener to enable the action
 * and post the request.
 */
package it.brilevik.gatemarket.clearing.tools.expiryexerciserequest;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;
import it.brilevik.gatemarket.typedef.defaults.SubNumberQuantity;

import java.awt.BorderLayout;
import java.text.Format;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import unnamed.AccountTypeFormat;
import unnamed.ColumnHidingTable;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import unnamed.FilterPanel;
import unnamed.GTableToolPanel;
import unnamed.Instrument;
import unnamed.IntegerRangeFilter;
import unnamed.ResourceBundleRegistry;
import unnamed.MonthYearFormat;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import unnamed.StorageNameFormat;
import unnamed.TableDescriptor;
import it.brilevik.gatemarket.gui.ui.table.GTable;

public class ExpiryExerciseRequestPanel extends GTableToolPanel<GTable>
{
    // Menu items
    JMenuItem exerciseRequestMenuItem;
    // Popup menu with a menu items
    JPopupMenu popupMenu;

    /**
     * Places the toolbar above the table and then builds the menu item and popup.
     * PopupMouseListener and ExerciseRequestMenuListener read these fields only when a mouse or
     * action event fires, so the fields only have to be set before the first event on the table.
     */
    public ExpiryExerciseRequestPanel(ExpiryExerciseRequestToolFrame frame)
    {
        super(frame, ClearingConstants.today);
        setLayout(new BorderLayout());
        add(getTableContainer(), BorderLayout.CENTER);
        add(createToolBar(), BorderLayout.NORTH);

        // Menu item intended to exercise request with an exception
        exerciseRequestMenuItem = new JMenuItem(
                ResourceBundleRegistry.getString(getToolId(), "POSITION_PANEL_EXERCISE_BY_EXCEPTION_REQUEST_MENUITEM"));
        // Each time the item is chosen, the request is built from the table selection at that
        // moment; the listener keeps no row state of its own.
        exerciseRequestMenuItem.addActionListener(new ExerciseRequestMenuListener(this));

        // Popup menu
        popupMenu = new JPopupMenu();
        popupMenu.add(exerciseRequestMenuItem);
    }

    /**
     * Copies an instrument into three filter fields: its short name into ISINCode, its symbol into
     * Symbol and its id into SeriesId. A null instrument throws NullPointerException.
     */
    public void putInstrumentFields(Instrument instrument)
    {
        setFilterValue("ISINCode",   instrument.getShortName());
        setFilterValue("Symbol",     instrument.getSymbol());
        setFilterValue("SeriesId",   instrument.getId());
    }

    /**
     * getSelectedKey and setSelectedKey read and write the same GTable settings string.
     */
    public String getSelectedKey()
    {
        return myGTable.getGTableSettings();
    }

    public void setSelectedKey(String key)
    {
        myGTable.setGTableSettings(key);
    }

    /**
     * Returns the id list held by the shared ClearingDataStore instance, not a list built from the
     * table rows.
     */
    public List getExpiryList()
    {
        return ClearingDataStore.getInstance().getIdList();
    }

    /**
     * Adds one incoming record as a table row. Null records are ignored, and so are records whose
     * AvailableQuantity is missing or not above zero: "0" or "-4" add nothing, while "12" adds a
     * row.
     */
    @Override
    public void loadData(Map data, int line)
    {
        if( data == null)
            return;
        String availableQuantity = (String)data.get("AvailableQuantity");
        // Integer.valueOf needs a plain int string; a decimal, blank or out-of-range value throws
        // NumberFormatException out of loadData.
        if( availableQuantity == null || Integer.valueOf(availableQuantity).intValue() <= 0 )
        {
            return;
        }
        KeyedTableModel model = (KeyedTableModel)myGTable.getModel();
        // Get Product ID
        String marketNameId = (String)data.get("MarketId");

        // The MarketId column stores the product id resolved from the incoming market id, not the
        // raw market id; for an unknown market the raw market id itself.
        String productID = ClearingDataStore.getInstance().findProduct(marketNameId) != null
                ? ClearingDataStore.getInstance().findProduct(marketNameId).subMarketName : marketNameId;

        // Only the keys listed below are copied, each under its own name, with MarketId holding
        // the resolved value; any other field of the record is dropped. Each key has a matching
        // column in createTable, and ExerciseRequestMenuListener reads several of them back.
        Map rowMap = new HashMap();
        rowMap.put("MarketId", productID);
        rowMap.put("AbiCode",data.get("AbiCode"));
        rowMap.put("AccountType",data.get("AccountType"));
        rowMap.put("Symbol",data.get("Symbol"));
        rowMap.put("ExpirationDate",data.get("ExpirationDate"));
        rowMap.put("StrikePrice",data.get("StrikePrice"));
        rowMap.put("PutCall",data.get("PutCall"));
        rowMap.put("ISINCode",data.get("ISINCode"));
        rowMap.put("SeriesId",data.get("SeriesId"));
        rowMap.put("ExpiryExerciseType",data.get("ExpiryExerciseType"));
        rowMap.put("RequestedQuantity",data.get("RequestedQuantity"));
        rowMap.put("ProposedQuantity",data.get("ProposedQuantity"));
        rowMap.put("InOutTheMoneyAmount",data.get("InOutTheMoneyAmount"));
        rowMap.put("SubAccount",data.get("SubAccount"));
        rowMap.put("AbandonedQuantity",data.get("AbandonedQuantity"));
        rowMap.put("AvailableQuantity",data.get("AvailableQuantity"));
        rowMap.put("ProductType",data.get("ProductType"));
        rowMap.put("UnderlyingPrice",data.get("UnderlyingPrice"));
        rowMap.put("InOutTheMoney",data.get("InOutTheMoney"));
        try
        {
            // A TableException is only printed: the row is not added and no error reaches the
            // caller.
            model.addRow(rowMap);
        }
        catch( TableException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The name is read from the tool's resource bundle entry MAIN_FRAME_TITLE on every call.
     */
    @Override
    public String getComponentName()
    {
        return ResourceBundleRegistry.getString(getToolId(), "MAIN_FRAME_TITLE");
    }

    /**
     * The filter panel receives this panel so it can drive it.
     */
    @Override
    protected FilterPanel createFilterPanel()
    {
        return new ExpiryExerciseFilterPanel(this);
    }

    /**
     * Nothing to release: the panel's only fields are its Swing menu components.
     */
    @Override
    protected void destroy()
    {
    }

    /**
     * Starts a new inquiry on the owning tool instead of filtering rows already in the table. The
     * "member" entry of params is sent as the series id, and the ABI code is always "A"; a missing
     * key passes null. The frame's context must be an ExpiryExerciseRequestTool, or the cast
     * throws ClassCastException.
     */
    @Override
    public void applyFilters(Map params)
    {
        String marketId = (String)params.get("marketId");
        String seriesId = (String)params.get("member");
        String abiCode  = "A";

        ExpiryExerciseRequestTool currentTool = (ExpiryExerciseRequestTool)getToolFrame().getContext();
        currentTool.inquireExpiryExercises(marketId, seriesId, abiCode);
    }

    @Override
    public boolean isStaticData()
    {
        return true;
    }

    /**
     * The model comes from DataComponentFactory under the name getSubscribeName returns, so
     * changing that string changes which model the table gets.
     */
    @Override
    protected KeyedTableModel createTableModel()
    {
        return DataComponentFactory.getComponentByClassName(getSubscribeName()).getTableModel();
    }

    @Override
    protected String getSubscribeName()
    {
        return "SubscribeExerciseAtExpiry";
    }

    /**
     * Describes each column in tcm, then builds the table from tcm and tableModel and adds the
     * AvailableQuantity filter and the popup listener. Every column block repeats the same steps:
     * key, header text from the tool bundle, column and name registration, alignment, comparator
     * and format.
     */
    @Override
    protected GTable createTable(KeyedTableModel tableModel)
    {
        // Locale
        FontAndLocaleProvider locale = new FontAndLocaleProvider();
        // Bundle
        MessageBundleStrings messages = new MessageBundleStrings();

        // Column model
        TableDescriptor tcm = new TableDescriptor();


        tcm.setContainerSettings(locale);
        tcm.setTextSettings(messages);
        tcm.setCellRenderer(new BaseCellRenderer());

        // "Market ID" column
        ColumnInfo colInfoMarketId = new ColumnInfo();
        colInfoMarketId.setKey("MarketId");
        colInfoMarketId.setEntry( ResourceBundleRegistry.getString(getToolId(), "MARKET") );
        tcm.addColumn(colInfoMarketId);
        tcm.addColumnName(colInfoMarketId.getKey());
        // addAlignment takes no key, so it stays directly after its column's addColumnName; a
        // block that is moved or removed must keep these calls together.
        tcm.addAlignment(SwingConstants.RIGHT);
        // Most columns get a fresh ColumnEditor. StrikePrice, ProductType, UnderlyingPrice and the
        // proposed, requested, abandoned and available quantity columns share the single
        // CellEditorFactory instance instead.
        tcm.setComparator("MarketId", new ColumnEditor());
        // This column shows the value loadData resolved from the market id, passed through
        // StorageNameFormat for display.
        tcm.setFormat(colInfoMarketId.getKey(), new StorageNameFormat());

        // "ABI Code" column
        ColumnInfo colInfoAbiCode = new ColumnInfo();
        colInfoAbiCode.setKey("AbiCode");
        colInfoAbiCode.setEntry( ResourceBundleRegistry.getString(getToolId(), "ABI_CODE") );
        tcm.addColumn(colInfoAbiCode);
        tcm.addColumnName(colInfoAbiCode.getKey());
        tcm.addAlignment(SwingConstants.RIGHT);
        tcm.setComparator("AbiCode", new ColumnEditor());
        tcm.setFormat(colInfoAbiCode.getKey(), (Format) null);

        // "Account Type" column
        ColumnInfo colInfoAccountType = new ColumnInfo();
        colInfoAccountType.setKey("AccountType");
        colInfoAccountType.setEntry( ResourceBundleRegistry.getString(getToolId(), "ACCOUNT_TYPE") );
        tcm.addColumn(colInfoAccountType);
        tcm.addColumnName(colInfoAccountType.getKey());
        tcm.addAlignment(SwingConstants.RIGHT);
        tcm.setComparator("AccountType", new ColumnEditor());
        AccountTypeFormat accountTypeFormat = new AccountTypeFormat();
        tcm.setFormat(colInfoAccountType.getKey(), accountTypeFormat);


        // "SubAccount" column
        ColumnInfo colInfoSubAccount = new ColumnInfo();
        colInfoSubAccount.setKey("SubAccount");
        colInfoSubAccount.setEntry( ResourceBundleRegistry.getString(getToolId(), "SUB_ACCOUNT") );
        tcm.addColumn(colInfoSubAccount);
        tcm.addColumnName(colInfoSubAccount.getKey());
        tcm.addAlignment(SwingConstants.RIGHT);
        tcm.setComparator("SubAccount", new ColumnEditor());
        tcm.setFormat(colInfoSubAccount.getKey(), (Format) null);

        // "Symbol" column
        ColumnInfo colInfoSymbol = new ColumnInfo();
        colInfoSymbol.setKey("Symbol");
        colInfoSymbol.setEntry( ResourceBundleRegistry.getString(getToolId(), "SYMBOL") );
        tcm.addColumn(colInfoSymbol);
        tcm.addColumnName(colInfoSymbol.getKey());
        tcm.addAlignment(SwingConstants.RIGHT);
        tcm.setComparator("Symbol", new ColumnEditor());
        tcm.setFormat(colInfoSymbol.getKey(), (Format) null);

        // "Expiration Month" column
        ColumnInfo colInfoExpirationMonth = new ColumnInfo();
        colInfoExpirationMonth.setKey("ExpirationDate");
        colInfoExpirationMonth.setEntry( ResourceBundleRegistry.getString(getToolId(), "EXPIRATION_MONTH") );
        tcm.addColumn(colInfoExpirationMonth);
        tcm.addColumnName(colInfoExpirationMonth.getKey());
        tcm.addAlignment(SwingConstants.RIGHT);
        tcm.setComparator("ExpirationDate", new ColumnEditor());
        MonthYearFormat monthYearFormat = new MonthYearFormat();
        // ExpirationDate values are displayed through MonthYearFormat under the expiration month
        // header.
        tcm.setFormat(colInfoExpirationMonth.getKey(), monthYearFormat);

        // "Strike Price" column
        ColumnInfo colInfoStrikePrice = new ColumnInfo();
        colInfoStrikePrice.setKey("StrikePrice");
        colInfoStrikePrice.setEntry( ResourceBundleRegistry.getString(getToolId(), "STRIKE_PRICE") );
        tcm.addColumn(colInfoStrikePrice);
        tcm.addColumnName(colInfoStrikePrice.getKey());
        tcm.addAlignment(SwingConstants.RIGHT);
        tcm.setComparator("StrikePrice", CellEditorFactory.getInstance());
        // StrikePrice, InOutTheMoney, InOutTheMoneyAmount and UnderlyingPrice use
        // SubNumberPriceRounded. The four quantity columns use SubNumberQuantity, and each column
        // gets its own NumberFormatter2 instance.
        NumberFormatter2 strikePriceFormatter = new NumberFormatter2(new SubNumberPriceRounded());
        tcm.setFormat(colInfoStrikePrice.getKey(), strikePriceFormatter);

        // "PutCall" column
        ColumnInfo colInfoPutCall = new ColumnInfo();
        colInfoPutCall.setKey("PutCall");
        colInfoPutCall.setEntry( ResourceBundleRegistry.getString(getToolId(), "PUT_CALL") );
        tcm.addColumn(colInfoPutCall);
        tcm.addColumnName(colInfoPutCall.getKey());
        tcm.addAlignment(SwingConstants.RIGHT);
        tcm.setComparator("PutCall", new ColumnEditor());
        tcm.setFormat(colInfoPutCall.getKey(), (Format) null);


        // "Product Type" column
        ColumnInfo colInfoProductType = new ColumnInfo();
        colInfoProductType.setKey("ProductType");
        colInfoProductType.setEntry( ResourceBundleRegistry.getString(getToolId(), "PRODUCT_TYPE") );
        tcm.addColumn(colInfoProductType);
        tcm.addColumnName(colInfoProductType.getKey());
        tcm.addAlignment(SwingConstants.RIGHT);
        tcm.setComparator("ProductType", CellEditorFactory.getInstance());
        tcm.setFormat(colInfoProductType.getKey(), (Format) null);


        // "ISIN code" column
        ColumnInfo colInfoIsinCode = new ColumnInfo();
        colInfoIsinCode.setKey("ISINCode");
        colInfoIsinCode.setEntry( ResourceBundleRegistry.getString(getToolId(), "ISIN_CODE") );
        tcm.addColumn(colInfoIsinCode);
        tcm.addColumnName(colInfoIsinCode.getKey());
        tcm.addAlignment(SwingConstants.RIGHT);
        tcm.setComparator("ISINCode", new ColumnEditor());
        tcm.setFormat(colInfoIsinCode.getKey(), (Format) null);

        // "Proposed quantity" column
        ColumnInfo colInfoProposedQuantity = new ColumnInfo();
        colInfoProposedQuantity.setKey("ProposedQuantity");
        colInfoProposedQuantity.setEntry( ResourceBundleRegistry.getString(getToolId(), "EX_FIELD_PROPOSED_QUANTITY_COLUMN_HEADER") );
        tcm.addColumn(colInfoProposedQuantity);
        tcm.addColumnName(colInfoProposedQuantity.getKey());
        tcm.addAlignment(SwingConstants.RIGHT);
        tcm.setComparator("ProposedQuantity", CellEditorFactory.getInstance());
        NumberFormatter2 qtyCellRenderer =
                new NumberFormatter2(new SubNumberQuantity());
        tcm.setFormat(colInfoProposedQuantity.getKey(), qtyCellRenderer);

        // "Requested quantity" column
        ColumnInfo colInfoRequestedQuantity = new ColumnInfo();
        colInfoRequestedQuantity.setKey("RequestedQuantity");
        colInfoRequestedQuantity.setEntry( ResourceBundleRegistry.getString(getToolId(), "EX_FIELD_REQUESTED_QUANTITY_COLUMN_HEADER") );
        tcm.addColumn(colInfoRequestedQuantity);
        tcm.addColumnName(colInfoRequestedQuantity.getKey());
        tcm.addAlignment(SwingConstants.RIGHT);
        tcm.setComparator("RequestedQuantity", CellEditorFactory.getInstance());
        // A new formatter is built instead of reusing the ProposedQuantity one, so the two columns
        // share no formatter object.
        qtyCellRenderer =
                new NumberFormatter2(new SubNumberQuantity());
        tcm.setFormat(colInfoRequestedQuantity.getKey(), qtyCellRenderer);

        // "Excercice type" column
        ColumnInfo colInfoExcerciceType = new ColumnInfo();
        colInfoExcerciceType.setKey("ExpiryExerciseType");
        colInfoExcerciceType.setEntry( ResourceBundleRegistry.getString(getToolId(), "EXERCISE_TYPE") );
        tcm.addColumn(colInfoExcerciceType);
        tcm.addColumnName(colInfoExcerciceType.getKey());
        tcm.addAlignment(SwingConstants.RIGHT);
        tcm.setComparator("ExpiryExerciseType", new ColumnEditor());
        tcm.setFormat(colInfoExcerciceType.getKey(), (Format) null);

        // "ITM/OTM" column
        ColumnInfo colInfoItmOtm = new ColumnInfo();
        colInfoItmOtm.setKey("InOutTheMoney");
        colInfoItmOtm.setEntry( ResourceBundleRegistry.getString(getToolId(), "ITM_OTM") );
        tcm.addColumn(colInfoItmOtm);
        tcm.addColumnName(colInfoItmOtm.getKey());
        tcm.addAlignment(SwingConstants.RIGHT);
        tcm.setComparator("InOutTheMoney", new ColumnEditor());
        // The ITM/OTM column is displayed through the price formatter, while
        // ExerciseRequestMenuListener reads the raw string from the row and compares it with "O".
        tcm.setFormat(colInfoItmOtm.getKey(), new NumberFormatter2(new SubNumberPriceRounded()));

        // "ITM amount" column
        ColumnInfo colInfoItmAmount = new ColumnInfo();
        colInfoItmAmount.setKey("InOutTheMoneyAmount");
        colInfoItmAmount.setEntry( ResourceBundleRegistry.getString(getToolId(), "EX_IOMONEY_AMOUNT_COLUMN_HEADER") );
        tcm.addColumn(colInfoItmAmount);
        tcm.addColumnName(colInfoItmAmount.getKey());
        tcm.addAlignment(SwingConstants.RIGHT);
        tcm.setComparator("InOutTheMoneyAmount", new ColumnEditor());
        NumberFormatter2 qtyCellRenderer1 =
                new NumberFormatter2(new SubNumberPriceRounded());
        tcm.setFormat(colInfoItmAmount.getKey(), qtyCellRenderer1);

        // "Underlying Price" column
        ColumnInfo colInfoUnderlyingPrice = new ColumnInfo();
        colInfoUnderlyingPrice.setKey("UnderlyingPrice");
        colInfoUnderlyingPrice.setEntry( ResourceBundleRegistry.getString(getToolId(), "UNDERLYING_PRICE") );
        tcm.addColumn(colInfoUnderlyingPrice);
        tcm.addColumnName(colInfoUnderlyingPrice.getKey());
        tcm.addAlignment(SwingConstants.RIGHT);
        tcm.setComparator("UnderlyingPrice", CellEditorFactory.getInstance());
        NumberFormatter2 qtyCellRenderer2 =
                new NumberFormatter2(new SubNumberPriceRounded());
        tcm.setFormat(colInfoUnderlyingPrice.getKey(), qtyCellRenderer2);

        // "Abandoned quantity" column
        ColumnInfo colInfoAbandonedQuantity = new ColumnInfo();
        colInfoAbandonedQuantity.setKey("AbandonedQuantity");
        colInfoAbandonedQuantity.setEntry( ResourceBundleRegistry.getString(getToolId(), "EX_REJECTED_QUANTITY_COLUMN_HEADER") );
        tcm.addColumn(colInfoAbandonedQuantity);
        tcm.addColumnName(colInfoAbandonedQuantity.getKey());
        tcm.addAlignment(SwingConstants.RIGHT);
        tcm.setComparator("AbandonedQuantity", CellEditorFactory.getInstance());
        NumberFormatter2 qtyCellRenderer3 =
                new NumberFormatter2(new SubNumberQuantity());
        tcm.setFormat(colInfoAbandonedQuantity.getKey(), qtyCellRenderer3);

        // "Available quantity" column
        ColumnInfo colInfoAvailableQuantity = new ColumnInfo();
        colInfoAvailableQuantity.setKey("AvailableQuantity");
        colInfoAvailableQuantity.setEntry( ResourceBundleRegistry.getString(getToolId(), "EX_AVAILABLE_QUANTITY_COLUMN_HEADER") );
        tcm.addColumn(colInfoAvailableQuantity);
        tcm.addColumnName(colInfoAvailableQuantity.getKey());
        tcm.addAlignment(SwingConstants.RIGHT);
        tcm.setComparator("AvailableQuantity", CellEditorFactory.getInstance());
        NumberFormatter2 qtyCellRenderer4 =
                new NumberFormatter2(new SubNumberQuantity());
        tcm.setFormat(colInfoAvailableQuantity.getKey(), qtyCellRenderer4);

        // "SERIES_ID" column
        ColumnInfo colInfoSeriesId = new ColumnInfo();
        colInfoSeriesId.setKey("SeriesId");
        colInfoSeriesId.setEntry( ResourceBundleRegistry.getString(getToolId(), "SERIES_NAME") );
        tcm.addColumn(colInfoSeriesId);
        tcm.addColumnName(colInfoSeriesId.getKey());
        // SeriesId is the only left-aligned column.
        tcm.addAlignment(SwingConstants.LEFT);
        tcm.setComparator("SeriesId", new ColumnEditor());
        tcm.setFormat(colInfoSeriesId.getKey(), (Format) null);

        // Color map
        Map colorMap = new HashMap();
        // Odd and even rows get alternating colours; the connection-down, connection-warning and
        // inactive-status keys give the colours for those cell states.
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
        tcm.setColors(colorMap);

        // Container, text and renderer settings are set again here with new instances, after the
        // colour map and just before the table is built.
        tcm.setContainerSettings(new FontAndLocaleProvider());
        tcm.setTextSettings(new MessageBundleStrings());
        tcm.setCellRenderer(new BaseCellRenderer());


        // TableFactory is given ColumnHidingTable.class, the descriptor and the model; the cast to
        // ColumnHidingTable below relies on that class being passed here.
        GTable table = TableFactory.createTable(
            ColumnHidingTable.class,
            tcm,
            tableModel,
            true,
            null,
            null,
            true
        );

        // attach a filter on the available quantity column
        IntegerRangeFilter iFilter = new IntegerRangeFilter();
        // The filter is named after the AvailableQuantity column key and has no lower bound and an
        // upper bound of 0; loadData already skips rows whose available quantity is 0 or less.
        iFilter.setName("AvailableQuantity");
        iFilter.setRange(null,0);

        ColumnHidingTable kTab = (ColumnHidingTable )table;
        kTab.hideFilter("AvailableQuantity", iFilter);
        // Filtering is switched on only after the filter has been attached to its column.
        table.setFilterEnabled(true);
        // Handles right-click for the exercise popup; the listener reads this panel's table, menu
        // item and popup on each event.
        table.addMouseListener(new PopupMouseListener(this));

        // Clear the column model
        tcm.clear();
        // tcm was cleared just above, once the table had been built from it, so the descriptor
        // must not be read after that point.
        return table;
    }
}
