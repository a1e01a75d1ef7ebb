/*
 * Shows the rows chosen for a position transfer in a split table, submits them through
 * SubmitRowsListener and marks each row with its outcome. initContent builds a main column set and
 * a one-column summary set holding Result, creates the table from both and keeps its model in
 * gTableModel. initActions then hands that model to the OK listener, so it must run after
 * initContent. loadSelectedRows fills the model and stores the list that the submit loop counts.
 * addResult writes each outcome back by row index and hides the progress indicator once no row
 * lacks a result.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;

import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

/**
 * tool, myGTable, gTableModel, okButton, selectedRows and the progress methods are not declared
 * here and are inherited from ToolTablePanel or its parents.
 */
public class TransferSelectionPanel extends ToolTablePanel<SplitTable> {

    public TransferSelectionPanel(ToolWindow owner, MultipleSelectionDialog5 dialog) {
        super(owner, dialog);
    }

    /**
     * Replaces the table contents with the given maps, one row per map, in list order; each map is
     * passed as a whole to addRow.
     */
    public void loadSelectedRows(List selectedRows) {
        scheduleScrollReset();
        onCleanup();
        // SubmitRowsListener loops over this list's size and reads table rows by the same index,
        // so it must be the list whose maps are added below.
        this.selectedRows = selectedRows;
        for (int i = 0; i < selectedRows.size(); i++) {
            try {
                gTableModel.addRow((Map) selectedRows.get(i));
                // OK is enabled inside the try, so only after a successful addRow. With an empty
                // list, or when every add fails, the button keeps its previous state, which is
                // disabled after a submit.
                okButton.setEnabled(true);
            } catch (TableException e) {
                // A row whose add throws is printed to stderr, and the loop continues with the
                // next map.
                e.printStackTrace();
            }
        }
        // Columns are sized once, after all rows are in, rather than after each row.
        myGTable.packAllColumns();
    }

    // --- Table construction ---

