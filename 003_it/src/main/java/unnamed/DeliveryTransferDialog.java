/*
 * Builds a table panel for transferring selected positions to a new client and shows the total
 * quantity and quantity-weighted mean price of the loaded rows. initContent describes a split
 * table with editable columns on the left and read-only columns on the right. initOptions builds
 * the summary fields and initActions builds the OK and Close buttons. loadSelectedRows needs all
 * three to have run, because it uses the model, the text fields and the OK button. It rewrites
 * each row map, adds it to the model, and feeds the running totals held in three shared fields.
 * updateMeanPrice then reads those totals.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;
import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

/**
 * A ToolTablePanel over a SplitTable. Most of the state it uses (model, table, buttons, panels,
 * selected rows, tool) comes from the superclass.
 */
public class DeliveryTransferDialog extends ToolTablePanel<SplitTable> {

    /**
     * Summary widgets created in initOptions. The text fields are read-only and hold text that
     * updateTotals and updateMeanPrice parse back into numbers.
     */
    private JLabel totalQuantityLb;
    private JTextField totalQuantityTf;

    private JLabel meanPriceLb;
    private JTextField meanWeightedPriceTf;

    /**
     * Combo models whose entries are shared by the cell renderers set in initContent and the cell
     * editors set in onResultsApplied and onCleanup.
     */
    private DefaultComboBoxModel openCloseComboBoxModel;
    private DefaultComboBoxModel clientHouseComboBoxModel;
    private DefaultComboBoxModel shareClientCodeCmbBoxModel;

    /**
     * One entry per selected row, indexed like selectedRows. Slot 0 holds that row's Price and
     * slot 1 its Quantity. It is reallocated on every loadSelectedRows call.
     */
    Object[][] price_quantityMatrix;
    /**
     * Running sum of price times quantity over the rows counted so far. It is a double, so it is
     * not exact like the BigDecimal quantity total.
     */
    double weightedSum=0;
    /**
     * Number of rows whose values have gone into weightedSum. updateMeanPrice shows a price only
     * when this is non-zero.
     */
    int checkedRowsCont=0;

    /**
     * Only hands the arguments to ToolTablePanel. The table and widgets are built by the init
     * methods, not here.
     */
    public DeliveryTransferDialog(ToolWindow toolView, SecondaryTransferDialog secTransferDialog, Date serverDate)
    {
        super(toolView, secTransferDialog, serverDate);
    }

    /**
     * Loads a new set of rows (each a Map keyed by column name) and recomputes the totals from
     * scratch. The maps are changed in place, so the caller's list sees the rewritten client
     * fields.
     */
    public void loadSelectedRows(List selectedRowsP)
    {

        // onCleanup makes the AccountType, OpenClose, ShareClientCode and ClientInfo columns
        // editable again for every row. This undoes the locking done by onResultsApplied after an
        // earlier load.
        this.scheduleScrollReset();
        this.onCleanup();

        // updateTotals reads rows from this field by index, so it must be assigned before the
        // loop.
        this.selectedRows=selectedRowsP;

        // Clearing the quantity text matters because updateTotals treats an empty field as "first
        // row" and copies that row's quantity instead of adding to it.
        totalQuantityTf.setText("");
        // Sized to the whole list, so slot i always matches selectedRows index i, even when some
        // rows fail to be added.
        price_quantityMatrix = new Object[selectedRows.size()][2];
        weightedSum=0;
        meanWeightedPriceTf.setText("");
        checkedRowsCont=0;

        Map rowToAdd;
        // Each step runs in order per row: rewrite the map, add it to the model, count it in the
        // totals, then unlock its ClientCode cell by its RequestKey.
        for(int i=0; i<selectedRows.size(); i++)
        {
            rowToAdd = (Map) selectedRows.get(i);

            // the original client becomes the deliver code, the new client code is entered by the user
            rowToAdd.put("ShareClientCode", "0");
            // Must run before the next line, which blanks ClientCode. Otherwise DeliverCode would
            // receive the empty string.
            rowToAdd.put("DeliverCode", rowToAdd.get("ClientCode"));
            rowToAdd.put("ClientCode", "");

            // If addRow throws, updateTotals and setClientCodeEditable are skipped for that row,
            // so it is left out of both totals. Only TableException is caught. A missing or
            // non-numeric Price or Quantity in updateTotals throws out of the method and ends the
            // loop.
            try {
                gTableModel.addRow(rowToAdd);
                // Example with two rows (price 10.5, qty 100) then (price 11, qty 50): the total
                // reads "100" then "150", and weightedSum goes 1050 then 1600.
                updateTotals(i);
                // Gives this row's ClientCode cell its own text editor, keyed by the same
                // RequestKey that createTable was told to use as the key column.
                setClientCodeEditable(true, rowToAdd.get("RequestKey"));

            } catch (TableException e) {
                // The failure is only printed. The loop goes on with the next row.
                e.printStackTrace();
            }
        }

        // The OK button is enabled even if the list was empty or every addRow failed.
        okButton.setEnabled(true);

        myGTable.packAllColumns();

        // Called once after all rows are counted. For the example above it shows 1600 / 150, about
        // 10.6667.
        updateMeanPrice();

    }

