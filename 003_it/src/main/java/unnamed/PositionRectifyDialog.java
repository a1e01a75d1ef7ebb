/*
 * Builds a split table for rectifying positions, with editable rectification fields in the upper
 * part and read-only position details in the lower part, and drives its OK button. initContent
 * creates the shared combo models, both column descriptors, the table and its model, and installs
 * column renderers; it must run before loadRows and updateOkButton, which use those objects.
 * loadRows fills the table from row maps, turning each map's sub-account combo model into a plain
 * value plus a per-row renderer and editor. onCleanup installs the column editors and
 * onResultsApplied removes them, so editing is possible after loadRows and stops once
 * onResultsApplied runs. updateOkButton enables OK only while alreadySubmitted is false and every
 * row has a quantity and a sub-account.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;
import it.brilevik.gatemarket.typedef.defaults.SubNumberQuantityRoundedAdaptive;

import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelListener;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

@SuppressWarnings({"unchecked", "deprecation", "rawtypes"})
public class PositionRectifyDialog extends ToolTablePanel<SplitTable> {

    // Column keys, used both as ColumnInfo keys in initContent and as the keys of the row maps
    // passed to loadRows. A row value shows up only under the column whose key matches the map key
    // exactly. The keys for LONG and SHORT are "CurrentLong" and "CurrentShort", not their
    // constant names.
    private static final String MARKET_ID = "MarketId";
    private static final String ISIN_CODE = "ISINCode";
    private static final String QUANTITY = "Quantity";
    private static final String POSITION_TYPE = "PositionType";
    private static final String GROSS_POSITION_RECTIFICATION = "GrossPositionRectification";
    private static final String SUB_ACCOUNT = "SubAccount";
    private static final String ADDITIONAL_INFO = "AdditionalInfo";
    private static final String RESULT = "Result";
    private static final String SCREEN_ORIGIN_SUB_ACCOUNT = "OrigSubAccount";
    private static final String LONG = "CurrentLong";
    private static final String SHORT = "CurrentShort";
    private static final String ABI_CODE = "AbiCode";
    private static final String ACCOUNT_TYPE = "AccountType";
    private static final String SERIES_CODE = "SeriesId";
    private static final String SYMBOL = "Symbol";
    private static final String PRODUCT_TYPE = "ProductType";
    private static final String EXPIRATION_MONTH = "ExpirationMonth";
    private static final String EXPIRATION_DATE = "ExpirationDate";
    private static final String STRIKE_PRICE = "StrikePrice";
    private static final String PUT_CALL = "PutCall";
    private static final String OPENING_DATE = "OpeningDate";
    private static final String LAST_OPERATION = "LastOperation";
    private static final String OPENING_LONG = "OpeningLong";
    private static final String OPENING_SHORT = "OpeningShort";
    private static final String TRANSFER_PRICE = "TransferPrice";
    private static final String IN_ADVANCE_EXERCISE = "InAdvanceExercise";
    private static final String IN_ADVANCE_ASSIGNMENT = "InAdvanceAssignement";
    private static final String EXERCISE = "Exercise";
    private static final String ASSIGNMENT = "Assignement";
    private static final String IN_THE_MONEY_AMOUNT = "InTheMoneyAmount";
    private static final String TYPE = "Type";
    private static final String FAIL_EXECUTION = "FailExecution";
    private static final String LETTER_MONEY = "LetterMoney";
    private static final String BONIS_MALIS = "BonisMalis";
    private static final String CURRENCY = "Currency";
    private static final String COLOR = "Color";

    // When true, updateOkButton disables OK whatever the rows hold. loadRows resets it to false.
    // It is package-private, so other classes in this package can read and set it.
    boolean alreadySubmitted = false;

    // Created in initContent and shared by the POSITION_TYPE renderer there and by every
    // ComboCellEditor made in onCleanup, so both show the same localized LONG/SHORT entries.
    private DefaultComboBoxModel longShortComboBoxModel;
    // Holds the localized YES and NO entries for the GROSS_POSITION_RECTIFICATION column and, like
    // the long/short model, is shared by that column's renderer and editors.
    private DefaultComboBoxModel rectifyPositionComboBoxModel;

    // Set to a MassiveUploadTableListener in initContent and registered on gTableModel, so it
    // receives every change made to the table model after creation.
    protected TableModelListener tableModelListener;

    // Hands both arguments to ToolTablePanel. The tool's tool unit id is used below as the bundle
    // key for every localized label.
    public PositionRectifyDialog(ToolWindow tool, PositionsSelectionDialog controller) {
        super(tool, controller);
    }

    // Replaces nothing in the model itself: rows are appended to whatever gTableModel already
    // holds. The row maps are changed in place, so the caller's list sees plain sub-account values
    // afterward and no combo models.
    public void loadRows(List rows) {
        // Reinstalls the column editors first, because onResultsApplied may have removed them
        // during an earlier round.
        onCleanup();
        // A new load starts unsubmitted, so the updateOkButton call at the end can enable OK
        // again.
        alreadySubmitted = false;
        this.selectedRows = rows;
        for (int i = 0; i < rows.size(); i++) {
            try {
                // Each element must be a Map keyed by the column constants. A SUB_ACCOUNT value is
                // cast to DefaultComboBoxModel before anything else is done with the row.
                Map m = (Map)rows.get(i);
                // solo da rimuovere / aggiungere
                DefaultComboBoxModel subAccountCombo = (DefaultComboBoxModel) m.remove(SUB_ACCOUNT);

                // Example: a combo whose selected item is "S1" leaves SUB_ACCOUNT = "S1" in the
                // map. With no combo, the key stays removed, the cell is null, and updateOkButton
                // keeps OK disabled until a sub-account is set.
                if (subAccountCombo != null) {
                    m.put(SUB_ACCOUNT, subAccountCombo.getSelectedItem());
                }

                // bindSubAccountModel below uses the last model row, which is the row that was just
                // added. If a row fails with a TableException, it is skipped and later rows carry
                // on.
                gTableModel.addRow(m);
                // The row key, not the view index, is passed, so the binding stays with this row
                // if the view is sorted later. A null subAccountCombo is passed through unchanged.
                bindSubAccountModel(gTableModel.getRowKey(gTableModel.getRowCount() - 1), subAccountCombo);
            } catch (TableException e) {
                e.printStackTrace();
            }
        }
        // Column widths are packed once, after every row is in, so they fit the widest loaded
        // value. The OK state is then computed for the full row set.
        myGTable.packAllColumns();
        this.updateOkButton();
    }

    // Each row gets its own sub-account combo for both rendering and editing.
    private void bindSubAccountModel(Object key, ComboBoxModel comboSubAccountModel) {
        // The cast depends on initContent passing EditableColumnTable as the main table class to
        // TableFactory.createTable. The renderer and the editor get the same model instance, so an
        // item picked in the editor is what the renderer shows for that row.
        EditableColumnTable cTable = (EditableColumnTable)myGTable.getMainTable();
        cTable.setCellRenderer(key, SUB_ACCOUNT, new ReceiverCellRenderer(comboSubAccountModel));
        cTable.setColumnEditor(key, SUB_ACCOUNT, true, new ReceiverAbiCodeEditor(comboSubAccountModel));
    }

    @Override
    protected void initContent() {
        longShortComboBoxModel = new DefaultComboBoxModel();
        // The combo entries are the localized bundle strings themselves, so the values stored in
        // the POSITION_TYPE and GROSS_POSITION_RECTIFICATION cells are display text in the current
        // language.
        longShortComboBoxModel.addElement(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "LONG"));
        longShortComboBoxModel.addElement(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SHORT"));

        rectifyPositionComboBoxModel = new DefaultComboBoxModel();
        rectifyPositionComboBoxModel.addElement(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "YES"));
        rectifyPositionComboBoxModel.addElement(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "NO"));

        // Both descriptors get their own font/locale and message settings but the same
        // ColorCellRenderer instance.
        TableDescriptor upperColumn = new TableDescriptor();
        upperColumn.setContainerSettings(new FontAndLocaleProvider());
        upperColumn.setTextSettings(new MessageBundleStrings());
        upperColumn.setCellRenderer(ColorCellRenderer.getInstance());
        TableDescriptor lowerColumn = new TableDescriptor();
        lowerColumn.setContainerSettings(new FontAndLocaleProvider());
        lowerColumn.setTextSettings(new MessageBundleStrings());
        lowerColumn.setCellRenderer(ColorCellRenderer.getInstance());

        ColumnInfo info24 = new ColumnInfo();
        info24.setKey(QUANTITY);
        info24.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "QUANTITY"));
        upperColumn.addColumn(info24);
        upperColumn.addColumnName(info24.getKey());
        upperColumn.addAlignment(SwingConstants.RIGHT);
        // Columns holding numbers (quantity, long, short, ABI code, prices, exercise and
        // assignment amounts) use the shared CellEditorFactory instance as comparator. The other
        // columns each get a new ColumnEditor.
        upperColumn.setComparator(QUANTITY, CellEditorFactory.getInstance());
        upperColumn.setFormat(info24.getKey(), null);

        ColumnInfo info25 = new ColumnInfo();
        info25.setKey(POSITION_TYPE);
        info25.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "LONG_SHORT"));
        upperColumn.addColumn(info25);
        upperColumn.addColumnName(info25.getKey());
        upperColumn.addAlignment(SwingConstants.RIGHT);
        upperColumn.setComparator(POSITION_TYPE, new ColumnEditor());
        upperColumn.setFormat(info25.getKey(), null);

        ColumnInfo info26 = new ColumnInfo();
        info26.setKey(GROSS_POSITION_RECTIFICATION);
        info26.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECTIFY_POSITION"));
        upperColumn.addColumn(info26);
        upperColumn.addColumnName(info26.getKey());
        upperColumn.addAlignment(SwingConstants.CENTER);
        upperColumn.setComparator(GROSS_POSITION_RECTIFICATION, new ColumnEditor());
        upperColumn.setFormat(info26.getKey(), null);

        // The editable sub-account column. Its cells are rendered and edited per row through
        // bindSubAccountModel instead of a column-wide editor.
        ColumnInfo info28 = new ColumnInfo();
        info28.setKey(SUB_ACCOUNT);
        info28.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SUB_ACCOUNT"));
        upperColumn.addColumn(info28);
        upperColumn.addColumnName(info28.getKey());
        upperColumn.addAlignment(SwingConstants.RIGHT);
        upperColumn.setComparator(SUB_ACCOUNT, new ColumnEditor());
        upperColumn.setFormat(info28.getKey(), null);

        ColumnInfo info29 = new ColumnInfo();
        info29.setKey(ADDITIONAL_INFO);
        info29.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ADDITIONAL_INFO"));
        upperColumn.addColumn(info29);
        upperColumn.addColumnName(info29.getKey());
        upperColumn.addAlignment(SwingConstants.RIGHT);
        upperColumn.setComparator(ADDITIONAL_INFO, new ColumnEditor());
        upperColumn.setFormat(info29.getKey(), null);

        ColumnInfo info30 = new ColumnInfo();
        info30.setKey(RESULT);
        info30.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRANSACTION_RESULT"));
        upperColumn.addColumn(info30);
        upperColumn.addColumnName(info30.getKey());
        upperColumn.addAlignment(SwingConstants.RIGHT);
        upperColumn.setComparator(RESULT, new ColumnEditor());
        upperColumn.setFormat(info30.getKey(), null);

        // Lower descriptor: position details that the methods here never make editable.
        ColumnInfo info7 = new ColumnInfo();
        info7.setKey(MARKET_ID);
        info7.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MARKET"));
        lowerColumn.addColumn(info7);
        lowerColumn.addColumnName(info7.getKey());
        lowerColumn.addAlignment(SwingConstants.RIGHT);
        lowerColumn.setComparator(MARKET_ID, new ColumnEditor());
        // Only a few columns set a Format here. A null format leaves the value to the column's
        // renderer as it is.
        lowerColumn.setFormat(info7.getKey(), new StorageNameFormat());

        ColumnInfo info6 = new ColumnInfo();
        info6.setKey(ISIN_CODE);
        info6.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ISIN_CODE"));
        lowerColumn.addColumn(info6);
        lowerColumn.addColumnName(info6.getKey());
        lowerColumn.addAlignment(SwingConstants.RIGHT);
        lowerColumn.setComparator(ISIN_CODE, new ColumnEditor());
        lowerColumn.setFormat(info6.getKey(), null);

        // Uses the same "SUB_ACCOUNT" header text as the editable column above. The separate key
        // "OrigSubAccount" keeps the row's original sub-account apart from the one being chosen.
        ColumnInfo info31 = new ColumnInfo();
        info31.setKey(SCREEN_ORIGIN_SUB_ACCOUNT);
        info31.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SUB_ACCOUNT"));
        lowerColumn.addColumn(info31);
        lowerColumn.addColumnName(info31.getKey());
        lowerColumn.addAlignment(SwingConstants.RIGHT);
        lowerColumn.setComparator(SCREEN_ORIGIN_SUB_ACCOUNT, new ColumnEditor());
        lowerColumn.setFormat(info31.getKey(), null);


        ColumnInfo info8 = new ColumnInfo();
        info8.setKey(LONG);
        info8.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "LONG"));
        lowerColumn.addColumn(info8);
        lowerColumn.addColumnName(info8.getKey());
        lowerColumn.addAlignment(SwingConstants.RIGHT);
        lowerColumn.setComparator(LONG, CellEditorFactory.getInstance());
        lowerColumn.setFormat(info8.getKey(), new NumberFormatter2());

        ColumnInfo info9 = new ColumnInfo();
        info9.setKey(SHORT);
        info9.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SHORT"));
        lowerColumn.addColumn(info9);
        lowerColumn.addColumnName(info9.getKey());
        lowerColumn.addAlignment(SwingConstants.RIGHT);
        lowerColumn.setComparator(SHORT, CellEditorFactory.getInstance());
        lowerColumn.setFormat(info9.getKey(), new NumberFormatter2());

        ColumnInfo info23 = new ColumnInfo();
        info23.setKey(ABI_CODE);
        info23.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ABI_CODE"));
        lowerColumn.addColumn(info23);
        lowerColumn.addColumnName(info23.getKey());
        lowerColumn.addAlignment(SwingConstants.RIGHT);
        lowerColumn.setComparator(ABI_CODE, CellEditorFactory.getInstance());
        lowerColumn.setFormat(info23.getKey(), null );

        ColumnInfo info32 = new ColumnInfo();
        info32.setKey(ACCOUNT_TYPE);
        info32.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ACCOUNT_TYPE"));
        lowerColumn.addColumn(info32);
        lowerColumn.addColumnName(info32.getKey());
        lowerColumn.addAlignment(SwingConstants.RIGHT);
        lowerColumn.setComparator(ACCOUNT_TYPE, new ColumnEditor());
        lowerColumn.setFormat(info32.getKey(), new AccountTypeFormat());

        ColumnInfo info10 = new ColumnInfo();
        info10.setKey(SERIES_CODE);
        info10.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SERIES_NAME"));
        lowerColumn.addColumn(info10);
        lowerColumn.addColumnName(info10.getKey());
        lowerColumn.addAlignment(SwingConstants.LEFT);
        lowerColumn.setComparator(SERIES_CODE, new ColumnEditor());
        lowerColumn.setFormat(info10.getKey(), null);

        ColumnInfo info11 = new ColumnInfo();
        info11.setKey(SYMBOL);
        info11.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SYMBOL"));
        lowerColumn.addColumn(info11);
        lowerColumn.addColumnName(info11.getKey());
        lowerColumn.addAlignment(SwingConstants.RIGHT);
        lowerColumn.setComparator(SYMBOL, new ColumnEditor());
        lowerColumn.setFormat(info11.getKey(), null);

        ColumnInfo info12 = new ColumnInfo();
        info12.setKey(PRODUCT_TYPE);
        info12.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PRODUCT_TYPE"));
        lowerColumn.addColumn(info12);
        lowerColumn.addColumnName(info12.getKey());
        lowerColumn.addAlignment(SwingConstants.RIGHT);
        lowerColumn.setComparator(PRODUCT_TYPE, new ColumnEditor());
        lowerColumn.setFormat(info12.getKey(), null);

        ColumnInfo info13 = new ColumnInfo();
        info13.setKey(EXPIRATION_MONTH);
        info13.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "EXPIRATION_MONTH"));
        lowerColumn.addColumn(info13);
        lowerColumn.addColumnName(info13.getKey());
        lowerColumn.addAlignment(SwingConstants.RIGHT);
        lowerColumn.setComparator(EXPIRATION_MONTH, new ColumnEditor());
        lowerColumn.setFormat(info13.getKey(), new MonthYearFormat());

        ColumnInfo info14 = new ColumnInfo();
        info14.setKey(EXPIRATION_DATE);
        info14.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "EXPIRATION_DATE"));
        lowerColumn.addColumn(info14);
        lowerColumn.addColumnName(info14.getKey());
        lowerColumn.addAlignment(SwingConstants.RIGHT);
        lowerColumn.setComparator(EXPIRATION_DATE, new ColumnEditor());
        lowerColumn.setFormat(info14.getKey(), new DateOnlyFormat());

        ColumnInfo info15 = new ColumnInfo();
        info15.setKey(STRIKE_PRICE);
        info15.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "STRIKE_PRICE"));
        lowerColumn.addColumn(info15);
        lowerColumn.addColumnName(info15.getKey());
        lowerColumn.addAlignment(SwingConstants.RIGHT);
        lowerColumn.setComparator(STRIKE_PRICE, CellEditorFactory.getInstance());
        // STRIKE_PRICE and TRANSFER_PRICE are built with the same arguments, and
        // significant-fraction-digit checking is turned off on both.
        NumberFormatter2 formatter_15 = (new NumberFormatter2(new SubNumberPriceRounded(), 4, 4));
        formatter_15.setCheckSignificantFractionDigits(false);
        lowerColumn.setFormat(info15.getKey(), formatter_15);

        ColumnInfo info16 = new ColumnInfo();
        info16.setKey(PUT_CALL);
        info16.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PUT_CALL"));
        lowerColumn.addColumn(info16);
        lowerColumn.addColumnName(info16.getKey());
        lowerColumn.addAlignment(SwingConstants.RIGHT);
        lowerColumn.setComparator(PUT_CALL, new ColumnEditor());
        lowerColumn.setFormat(info16.getKey(), null);

        ColumnInfo info17 = new ColumnInfo();
        info17.setKey(OPENING_DATE);
        info17.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "POSITIONS_TABLE_OPENING_DATE"));
        lowerColumn.addColumn(info17);
        lowerColumn.addColumnName(info17.getKey());
        lowerColumn.addAlignment(SwingConstants.RIGHT);
        lowerColumn.setComparator(OPENING_DATE, new ColumnEditor());
        lowerColumn.setFormat(info17.getKey(), new DateOnlyFormat());

        ColumnInfo info18 = new ColumnInfo();
        info18.setKey(LAST_OPERATION);
        info18.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "POSITIONS_TABLE_LAST_OPERATION"));
        lowerColumn.addColumn(info18);
        lowerColumn.addColumnName(info18.getKey());
        lowerColumn.addAlignment(SwingConstants.RIGHT);
        lowerColumn.setComparator(LAST_OPERATION, new ColumnEditor());
        lowerColumn.setFormat(info18.getKey(), new DateOnlyFormat());

        ColumnInfo info19 = new ColumnInfo();
        info19.setKey(OPENING_LONG);
        info19.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "POSITIONS_TABLE_OPENING_LONG"));
        lowerColumn.addColumn(info19);
        lowerColumn.addColumnName(info19.getKey());
        lowerColumn.addAlignment(SwingConstants.RIGHT);
        lowerColumn.setComparator(OPENING_LONG, CellEditorFactory.getInstance());
        lowerColumn.setFormat(info19.getKey(), new NumberFormatter2());

        ColumnInfo info20 = new ColumnInfo();
        info20.setKey(OPENING_SHORT);
        info20.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "POSITIONS_TABLE_OPENING_SHORT"));
        lowerColumn.addColumn(info20);
        lowerColumn.addColumnName(info20.getKey());
        lowerColumn.addAlignment(SwingConstants.RIGHT);
        lowerColumn.setComparator(OPENING_SHORT, CellEditorFactory.getInstance());
        lowerColumn.setFormat(info20.getKey(), new NumberFormatter2());

        ColumnInfo info4 = new ColumnInfo();
        info4.setKey(TRANSFER_PRICE);
        info4.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRANSFER_PRICE"));
        lowerColumn.addColumn(info4);
        lowerColumn.addColumnName(info4.getKey());
        lowerColumn.addAlignment(SwingConstants.RIGHT);
        lowerColumn.setComparator(TRANSFER_PRICE, CellEditorFactory.getInstance());
        (formatter_15 =(new NumberFormatter2(new SubNumberPriceRounded(), 4, 4))).setCheckSignificantFractionDigits(false);
        lowerColumn.setFormat(info4.getKey(), formatter_15);

        ColumnInfo info33 = new ColumnInfo();
        info33.setKey(IN_ADVANCE_EXERCISE);
        info33.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "POSITIONS_TABLE_IN_ADV_EXERCISE"));
        lowerColumn.addColumn(info33);
        lowerColumn.addColumnName(info33.getKey());
        lowerColumn.addAlignment(SwingConstants.RIGHT);
        lowerColumn.setComparator(IN_ADVANCE_EXERCISE, CellEditorFactory.getInstance());
        (formatter_15 =(new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(), 3, 3))).setCheckSignificantFractionDigits(false);
        lowerColumn.setFormat(info33.getKey(), formatter_15);

        ColumnInfo info34 = new ColumnInfo();
        info34.setKey(IN_ADVANCE_ASSIGNMENT);
        info34.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "POSITIONS_TABLE_IN_ADV_ASSIGNMENT"));
        lowerColumn.addColumn(info34);
        lowerColumn.addColumnName(info34.getKey());
        lowerColumn.addAlignment(SwingConstants.RIGHT);
        lowerColumn.setComparator(IN_ADVANCE_ASSIGNMENT, CellEditorFactory.getInstance());
        (formatter_15 =(new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(), 3, 3))).setCheckSignificantFractionDigits(false);
        lowerColumn.setFormat(info34.getKey(), formatter_15);

        ColumnInfo info35 = new ColumnInfo();
        info35.setKey(EXERCISE);
        info35.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "POSITIONS_TABLE_EXERCISE"));
        lowerColumn.addColumn(info35);
        lowerColumn.addColumnName(info35.getKey());
        lowerColumn.addAlignment(SwingConstants.RIGHT);
        lowerColumn.setComparator(EXERCISE, CellEditorFactory.getInstance());
        (formatter_15 =(new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(), 3, 3))).setCheckSignificantFractionDigits(false);
        lowerColumn.setFormat(info35.getKey(), formatter_15);

        ColumnInfo info36 = new ColumnInfo();
        info36.setKey(ASSIGNMENT);
        info36.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "POSITIONS_TABLE_ASSIGNMENT"));
        lowerColumn.addColumn(info36);
        lowerColumn.addColumnName(info36.getKey());
        lowerColumn.addAlignment(SwingConstants.RIGHT);
        lowerColumn.setComparator(ASSIGNMENT, CellEditorFactory.getInstance());
        (formatter_15 =(new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(), 3, 3))).setCheckSignificantFractionDigits(false);
        lowerColumn.setFormat(info36.getKey(), formatter_15);

        ColumnInfo info37 = new ColumnInfo();
        info37.setKey(IN_THE_MONEY_AMOUNT);
        info37.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "POSITIONS_TABLE_IN_THE_MONEY_AMOUNT"));
        lowerColumn.addColumn(info37);
        lowerColumn.addColumnName(info37.getKey());
        lowerColumn.addAlignment(SwingConstants.RIGHT);
        lowerColumn.setComparator(IN_THE_MONEY_AMOUNT, CellEditorFactory.getInstance());
        (formatter_15 =(new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(), 6, 6))).setCheckSignificantFractionDigits(false);
        lowerColumn.setFormat(info37.getKey(), formatter_15);

        ColumnInfo info38 = new ColumnInfo();
        info38.setKey(TYPE);
        info38.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "POSITION_PANEL_TYPEPOS_LABEL"));
        lowerColumn.addColumn(info38);
        lowerColumn.addColumnName(info38.getKey());
        lowerColumn.addAlignment(SwingConstants.RIGHT);
        lowerColumn.setComparator(TYPE, new ColumnEditor());
        // TYPE, FAIL_EXECUTION, LETTER_MONEY and BONIS_MALIS show their raw values through
        // dedicated Format classes. CURRENCY below shows the value unformatted.
        lowerColumn.setFormat(info38.getKey(), new PositionPosTypeFormat());

        ColumnInfo info39 = new ColumnInfo();
        info39.setKey(FAIL_EXECUTION);
        info39.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "POSITION_FAIL_EXECUTION"));
        lowerColumn.addColumn(info39);
        lowerColumn.addColumnName(info39.getKey());
        lowerColumn.addAlignment(SwingConstants.RIGHT);
        lowerColumn.setComparator(FAIL_EXECUTION, new ColumnEditor());
        lowerColumn.setFormat(info39.getKey(), new ExecutionFailFormat());

        ColumnInfo info40 = new ColumnInfo();
        info40.setKey(LETTER_MONEY);
        info40.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "POSITION_LETTER_MONEY"));
        lowerColumn.addColumn(info40);
        lowerColumn.addColumnName(info40.getKey());
        lowerColumn.addAlignment(SwingConstants.RIGHT);
        lowerColumn.setComparator(LETTER_MONEY, new ColumnEditor());
        lowerColumn.setFormat(info40.getKey(), new SecuritiesCashFormat());

        ColumnInfo info41 = new ColumnInfo();
        info41.setKey(BONIS_MALIS);
        info41.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "POSITION_BONIS_MALIS"));
        lowerColumn.addColumn(info41);
        lowerColumn.addColumnName(info41.getKey());
        lowerColumn.addAlignment(SwingConstants.RIGHT);
        lowerColumn.setComparator(BONIS_MALIS, new ColumnEditor());
        lowerColumn.setFormat(info41.getKey(), new BonusMalusFormat());

        ColumnInfo info17_0 = new ColumnInfo();
        info17_0.setKey(CURRENCY);
        info17_0.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
                    "COLLGUARANTEES_CURRENCY_COLUMN_HEADER"));
        lowerColumn.addColumn(info17_0);
        lowerColumn.addColumnName(info17_0.getKey());
        lowerColumn
                .addAlignment(SwingConstants.RIGHT);
        lowerColumn.setComparator(CURRENCY,
                new ColumnEditor());
        lowerColumn.setFormat(info17_0.getKey(), null);

        // Added to the upper descriptor although it comes after the lower columns. Its header is
        // the literal "COLOR" and not a bundle lookup, since the column is hidden right after the
        // table is built.
        ColumnInfo info42 = new ColumnInfo();
        info42.setKey(COLOR);
        info42.setEntry("COLOR");
        upperColumn.addColumn(info42);
        upperColumn.addColumnName(info42.getKey());
        upperColumn.addAlignment(SwingConstants.RIGHT);
        upperColumn.setComparator(COLOR, new ColumnEditor());
        upperColumn.setFormat(info42.getKey(), null);

        // One map is given to both descriptors, so both halves use the same striping, selection
        // and status colours.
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
        upperColumn.setColors(colors);
        lowerColumn.setColors(colors);

        // The lower descriptor is passed before the upper one, and both table classes are
        // EditableColumnTable, which every cast in this class relies on. The remaining flags are
        // passed through as they stand.
        myGTable = TableFactory.createTable(SplitTable.class, KeyedTableModel.class, EditableColumnTable.class, EditableColumnTable.class, lowerColumn, upperColumn, null, true, null, null, true, true, true, true, true, false, false, false, null);
        // Cached model used by loadRows, updateOkButton and the listener registration below. It is
        // null until this line runs.
        gTableModel = myGTable.getModel();

        ((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer(QUANTITY, new StripedCellRenderer());
        ((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer(POSITION_TYPE, new ComboBoxCellRenderer(longShortComboBoxModel));
        ((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer(GROSS_POSITION_RECTIFICATION, new ComboBoxCellRenderer(rectifyPositionComboBoxModel));
        ((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer(ADDITIONAL_INFO, DefaultCellRenderer.getInstance());

        ((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer(RESULT, new TooltipCellRenderer());
        // Gives the result column a maximum width of 200.
        myGTable.getColumn(RESULT).setMaxWidth(200);

        // The COLOR column stays in the model but is not shown.
        myGTable.show(COLOR, false);

        myGTable.setHeaderCopyToExcelOnRowPaste(true);
        myGTable.setEnabledHeaderPopupMenu(false);

        // Registered after the table and renderers are set up, so it only sees changes made after
        // initContent.
        tableModelListener = new MassiveUploadTableListener(this);
        gTableModel.addTableModelListener(tableModelListener);

        // The descriptors are local and not used after createTable, so their contents are cleared
        // here.
        upperColumn.clear();
        lowerColumn.clear();

    }

    // Walks view indexes and converts each to a row key before reading, so rows are checked in
    // display order. The first failing row stops the loop. With an empty table the loop does not
    // run and OK is enabled unless alreadySubmitted is true.
    final void updateOkButton() {
        boolean isOkEnabled = true;
        if(alreadySubmitted) {
            isOkEnabled = false;
        } else {
            // Every row needs a quantity and a chosen sub-account
            for (int i = 0; i < gTableModel.getRowCount(); i++) {
                // SUB_ACCOUNT can hold either a combo model or a plain value. loadRows stores
                // plain values, but a model in the cell is handled here too, and counts as set
                // only when it has a selected item.
                if(gTableModel.getValueAt(myGTable.getRowController().convertRowViewToRowKey(i), SUB_ACCOUNT) instanceof DefaultComboBoxModel) {
                    DefaultComboBoxModel modelValue = (DefaultComboBoxModel)gTableModel.getValueAt(myGTable.getRowController().convertRowViewToRowKey(i), SUB_ACCOUNT);
                    if( gTableModel.getValueAt(myGTable.getRowController().convertRowViewToRowKey(i), QUANTITY) == null ||
                            gTableModel.getValueAt(myGTable.getRowController().convertRowViewToRowKey(i), QUANTITY).equals("") || modelValue.getSelectedItem() == null) {
                        isOkEnabled = false;
                        break;
                    }
                } else if(gTableModel.getValueAt(myGTable.getRowController().convertRowViewToRowKey(i), QUANTITY) == null ||
                        gTableModel.getValueAt(myGTable.getRowController().convertRowViewToRowKey(i), QUANTITY).equals("") || gTableModel.getValueAt(myGTable.getRowController().convertRowViewToRowKey(i), SUB_ACCOUNT) == null ||
                        gTableModel.getValueAt(myGTable.getRowController().convertRowViewToRowKey(i), SUB_ACCOUNT).equals("-1") ) {
                    isOkEnabled = false;
                    break;
                }
            }
        }
        // OK ends up enabled exactly when isOkEnabled is true.
        if (isOkEnabled) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }
    }

    @Override
    protected void initActions() {
        // OK starts disabled; only updateOkButton enables it. Clicking it goes to
        // PositionsSubmitListener, which is given this panel.
        okButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "OK"));
        okButton.setEnabled(false);
        okButton.addActionListener(new PositionsSubmitListener(this));

        closeButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CLOSE"));
        // Close is always enabled and handled by OkCloseListener.
        closeButton.addActionListener(new OkCloseListener(this));

        // Both buttons go into a FlowLayout panel stored in the inherited buttonPanel field, in
        // the order OK, Close.
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(okButton);
        buttonPanel.add(closeButton);
    }

    @Override
    protected void onResultsApplied() {
        ((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, QUANTITY, false, null);
        ((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, POSITION_TYPE, false, null);
        ((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, GROSS_POSITION_RECTIFICATION, false, null);
        ((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, ADDITIONAL_INFO, false, null);
        ((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, SUB_ACCOUNT, false, null);
        myGTable.setRowSelectionAllowed(false);
    }

    @Override
    protected void onCleanup() {

        ((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, QUANTITY, true, new NumericFieldFormatter(new JFormattedTextField(), 10));
        ((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, POSITION_TYPE, true, new ComboCellEditor(longShortComboBoxModel));
        ((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, GROSS_POSITION_RECTIFICATION, true, new ComboCellEditor(rectifyPositionComboBoxModel));
        // The additional-info text field gets a SafeLimitedDocument built with 50 before it is
        // wrapped as the column editor.
        JTextField textField = new JTextField();
        textField.setDocument(new SafeLimitedDocument(50));
        ((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, ADDITIONAL_INFO, true, new DefaultCellEditor(textField));

        // Row selection stays off here as in onResultsApplied, so in both states cells are edited
        // directly without selecting rows.
        myGTable.setRowSelectionAllowed(false);
    }
}
