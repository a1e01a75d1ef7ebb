package unnamed;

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

import java.awt.FlowLayout;
import java.text.Format;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;

/**
 * Panel that lists the selected contracts with an editable open/close choice and a rectify yes/no
 * choice, then submits the chosen rows through the owning tool when OK is pressed.
 */
public class RectifyContractsDialog extends ToolTablePanel {
    private DefaultComboBoxModel openCloseComboBoxModel;
    private DefaultComboBoxModel rectifyComboBoxModel;
    protected TableModelListener tableModelListener;

    public RectifyContractsDialog(ToolWindow toolWindow, MultipleSelectionDialog dialog, Date date) {
        super(toolWindow, dialog, date);
    }

    @Override
    protected void initContent() {
        // The list order sets the combo indexes: OPEN is element 0 and CLOSE is element 1. The
        // listeners compare the stored "OpenClose" value with "0", so this order must match that
        // check.
        this.openCloseComboBoxModel = new DefaultComboBoxModel<>();
        this.openCloseComboBoxModel.addElement(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "OPEN"));
        this.openCloseComboBoxModel.addElement(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CLOSE"));
        // YES is element 0 and NO is element 1.
        this.rectifyComboBoxModel = new DefaultComboBoxModel<>();
        this.rectifyComboBoxModel.addElement(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "YES"));
        this.rectifyComboBoxModel.addElement(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "NO"));
        // The static model holds the columns that stay pinned at the left of the split pane. The
        // dynamic model holds the scrolling contract fields. Each model gets its own provider,
        // bundle and renderer instance.
        TableColumnModel2 staticColumnModel = new TableColumnModel2();
        staticColumnModel.setFontAndLocaleProvider(new FontAndLocaleProvider());
        staticColumnModel.setMessageBundle(new MessageBundleStrings());
        staticColumnModel.setColumnRenderer(new ColumnRenderer(null));
        TableColumnModel2 dynamicColumnModel = new TableColumnModel2();
        dynamicColumnModel.setFontAndLocaleProvider(new FontAndLocaleProvider());
        dynamicColumnModel.setMessageBundle(new MessageBundleStrings());
        dynamicColumnModel.setColumnRenderer(new ColumnRenderer(null));
        ColumnInfo openCloseColumn = new ColumnInfo();
        openCloseColumn.setName("OpenClose");
        // Unlike the other titles, the language here is passed through String.valueOf. The lookup
        // key is the same.
        openCloseColumn.setTitle(ResourceBundleRegistry.getString(String.valueOf(this.tool.getToolUnit().getToolId()), "OPEN_CLOSE"));
        staticColumnModel.addColumn(openCloseColumn);
        // Each column follows the same sequence: add, select, then set alignment. setAlignment
        // takes no column argument, so it has to come right after selectColumn to reach the right
        // column.
        staticColumnModel.selectColumn(openCloseColumn.getIndex());
        staticColumnModel.setAlignment(0);
        // Editors are registered by column name, not by index. A later column with the same name
        // can therefore replace an earlier editor.
        staticColumnModel.setColumnEditor("OpenClose", new ColumnEditor());
        staticColumnModel.setColumnFormat(openCloseColumn.getIndex(), (Format) null);
        ColumnInfo rectifyColumn = new ColumnInfo();
        rectifyColumn.setName("RectifyPosition");
        rectifyColumn.setTitle(ResourceBundleRegistry.getString(String.valueOf(this.tool.getToolUnit().getToolId()), "RECTIFY_POSITION"));
        staticColumnModel.addColumn(rectifyColumn);
        staticColumnModel.selectColumn(rectifyColumn.getIndex());
        staticColumnModel.setAlignment(0);
        staticColumnModel.setColumnEditor("RectifyPosition", new ColumnEditor());
        staticColumnModel.setColumnFormat(rectifyColumn.getIndex(), (Format) null);
        ColumnInfo resultColumn = new ColumnInfo();
        resultColumn.setName("Result");
        resultColumn.setTitle(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "TRANSACTION_RESULT"));
        staticColumnModel.addColumn(resultColumn);
        staticColumnModel.selectColumn(resultColumn.getIndex());
        // The editable combo columns above use alignment 0; the result column and most data
        // columns use 4.
        staticColumnModel.setAlignment(4);
        staticColumnModel.setColumnEditor("Result", new ColumnEditor());
        staticColumnModel.setColumnFormat(resultColumn.getIndex(), (Format) null);
        ColumnInfo abiCodeColumn = new ColumnInfo();
        abiCodeColumn.setName("AbiCode");
        abiCodeColumn.setTitle(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "ABI_CODE"));
        dynamicColumnModel.addColumn(abiCodeColumn);
        dynamicColumnModel.selectColumn(abiCodeColumn.getIndex());
        dynamicColumnModel.setAlignment(4);
        // Numeric columns get their editor from CellEditorFactory. Text and formatted columns get
        // a plain ColumnEditor.
        dynamicColumnModel.setColumnEditor("AbiCode", CellEditorFactory.getInstance());
        dynamicColumnModel.setColumnFormat(abiCodeColumn.getIndex(), (Format) null);
        ColumnInfo marketColumn = new ColumnInfo();
        marketColumn.setName("MarketId");
        marketColumn.setTitle(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "MARKET"));
        dynamicColumnModel.addColumn(marketColumn);
        dynamicColumnModel.selectColumn(marketColumn.getIndex());
        dynamicColumnModel.setAlignment(4);
        dynamicColumnModel.setColumnEditor("MarketId", new ColumnEditor());
        dynamicColumnModel.setColumnFormat(marketColumn.getIndex(), new StorageNameFormat());
        ColumnInfo contractDateColumn = new ColumnInfo();
        contractDateColumn.setName("ContractDate");
        contractDateColumn.setTitle(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CONTRACT_DATE"));
        dynamicColumnModel.addColumn(contractDateColumn);
        dynamicColumnModel.selectColumn(contractDateColumn.getIndex());
        dynamicColumnModel.setAlignment(4);
        dynamicColumnModel.setColumnEditor("ContractDate", new ColumnEditor());
        dynamicColumnModel.setColumnFormat(contractDateColumn.getIndex(), new DateOnlyFormat());
        ColumnInfo contractNumberColumn = new ColumnInfo();
        contractNumberColumn.setName("ContractNumber");
        contractNumberColumn.setTitle(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CONTRACT_NUMBER"));
        dynamicColumnModel.addColumn(contractNumberColumn);
        dynamicColumnModel.selectColumn(contractNumberColumn.getIndex());
        dynamicColumnModel.setAlignment(4);
        dynamicColumnModel.setColumnEditor("ContractNumber", CellEditorFactory.getInstance());
        dynamicColumnModel.setColumnFormat(contractNumberColumn.getIndex(), new NumberCellFormatter());
        ColumnInfo sideColumn = new ColumnInfo();
        sideColumn.setName("Side");
        sideColumn.setTitle(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "SIDE"));
        dynamicColumnModel.addColumn(sideColumn);
        dynamicColumnModel.selectColumn(sideColumn.getIndex());
        dynamicColumnModel.setAlignment(4);
        dynamicColumnModel.setColumnEditor("Side", new ColumnEditor());
        dynamicColumnModel.setColumnFormat(sideColumn.getIndex(), (Format) null);
        ColumnInfo priceColumn = new ColumnInfo();
        priceColumn.setName("Price");
        priceColumn.setTitle(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CTRS_CONTRACT_PRICE"));
        dynamicColumnModel.addColumn(priceColumn);
        dynamicColumnModel.selectColumn(priceColumn.getIndex());
        dynamicColumnModel.setAlignment(4);
        dynamicColumnModel.setColumnEditor("Price", new ColumnEditor());
        // Prices are shown with exactly 6 decimal places, with grouping separators and no zero
        // padding. The strike price column below uses an identical setup.
        NumberCellFormatter priceFormat = new NumberCellFormatter(new SubNumberPriceRounded(), 6, 6);
        priceFormat.setGroupingUsed(true);
        priceFormat.setZeroPadding(false);
        dynamicColumnModel.setColumnFormat(priceColumn.getIndex(), priceFormat);
        ColumnInfo quantityColumn = new ColumnInfo();
        quantityColumn.setName("Quantity");
        quantityColumn.setTitle(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "QUANTITY"));
        dynamicColumnModel.addColumn(quantityColumn);
        dynamicColumnModel.selectColumn(quantityColumn.getIndex());
        dynamicColumnModel.setAlignment(4);
        dynamicColumnModel.setColumnEditor("Quantity", CellEditorFactory.getInstance());
        dynamicColumnModel.setColumnFormat(quantityColumn.getIndex(), new NumberCellFormatter());
        ColumnInfo contractStateColumn = new ColumnInfo();
        contractStateColumn.setName("ContractState");
        contractStateColumn.setTitle(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CTRS_CONTRACT_STATE"));
        dynamicColumnModel.addColumn(contractStateColumn);
        dynamicColumnModel.selectColumn(contractStateColumn.getIndex());
        dynamicColumnModel.setAlignment(4);
        dynamicColumnModel.setColumnEditor("ContractState", new ColumnEditor());
        dynamicColumnModel.setColumnFormat(contractStateColumn.getIndex(), (Format) null);
        ColumnInfo accountTypeColumn = new ColumnInfo();
        accountTypeColumn.setName("AccountType");
        accountTypeColumn.setTitle(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "ACCOUNT_TYPE"));
        dynamicColumnModel.addColumn(accountTypeColumn);
        dynamicColumnModel.selectColumn(accountTypeColumn.getIndex());
        dynamicColumnModel.setAlignment(4);
        dynamicColumnModel.setColumnEditor("AccountType", new ColumnEditor());
        dynamicColumnModel.setColumnFormat(accountTypeColumn.getIndex(), new AccountTypeFormat());
        ColumnInfo subAccountColumn = new ColumnInfo();
        subAccountColumn.setName("SubAccount");
        subAccountColumn.setTitle(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "SUB_ACCOUNT"));
        dynamicColumnModel.addColumn(subAccountColumn);
        dynamicColumnModel.selectColumn(subAccountColumn.getIndex());
        dynamicColumnModel.setAlignment(4);
        dynamicColumnModel.setColumnEditor("SubAccount", new ColumnEditor());
        dynamicColumnModel.setColumnFormat(subAccountColumn.getIndex(), (Format) null);
        ColumnInfo seriesColumn = new ColumnInfo();
        seriesColumn.setName("SeriesId");
        seriesColumn.setTitle(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "SERIES_NAME"));
        dynamicColumnModel.addColumn(seriesColumn);
        dynamicColumnModel.selectColumn(seriesColumn.getIndex());
        dynamicColumnModel.setAlignment(2);
        dynamicColumnModel.setColumnEditor("SeriesId", new ColumnEditor());
        dynamicColumnModel.setColumnFormat(seriesColumn.getIndex(), (Format) null);
        ColumnInfo isinColumn = new ColumnInfo();
        isinColumn.setName("ISINCode");
        isinColumn.setTitle(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "ISIN_CODE"));
        dynamicColumnModel.addColumn(isinColumn);
        dynamicColumnModel.selectColumn(isinColumn.getIndex());
        dynamicColumnModel.setAlignment(4);
        dynamicColumnModel.setColumnEditor("ISINCode", new ColumnEditor());
        dynamicColumnModel.setColumnFormat(isinColumn.getIndex(), (Format) null);
        ColumnInfo orderNumberColumn = new ColumnInfo();
        orderNumberColumn.setName("OrderNumber");
        orderNumberColumn.setTitle(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CTRS_ORDER_NUMBER"));
        dynamicColumnModel.addColumn(orderNumberColumn);
        dynamicColumnModel.selectColumn(orderNumberColumn.getIndex());
        dynamicColumnModel.setAlignment(4);
        dynamicColumnModel.setColumnEditor("OrderNumber", CellEditorFactory.getInstance());
        dynamicColumnModel.setColumnFormat(orderNumberColumn.getIndex(), new NumberCellFormatter());
        ColumnInfo origContractNumberColumn = new ColumnInfo();
        origContractNumberColumn.setName("OrigContractNumber");
        origContractNumberColumn.setTitle(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "ORIGINAL_CONTRACT_NUMBER"));
        dynamicColumnModel.addColumn(origContractNumberColumn);
        dynamicColumnModel.selectColumn(origContractNumberColumn.getIndex());
        dynamicColumnModel.setAlignment(4);
        dynamicColumnModel.setColumnEditor("OrigContractNumber", CellEditorFactory.getInstance());
        // A zero original contract number is shown through ZeroBlankFormat, unlike the other
        // number columns.
        dynamicColumnModel.setColumnFormat(origContractNumberColumn.getIndex(), new ZeroBlankFormat());
        ColumnInfo marketContractNumberColumn = new ColumnInfo();
        marketContractNumberColumn.setName("MarketContractNumber");
        marketContractNumberColumn.setTitle(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "MARKET_CONTRACT_NUMBER"));
        dynamicColumnModel.addColumn(marketContractNumberColumn);
        dynamicColumnModel.selectColumn(marketContractNumberColumn.getIndex());
        dynamicColumnModel.setAlignment(4);
        dynamicColumnModel.setColumnEditor("MarketContractNumber", CellEditorFactory.getInstance());
        dynamicColumnModel.setColumnFormat(marketContractNumberColumn.getIndex(), new NumberCellFormatter());
        ColumnInfo contractTimeColumn = new ColumnInfo();
        contractTimeColumn.setName("ContractTime");
        contractTimeColumn.setTitle(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CTRS_CONTRACT_TIME"));
        dynamicColumnModel.addColumn(contractTimeColumn);
        dynamicColumnModel.selectColumn(contractTimeColumn.getIndex());
        dynamicColumnModel.setAlignment(4);
        dynamicColumnModel.setColumnEditor("ContractTime", new ColumnEditor());
        dynamicColumnModel.setColumnFormat(contractTimeColumn.getIndex(), new TimeFormat2());
        ColumnInfo symbolColumn = new ColumnInfo();
        symbolColumn.setName("Symbol");
        symbolColumn.setTitle(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "SYMBOL"));
        dynamicColumnModel.addColumn(symbolColumn);
        dynamicColumnModel.selectColumn(symbolColumn.getIndex());
        dynamicColumnModel.setAlignment(4);
        dynamicColumnModel.setColumnEditor("Symbol", new ColumnEditor());
        dynamicColumnModel.setColumnFormat(symbolColumn.getIndex(), (Format) null);
        ColumnInfo expirationMonthColumn = new ColumnInfo();
        expirationMonthColumn.setName("ExpirationMonth");
        expirationMonthColumn.setTitle(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "EXPIRATION_MONTH"));
        dynamicColumnModel.addColumn(expirationMonthColumn);
        dynamicColumnModel.selectColumn(expirationMonthColumn.getIndex());
        dynamicColumnModel.setAlignment(4);
        dynamicColumnModel.setColumnEditor("ExpirationMonth", new ColumnEditor());
        dynamicColumnModel.setColumnFormat(expirationMonthColumn.getIndex(), new MonthYearFormat());
        ColumnInfo strikePriceColumn = new ColumnInfo();
        strikePriceColumn.setName("StrikePrice");
        strikePriceColumn.setTitle(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "STRIKE_PRICE"));
        dynamicColumnModel.addColumn(strikePriceColumn);
        dynamicColumnModel.selectColumn(strikePriceColumn.getIndex());
        dynamicColumnModel.setAlignment(4);
        dynamicColumnModel.setColumnEditor("StrikePrice", CellEditorFactory.getInstance());
        NumberCellFormatter strikePriceFormat = new NumberCellFormatter(new SubNumberPriceRounded(), 6, 6);
        strikePriceFormat.setGroupingUsed(true);
        strikePriceFormat.setZeroPadding(false);
        dynamicColumnModel.setColumnFormat(strikePriceColumn.getIndex(), strikePriceFormat);
        ColumnInfo putCallColumn = new ColumnInfo();
        putCallColumn.setName("PutCall");
        putCallColumn.setTitle(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "PUT_CALL"));
        dynamicColumnModel.addColumn(putCallColumn);
        dynamicColumnModel.selectColumn(putCallColumn.getIndex());
        dynamicColumnModel.setAlignment(4);
        dynamicColumnModel.setColumnEditor("PutCall", new ColumnEditor());
        dynamicColumnModel.setColumnFormat(putCallColumn.getIndex(), (Format) null);
        ColumnInfo dynamicOpenCloseColumn = new ColumnInfo();
        // This column reuses the name "OpenClose" from the static model. Cells are read by name,
        // so both columns refer to the same row value. Here it is shown read-only through
        // OpenCloseFormat.
        dynamicOpenCloseColumn.setName("OpenClose");
        dynamicOpenCloseColumn.setTitle(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "OPEN_CLOSE"));
        dynamicColumnModel.addColumn(dynamicOpenCloseColumn);
        dynamicColumnModel.selectColumn(dynamicOpenCloseColumn.getIndex());
        dynamicColumnModel.setAlignment(4);
        dynamicColumnModel.setColumnEditor("OpenClose", new ColumnEditor());
        dynamicColumnModel.setColumnFormat(dynamicOpenCloseColumn.getIndex(), new OpenCloseFormat());
        ColumnInfo traderIdColumn = new ColumnInfo();
        traderIdColumn.setName("TraderId");
        traderIdColumn.setTitle(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CTRS_TRADER_ID"));
        dynamicColumnModel.addColumn(traderIdColumn);
        dynamicColumnModel.selectColumn(traderIdColumn.getIndex());
        dynamicColumnModel.setAlignment(4);
        dynamicColumnModel.setColumnEditor("TraderId", new ColumnEditor());
        dynamicColumnModel.setColumnFormat(traderIdColumn.getIndex(), (Format) null);
        ColumnInfo transferredRequestColumn = new ColumnInfo();
        transferredRequestColumn.setName("TransferredRequest");
        transferredRequestColumn.setTitle(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CTRS_TRANSFERRED_REQUEST"));
        dynamicColumnModel.addColumn(transferredRequestColumn);
        dynamicColumnModel.selectColumn(transferredRequestColumn.getIndex());
        dynamicColumnModel.setAlignment(4);
        dynamicColumnModel.setColumnEditor("TransferredRequest", CellEditorFactory.getInstance());
        dynamicColumnModel.setColumnFormat(transferredRequestColumn.getIndex(), new NumberCellFormatter());
        ColumnInfo repoIndexColumn = new ColumnInfo();
        repoIndexColumn.setName("RepoIndex");
        repoIndexColumn.setTitle(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CTRS_TRADE_SOURCE"));
        dynamicColumnModel.addColumn(repoIndexColumn);
        dynamicColumnModel.selectColumn(repoIndexColumn.getIndex());
        dynamicColumnModel.setAlignment(4);
        dynamicColumnModel.setColumnEditor("RepoIndex", new ColumnEditor());
        dynamicColumnModel.setColumnFormat(repoIndexColumn.getIndex(), (Format) null);
        ColumnInfo marketSourceColumn = new ColumnInfo();
        marketSourceColumn.setName("MarketSource");
        marketSourceColumn.setTitle(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CTRS_MARKET_SOURCE"));
        dynamicColumnModel.addColumn(marketSourceColumn);
        dynamicColumnModel.selectColumn(marketSourceColumn.getIndex());
        dynamicColumnModel.setAlignment(4);
        dynamicColumnModel.setColumnEditor("MarketSource", new ColumnEditor());
        dynamicColumnModel.setColumnFormat(marketSourceColumn.getIndex(), new StorageCodeFormat());
        // The "Color" value decides whether a row is submitted on OK: null or true means it is
        // submitted. The title is a literal string, not a bundle lookup.
        ColumnInfo colorColumn = new ColumnInfo();
        colorColumn.setName("Color");
        colorColumn.setTitle("COLOR");
        dynamicColumnModel.addColumn(colorColumn);
        dynamicColumnModel.selectColumn(colorColumn.getIndex());
        dynamicColumnModel.setAlignment(4);
        dynamicColumnModel.setColumnEditor("Color", new ColumnEditor());
        dynamicColumnModel.setColumnFormat(colorColumn.getIndex(), (Format) null);
        // This adds a second column with the same name "Color". Its editor registration replaces
        // the one above under the same name.
        ColumnInfo secondColorColumn = new ColumnInfo();
        secondColorColumn.setName("Color");
        secondColorColumn.setTitle("COLOR");
        dynamicColumnModel.addColumn(secondColorColumn);
        dynamicColumnModel.selectColumn(secondColorColumn.getIndex());
        dynamicColumnModel.setAlignment(4);
        dynamicColumnModel.setColumnEditor("Color", new ColumnEditor());
        dynamicColumnModel.setColumnFormat(secondColorColumn.getIndex(), (Format) null);
        staticColumnModel.setCellColorRenderer(ColorCellRenderer.getInstance());
        dynamicColumnModel.setCellColorRenderer(ColorCellRenderer.getInstance());
        // The same color map is shared by both models, so the pinned and scrolling parts draw odd
        // and even rows, selection, and status cells alike.
        Map colors = new HashMap<>();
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
        staticColumnModel.setColors(colors);
        dynamicColumnModel.setColors(colors);
        // The dynamic model is passed before the static model.
        this.myGTable = TableFactory.createTable(FixedColumnSplitPane.class, KeyedTableModel.class, EditableColumnTable.class, EditableColumnTable.class, dynamicColumnModel, staticColumnModel, null, true, null, null, true, true, true, true, true, false, false, false, null);
        // The cast relies on KeyedTableModel.class being the model class given to the factory
        // above.
        this.gTableModel = (KeyedTableModel) this.myGTable.getModel();
        ((EditableColumnTable) this.myGTable.getRowRenderer()).setCellRenderer("OpenClose", (TableCellRenderer) (new ComboBoxCellRenderer(this.openCloseComboBoxModel)));
        ((EditableColumnTable) this.myGTable.getRowRenderer()).setCellRenderer("RectifyPosition", (TableCellRenderer) (new ComboBoxCellRenderer(this.rectifyComboBoxModel)));
        ((EditableColumnTable) this.myGTable.getRowRenderer()).setCellRenderer("Result", (TableCellRenderer) (new TooltipCellRenderer()));
        // Caps the result column so long result text does not push the data columns out of view.
        // The full text is shown by the tooltip renderer.
        this.myGTable.getColumn("Result").setMaxWidth(200);
        this.myGTable.setColumnHidden("ContractDate", false);
        this.myGTable.setColumnHidden("Color", false);
        // The table is sortable, but sorting starts disabled. Row indexes passed to submit and
        // revalidate calls are taken as model positions.
        this.myGTable.setSortable(true);
        this.myGTable.setSortingEnabled(false);
        this.myGTable.setMovable(false);
        // The models are cleared once the table is built. Rows come only from setRows.
        staticColumnModel.clear();
        dynamicColumnModel.clear();
        // The listener is registered last, so building the columns above fires no revalidation.
        this.tableModelListener = new MassiveUploadListener(this);
        this.gTableModel.addTableModelListener(this.tableModelListener);
    }

    /**
     * Builds the OK and Close buttons. The OK listener and the close listener both keep a
     * reference to this panel.
     */
    @Override
    protected void initActions() {
        this.okButton = new JButton(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "OK"));
        this.okButton.addActionListener(new OkActionListener3(this));
        this.closeButton = new JButton(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CLOSE"));
        this.closeButton.addActionListener(new OwnerCloseListener(this));
        this.buttonPanel = new JPanel();
        this.buttonPanel.setLayout(new FlowLayout());
        this.buttonPanel.add(this.okButton);
        this.buttonPanel.add(this.closeButton);
    }

    /**
     * After results arrive, both combo columns are made non-editable so a submitted row cannot
     * change. Row selection stays off.
     */
    @Override
    protected void onResultsApplied() {
        ((EditableColumnTable) this.myGTable.getRowRenderer()).setColumnEditor(null, "OpenClose", false,
                new ComboCellEditor(this.openCloseComboBoxModel));
        ((EditableColumnTable) this.myGTable.getRowRenderer()).setColumnEditor(null, "RectifyPosition", false, null);
        this.myGTable.setRowSelectionAllowed(false);
    }

    /**
     * Makes both combo columns editable again, each with an editor bound to its own combo model.
     * setRows calls this before loading new rows.
     */
    @Override
    protected void onCleanup() {
        ((EditableColumnTable) this.myGTable.getRowRenderer()).setColumnEditor(null, "OpenClose", true,
                new ComboCellEditor(this.openCloseComboBoxModel));
        ((EditableColumnTable) this.myGTable.getRowRenderer()).setColumnEditor(null, "RectifyPosition", true,
                new ComboCellEditor(this.rectifyComboBoxModel));
        this.myGTable.setRowSelectionAllowed(false);
    }

    /**
     * Replaces the displayed rows with the given maps and re-enables OK. Each element must be a
     * Map; a non-Map element throws ClassCastException. A row rejected by the model is printed and
     * skipped, so the table can hold fewer rows than selectedRows.
     */
    public void setRows(List selectedRows) {
        // The scroll reset and cleanup run before the new rows are added.
        this.scheduleScrollReset();
        this.onCleanup();
        this.selectedRows = selectedRows;

        for (int i = 0; i < selectedRows.size(); ++i) {
            try {
                Map row = (Map) selectedRows.get(i);
                this.gTableModel.addRow(row);
            } catch (TableException e) {
                e.printStackTrace();
            }
        }

        this.myGTable.revalidateTable();
        this.okButton.setEnabled(true);
    }
}