    /**
     * Defines the combo models, both column sets, the table, its renderers and its model listener.
     * gTableModel and myGTable are first assigned here.
     */
    @Override
    protected void initContent()
    {
        // Entries are localized through ResourceBundleRegistry under the tool's id, so the shown
        // text depends on the active bundle.
        openCloseComboBoxModel = new DefaultComboBoxModel();
        openCloseComboBoxModel.addElement(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "OPEN"));
        openCloseComboBoxModel.addElement(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CLOSE"));
        openCloseComboBoxModel.addElement(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAP_RADIO_ASSIGNED"));

        clientHouseComboBoxModel = new DefaultComboBoxModel();
        clientHouseComboBoxModel.addElement(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CLIENT"));
        clientHouseComboBoxModel.addElement(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "HOUSE"));

        // Unlike the other two models, these two entries are fixed text and are not looked up in
        // the bundle.
        shareClientCodeCmbBoxModel = new DefaultComboBoxModel();
        shareClientCodeCmbBoxModel.addElement("Customized");
        shareClientCodeCmbBoxModel.addElement("Assigned by Trader");

        // Each descriptor collects, in matching order, the column info, column name and alignment.
        // Comparator and format are then set by column key.
        TableDescriptor leftColumns = new TableDescriptor();
        leftColumns.setContainerSettings(new FontAndLocaleProvider());
        leftColumns.setTextSettings(new MessageBundleStrings());
        leftColumns.setCellRenderer(new BaseCellColorizer(null));

        TableDescriptor rightColumns = new TableDescriptor();
        rightColumns.setContainerSettings(new FontAndLocaleProvider());
        rightColumns.setTextSettings(new MessageBundleStrings());
        rightColumns.setCellRenderer(new BaseCellColorizer(null));


        //----PRIMO LEFT PANEL-----

        ColumnInfo ci = null;

        // Left (editable) set, in display order: AccountType, OpenClose, ClientCode, ClientInfo,
        // ShareClientCode, Result.
        ci = new ColumnInfo();
        ci.setKey("AccountType");
        ci.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "ACCOUNT_TYPE"));

        leftColumns.addColumn(ci);
        leftColumns.addColumnName(ci.getKey());
        leftColumns.addAlignment(SwingConstants.CENTER);
        leftColumns.setComparator(ci.getKey(), new ColumnEditor());
        leftColumns.setFormat(ci.getKey(), null);


