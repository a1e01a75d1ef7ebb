/*
 * Builds the rectify-contracts panel around a split table. One descriptor holds the editable
 * OpenClose and RectifyPosition columns plus Result, and the other holds the contract fields.
 * initContent defines both column sets, creates the table and its model, and attaches a
 * MassiveUploadListener; initActions wires OK to OkActionListener3 and Close to
 * OwnerCloseListener. setRows restores the editors, records the selected rows and loads them into
 * the model. The two listeners then read rows from that model by index, using keys such as
 * ContractNumber, MarketId, Side, OpenClose, ContractDate and Color.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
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
import javax.swing.SwingConstants;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

/**
 * The inherited fields tool, gTableModel, myGTable, okButton and selectedRows are shared with
 * MassiveUploadListener and OkActionListener3, which read them directly through their dialog
 * reference.
 */
public class RectifyContractsDialog extends ToolTablePanel<SplitTable> {
    /**
     * Holds the localized OPEN and CLOSE labels in that order; used by the OpenClose renderer and
     * by the combo editors set in onResultsApplied and onCleanup.
     */
    private DefaultComboBoxModel openCloseComboBoxModel;
    /**
     * Holds the YES and NO labels, in that order, for the RectifyPosition renderer and the editor
     * set in onCleanup.
     */
    private DefaultComboBoxModel rectifyComboBoxModel;
    /**
     * The single MassiveUploadListener instance. OkActionListener3 removes and re-adds this exact
     * reference, so replacing it after initContent would leave the old instance attached.
     */
    protected TableModelListener tableModelListener;

    /**
     * Only forwards the window, selection dialog and date to ToolTablePanel; the tool-dependent
     * setup is done in initContent.
     */
    public RectifyContractsDialog(ToolWindow toolWindow, MultipleSelectionDialog dialog, Date date) {
        super(toolWindow, dialog, date);
    }

