/*
 * Shows circuit breaker limits history rows in a keyed table with grouped column headers, a time
 * filter section above it and a status area below it. initialize builds the table and scroll pane
 * first, then the north filter section, then the south status area. updateRow adds or updates rows
 * by key. onTimeFilterChanged records the last time range and sets it on one shared TimeFilter.
 * applyFilters empties the model and then attaches or detaches that filter, depending on whether a
 * range is held. Table settings are saved as numbered chunks and restored from them, and
 * openBookWindow posts a book request for the instrument in the selected row.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimitshistory;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolContext;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;
import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.ColumnGroup;
import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.GroupableTableHeader;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColumnOptionPanel;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

import unnamed.DescriptorException;
import unnamed.ResourceBundleRegistry;
import unnamed.RowStatusSource;
import unnamed.BaseCellColorizer;
import unnamed.EventBus;
import unnamed.NumberParser;
import unnamed.Constants;
import unnamed.BrokerMessage;
import unnamed.TableDescriptor;
import unnamed.TimeFilter;
import unnamed.TableLayoutCache;

/**
 * Panel where the circuit breaker limits history data is shown
 */
public class CircuitBreakerLimitsHistoryPanel extends BitopToolPanel implements RowStatusSource, MarketTables {

    /**
     * Created in buildTable and set back to null in destroy; updateRow and refreshView check it
     * for null, but most other methods assume it exists.
     */
    protected AlgorithmComboHandler table;
    /**
     * Serves both as the key column given to TableFactory and as the map entry under which
     * updateRow stores each row's key.
     */
    protected static final String KEY = "KEY";
    /**
     * Shared by every panel and built once in the static block; if building it throws, it stays
     * null and the constructor's getComparator call fails with a NullPointerException.
     */
    private static TableDescriptor tableDefinition;

    protected JScrollPane scrollPane;

    protected CircuitBreakerFilterSection filterSectionUI;

    /**
     * Key prefix for the saved settings chunks: collectFrameData writes TB0, TB1 and so on, and
     * setFrameData accepts any key that starts with this prefix.
     */
    protected static final String TABLE = "TB";

    /**
     * Holds settings chunks between the setFrameData calls and setFrameDataSetting; it is null
     * whenever nothing is pending.
     */
    protected List tableDataSaved;

    protected KeyStroke stroke;

    /**
     * Package-private so that CircuitBreakerTableMouseListener can show it.
     */
    JPopupMenu ordersPopup;

    static {
        try {
            tableDefinition = TableFactory
                    .createDescriptor(TableLayoutCache.getCachedColumns(TableLayoutCache.PDCC_CBL_HISTORY_TB_ID));
        } catch (DescriptorException e) {
            e.printStackTrace();
        }
    }

    TimeFilter timeFilter = new TimeFilter();

    private CircuitBreakerTableMouseListener tableMouseListener;
    private JMenuItem ordersPopup_Book;

    private CellRendererWrapper tableKeyListener;

    public CircuitBreakerLimitsHistoryPanel(BitopToolContext context) {
        super(context);
        // The time filter works on column "10427" and compares values with the descriptor's
        // comparator for that same column.
        timeFilter.setColumnId("10427");
        timeFilter.setComparator(tableDefinition.getComparator("10427"));
    }

    @Override
    protected void applyFilters() {
        // Every row is removed before the filter set changes. With 5 rows, removeRow(0, 4) clears
        // them all; an empty model is skipped so that no range of 0 to -1 is ever requested.
        KeyedTableModel model = (KeyedTableModel) table.getModel();

        int rowCount = model.getRowCount();
        if (rowCount > 0) {
            model.removeRow(0, rowCount - 1);
        }

        System.out.println("Apply Filter .......");
        // With no range held, the shared filter is removed, but only if it is currently applied.
        if (lastFrom == null && lastTo == null) {
            if (timeFilter != null && NumberParser.indexOf(table.getAppliedFilters(), timeFilter) != -1) {
                table.removeFilter(timeFilter);
            }
        } else {
            TimeFilter thisFilter = timeFilter;
            if (thisFilter != null) {
                TableFilter[] filters = table.getAppliedFilters();
                // thisFilter is the same object as timeFilter, so writing it back into its own
                // slot and reapplying the whole array pushes its updated range while keeping the
                // other applied filters in place.
                int index = NumberParser.indexOf(filters, thisFilter);
                if (index != -1) {
                    filters[index] = timeFilter;
                    table.applyFilter(filters);
                } else {
                    table.addFilter(timeFilter);
                }
            } else
                table.addFilter(timeFilter);
        }
    }

