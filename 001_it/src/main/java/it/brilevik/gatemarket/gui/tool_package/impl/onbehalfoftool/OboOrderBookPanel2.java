package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.OboOrderKey;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry.GOrderEntryController;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import unnamed.ColumnFilter2;
import unnamed.OrderEntryController;
import unnamed.OrderMessage;
import java.awt.Font;
import javax.swing.border.TitledBorder;

/**
 * The on-behalf-of book's trigger orders: the instrument's buy and sell trigger orders side by side
 * (one row an order, keyed by its market order id), with the book's member / MktOrdID search, and a
 * popup to modify or remove the selected orders through the book's order entry controller.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
class OboOrderBookPanel2 extends JPanel {

    /** The columns of a trigger order's row. */
    private static final List COLUMNS = Arrays.asList(new String[] { "MktOrdID", ColumnConstants.MEMBER_COLUMN,
            ColumnConstants.F_Trader, ColumnConstants.TYPE_COLUMN, DictionaryListener.TO_SIZE,
            ColumnConstants.SIZE_COLUMN, ColumnConstants.PRICE_COLUMN });

    OnBehalfToolContext listener;
    private OrderEntryController controller;
    GTable bidTable;
    GTable askTable;
    GTable selectedTable;
    private KeyedTableModel bidModel;
    private KeyedTableModel askModel;
    JScrollPane scrollBidPane;
    private JScrollPane scrollAskPane;
    JTextField search;
    JCheckBoxMenuItem member;
    JPopupMenu ordersPopup;
    JMenuItem ordersPopup_RemoveByMarket;
    JMenuItem ordersPopup_Modify;
    private JPanel tablesPanel;
    private ColumnFilter2 askValuesFilter;
    private ColumnFilter2 bidValuesFilter;
    private final Map lastSelectedRowKey = new HashMap();

    OboOrderBookPanel2(OnBehalfToolContext listener, OrderEntryController controller) {
        this.listener = listener;
        this.controller = controller;
        setLayout(new BorderLayout());

        ordersPopup = new JPopupMenu();
        ordersPopup_Modify = new JMenuItem("Modify");
        ordersPopup_Modify.addActionListener(new SearchActionListener(this));
        ordersPopup_RemoveByMarket = new JMenuItem("Remove");
        ordersPopup_RemoveByMarket.addActionListener(new RefreshActionListener(this));
        ordersPopup.add(ordersPopup_Modify);
        ordersPopup.add(ordersPopup_RemoveByMarket);

        tablesPanel = new JPanel(new GridLayout(1, 2));
        OrdersTableListener tableListener = new OrdersTableListener(this);
        TableFocusListener2 focusListener = new TableFocusListener2(this);

        scrollBidPane = new OrderScrollPane(this);
        scrollBidPane.setPreferredSize(new Dimension(400, 220));
        bidModel = createModel();
        bidTable = new BidOrderTable(this, bidModel, new FontAndLocaleProvider(), new MessageBundleStrings());
        setUpTable(bidTable, tableListener, focusListener);
        scrollBidPane.setViewportView(bidTable);
        tablesPanel.add(scrollBidPane);

        scrollAskPane = new SyncedScrollPane(this);
        scrollAskPane.setPreferredSize(scrollBidPane.getPreferredSize());
        scrollAskPane.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        askModel = createModel();
        askTable = new SettingsTableModel(this, askModel, new FontAndLocaleProvider(), new MessageBundleStrings());
        setUpTable(askTable, tableListener, focusListener);
        askTable.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        scrollAskPane.setViewportView(askTable);
        tablesPanel.add(scrollAskPane);
        tablesPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        add(tablesPanel, BorderLayout.CENTER);

        JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        member = new JCheckBoxMenuItem(ColumnConstants.MEMBER_COLUMN, true);
        member.setName(DictionaryListener.MEMBER_SEARCH_HINT);
        JCheckBoxMenuItem mktOrdId = new JCheckBoxMenuItem("MktOrdID");
        mktOrdId.setName("MktOrdID");
        SearchTypeItemListener typeListener = new SearchTypeItemListener(this);
        member.addItemListener(typeListener);
        mktOrdId.addItemListener(typeListener);
        ButtonGroup group = new ButtonGroup();
        group.add(member);
        group.add(mktOrdId);
        JPopupMenu searchTypes = new JPopupMenu();
        searchTypes.add(member);
        searchTypes.add(mktOrdId);
        search = new JTextField(20);
        search.setComponentPopupMenu(searchTypes);
        search.addFocusListener(new SearchFocusListener2(this));
        search.addKeyListener(new MemberKeyListener(this));
        search.setText(DictionaryListener.MEMBER_SEARCH_HINT);
        setSearchColor(Color.GRAY, null);
        searchPanel.add(search);
        add(searchPanel, BorderLayout.NORTH);
    }

    private KeyedTableModel createModel() {
        KeyedTableModel model = new KeyedTableModel("MktOrdID");
        model.addColumns(COLUMNS);
        model.addHiddenColumn(ColumnConstants.TPO_FLAG_COLUMN);
        return model;
    }

    private void setUpTable(GTable table, OrdersTableListener tableListener, TableFocusListener2 focusListener) {
        table.setSortOnClickEnabled(false);
        table.addKeyListener(tableListener);
        table.addMouseListener(tableListener);
        table.addFocusListener(focusListener);
    }

    /** The search text's colour; a column name (the search being typed) marks the search column. */
    final void setSearchColor(Color color, String columnName) {
        search.setForeground(color);
        boolean onId = "MktOrdID".equals(columnName);
        GTable[] tables = { bidTable, askTable };
        for (int i = 0; i < tables.length; i++) {
            if (tables[i] == null)
                continue;
            tables[i].setColumnBorder(ColumnConstants.MEMBER_COLUMN,
                    columnName == null || onId ? null : BorderFactory.createRaisedBevelBorder());
            tables[i].setColumnBorder("MktOrdID", onId ? BorderFactory.createRaisedBevelBorder() : null);
        }
    }

    /**
     * With filter true, both sides show only the rows whose member (onMember) or market order id
     * starts with the text, with the other column filters given; with filter false every filter
     * goes.
     */
    final void applyValuesFilter(boolean onMember, String text, List columnFilters, boolean filter) {
        if (!filter) {
            askValuesFilter = null;
            bidValuesFilter = null;
            askTable.applyFilter(null);
            bidTable.applyFilter(null);
            return;
        }
        askValuesFilter = valuesFilter(askTable, askValuesFilter, onMember, text, columnFilters);
        bidValuesFilter = valuesFilter(bidTable, bidValuesFilter, onMember, text, columnFilters);
    }

    private ColumnFilter2 valuesFilter(GTable table, ColumnFilter2 previous, boolean onMember, String text,
            List columnFilters) {
        ColumnFilter2 values = new ValuesFilter(text);
        values.setColumnName(onMember ? ColumnConstants.MEMBER_COLUMN : "MktOrdID");
        List filters = columnFilters == null ? new ArrayList() : new ArrayList(columnFilters);
        filters.add(values);
        table.applyFilter((ColumnFilter2[]) filters.toArray(new ColumnFilter2[filters.size()]));
        return values;
    }

    /** A trigger order's row: added or updated by its order id, removed when its size is gone. */
    final void onTriggerOrderUpdate(Properties msg) {
        String id = msg.getProperty("MktOrdID");
        if (id == null || bidModel == null)
            return;
        String side = msg.getProperty("Side");
        boolean ask = side != null && (side.startsWith("S") || side.equals("1"));
        KeyedTableModel model = ask ? askModel : bidModel;
        String size = msg.getProperty(ColumnConstants.SIZE_COLUMN);
        if (size == null || size.length() == 0 || Double.parseDouble(size) == 0) {
            if (model.getRowByKey(id) != -1)
                model.removeRow(id);
            return;
        }
        Map row = new HashMap(msg);
        if (model.getRowByKey(id) == -1)
            model.addRow(row);
        else
            try {
                model.update(id, row);
            } catch (Exception e) {
                listener.log(java.util.logging.Level.WARNING, "Trigger order " + id + ": " + e);
            }
    }

    final void clearBothTables() {
        if (bidModel != null)
            bidModel.clearRows();
        if (askModel != null)
            askModel.clearRows();
        lastSelectedRowKey.clear();
    }

    final void setTitle(String title, Color color) {
        tablesPanel.setBorder(title == null ? BorderFactory.createRaisedBevelBorder()
                : BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(), title, TitledBorder.CENTER, TitledBorder.TOP,
                        askTable.getFont().deriveFont(Font.BOLD), color));
    }

    /** The selected row's model key in the table that has the focus, or null. */
    private Object selectedKey() {
        if (selectedTable == null)
            return null;
        ListSelectionModel slm = selectedTable.getSelectionModel();
        int vRow = slm.getLeadSelectionIndex();
        if (vRow < 0 || !slm.isSelectedIndex(vRow))
            return null;
        int mRow = selectedTable.getRowController().toModelRow(vRow);
        return mRow == -1 ? null : ((KeyedTableModel) selectedTable.getModel()).getRowKey(mRow);
    }

    /** Copies the selected trigger order's price and size into the book's order entry. */
    final void sendRowToListener() {
        Object key = selectedKey();
        if (key == null || controller == null)
            return;
        KeyedTableModel model = (KeyedTableModel) selectedTable.getModel();
        OrderMessage details = new OrderMessage();
        details.setProperty("LISTENER", "Y");
        details.setProperty("Price", text(model.getValueAt(key, ColumnConstants.PRICE_COLUMN)));
        details.setProperty("Size", text(model.getValueAt(key, ColumnConstants.SIZE_COLUMN)));
        controller.applyOrderDetails(details);
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    /** Opens the member order modification for the selected trigger order, which stays marked. */
    final void modifyOrder() {
        Instrument instrument = listener.getSelectedRow();
        Object key = selectedKey();
        if (instrument == null || key == null)
            return;
        KeyedTableModel model = (KeyedTableModel) selectedTable.getModel();
        String traderId = (String) model.getValueAt(key, ColumnConstants.F_Trader);
        if (traderId == null || traderId.length() == 0)
            return;
        OrderMessage order = new OrderMessage();
        order.setProperty(OrderMessage.MARKET, instrument.getProperty("Market"));
        order.setProperty("SubMarketID", instrument.getProperty("SubMarketEx"));
        order.setProperty(OrderMessage.INSTRUMENT_ID, instrument.getProperty("InstrumentID"));
        order.setProperty(OrderMessage.SIDE, selectedTable == askTable ? "Sell" : "Buy");
        order.setProperty("OrderID", key.toString());
        order.setProperty("TraderID", traderId);
        order.setProperty("Price", text(model.getValueAt(key, ColumnConstants.PRICE_COLUMN)));
        order.setProperty("Size", text(model.getValueAt(key, ColumnConstants.SIZE_COLUMN)));
        GOrderEntryController.openModifyOrder((JFrame) SwingUtilities.getWindowAncestor(this), order,
                listener.getToolInstance(), listener.getOrderSource(), null);
        String rowId = (selectedTable == askTable ? "A\\" : "B\\") + key;
        selectedTable.getViewSettings().setRowBorder(rowId, BorderFactory.createRaisedBevelBorder());
        selectedTable.repaintRow(key);
        lastSelectedRowKey.put(selectedTable, key);
    }

    final void clearRowHighlights() {
        clearRowHighlight(askTable, "A\\");
        clearRowHighlight(bidTable, "B\\");
    }

    private void clearRowHighlight(GTable table, String prefix) {
        Object key = lastSelectedRowKey.remove(table);
        if (key != null && table != null) {
            table.getViewSettings().setRowBorder(prefix + key, null);
            table.repaintRow(key);
        }
    }

    /** Removes the selected trigger orders of the focused side through the order entry controller. */
    final void removeOrders() {
        Instrument instrument = listener.getSelectedRow();
        if (instrument == null || selectedTable == null || controller == null)
            return;
        int[] rows = selectedTable.getSelectedRows();
        KeyedTableModel model = (KeyedTableModel) selectedTable.getModel();
        List orders = new ArrayList();
        for (int i = 0; i < rows.length; i++) {
            int mRow = selectedTable.getRowController().toModelRow(rows[i]);
            if (mRow == -1)
                continue;
            Object key = model.getRowKey(mRow);
            String traderId = (String) model.getValueAt(key, ColumnConstants.F_Trader);
            if (key == null || traderId == null || traderId.length() == 0)
                continue;
            String tpo = (String) model.getValueAt(key, ColumnConstants.TPO_FLAG_COLUMN);
            orders.add(new OboOrderKey(instrument.getProperty("Market"), instrument.getProperty("SubMarketEx"),
                    instrument.getProperty("InstrumentCode"), instrument.getProperty("InstrumentID"), key.toString(),
                    traderId, tpo == null ? "0" : tpo, instrument.getProperty("InstrumentGroup")));
        }
        if (!orders.isEmpty())
            controller.removeOrders(orders, new ArrayList(), this,
                    OrderEntryController.groupOrders(orders, listener.getToolIdentifier()));
    }

    final void dispose() {
        lastSelectedRowKey.clear();
        if (bidTable != null)
            bidTable.destroy();
        if (askTable != null)
            askTable.destroy();
        if (bidModel != null)
            bidModel.removeInternalStruct();
        if (askModel != null)
            askModel.removeInternalStruct();
        bidTable = askTable = selectedTable = null;
        bidModel = askModel = null;
        removeAll();
        listener = null;
        controller = null;
    }
}