    /**
     * Builds the column models and the table
     */
    @Override
    protected void initContent() {
        // One provider and one message set are shared by both descriptors.
        test.FontAndLocaleProvider myfontandlocaleprovider = new test.FontAndLocaleProvider();
        test.MessageBundleStrings mymessages = new test.MessageBundleStrings();

        // mycolModel describes the main columns in the order they are added below; summarycolModel
        // holds only the Result column.
        TableDescriptor mycolModel = new TableDescriptor();
        mycolModel.setContainerSettings(myfontandlocaleprovider);
        mycolModel.setTextSettings(mymessages);
        // Both descriptors get a second setCellRenderer call with ColorCellRenderer before the
        // table is built.
        mycolModel.setCellRenderer(new BaseCellColorizer(null));

        TableDescriptor summarycolModel = new TableDescriptor();
        summarycolModel.setContainerSettings(myfontandlocaleprovider);
        summarycolModel.setTextSettings(mymessages);
        summarycolModel.setCellRenderer(new BaseCellColorizer(null));

        // Result is the only summary column. addResult writes each row's outcome message into it,
        // and a null or empty value there counts as still pending.
        ColumnInfo cResult = new ColumnInfo();
        cResult.setKey("Result");
        // Every header except Color is looked up in ResourceBundleRegistry under the tool's id and
        // the given key.
        cResult.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRANSACTION_RESULT"));
        summarycolModel.addColumn(cResult);
        summarycolModel.addColumnName(cResult.getKey());
        // addAlignment takes no column key, so it pairs with columns by call order. Keep one call
        // right after each addColumn.
        summarycolModel.addAlignment(SwingConstants.RIGHT);
        // Each column gets either a new ColumnEditor or the shared CellEditorFactory instance as
        // its comparator entry.
        summarycolModel.setComparator("Result", new ColumnEditor());
        summarycolModel.setFormat(cResult.getKey(), null);

        // ReceiverAbiCode is the first main column, and the headers follow the order of these
        // blocks.
        ColumnInfo cReceiverAbiCodeField = new ColumnInfo();
        cReceiverAbiCodeField.setKey("ReceiverAbiCode");
        cReceiverAbiCodeField.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_MEMBER"));
        mycolModel.addColumn(cReceiverAbiCodeField);
        mycolModel.addColumnName(cReceiverAbiCodeField.getKey());
        mycolModel.addAlignment(SwingConstants.RIGHT);
        // The code, volume, strike, price and position value columns take the editor from
        // CellEditorFactory; the other columns use a ColumnEditor.
        mycolModel.setComparator("ReceiverAbiCode", CellEditorFactory.getInstance());
        mycolModel.setFormat(cReceiverAbiCodeField.getKey(), null);

        ColumnInfo cReceiverNameField = new ColumnInfo();
        cReceiverNameField.setKey("ReceiverName");
        cReceiverNameField.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_NAME"));
        mycolModel.addColumn(cReceiverNameField);
        mycolModel.addColumnName(cReceiverNameField.getKey());
        mycolModel.addAlignment(SwingConstants.RIGHT);
        mycolModel.setComparator("ReceiverName", new ColumnEditor());
        mycolModel.setFormat(cReceiverNameField.getKey(), null);

        ColumnInfo cTransferStateField = new ColumnInfo();
        cTransferStateField.setKey("TransferState");
        cTransferStateField.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "STATUS"));
        mycolModel.addColumn(cTransferStateField);
        mycolModel.addColumnName(cTransferStateField.getKey());
        mycolModel.addAlignment(SwingConstants.RIGHT);
        mycolModel.setComparator("TransferState", new ColumnEditor());
        mycolModel.setFormat(cTransferStateField.getKey(), null);

        ColumnInfo cAdditionalInfoField = new ColumnInfo();
        cAdditionalInfoField.setKey("AdditionalInfo");
        cAdditionalInfoField.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ADDITIONAL_INFO"));
        mycolModel.addColumn(cAdditionalInfoField);
        mycolModel.addColumnName(cAdditionalInfoField.getKey());
        mycolModel.addAlignment(SwingConstants.RIGHT);
        mycolModel.setComparator("AdditionalInfo", new ColumnEditor());
        mycolModel.setFormat(cAdditionalInfoField.getKey(), null);

        // MarketId is one of the three values SubmitRowsListener reads for each row; it is the
        // first argument of the delete request.
        ColumnInfo cMarketIdField = new ColumnInfo();
        cMarketIdField.setKey("MarketId");
        cMarketIdField.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MARKET"));
        mycolModel.addColumn(cMarketIdField);
        mycolModel.addColumnName(cMarketIdField.getKey());
        mycolModel.addAlignment(SwingConstants.RIGHT);
        mycolModel.setComparator("MarketId", new ColumnEditor());
        // MarketId is the only column shown through a StorageNameFormat.
        mycolModel.setFormat(cMarketIdField.getKey(), new StorageNameFormat());


        ColumnInfo cIsinCodeField = new ColumnInfo();
        cIsinCodeField.setKey("ISINCode");
        cIsinCodeField.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ISIN_CODE"));
        mycolModel.addColumn(cIsinCodeField);
        mycolModel.addColumnName(cIsinCodeField.getKey());
        mycolModel.addAlignment(SwingConstants.RIGHT);
        mycolModel.setComparator("ISINCode", new ColumnEditor());
        mycolModel.setFormat(cIsinCodeField.getKey(), null);

        ColumnInfo cSubAccountField = new ColumnInfo();
        cSubAccountField.setKey("SubAccount");
        cSubAccountField.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SUB_ACCOUNT"));
        mycolModel.addColumn(cSubAccountField);
        mycolModel.addColumnName(cSubAccountField.getKey());
        mycolModel.addAlignment(SwingConstants.RIGHT);
        mycolModel.setComparator("SubAccount", new ColumnEditor());
        mycolModel.setFormat(cSubAccountField.getKey(), null);

        // Volume uses the CellEditorFactory entry and an IntegerFormat.
        ColumnInfo cVolumeField = new ColumnInfo();
        cVolumeField.setKey("Volume");
        cVolumeField.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "VOLUME"));
        mycolModel.addColumn(cVolumeField);
        mycolModel.addColumnName(cVolumeField.getKey());
        mycolModel.addAlignment(SwingConstants.RIGHT);
        mycolModel.setComparator("Volume", CellEditorFactory.getInstance());
        mycolModel.setFormat(cVolumeField.getKey(), new IntegerFormat());

        ColumnInfo cPositionTypeField = new ColumnInfo();
        cPositionTypeField.setKey("PositionType");
        cPositionTypeField.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "LONG_SHORT"));
        mycolModel.addColumn(cPositionTypeField);
        mycolModel.addColumnName(cPositionTypeField.getKey());
        mycolModel.addAlignment(SwingConstants.RIGHT);
        mycolModel.setComparator("PositionType", new ColumnEditor());
        mycolModel.setFormat(cPositionTypeField.getKey(), null);

        ColumnInfo cSeriesIdField = new ColumnInfo();
        cSeriesIdField.setKey("SeriesId");
        cSeriesIdField.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SERIES_NAME"));
        mycolModel.addColumn(cSeriesIdField);
        mycolModel.addColumnName(cSeriesIdField.getKey());
        // SeriesId is the only column aligned left; every other column is right aligned.
        mycolModel.addAlignment(SwingConstants.LEFT);
        mycolModel.setComparator("SeriesId", new ColumnEditor());
        mycolModel.setFormat(cSeriesIdField.getKey(), null);

        ColumnInfo cTransferDateField = new ColumnInfo();
        cTransferDateField.setKey("TransferDate");
        cTransferDateField.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRANSFER_DATE"));
        mycolModel.addColumn(cTransferDateField);
        mycolModel.addColumnName(cTransferDateField.getKey());
        mycolModel.addAlignment(SwingConstants.RIGHT);
        mycolModel.setComparator("TransferDate", new ColumnEditor());
        // TransferDate is shown through a DateOnlyFormat.
        mycolModel.setFormat(cTransferDateField.getKey(), new DateOnlyFormat());


        // DeliverAbiCode is read on submit and passed as the second argument of the delete
        // request.
        ColumnInfo cDeliverAbiCodeField = new ColumnInfo();
        cDeliverAbiCodeField.setKey("DeliverAbiCode");
        cDeliverAbiCodeField.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_MEMBER"));
        mycolModel.addColumn(cDeliverAbiCodeField);
        mycolModel.addColumnName(cDeliverAbiCodeField.getKey());
        mycolModel.addAlignment(SwingConstants.RIGHT);
        mycolModel.setComparator("DeliverAbiCode", CellEditorFactory.getInstance());
        mycolModel.setFormat(cDeliverAbiCodeField.getKey(), null);

        ColumnInfo cDeliverNameField = new ColumnInfo();
        cDeliverNameField.setKey("DeliverName");
        cDeliverNameField.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_NAME"));
        mycolModel.addColumn(cDeliverNameField);
        mycolModel.addColumnName(cDeliverNameField.getKey());
        mycolModel.addAlignment(SwingConstants.RIGHT);
        mycolModel.setComparator("DeliverName", new ColumnEditor());
        mycolModel.setFormat(cDeliverNameField.getKey(), null);


        ColumnInfo cSymbolField = new ColumnInfo();
        cSymbolField.setKey("Symbol");
        cSymbolField.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SYMBOL"));
        mycolModel.addColumn(cSymbolField);
        mycolModel.addColumnName(cSymbolField.getKey());
        mycolModel.addAlignment(SwingConstants.RIGHT);
        mycolModel.setComparator("Symbol", new ColumnEditor());
        mycolModel.setFormat(cSymbolField.getKey(), null);

        ColumnInfo cExpirationMonthField = new ColumnInfo();
        cExpirationMonthField.setKey("ExpirationMonth");
        // This header uses the key TRANSFERS_TABLE_EXP_MONTH rather than a name matching the
        // column key.
        cExpirationMonthField.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRANSFERS_TABLE_EXP_MONTH"));

        mycolModel.addColumn(cExpirationMonthField);
        mycolModel.addColumnName(cExpirationMonthField.getKey());
        mycolModel.addAlignment(SwingConstants.RIGHT);
        mycolModel.setComparator("ExpirationMonth", new ColumnEditor());
        // ExpirationMonth is shown through a MonthYearFormat.
        mycolModel.setFormat(cExpirationMonthField.getKey(), new MonthYearFormat());

        ColumnInfo cStrikePriceField = new ColumnInfo();
        cStrikePriceField.setKey("StrikePrice");
        cStrikePriceField.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "STRIKE_PRICE"));
        mycolModel.addColumn(cStrikePriceField);
        mycolModel.addColumnName(cStrikePriceField.getKey());
        mycolModel.addAlignment(SwingConstants.RIGHT);
        mycolModel.setComparator("StrikePrice", CellEditorFactory.getInstance());

        // Strike price gets its own NumberFormatter2 built on SubNumberPriceRounded, with grouping
        // turned off.
        NumberFormatter2 myNumberCellFormatter = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
        myNumberCellFormatter.setGroupingUsed(false);
        mycolModel.setFormat(cStrikePriceField.getKey(), myNumberCellFormatter);

        ColumnInfo cPutCallField = new ColumnInfo();
        cPutCallField.setKey("PutCall");
        cPutCallField.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PUT_CALL"));
        mycolModel.addColumn(cPutCallField);
        mycolModel.addColumnName(cPutCallField.getKey());
        mycolModel.addAlignment(SwingConstants.RIGHT);
        mycolModel.setComparator("PutCall", new ColumnEditor());
        mycolModel.setFormat(cPutCallField.getKey(), null);

        ColumnInfo cPriceField = new ColumnInfo();
        cPriceField.setKey("Price");
        cPriceField.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRANSFER_PRICE"));
        mycolModel.addColumn(cPriceField);
        mycolModel.addColumnName(cPriceField.getKey());
        mycolModel.addAlignment(SwingConstants.RIGHT);
        mycolModel.setComparator("Price", CellEditorFactory.getInstance());
        // The variable is reassigned to a new formatter with the same settings, so Price and
        // StrikePrice do not share one instance.
        myNumberCellFormatter = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
        myNumberCellFormatter.setGroupingUsed(false);
        mycolModel.setFormat(cPriceField.getKey(), myNumberCellFormatter);

        // Receiver and deliver account types each get a separate AccountTypeFormat instance.
        ColumnInfo cReceiverAccountTypeField = new ColumnInfo();
        cReceiverAccountTypeField.setKey("ReceiverAccountType");
        cReceiverAccountTypeField.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_ACCOUNT"));
        mycolModel.addColumn(cReceiverAccountTypeField);
        mycolModel.addColumnName(cReceiverAccountTypeField.getKey());
        mycolModel.addAlignment(SwingConstants.RIGHT);
        mycolModel.setComparator("ReceiverAccountType", new ColumnEditor());
        mycolModel.setFormat(cReceiverAccountTypeField.getKey(), new AccountTypeFormat());

        ColumnInfo cDeliverAccountTypeField = new ColumnInfo();
        cDeliverAccountTypeField.setKey("DeliverAccountType");
        cDeliverAccountTypeField.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_ACCOUNT"));
        mycolModel.addColumn(cDeliverAccountTypeField);
        mycolModel.addColumnName(cDeliverAccountTypeField.getKey());
        mycolModel.addAlignment(SwingConstants.RIGHT);
        mycolModel.setComparator("DeliverAccountType", new ColumnEditor());
        mycolModel.setFormat(cDeliverAccountTypeField.getKey(), new AccountTypeFormat());


        ColumnInfo cPositionValueField = new ColumnInfo();
        cPositionValueField.setKey("PositionValue");
        cPositionValueField.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "POSITION_VALUE"));
        mycolModel.addColumn(cPositionValueField);
        mycolModel.addColumnName(cPositionValueField.getKey());
        mycolModel.addAlignment(SwingConstants.RIGHT);
        mycolModel.setComparator("PositionValue", CellEditorFactory.getInstance());
        // PositionValue uses a NumberFormatter2 with no arguments and, unlike the two price
        // columns, no setGroupingUsed call.
        mycolModel.setFormat(cPositionValueField.getKey(), new NumberFormatter2());


        ColumnInfo cProductTypeField = new ColumnInfo();
        cProductTypeField.setKey("ProductType");
        cProductTypeField.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PRODUCT_TYPE"));
        mycolModel.addColumn(cProductTypeField);
        mycolModel.addColumnName(cProductTypeField.getKey());
        mycolModel.addAlignment(SwingConstants.RIGHT);
        mycolModel.setComparator("ProductType", new ColumnEditor());
        mycolModel.setFormat(cProductTypeField.getKey(), null);

        // RequestKey is passed as the third argument of each delete request, so the column must
        // stay in the model even when not displayed.
        ColumnInfo cRequestKeyField = new ColumnInfo();
        cRequestKeyField.setKey("RequestKey");
        cRequestKeyField.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "REQUEST_CODE"));
        mycolModel.addColumn(cRequestKeyField);
        mycolModel.addColumnName(cRequestKeyField.getKey());
        mycolModel.addAlignment(SwingConstants.RIGHT);
        mycolModel.setComparator("RequestKey", new ColumnEditor());
        mycolModel.setFormat(cRequestKeyField.getKey(), null);

        ColumnInfo cColorKeyField = new ColumnInfo();
        cColorKeyField.setKey("Color");
        // The Color header is the literal COLOR rather than a bundle lookup. Its cells receive the
        // boolean outcome that addResult writes.
        cColorKeyField.setEntry("COLOR");
        mycolModel.addColumn(cColorKeyField);
        mycolModel.addColumnName(cColorKeyField.getKey());
        mycolModel.addAlignment(SwingConstants.RIGHT);
        mycolModel.setComparator("Color", new ColumnEditor());
        mycolModel.setFormat(cColorKeyField.getKey(), null);

        // The ColorCellRenderer calls come after the BaseCellColorizer calls, so they are the last
        // renderers set on each descriptor before createTable.
        mycolModel.setCellRenderer(ColorCellRenderer.getInstance());
        summarycolModel.setCellRenderer(ColorCellRenderer.getInstance());


        // The table is built from the main and summary descriptors in that order; its model is
        // then kept in gTableModel for loading and submitting.
        myGTable = TableFactory.createTable(SplitTable.class, KeyedTableModel.class, EditableColumnTable.class, EditableColumnTable.class,
                mycolModel, summarycolModel,
                null,
                true, null, null,
                true, true, true, true, true, false, false, false, null);


        // Table model
        gTableModel = myGTable.getModel();

        // RequestKey and Color are set not hidden here: RequestKey is read on submit and Color is
        // written by addResult.
        myGTable.show("RequestKey", false);
        myGTable.show("Color", false);

        myGTable.setHeaderCopyToExcelOnRowPaste(true);
        myGTable.setEnabledHeaderPopupMenu(false);

        // Both descriptors are cleared only after createTable has used them. Clearing them earlier
        // would build the table from empty descriptors.
        summarycolModel.clear();
        mycolModel.clear();
    }

    @Override
    protected void initActions() {
        // Button labels come from the same tool bundle as the column headers.
        okButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "OK"));
        // gTableModel is read when the listener is built, so initContent must already have run. A
        // null model here would make every submit fail.
        okButton.addActionListener(new SubmitRowsListener(this, new KeyedTableModel[]{gTableModel}));

        closeButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CLOSE"));
        // Close is always available, including while a submit is in progress.
        closeButton.addActionListener(new CloseActionListener3(this));

        buttonPanel = new JPanel();
        // OK and Close sit in a FlowLayout, in that order.
        buttonPanel.setLayout(new java.awt.FlowLayout());
        buttonPanel.add(okButton);
        buttonPanel.add(closeButton);
    }

    /**
     * Called once per submitted row with the tool's outcome. row is the same index
     * SubmitRowsListener passed with the request.
     */
    @Override
    public void addResult(boolean b, String msg, int row) {
        // The model is read from the table again here rather than from gTableModel.
        KeyedTableModel itemModel = myGTable.getModel();
        try {
            // Both values are written under the row key that matches the index, so they land in
            // the row submitted with that number.
            itemModel.setValueAt(b, itemModel.getRowKey(row), "Color");
            itemModel.setValueAt(msg, itemModel.getRowKey(row), "Result");
        } catch (TableException e) {
            // On a TableException the stack trace is printed, and the pending check below still
            // runs.
            e.printStackTrace();
        }

        // the progress is hidden once every row has a result
        boolean prog = true;
        // Example: with three rows and results in for rows 0 and 2, row 1 is still null, so the
        // progress stays. When row 1's result arrives, all three are non-empty and the progress is
        // hidden.
        for (int i = 0; i < itemModel.getRowCount(); i++)
            if (itemModel.getValueAt(itemModel.getRowKey(i), "Result") == null) {
                prog = false;
                break;
            } else if (itemModel.getValueAt(itemModel.getRowKey(i), "Result").toString().equals("")) {
                prog = false;
                break;
            }
        // With zero rows the loop does not run and the progress is hidden straight away.
        if (prog)
            hideProgress();
    }
}