    @Override
    protected void initContent() {
        // Both combo models must exist before the combo renderers are created from them after
        // createTable, so they are built first.
        this.openCloseComboBoxModel = new DefaultComboBoxModel<>();
        // Each label is looked up by the tool's id and a key, so the text comes from that tool's
        // resources.
        this.openCloseComboBoxModel.addElement(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "OPEN"));
        this.openCloseComboBoxModel.addElement(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CLOSE"));
        this.rectifyComboBoxModel = new DefaultComboBoxModel<>();
        this.rectifyComboBoxModel.addElement(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "YES"));
        this.rectifyComboBoxModel.addElement(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "NO"));
        // createTable receives two descriptors: this one for OpenClose, RectifyPosition and
        // Result, and the dynamic one for the contract fields.
        TableDescriptor staticColumnModel = new TableDescriptor();
        // Each descriptor gets its own FontAndLocaleProvider and MessageBundleStrings instances;
        // they are not shared.
        staticColumnModel.setContainerSettings(new FontAndLocaleProvider());
        staticColumnModel.setTextSettings(new MessageBundleStrings());
        staticColumnModel.setCellRenderer(new BaseCellColorizer(null));
        TableDescriptor dynamicColumnModel = new TableDescriptor();
        dynamicColumnModel.setContainerSettings(new FontAndLocaleProvider());
        dynamicColumnModel.setTextSettings(new MessageBundleStrings());
        dynamicColumnModel.setCellRenderer(new BaseCellColorizer(null));
        // Every column follows the same sequence: key, localized header, addColumn, addColumnName,
        // addAlignment, comparator, format. addAlignment takes no key, so it pairs with columns by
        // call order, and a column added out of step would shift every later alignment.
        ColumnInfo openCloseColumn = new ColumnInfo();
        openCloseColumn.setKey("OpenClose");
        openCloseColumn.setEntry(ResourceBundleRegistry.getString(String.valueOf(this.tool.getToolUnit().getToolId()), "OPEN_CLOSE"));
        staticColumnModel.addColumn(openCloseColumn);
        staticColumnModel.addColumnName(openCloseColumn.getKey());
        staticColumnModel.addAlignment(SwingConstants.CENTER);
        // setComparator is keyed by column name; here each column gets a fresh ColumnEditor.
        staticColumnModel.setComparator("OpenClose", new ColumnEditor());
        staticColumnModel.setFormat(openCloseColumn.getKey(), (Format) null);
        ColumnInfo rectifyColumn = new ColumnInfo();
        rectifyColumn.setKey("RectifyPosition");
        rectifyColumn.setEntry(ResourceBundleRegistry.getString(String.valueOf(this.tool.getToolUnit().getToolId()), "RECTIFY_POSITION"));
        staticColumnModel.addColumn(rectifyColumn);
        staticColumnModel.addColumnName(rectifyColumn.getKey());
        staticColumnModel.addAlignment(SwingConstants.CENTER);
        staticColumnModel.setComparator("RectifyPosition", new ColumnEditor());
        staticColumnModel.setFormat(rectifyColumn.getKey(), (Format) null);
        // Result is the column that receives a TooltipCellRenderer after table creation, and it is
        // capped at a maximum width of 200.
        ColumnInfo resultColumn = new ColumnInfo();
        resultColumn.setKey("Result");
        resultColumn.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "TRANSACTION_RESULT"));
        staticColumnModel.addColumn(resultColumn);
        staticColumnModel.addColumnName(resultColumn.getKey());
        staticColumnModel.addAlignment(SwingConstants.RIGHT);
        staticColumnModel.setComparator("Result", new ColumnEditor());
        staticColumnModel.setFormat(resultColumn.getKey(), (Format) null);
        // From here on, columns go to the dynamic descriptor, in the order they are added.
        ColumnInfo abiCodeColumn = new ColumnInfo();
        abiCodeColumn.setKey("AbiCode");
        abiCodeColumn.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "ABI_CODE"));
        dynamicColumnModel.addColumn(abiCodeColumn);
        dynamicColumnModel.addColumnName(abiCodeColumn.getKey());
        dynamicColumnModel.addAlignment(SwingConstants.RIGHT);
        // AbiCode, ContractNumber, Quantity, OrderNumber, OrigContractNumber,
        // MarketContractNumber, StrikePrice and TransferredRequest get
        // CellEditorFactory.getInstance() as comparator; every other column gets a new
        // ColumnEditor.
        dynamicColumnModel.setComparator("AbiCode", CellEditorFactory.getInstance());
        dynamicColumnModel.setFormat(abiCodeColumn.getKey(), (Format) null);
        ColumnInfo marketColumn = new ColumnInfo();
        // MarketId, ContractNumber, Side, OpenClose and ContractDate are read back by both
        // listeners, so these keys must match the keys of the row maps passed to setRows.
        marketColumn.setKey("MarketId");
        marketColumn.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "MARKET"));
        dynamicColumnModel.addColumn(marketColumn);
        dynamicColumnModel.addColumnName(marketColumn.getKey());
        dynamicColumnModel.addAlignment(SwingConstants.RIGHT);
        dynamicColumnModel.setComparator("MarketId", new ColumnEditor());
        dynamicColumnModel.setFormat(marketColumn.getKey(), new StorageNameFormat());
        ColumnInfo contractDateColumn = new ColumnInfo();
        contractDateColumn.setKey("ContractDate");
        contractDateColumn.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CONTRACT_DATE"));
        dynamicColumnModel.addColumn(contractDateColumn);
        dynamicColumnModel.addColumnName(contractDateColumn.getKey());
        dynamicColumnModel.addAlignment(SwingConstants.RIGHT);
        dynamicColumnModel.setComparator("ContractDate", new ColumnEditor());
        // ContractDate is hidden at the end of initContent, but it stays in the model because both
        // listeners send it.
        dynamicColumnModel.setFormat(contractDateColumn.getKey(), new DateOnlyFormat());
        ColumnInfo contractNumberColumn = new ColumnInfo();
        contractNumberColumn.setKey("ContractNumber");
        contractNumberColumn.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CONTRACT_NUMBER"));
        dynamicColumnModel.addColumn(contractNumberColumn);
        dynamicColumnModel.addColumnName(contractNumberColumn.getKey());
        dynamicColumnModel.addAlignment(SwingConstants.RIGHT);
        dynamicColumnModel.setComparator("ContractNumber", CellEditorFactory.getInstance());
        // The no-argument NumberFormatter2 is used for ContractNumber, Quantity, OrderNumber,
        // MarketContractNumber and TransferredRequest.
        dynamicColumnModel.setFormat(contractNumberColumn.getKey(), new NumberFormatter2());
        ColumnInfo sideColumn = new ColumnInfo();
        sideColumn.setKey("Side");
        sideColumn.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "SIDE"));
        dynamicColumnModel.addColumn(sideColumn);
        dynamicColumnModel.addColumnName(sideColumn.getKey());
        dynamicColumnModel.addAlignment(SwingConstants.RIGHT);
        dynamicColumnModel.setComparator("Side", new ColumnEditor());
        dynamicColumnModel.setFormat(sideColumn.getKey(), (Format) null);
        ColumnInfo priceColumn = new ColumnInfo();
        priceColumn.setKey("Price");
        priceColumn.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CTRS_CONTRACT_PRICE"));
        dynamicColumnModel.addColumn(priceColumn);
        dynamicColumnModel.addColumnName(priceColumn.getKey());
        dynamicColumnModel.addAlignment(SwingConstants.RIGHT);
        dynamicColumnModel.setComparator("Price", new ColumnEditor());
        // Price and StrikePrice each get their own formatter, built the same way with
        // SubNumberPriceRounded, 6 and 6, grouping, and the significant-fraction-digit check. They
        // are separate instances, so changing one does not affect the other.
        NumberFormatter2 priceFormat = new NumberFormatter2(new SubNumberPriceRounded(), 6, 6);
        priceFormat.setGroupingUsed(true);
        priceFormat.setCheckSignificantFractionDigits(true);
        dynamicColumnModel.setFormat(priceColumn.getKey(), priceFormat);
        ColumnInfo quantityColumn = new ColumnInfo();
        quantityColumn.setKey("Quantity");
        quantityColumn.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "QUANTITY"));
        dynamicColumnModel.addColumn(quantityColumn);
        dynamicColumnModel.addColumnName(quantityColumn.getKey());
        dynamicColumnModel.addAlignment(SwingConstants.RIGHT);
        dynamicColumnModel.setComparator("Quantity", CellEditorFactory.getInstance());
        dynamicColumnModel.setFormat(quantityColumn.getKey(), new NumberFormatter2());
        ColumnInfo contractStateColumn = new ColumnInfo();
        contractStateColumn.setKey("ContractState");
        contractStateColumn.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CTRS_CONTRACT_STATE"));
        dynamicColumnModel.addColumn(contractStateColumn);
        dynamicColumnModel.addColumnName(contractStateColumn.getKey());
        dynamicColumnModel.addAlignment(SwingConstants.RIGHT);
        dynamicColumnModel.setComparator("ContractState", new ColumnEditor());
        dynamicColumnModel.setFormat(contractStateColumn.getKey(), (Format) null);
        ColumnInfo accountTypeColumn = new ColumnInfo();
        accountTypeColumn.setKey("AccountType");
        accountTypeColumn.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "ACCOUNT_TYPE"));
        dynamicColumnModel.addColumn(accountTypeColumn);
        dynamicColumnModel.addColumnName(accountTypeColumn.getKey());
        dynamicColumnModel.addAlignment(SwingConstants.RIGHT);
        dynamicColumnModel.setComparator("AccountType", new ColumnEditor());
        dynamicColumnModel.setFormat(accountTypeColumn.getKey(), new AccountTypeFormat());
        ColumnInfo subAccountColumn = new ColumnInfo();
        subAccountColumn.setKey("SubAccount");
        subAccountColumn.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "SUB_ACCOUNT"));
        dynamicColumnModel.addColumn(subAccountColumn);
        dynamicColumnModel.addColumnName(subAccountColumn.getKey());
        dynamicColumnModel.addAlignment(SwingConstants.RIGHT);
        dynamicColumnModel.setComparator("SubAccount", new ColumnEditor());
        dynamicColumnModel.setFormat(subAccountColumn.getKey(), (Format) null);
        ColumnInfo seriesColumn = new ColumnInfo();
        seriesColumn.setKey("SeriesId");
        seriesColumn.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "SERIES_NAME"));
        dynamicColumnModel.addColumn(seriesColumn);
        dynamicColumnModel.addColumnName(seriesColumn.getKey());
        // SeriesId is the only left-aligned column; every other column in both descriptors is
        // right- or center-aligned.
        dynamicColumnModel.addAlignment(SwingConstants.LEFT);
        dynamicColumnModel.setComparator("SeriesId", new ColumnEditor());
        dynamicColumnModel.setFormat(seriesColumn.getKey(), (Format) null);
        ColumnInfo isinColumn = new ColumnInfo();
        isinColumn.setKey("ISINCode");
        isinColumn.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "ISIN_CODE"));
        dynamicColumnModel.addColumn(isinColumn);
        dynamicColumnModel.addColumnName(isinColumn.getKey());
        dynamicColumnModel.addAlignment(SwingConstants.RIGHT);
        dynamicColumnModel.setComparator("ISINCode", new ColumnEditor());
        dynamicColumnModel.setFormat(isinColumn.getKey(), (Format) null);
        ColumnInfo orderNumberColumn = new ColumnInfo();
        orderNumberColumn.setKey("OrderNumber");
        orderNumberColumn.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CTRS_ORDER_NUMBER"));
        dynamicColumnModel.addColumn(orderNumberColumn);
        dynamicColumnModel.addColumnName(orderNumberColumn.getKey());
        dynamicColumnModel.addAlignment(SwingConstants.RIGHT);
        dynamicColumnModel.setComparator("OrderNumber", CellEditorFactory.getInstance());
        dynamicColumnModel.setFormat(orderNumberColumn.getKey(), new NumberFormatter2());
        ColumnInfo origContractNumberColumn = new ColumnInfo();
        origContractNumberColumn.setKey("OrigContractNumber");
        origContractNumberColumn.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "ORIGINAL_CONTRACT_NUMBER"));
        dynamicColumnModel.addColumn(origContractNumberColumn);
        dynamicColumnModel.addColumnName(origContractNumberColumn.getKey());
        dynamicColumnModel.addAlignment(SwingConstants.RIGHT);
        dynamicColumnModel.setComparator("OrigContractNumber", CellEditorFactory.getInstance());
        dynamicColumnModel.setFormat(origContractNumberColumn.getKey(), new ZeroBlankFormat());
        ColumnInfo marketContractNumberColumn = new ColumnInfo();
        marketContractNumberColumn.setKey("MarketContractNumber");
        marketContractNumberColumn.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "MARKET_CONTRACT_NUMBER"));
        dynamicColumnModel.addColumn(marketContractNumberColumn);
        dynamicColumnModel.addColumnName(marketContractNumberColumn.getKey());
        dynamicColumnModel.addAlignment(SwingConstants.RIGHT);
        dynamicColumnModel.setComparator("MarketContractNumber", CellEditorFactory.getInstance());
        dynamicColumnModel.setFormat(marketContractNumberColumn.getKey(), new NumberFormatter2());
        ColumnInfo contractTimeColumn = new ColumnInfo();
        contractTimeColumn.setKey("ContractTime");
        contractTimeColumn.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CTRS_CONTRACT_TIME"));
        dynamicColumnModel.addColumn(contractTimeColumn);
        dynamicColumnModel.addColumnName(contractTimeColumn.getKey());
        dynamicColumnModel.addAlignment(SwingConstants.RIGHT);
        dynamicColumnModel.setComparator("ContractTime", new ColumnEditor());
        dynamicColumnModel.setFormat(contractTimeColumn.getKey(), new TimeFormat2());
        ColumnInfo symbolColumn = new ColumnInfo();
        symbolColumn.setKey("Symbol");
        symbolColumn.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "SYMBOL"));
        dynamicColumnModel.addColumn(symbolColumn);
        dynamicColumnModel.addColumnName(symbolColumn.getKey());
        dynamicColumnModel.addAlignment(SwingConstants.RIGHT);
        dynamicColumnModel.setComparator("Symbol", new ColumnEditor());
        dynamicColumnModel.setFormat(symbolColumn.getKey(), (Format) null);
        ColumnInfo expirationMonthColumn = new ColumnInfo();
        expirationMonthColumn.setKey("ExpirationMonth");
        expirationMonthColumn.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "EXPIRATION_MONTH"));
        dynamicColumnModel.addColumn(expirationMonthColumn);
        dynamicColumnModel.addColumnName(expirationMonthColumn.getKey());
        dynamicColumnModel.addAlignment(SwingConstants.RIGHT);
        dynamicColumnModel.setComparator("ExpirationMonth", new ColumnEditor());
        dynamicColumnModel.setFormat(expirationMonthColumn.getKey(), new MonthYearFormat());
        ColumnInfo strikePriceColumn = new ColumnInfo();
        strikePriceColumn.setKey("StrikePrice");
        strikePriceColumn.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "STRIKE_PRICE"));
        dynamicColumnModel.addColumn(strikePriceColumn);
        dynamicColumnModel.addColumnName(strikePriceColumn.getKey());
        dynamicColumnModel.addAlignment(SwingConstants.RIGHT);
        dynamicColumnModel.setComparator("StrikePrice", CellEditorFactory.getInstance());
        NumberFormatter2 strikePriceFormat = new NumberFormatter2(new SubNumberPriceRounded(), 6, 6);
        strikePriceFormat.setGroupingUsed(true);
        strikePriceFormat.setCheckSignificantFractionDigits(true);
        dynamicColumnModel.setFormat(strikePriceColumn.getKey(), strikePriceFormat);
        ColumnInfo putCallColumn = new ColumnInfo();
        putCallColumn.setKey("PutCall");
        putCallColumn.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "PUT_CALL"));
        dynamicColumnModel.addColumn(putCallColumn);
        dynamicColumnModel.addColumnName(putCallColumn.getKey());
        dynamicColumnModel.addAlignment(SwingConstants.RIGHT);
        dynamicColumnModel.setComparator("PutCall", new ColumnEditor());
        dynamicColumnModel.setFormat(putCallColumn.getKey(), (Format) null);
        // Both descriptors carry an OpenClose column under the same key; this one is formatted
        // with OpenCloseFormat, while the static one has no format.
        ColumnInfo dynamicOpenCloseColumn = new ColumnInfo();
        dynamicOpenCloseColumn.setKey("OpenClose");
        dynamicOpenCloseColumn.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "OPEN_CLOSE"));
        dynamicColumnModel.addColumn(dynamicOpenCloseColumn);
        dynamicColumnModel.addColumnName(dynamicOpenCloseColumn.getKey());
        dynamicColumnModel.addAlignment(SwingConstants.RIGHT);
        dynamicColumnModel.setComparator("OpenClose", new ColumnEditor());
        dynamicColumnModel.setFormat(dynamicOpenCloseColumn.getKey(), new OpenCloseFormat());
        ColumnInfo traderIdColumn = new ColumnInfo();
        traderIdColumn.setKey("TraderId");
        traderIdColumn.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CTRS_TRADER_ID"));
        dynamicColumnModel.addColumn(traderIdColumn);
        dynamicColumnModel.addColumnName(traderIdColumn.getKey());
        dynamicColumnModel.addAlignment(SwingConstants.RIGHT);
        dynamicColumnModel.setComparator("TraderId", new ColumnEditor());
        dynamicColumnModel.setFormat(traderIdColumn.getKey(), (Format) null);
        ColumnInfo transferredRequestColumn = new ColumnInfo();
        transferredRequestColumn.setKey("TransferredRequest");
        transferredRequestColumn.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CTRS_TRANSFERRED_REQUEST"));
        dynamicColumnModel.addColumn(transferredRequestColumn);
        dynamicColumnModel.addColumnName(transferredRequestColumn.getKey());
        dynamicColumnModel.addAlignment(SwingConstants.RIGHT);
        dynamicColumnModel.setComparator("TransferredRequest", CellEditorFactory.getInstance());
        dynamicColumnModel.setFormat(transferredRequestColumn.getKey(), new NumberFormatter2());
        ColumnInfo repoIndexColumn = new ColumnInfo();
        repoIndexColumn.setKey("RepoIndex");
        repoIndexColumn.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CTRS_TRADE_SOURCE"));
        dynamicColumnModel.addColumn(repoIndexColumn);
        dynamicColumnModel.addColumnName(repoIndexColumn.getKey());
        dynamicColumnModel.addAlignment(SwingConstants.RIGHT);
        dynamicColumnModel.setComparator("RepoIndex", new ColumnEditor());
        dynamicColumnModel.setFormat(repoIndexColumn.getKey(), (Format) null);
        ColumnInfo marketSourceColumn = new ColumnInfo();
        marketSourceColumn.setKey("MarketSource");
        marketSourceColumn.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CTRS_MARKET_SOURCE"));
        dynamicColumnModel.addColumn(marketSourceColumn);
        dynamicColumnModel.addColumnName(marketSourceColumn.getKey());
        dynamicColumnModel.addAlignment(SwingConstants.RIGHT);
        dynamicColumnModel.setComparator("MarketSource", new ColumnEditor());
        dynamicColumnModel.setFormat(marketSourceColumn.getKey(), new StorageCodeFormat());
        // Color is a flag column that is hidden after creation and whose header is the literal
        // COLOR rather than a localized string. OkActionListener3 submits only rows where it is
        // null or true.
        ColumnInfo colorColumn = new ColumnInfo();
        colorColumn.setKey("Color");
        colorColumn.setEntry("COLOR");
        dynamicColumnModel.addColumn(colorColumn);
        dynamicColumnModel.addColumnName(colorColumn.getKey());
        dynamicColumnModel.addAlignment(SwingConstants.RIGHT);
        dynamicColumnModel.setComparator("Color", new ColumnEditor());
        dynamicColumnModel.setFormat(colorColumn.getKey(), (Format) null);
        ColumnInfo secondColorColumn = new ColumnInfo();
        secondColorColumn.setKey("Color");
        secondColorColumn.setEntry("COLOR");
        dynamicColumnModel.addColumn(secondColorColumn);
        dynamicColumnModel.addColumnName(secondColorColumn.getKey());
        dynamicColumnModel.addAlignment(SwingConstants.RIGHT);
        dynamicColumnModel.setComparator("Color", new ColumnEditor());
        dynamicColumnModel.setFormat(secondColorColumn.getKey(), (Format) null);
        staticColumnModel.setCellRenderer(ColorCellRenderer.getInstance());
        dynamicColumnModel.setCellRenderer(ColorCellRenderer.getInstance());
        // One color map is given to both descriptors, so both parts of the split table use the
        // same odd/even row, selection and connection/status colors.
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
        // createTable receives the dynamic descriptor before the static one and uses
        // EditableColumnTable for both table classes; the boolean flags are positional, so their
        // order must be kept.
        this.myGTable = TableFactory.createTable(SplitTable.class, KeyedTableModel.class, EditableColumnTable.class, EditableColumnTable.class, dynamicColumnModel, staticColumnModel, null, true, null, null, true, true, true, true, true, false, false, false, null);
        // Both listeners and setRows work on gTableModel. Right after this, the main table's
        // OpenClose and RectifyPosition columns get combo renderers over the two models, and
        // Result gets a tooltip renderer.
        this.gTableModel = this.myGTable.getModel();
        ((EditableColumnTable) this.myGTable.getMainTable()).setColumnRenderer("OpenClose", (TableCellRenderer) (new ComboBoxCellRenderer(this.openCloseComboBoxModel)));
        ((EditableColumnTable) this.myGTable.getMainTable()).setColumnRenderer("RectifyPosition", (TableCellRenderer) (new ComboBoxCellRenderer(this.rectifyComboBoxModel)));
        ((EditableColumnTable) this.myGTable.getMainTable()).setColumnRenderer("Result", (TableCellRenderer) (new TooltipCellRenderer()));
        this.myGTable.getColumn("Result").setMaxWidth(200);
        // Hiding affects display only; OkActionListener3 still reads ContractDate and Color from
        // the model through getValueAt.
        this.myGTable.show("ContractDate", false);
        this.myGTable.show("Color", false);
        this.myGTable.setHeaderCopyToExcelOnRowPaste(true);
        // Sorting by header click is off. The listeners address rows by position (row in
        // OkActionListener3, HiddenKey in MassiveUploadListener), so reordering would change the
        // index a row is sent with.
        this.myGTable.setSortOnClickEnabled(false);
        this.myGTable.setEnabledHeaderPopupMenu(false);
        // Must stay after createTable, because clearing earlier would hand it empty descriptors.
        staticColumnModel.clear();
        dynamicColumnModel.clear();
        // Attached last, once the table and model exist; on each update MassiveUploadListener
        // reads gTableModel and tool from this dialog.
        this.tableModelListener = new MassiveUploadListener(this);
        this.gTableModel.addTableModelListener(this.tableModelListener);
    }

    @Override
    protected void initActions() {
        // okButton is disabled by OkActionListener3 once it has sent a row, and re-enabled by
        // setRows.
        this.okButton = new JButton(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "OK"));
        this.okButton.addActionListener(new OkActionListener3(this));
        this.closeButton = new JButton(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CLOSE"));
        this.closeButton.addActionListener(new OwnerCloseListener(this));
        // Close follows OK in a FlowLayout; okButton must exist before setRows runs, because
        // setRows enables it.
        this.buttonPanel = new JPanel();
        this.buttonPanel.setLayout(new FlowLayout());
        this.buttonPanel.add(this.okButton);
        this.buttonPanel.add(this.closeButton);
    }

    /**
     * onResultsApplied and onCleanup differ in the boolean passed to setColumnEditor and in
     * RectifyPosition's editor: null here, a combo over rectifyComboBoxModel in onCleanup. Both
     * turn row selection off.
     */
    @Override
    protected void onResultsApplied() {
        ((EditableColumnTable) this.myGTable.getMainTable()).setColumnEditor(null, "OpenClose", false,
                new ComboCellEditor(this.openCloseComboBoxModel));
        ((EditableColumnTable) this.myGTable.getMainTable()).setColumnEditor(null, "RectifyPosition", false, null);
        this.myGTable.setRowSelectionAllowed(false);
    }

    /**
     * Called at the start of setRows, so every load of rows begins with combo editors restored on
     * both editable columns.
     */
    @Override
    protected void onCleanup() {
        ((EditableColumnTable) this.myGTable.getMainTable()).setColumnEditor(null, "OpenClose", true,
                new ComboCellEditor(this.openCloseComboBoxModel));
        ((EditableColumnTable) this.myGTable.getMainTable()).setColumnEditor(null, "RectifyPosition", true,
                new ComboCellEditor(this.rectifyComboBoxModel));
        this.myGTable.setRowSelectionAllowed(false);
    }

    /**
     * Loads the given row maps into the model and makes the dialog ready to submit again. Each
     * element must be a Map keyed by the column keys; a row the model rejects with a
     * TableException is printed and skipped while the remaining rows still load.
     */
    public void setRows(List selectedRows) {
        this.scheduleScrollReset();
        this.onCleanup();
        // OkActionListener3 loops over selectedRows.size() row indices, so this list's size bounds
        // its submission loop; for example, 3 maps give indices 0 to 2.
        this.selectedRows = selectedRows;

        for (int i = 0; i < selectedRows.size(); ++i) {
            try {
                Map row = (Map) selectedRows.get(i);
                // MassiveUploadListener acts only on UPDATE events, so it ignores row insertions.
                this.gTableModel.addRow(row);
            } catch (TableException e) {
                // The failure is only printed; the loop goes on, and OK is still re-enabled
                // afterwards.
                e.printStackTrace();
            }
        }

        // Columns are packed after all rows are in, so their widths fit the loaded content.
        this.myGTable.packAllColumns();
        // Re-enables OK, which OkActionListener3 disables after sending at least one row.
        this.okButton.setEnabled(true);
    }
}