        ci = new ColumnInfo();
        ci.setKey("OpenClose");
        ci.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "OPEN_CLOSE"));
        leftColumns.addColumn(ci);
        leftColumns.addColumnName(ci.getKey());
        leftColumns.addAlignment(SwingConstants.CENTER);
        leftColumns.setComparator(ci.getKey(), new ColumnEditor());
        leftColumns.setFormat(ci.getKey(), null);

        // ClientCode starts blank for every loaded row and gets a per-row editor from
        // setClientCodeEditable.
        ci = new ColumnInfo();
        ci.setKey("ClientCode");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CLIENT_CODE"));
        leftColumns.addColumn(ci);
        leftColumns.addColumnName(ci.getKey());
        leftColumns.addAlignment(SwingConstants.RIGHT);
        leftColumns.setComparator(ci.getKey(), new ColumnEditor());
        leftColumns.setFormat(ci.getKey(), null);


        ci = new ColumnInfo();
        ci.setKey("ClientInfo");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CLIENT_INFO"));
        leftColumns.addColumn(ci);
        leftColumns.addColumnName(ci.getKey());
        leftColumns.addAlignment(SwingConstants.RIGHT);
        leftColumns.setComparator(ci.getKey(), new ColumnEditor());
        leftColumns.setFormat(ci.getKey(), null);

        // loadSelectedRows sets this to "0" on every row. The renderer set after createTable shows
        // it through shareClientCodeCmbBoxModel.
        ci = new ColumnInfo();
        ci.setKey("ShareClientCode");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SHARE_CLIENT_CODE"));
        leftColumns.addColumn(ci);
        leftColumns.addColumnName(ci.getKey());
        leftColumns.addAlignment(SwingConstants.RIGHT);
        leftColumns.setComparator(ci.getKey(), new ColumnEditor());
        leftColumns.setFormat(ci.getKey(), null);

        ci = new ColumnInfo();
        ci.setKey("Result");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRANSACTION_RESULT"));
        leftColumns.addColumn(ci);
        leftColumns.addColumnName(ci.getKey());
        leftColumns.addAlignment(SwingConstants.RIGHT);
        leftColumns.setComparator(ci.getKey(), new ColumnEditor());
        leftColumns.setFormat(ci.getKey(), null);


        //-------------ESTREMA DESTRA----------------------------------------------------------------------------------------------------

        ci = new ColumnInfo();
        // Right (read-only) set. Member, contract number, price, strike price and quantity columns
        // use CellEditorFactory.getInstance() as comparator. The rest use a new ColumnEditor.
        ci.setKey("DeliverAbiCode");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_MEMBER"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), CellEditorFactory.getInstance());
        rightColumns.setFormat(ci.getKey(), null);

        ci = new ColumnInfo();
        ci.setKey("DeliverName");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_NAME"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), new ColumnEditor());
        rightColumns.setFormat(ci.getKey(), null);

        ci = new ColumnInfo();
        ci.setKey("TransferState");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "STATUS"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), new ColumnEditor());
        rightColumns.setFormat(ci.getKey(), null);

        ci = new ColumnInfo();
        ci.setKey("AdditionalInfo");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ADDITIONAL_INFO"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), new ColumnEditor());
        rightColumns.setFormat(ci.getKey(), null);


        ci = new ColumnInfo();
        ci.setKey("MarketId");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MARKET"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), new ColumnEditor());
        // MarketId values are shown through StorageNameFormat, not as raw ids.
        rightColumns.setFormat(ci.getKey(), new StorageNameFormat());


        ci = new ColumnInfo();
        ci.setKey("ContractDate");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CONTRACT_DATE"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), new ColumnEditor());
        // ContractDate and TransferDate both use DateOnlyFormat.
        rightColumns.setFormat(ci.getKey(), new DateOnlyFormat());


        ci = new ColumnInfo();
        ci.setKey("ContractNumber");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CONTRACT_NUMBER"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), CellEditorFactory.getInstance());
        rightColumns.setFormat(ci.getKey(), null);

        ci = new ColumnInfo();
        ci.setKey("Side");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "BUY_SELL"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), new ColumnEditor());
        rightColumns.setFormat(ci.getKey(), null);

        ci = new ColumnInfo();
        ci.setKey("ReceiverAbiCode");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_MEMBER"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), CellEditorFactory.getInstance());
        rightColumns.setFormat(ci.getKey(), null);


        ci = new ColumnInfo();
        ci.setKey("ISINCode");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ISIN_CODE"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), new ColumnEditor());
        rightColumns.setFormat(ci.getKey(), null);

        ci = new ColumnInfo();
        ci.setKey("SeriesId");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SERIES_NAME"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.LEFT);
        rightColumns.setComparator(ci.getKey(), new ColumnEditor());
        rightColumns.setFormat(ci.getKey(), null);


        ci = new ColumnInfo();
        ci.setKey("MarketContractNumber");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MARKET_CONTRACT_NUMBER"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), CellEditorFactory.getInstance());
        rightColumns.setFormat(ci.getKey(), null);


        ci = new ColumnInfo();
        ci.setKey("TransferDate");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRANSFER_DATE"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), new ColumnEditor());
        rightColumns.setFormat(ci.getKey(), new DateOnlyFormat());


        ci = new ColumnInfo();
        ci.setKey("Price");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PRICE"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), CellEditorFactory.getInstance());
        // Grouping is turned off so the price shows without group separators. The same settings
        // are used for StrikePrice and for the mean price in updateMeanPrice.
        NumberFormatter2 priceFormat = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
        priceFormat.setGroupingUsed(false);
        rightColumns.setFormat(ci.getKey(), priceFormat);


        ci = new ColumnInfo();
        ci.setKey("Symbol");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SYMBOL"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), new ColumnEditor());
        rightColumns.setFormat(ci.getKey(), null);

        ci = new ColumnInfo();
        ci.setKey("ExpirationMonth");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "EXPIRATION_MONTH"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), new ColumnEditor());
        rightColumns.setFormat(ci.getKey(), new MonthYearFormat());

        ci = new ColumnInfo();
        ci.setKey("StrikePrice");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "STRIKE_PRICE"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), CellEditorFactory.getInstance());

        // A separate formatter instance with the same settings as the Price column.
        NumberFormatter2 strikePriceFormat = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
        strikePriceFormat.setGroupingUsed(false);
        rightColumns.setFormat(ci.getKey(), strikePriceFormat);


        ci = new ColumnInfo();
        ci.setKey("PutCall");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PUT_CALL"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), new ColumnEditor());
        rightColumns.setFormat(ci.getKey(), null);

        ci = new ColumnInfo();
        ci.setKey("DeliverAccountType");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_ACCOUNT"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), new ColumnEditor());
        // DeliverAccountType and ReceiverAccountType are both shown through AccountTypeFormat.
        rightColumns.setFormat(ci.getKey(), new AccountTypeFormat());

        ci = new ColumnInfo();
        ci.setKey("ReceiverAccountType");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_ACCOUNT"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), new ColumnEditor());
        rightColumns.setFormat(ci.getKey(), new AccountTypeFormat());


        ci = new ColumnInfo();
        ci.setKey("SubAccount");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SUB_ACCOUNT"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), new ColumnEditor());
        rightColumns.setFormat(ci.getKey(), null);

        ci = new ColumnInfo();
        ci.setKey("ReceiverCode");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_CODE"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), new ColumnEditor());
        rightColumns.setFormat(ci.getKey(), null);

        ci = new ColumnInfo();
        ci.setKey("ReceiverInfo");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_INFO"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), new ColumnEditor());
        rightColumns.setFormat(ci.getKey(), null);

        ci = new ColumnInfo();
        ci.setKey("Quantity");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "QUANTITY"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), CellEditorFactory.getInstance());
        // Quantity is shown through IntegerFormat, even though the summary field can hold a
        // decimal total.
        rightColumns.setFormat(ci.getKey(), new IntegerFormat());

        ci = new ColumnInfo();
        ci.setKey("RequestKey");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAP_REQUEST_CODE"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), new ColumnEditor());
        rightColumns.setFormat(ci.getKey(), null);

        ci = new ColumnInfo();
        ci.setKey("DeliverInfo");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_INFO"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), new ColumnEditor());
        rightColumns.setFormat(ci.getKey(), null);

        ci = new ColumnInfo();
        ci.setKey("ReceiverName");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_NAME"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), new ColumnEditor());
        rightColumns.setFormat(ci.getKey(), null);

        ci = new ColumnInfo();
        ci.setKey("DeliverCode");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_CODE"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), new ColumnEditor());
        rightColumns.setFormat(ci.getKey(), null);

        ci = new ColumnInfo();
        ci.setKey("ProductType");
        ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PRODUCT_TYPE"));
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), new ColumnEditor());
        rightColumns.setFormat(ci.getKey(), null);

        // The column title is a literal, not a bundle lookup. The column is hidden after the table
        // is built.
        ci = new ColumnInfo();
        ci.setKey("Color");
        ci.setEntry("COLOR");
        rightColumns.addColumn(ci);
        rightColumns.addColumnName(ci.getKey());
        rightColumns.addAlignment(SwingConstants.RIGHT);
        rightColumns.setComparator(ci.getKey(), new ColumnEditor());
        rightColumns.setFormat(ci.getKey(), null);


        // These calls run after all columns have been added to both descriptors.
        leftColumns.setCellRenderer(ColorCellRenderer.getInstance());
        rightColumns.setCellRenderer(ColorCellRenderer.getInstance());

        // The right descriptor is passed before the left one, and "RequestKey" names the key
        // column. EditableColumnTable.class is given for the inner tables, which is what makes the
        // casts below and in the editor methods hold.
        myGTable = TableFactory.createTable(
                SplitTable.class,
                KeyedTableModel.class,
                EditableColumnTable.class,
                EditableColumnTable.class,
                rightColumns,
                leftColumns,
                "RequestKey",
                true,
                null,
                null,
                true,
                true,
                true,
                true,
                true,
                false,
                false,
                false,
                null
        );

        // Kept in the inherited field so that loadSelectedRows and initActions use the same model
        // as the table.
        gTableModel = myGTable.getModel();

        ((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer(
                "AccountType",
                new ComboBoxCellRenderer(clientHouseComboBoxModel)
        );

        ((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer(
                "OpenClose",
                new ComboBoxCellRenderer(openCloseComboBoxModel)
        );

        ((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer(
                "ClientInfo",
                (TableCellRenderer) DefaultCellRenderer.getInstance()
        );

        ((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer(
                "ClientCode",
                (TableCellRenderer) DefaultCellRenderer.getInstance()
        );

        ((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer(
                "ShareClientCode",
                new ComboBoxCellRenderer(shareClientCodeCmbBoxModel)
        );


        // RequestKey and Color stay in the model but are not shown.
        myGTable.show("RequestKey", false);
        myGTable.show("Color", false);

        myGTable.setHeaderCopyToExcelOnRowPaste(true);
        myGTable.setEnabledHeaderPopupMenu(false);

        // Attached after the table is built, so the listener receives model changes from the row
        // loads.
        gTableModel.addTableModelListener(new ClientColumnSyncListener(this));

        // The descriptors are cleared only after createTable and the renderer setup have used
        // them.
        leftColumns.clear();
        rightColumns.clear();

        // DeliverCode is also declared as a right column above. It is marked hidden in the model
        // here, after creation.
        gTableModel.addHiddenColumn("DeliverCode");

    }

    /**
     * Builds the read-only summary fields and places them in the inherited infoPanel.
     */
    @Override
    protected void initOptions() {
        totalQuantityLb = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TOTAL_QUANTITY"));
        totalQuantityTf = new JTextField(10);
        totalQuantityTf.setHorizontalAlignment(JTextField.RIGHT);
        // Read-only, so the text seen by updateTotals and updateMeanPrice is only what this class
        // writes.
        totalQuantityTf.setEditable(false);

        meanPriceLb = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MEAN_WEIGHTED_PRICE"));
        meanWeightedPriceTf = new JTextField(10);
        meanWeightedPriceTf.setHorizontalAlignment(JTextField.RIGHT);
        meanWeightedPriceTf.setEditable(false);


        // Label and field pairs are added in order, centered in one row.
        infoPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        infoPanel.add(totalQuantityLb);
        infoPanel.add(totalQuantityTf);
        infoPanel.add(meanPriceLb);
        infoPanel.add(meanWeightedPriceTf);


    }

    /**
     * Creates the OK and Close buttons. OK starts in whatever state JButton gives it and is
     * enabled by loadSelectedRows.
     */
    @Override
    protected void initActions()
    {
        okButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "OK"));
        // The confirm listener takes an array of models, here holding only this panel's one model.
        KeyedTableModel[] gTableModels = {gTableModel};
        okButton.addActionListener(new DeliveryConfirmListener(this, gTableModels));

        closeButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CLOSE"));
        // The Close button is wired to OwnerCloseListener with this panel.
        closeButton.addActionListener(new OwnerCloseListener(this));

        buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(okButton);
        buttonPanel.add(closeButton);
    }


    /**
     * Adds the row at triggerRow to the running totals. The row's Quantity must have text that
     * BigDecimal accepts, and Price and Quantity must both parse as doubles.
     */
    private void updateTotals(int triggerRow)
    {

        // The first row's quantity is copied as text unchanged, so an integer quantity stays as
        // "100". Every later row is summed exactly and written in plain notation, so the field
        // may then hold text such as "150" or "150.5". This means updateMeanPrice has to accept both forms.
        if (totalQuantityTf.getText().equals(""))
            totalQuantityTf.setText(((Map) (selectedRows.get(triggerRow))).get("Quantity").toString());
        else
            totalQuantityTf.setText(
                            new BigDecimal(((Map) (selectedRows.get(triggerRow))).get("Quantity").toString())
                            .add(new BigDecimal(totalQuantityTf.getText())).toPlainString()
            );

        // Price and Quantity are stored as their original objects, so the toString calls on the
        // next line depend on those objects' text forms.
        price_quantityMatrix[triggerRow][0] = ((Map) (selectedRows.get(triggerRow))).get("Price");
        price_quantityMatrix[triggerRow][1] = ((Map) (selectedRows.get(triggerRow))).get("Quantity");
        // Example: price 10.5 with quantity 100 adds 1050.0 to weightedSum.
        weightedSum += (Double.parseDouble(price_quantityMatrix[triggerRow][0].toString())) * (Double.parseDouble(price_quantityMatrix[triggerRow][1].toString()));
        // Counts only rows that reached this point, and it is reset only by loadSelectedRows.
        checkedRowsCont++;

    }


    /**
     * Shows weightedSum divided by the total quantity, or blank when no quantity has been
     * recorded.
     */
    private void updateMeanPrice()
    {
        // An empty total means no row has been counted since the last reset, so there is nothing
        // to average.
        if(totalQuantityTf.getText().equals("")) meanWeightedPriceTf.setText("");

        else
        {
            // the total quantity is divided as an integer, dropping any decimal part
            double meanPrice = weightedSum/new BigDecimal(totalQuantityTf.getText()).longValue();

            // Example: weightedSum 1600 and total "150.5" become 1600 / 150, about 10.6667, which
            // is then formatted.
            NumberFormatter2 price = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
            price.setGroupingUsed(false);

            // An empty total always comes with a count of 0. This check covers a count of 0 with a
            // non-empty total field.
            if(checkedRowsCont != 0) meanWeightedPriceTf.setText(String.valueOf(price.format(meanPrice)));
            else meanWeightedPriceTf.setText("");
        }
    }

    /**
     * Makes the ClientCode cell of the row with this key editable with a fresh editor, or removes
     * its editor when editable is false. Each row gets its own editor, unlike the table-wide
     * editors, which are set with a null key.
     */
    final void setClientCodeEditable(boolean editable, Object key)
    {
        if (editable)
        {
            // A new field per call, so rows do not share one editor component. Its document is a
            // SafeLimitedDocument built with 9.
            JTextField textField = new JTextField();
            textField.setDocument(new SafeLimitedDocument(9));

            // The same four-argument call is used with null as the key in onResultsApplied and
            // onCleanup.
            DefaultCellEditor dce = new DefaultCellEditor(textField);
            ((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(key, "ClientCode", true, dce);
        }
        else
            ((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(key, "ClientCode", false, null);

    }


    /**
     * Locks AccountType, OpenClose, ClientInfo and ShareClientCode for every row with a null key
     * and the flag false. It keeps the same combo models so the values still render. ClientCode is
     * not changed here.
     */
    @Override
    protected void onResultsApplied()
    {
        ((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, "AccountType", false, new ComboCellEditor(clientHouseComboBoxModel));
        ((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, "OpenClose", false, new ComboCellEditor(openCloseComboBoxModel));
        ((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, "ClientInfo", false, new DefaultCellEditor(new JTextField()));
        ((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, "ShareClientCode", false, new ComboCellEditor(shareClientCodeCmbBoxModel));
        // Row selection is turned off here and in onCleanup alike.
        myGTable.setRowSelectionAllowed(false); }

    /**
     * Reverses onResultsApplied for the four shared columns by passing true with new editors.
     * ClientCode stays per row, set by setClientCodeEditable from loadSelectedRows.
     */
    @Override
    protected void onCleanup()
    {
        ((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, "AccountType", true, new ComboCellEditor(clientHouseComboBoxModel));
        ((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, "OpenClose", true, new ComboCellEditor(openCloseComboBoxModel));
        ((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, "ShareClientCode", true, new ComboCellEditor(shareClientCodeCmbBoxModel));

        // ClientInfo gets a SafeLimitedDocument built with 16, while ClientCode uses 9 in
        // setClientCodeEditable.
        JTextField txf = new JTextField();
        txf.setDocument(new SafeLimitedDocument(16));
        ((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, "ClientInfo", true, new DefaultCellEditor(txf));

        // Row selection stays off in both the editing and the locked state.
        myGTable.setRowSelectionAllowed(false);
    }


}