    @Override
    protected void destroy() {
        // Each part is torn down and then nulled, so a second destroy skips it; the listeners
        // added in buildTable are detached before the table itself is destroyed.
        if (filterSectionUI != null) {
            filterSectionUI.destroy();
            filterSectionUI = null;
        }
        if (table != null) {
            table.removeKeyListener(tableKeyListener);
            table.removeMouseListener(tableMouseListener);

            ((KeyedTableModel) table.getModel()).removeInternalStruct();

            table.destroy();
            table = null;
        }
        if (scrollPane != null) {
            scrollPane.removeAll();
            scrollPane = null;
        }
    }

    protected void buildSouthPanel() {
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());

        p.add(createStatusComponent(), BorderLayout.WEST);

        add(p, BorderLayout.SOUTH);
    }

    protected void buildTable() {
        // The tool unit comes from the inherited listener and is used to translate the labels.
        ToolIdentifier unit = listener.getToolUnit();
        ordersPopup = new JPopupMenu();

        ordersPopup_Book = new JMenuItem(ActionFactory.translate("PRIV_ORDER_BOOK", unit));
        registerAction(ordersPopup_Book, new EnterKeyListener(this));

        ordersPopup.add(ordersPopup_Book);

        // Creates the keyed model and the table together from the shared descriptor, with KEY as
        // the row-key column.
        table = (AlgorithmComboHandler) TableFactory.createTable(KeyedTableModel.class, AlgorithmComboHandler.class,
                getTableDefinition(), KEY, true, null, this, true);
        // The renderer gets this panel, which implements RowStatusSource.
        table.setDefaultCellRenderer(new BaseCellColorizer(this));
        table.setCellSelectionEnabled(true);

        DictionaryListener dictionaryListener = new DictionaryListener(this);
        addTableDataListener(table, dictionaryListener);

        CancelButtonListener buttonListener = new CancelButtonListener(this);
        addTableModelListener(table, buttonListener);

        KeyedTableModel tableModel = (KeyedTableModel) table.getModel();
        // SID is kept in the model but not shown; getSubscriptionStatusByField reads it back.
        tableModel.addHiddenColumn("SID");

        GroupableTableHeader header = new GroupableTableHeader(table.getColumnModel());

        ColumnGroup g_order_data = new ColumnGroup(table.getColumnModel(), "Instrument Status");
        ColumnGroup g_price = new ColumnGroup(table.getColumnModel(), "Order Limits (X paramaters)");
        ColumnGroup g_misc = new ColumnGroup(table.getColumnModel(), "Trade Limits (Y paramaters)");

        ColumnGroup g_misc2 = new ColumnGroup(table.getColumnModel(), "Trade Limits (Z paramaters)");
        ColumnGroup g_order_in = new ColumnGroup(table.getColumnModel(), "Order In");
        ColumnGroup g_order_combo = new ColumnGroup(table.getColumnModel(), "Combo");
        ColumnGroup g_order_out = new ColumnGroup(table.getColumnModel(), "Order Out");
        ColumnGroup g_order_vt = new ColumnGroup(table.getColumnModel(), "Virtual Trade");
        ColumnGroup g_order_sid = new ColumnGroup(table.getColumnModel(), "CB Info");

        // Assign every column to its header group
        Collection columnNames = table.getColumnController().getColumns();
        for (Iterator iterator = columnNames.iterator(); iterator.hasNext();) {
            String columnName = (String) iterator.next();
            TableColumn column = table.getColumnController().getTableColumn(columnName);
            column.setHeaderRenderer(header.getDefaultRenderer());

            // Matching compares each column name with the string form of the constants, and the
            // first matching branch wins. A column that matches no branch gets the group header
            // renderer but belongs to no group.
            if (String.valueOf(BitopToolConstants.INSTRUMENT_STATUS_COLUMN_1).equals(columnName)
                    || String.valueOf(BitopToolConstants.INSTRUMENT_STATUS_COLUMN_2).equals(columnName)
                    || String.valueOf(BitopToolConstants.INSTRUMENT_STATUS_COLUMN_3).equals(columnName)) {
                g_order_data.add(column);
            } else if (String.valueOf(BitopToolConstants.ORDER_LIMIT_X_COLUMN_1).equals(columnName)
                    || String.valueOf(BitopToolConstants.ORDER_LIMIT_X_COLUMN_2).equals(columnName)
                    || String.valueOf(BitopToolConstants.ORDER_LIMIT_X_COLUMN_3).equals(columnName)
                    || String.valueOf(BitopToolConstants.ORDER_LIMIT_X_COLUMN_4).equals(columnName)) {
                g_price.add(column);
            } else if (String.valueOf(BitopToolConstants.TRADE_LIMIT_Y_COLUMN_1).equals(columnName)
                    || String.valueOf(BitopToolConstants.TRADE_LIMIT_Y_COLUMN_2).equals(columnName)
                    || String.valueOf(BitopToolConstants.TRADE_LIMIT_Y_COLUMN_3).equals(columnName)
                    || String.valueOf(BitopToolConstants.TRADE_LIMIT_Y_COLUMN_4).equals(columnName)) {
                g_misc.add(column);
            } else if (String.valueOf(BitopToolConstants.TRADE_LIMIT_Z_COLUMN_1).equals(columnName)
                    || String.valueOf(BitopToolConstants.TRADE_LIMIT_Z_COLUMN_2).equals(columnName)) {
                g_misc2.add(column);
            } else if (String.valueOf(BitopToolConstants.ORDER_IN_COLUMN_1).equals(columnName)
                    || String.valueOf(BitopToolConstants.ORDER_IN_COLUMN_2).equals(columnName)
                    || String.valueOf(BitopToolConstants.ORDER_IN_COLUMN_6).equals(columnName)
                    || String.valueOf(BitopToolConstants.ORDER_IN_COLUMN_4).equals(columnName)
                    || String.valueOf(BitopToolConstants.ORDER_IN_COLUMN_3).equals(columnName)
                    || String.valueOf(BitopToolConstants.ORDER_IN_COLUMN_5).equals(columnName)) {
                g_order_in.add(column);
            } else if (String.valueOf(BitopToolConstants.ORDER_OUT_COLUMN_2).equals(columnName)
                    || String.valueOf(BitopToolConstants.ORDER_OUT_COLUMN_1).equals(columnName)
                    || String.valueOf(BitopToolConstants.ORDER_OUT_COLUMN_6).equals(columnName)
                    || String.valueOf(BitopToolConstants.ORDER_OUT_COLUMN_4).equals(columnName)
                    || String.valueOf(BitopToolConstants.ORDER_OUT_COLUMN_3).equals(columnName)
                    || String.valueOf(BitopToolConstants.ORDER_OUT_COLUMN_5).equals(columnName)) {
                g_order_out.add(column);
            } else if (String.valueOf(BitopToolConstants.VIRTUAL_TRADE_COLUMN_1).equals(columnName)
                    || String.valueOf(BitopToolConstants.VIRTUAL_TRADE_COLUMN_2).equals(columnName)
                    || String.valueOf(BitopToolConstants.VIRTUAL_TRADE_COLUMN_3).equals(columnName)) {
                g_order_vt.add(column);
            } else if (String.valueOf(BitopToolConstants.CB_INFO_COLUMN).equals(columnName)
                    || "CtrlPrice".equals(columnName)
                    || "Lasttrade".equals(columnName)) {
                g_order_sid.add(column);
            } else if (String.valueOf(BitopToolConstants.COMBO_COLUMN_1).equals(columnName)
                    || String.valueOf(BitopToolConstants.COMBO_COLUMN_2).equals(columnName)
                    || String.valueOf(BitopToolConstants.COMBO_COLUMN_3).equals(columnName)
                    || String.valueOf(BitopToolConstants.COMBO_COLUMN_4).equals(columnName)
                    || String.valueOf(BitopToolConstants.COMBO_COLUMN_5).equals(columnName)
                    || String.valueOf(BitopToolConstants.COMBO_COLUMN_6).equals(columnName)) {
                g_order_combo.add(column);
            }
        }
        header.addColumnGroup(g_order_data);
        header.addColumnGroup(g_price);
        header.addColumnGroup(g_misc);
        header.addColumnGroup(g_misc2);
        header.addColumnGroup(g_order_in);
        header.addColumnGroup(g_order_out);
        header.addColumnGroup(g_order_combo);
        header.addColumnGroup(g_order_vt);
        header.addColumnGroup(g_order_sid);

        table.setTableHeader(header);

        // The three lists are built in parallel with one entry each: an internal name, a
        // translated tab title and the ColumnOptionPanel class name, for a single Columns settings
        // tab.
        List controllerName = new ArrayList();
        controllerName.add("Columns");

        List controllerTabTitle = new ArrayList();
        controllerTabTitle.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_COLUMNS_NAME"));

        List controllerIdList = new ArrayList();
        controllerIdList.add(ColumnOptionPanel.class.getName());

        table.addSettingsController(controllerName, controllerTabTitle, controllerIdList);

        tableMouseListener = new CircuitBreakerTableMouseListener(this);
        table.addMouseListener(tableMouseListener);

        tableKeyListener = new CellRendererWrapper(this);
        table.addKeyListener(tableKeyListener);

        scrollPane = new JScrollPane();
        scrollPane.setViewportView(table);
        // Must come after the scroll pane exists, because the row count is written into its
        // border.
        updateRowCountBorder();

        add(scrollPane, BorderLayout.CENTER);
    }

    protected TableDescriptor getTableDefinition() {
        return tableDefinition;
    }

    @Override
    protected void initialize() {
        // The table is built first so that table and scrollPane already exist when the filter
        // section, which receives this panel, is created.
        buildTable();

        buildNorthPanel();
        buildSouthPanel();
    }

    protected void buildNorthPanel() {
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout(5, 0));

        filterSectionUI = createFilterSectionUI();
        p.add(filterSectionUI, BorderLayout.CENTER);

        add(p, BorderLayout.NORTH);
    }

    /**
     * Protected factory, so a subclass can supply a different filter section.
     */
    protected CircuitBreakerFilterSection createFilterSectionUI() {
        return new CircuitBreakerFilterSection(listener, this);
    }

    @Override
    public void refreshView() {
        if (table != null)
            table.repaintTable();
        // filterSectionUI is used without a null check, so this call is only valid between
        // initialize and destroy.
        filterSectionUI.refreshView();
    }

    @Override
    protected void updateRow(Object rowKey, Map rowData) {
        if (table == null)
            return;

        KeyedTableModel model = (KeyedTableModel) this.table.getModel();
        // Works on a copy, so adding KEY never changes the caller's map. getRowByKey returns -1
        // for an unknown key, which adds a new row; any other value updates the existing row. A
        // TableException is printed and not rethrown.
        Map dupData = new HashMap(rowData);
        int row = model.getRowByKey(rowKey);
        dupData.put(KEY, rowKey);

        try {
            if (row == -1) {
                model.addRow(dupData);
            } else
                model.update(rowKey, dupData);
        } catch (TableException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getInstrumentStatusByRow(Object rowKey, Object colName, GTable table) {

        // Always returns null, whatever the row or column.
        return null;
    }

    @Override
    public String getSubscriptionStatusByField(Object colName, Object rowKey, GTable table) {

        // Reads the row's hidden SID from the model of the table passed in and asks the listener
        // for that SID's status; with no listener it returns null.
        KeyedTableModel m = (KeyedTableModel) table.getModel();
        String sid = (String) m.getValueAt(rowKey, "SID");

        if (listener != null)
            return listener.getSubscriptionStatus(sid);
        return null;
    }

    @Override
    protected void collectFrameData(List data, String X, ToolFrame frame) {
        long frameSerialNumber = frame.getToolFrameSerialNumber();
        // The table's settings string is split into chunks, and each chunk becomes one record
        // holding the tool tag X, the frame's serial number, the key TB plus its index, and the
        // chunk itself. Three chunks produce the keys TB0, TB1 and TB2.
        List dataList = DockingWindowsUtils.splitSettings(table.getGTableSettings());

        final int size = dataList.size();
        for (int i = 0; i < size; i++) {
            StringBuffer sb = new StringBuffer();
            sb.append(GuiConstants.TOOL_TAG).append(Constants.VALUE_START).append(X).append(Constants.VALUE_END);

            sb.append(GuiConstants.SERIAL_NUMBER_TAG).append(Constants.VALUE_START).append(frameSerialNumber)
                    .append(Constants.VALUE_END);

            sb.append(GuiConstants.KEY_TAG).append(Constants.VALUE_START).append(TABLE).append(i)
                    .append(Constants.VALUE_END);

            sb.append(GuiConstants.VALUE_TAG).append(Constants.VALUE_START).append((String) dataList.get(i))
                    .append(Constants.VALUE_END);

            data.add(sb);
        }
    }

    @Override
    protected void setFrameData(String X, String value) {
        // Chunks are appended in the order the calls arrive; the index inside the key is not used
        // to order them.
        if (X.startsWith(TABLE)) {
            if (tableDataSaved == null)
                tableDataSaved = new ArrayList();
            tableDataSaved.add(value);
        }
    }

    @Override
    protected void setFrameDataSetting() {
        // Joins the pending chunks, applies them only when the joined text is non-empty, and then
        // drops the list, so a repeated call does nothing until new chunks arrive; the table must
        // already be built.
        if (tableDataSaved != null && !tableDataSaved.isEmpty()) {
            Object result = DockingWindowsUtils.joinSettings(tableDataSaved);
            if (result != null) {
                if (result.toString().length() != 0)
                    table.setGTableSettings(result.toString());
            }
            tableDataSaved.clear();
            tableDataSaved = null;
        }

    }

    /**
     * The last range received; both being null means no time filter, which applyFilters checks.
     */
    private Date lastFrom;
    private Date lastTo;

    @Override
    public void onTimeFilterChanged(Date from, Date to) {

        System.out.println("time filter " + from + " " + to);
        // The range counts as filtered when either bound is set.
        boolean filtered = ((from == null && to == null) ? false : true);
        if (filtered) {
            // The equality checks handle null on both sides; an unchanged range returns early and
            // leaves the filter untouched.
            boolean fromEq = (lastFrom == null && from == null)
                    || (lastFrom != null && lastFrom.equals(from));
            boolean toEq = (lastTo == null && to == null)
                    || (lastTo != null && lastTo.equals(to));

            if (fromEq && toEq)
                return;

            lastFrom = from;
            lastTo = to;

            // The upper bound lastTo goes first and lastFrom second; a missing bound is passed as
            // a null Long. This method only updates state and does not call applyFilters itself.
            timeFilter.setRange((lastTo != null) ? lastTo.getTime() : null,
                    (lastFrom != null) ? lastFrom.getTime() : null, false);
        } else {
            // Clearing both dates is what lets applyFilters see that the time filter must come
            // off; timeFilter's own range is not reset here.
            lastFrom = null;
            lastTo = null;
        }
    }

    protected void updateRowCountBorder() {
        // Counts the rows the table reports and puts the translated total into the scroll pane's
        // titled border in italic 11-point Dialog; both table and scrollPane must already exist.
        int rows = table.getRowCount();
        String message = ActionFactory.translate("TOTAL_ROWS", new String[] { String.valueOf(rows) },
                listener.getToolUnit());
        scrollPane.setBorder(new TitledBorder(null, message, TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.ITALIC, 11)));
    }

    public void setInstrument(Instrument inst) {
        // Delegates to the filter section, so initialize must already have run.
        filterSectionUI.setInstrument(inst);
    }

    // Publishes a book request for the instrument of the first selected row
    final void openBookWindow() {
        Object instId = null;
        Instrument inst = null;

        Object extraInfo = null;

        // Only the first selected row is used, and its view index is converted to a model index;
        // with no selection, or a model index of -1, nothing is posted.
        int[] selectedRows = table.getSelectedRows();
        if (selectedRows == null || selectedRows.length == 0) {
            return;
        }
        int selectedRow = selectedRows[0];
        int modelRow = table.getRowController().toModelRow(selectedRow);
        if (modelRow == -1)
            return;

        KeyedTableModel m = (KeyedTableModel) table.getModel();
        Object key = m.getRowKey(modelRow);

        // Column "55" holds the row's Instrument; if it is null, no message is posted.
        inst = (Instrument) m.getValueAt(key, "55");
        if (inst == null)
            return;

        if (inst == null)
            return;

        // The message carries the instrument ID, its market and an EXTRA_INFO entry, which is
        // always null here.
        BrokerMessage msg = new BrokerMessage("BookListener");
        instId = inst.getProperty("InstrumentID");

        msg.put("InstrumentID", instId);
        msg.put("Market", inst.getProperty("Market"));
        msg.put("EXTRA_INFO", extraInfo);

        EventBus.post(msg);
    }

}
