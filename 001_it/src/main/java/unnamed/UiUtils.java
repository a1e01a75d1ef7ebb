package unnamed;

import it.brilevik.gatemarket.gui.ui.table.CellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

/**
 * The authorization service tool's tables and their values: the table ids (one table a filter and
 * level), the filters' columns, the row and node keys, and the cell renderers and editors.
 *
 * Filters (the AS messages' FilterID): 1 orders per second, 2 price variation, 3 order size,
 * 4 order amount, 5 position size, 6 position amount. Levels (ConfigType): market, sub-market,
 * product type, category (the tree's group tables), instrument.
 */
public class UiUtils {

    public static final int GENERAL_PRICE_VAR = 0;
    public static final int GENERAL_ORDER_SIZE = 1;
    public static final int GENERAL_ORDER_AMOUNT = 2;
    public static final int GENERAL_ORDER_PER_SEC = 3;
    public static final int GENERAL_CUMULATIVE = 4;
    public static final int GENERAL_SIDE_NET = 5;
    public static final int SUBMARKET_PRICE_VAR = 6;
    public static final int SUBMARKET_ORDER_SIZE = 7;
    public static final int SUBMARKET_ORDER_AMOUNT = 8;
    public static final int SUBMARKET_ORDER_PER_SEC = 9;
    public static final int SUBMARKET_CUMULATIVE = 10;
    public static final int SUBMARKET_SIDE_NET = 11;
    public static final int PRODUCT_TYPE_PRICE_VAR = 12;
    public static final int PRODUCT_TYPE_ORDER_SIZE = 13;
    public static final int PRODUCT_TYPE_ORDER_AMOUNT = 14;
    public static final int PRODUCT_TYPE_ORDER_PER_SEC = 15;
    public static final int GROUP_PRICE_VAR = 16;
    public static final int GROUP_ORDER_SIZE = 17;
    public static final int GROUP_ORDER_AMOUNT = 18;
    public static final int GROUP_ORDER_PER_SEC = 19;
    public static final int GROUP_CUMULATIVE = 20;
    public static final int GROUP_SIDE_NET = 21;
    public static final int INSTRUMENT_PRICE_VAR = 22;
    public static final int INSTRUMENT_ORDER_SIZE = 23;
    public static final int INSTRUMENT_ORDER_AMOUNT = 24;
    public static final int INSTRUMENT_ORDER_PER_SEC = 25;
    public static final int INSTRUMENT_CUMULATIVE_SIZE = 26;
    public static final int INSTRUMENT_CUMULATIVE_AMOUNT = 27;
    public static final int INSTRUMENT_SIDE_NET_SIZE = 28;
    public static final int INSTRUMENT_SIDE_NET_AMOUNT = 29;

    /* The tool's names for the same tables. */
    public static final int PRICE_VAR_TABLE_1 = GENERAL_PRICE_VAR;
    public static final int PRICE_VAR_TABLE_2 = INSTRUMENT_PRICE_VAR;
    public static final int PRICE_VAR_TABLE_3 = PRODUCT_TYPE_PRICE_VAR;
    public static final int PRICE_VAR_TABLE_4 = SUBMARKET_PRICE_VAR;
    public static final int PRICE_VAR_TABLE_5 = GROUP_PRICE_VAR;
    public static final int ORDER_RATE_TABLE_1 = GENERAL_ORDER_PER_SEC;
    public static final int ORDER_RATE_TABLE_2 = INSTRUMENT_ORDER_PER_SEC;
    public static final int ORDER_RATE_TABLE_3 = PRODUCT_TYPE_ORDER_PER_SEC;
    public static final int ORDER_RATE_TABLE_4 = SUBMARKET_ORDER_PER_SEC;
    public static final int ORDER_RATE_TABLE_5 = GROUP_ORDER_PER_SEC;
    public static final int FILTER_CHECK_TABLE_1 = GENERAL_ORDER_SIZE;
    public static final int FILTER_CHECK_TABLE_2 = GENERAL_ORDER_AMOUNT;
    public static final int FILTER_CHECK_TABLE_3 = SUBMARKET_ORDER_SIZE;
    public static final int FILTER_CHECK_TABLE_4 = SUBMARKET_ORDER_AMOUNT;
    public static final int POSITION_SIZE_TABLE = INSTRUMENT_SIDE_NET_SIZE;
    public static final int POSITION_AMOUNT_TABLE_1 = INSTRUMENT_SIDE_NET_AMOUNT;
    public static final int POSITION_AMOUNT_TABLE_2 = GENERAL_SIDE_NET;
    public static final int POSITION_AMOUNT_TABLE_3 = GROUP_SIDE_NET;
    public static final int POSITION_AMOUNT_TABLE_4 = SUBMARKET_SIDE_NET;
    public static final int LONG_SHORT_SIZE_TABLE = INSTRUMENT_CUMULATIVE_SIZE;
    public static final int LONG_SHORT_AMOUNT_TABLE_1 = INSTRUMENT_CUMULATIVE_AMOUNT;
    public static final int LONG_SHORT_AMOUNT_TABLE_2 = GENERAL_CUMULATIVE;
    public static final int LONG_SHORT_AMOUNT_TABLE_3 = GROUP_CUMULATIVE;
    public static final int LONG_SHORT_AMOUNT_TABLE_4 = SUBMARKET_CUMULATIVE;

    public static final int CONFIG_MARKET = 1;
    public static final int CONFIG_SUB_MARKET = 2;
    public static final int CONFIG_PRODUCT_TYPE = 3;
    public static final int CONFIG_CATEGORY = 4;
    public static final int CONFIG_INSTRUMENT = 5;

    /** The object selector's category entries. */
    public static final int CATEGORY_TYPE = 4;

    /** The order types a filter row takes; the wire carries their index. */
    public static final String[] ORDER_TYPES = { "ALL", "LIMIT", "MARKET" };

    public static final String[] NET_POSITION_TYPES = { "Side Net" };
    public static final String[] CUMULATIVE_POSITION_TYPES = { "Cumulative" };

    public static final Color MODIFIED_BORDER_COLOR = Color.BLUE;
    public static final Color HIGHLIGHT_BACKGROUND = Color.ORANGE;

    public static final NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);

    public static final GTable[] TABLES = new GTable[30];
    /** The tables' layouts: the service tool's table ids of the authorization service tool, by table. */
    public static final int[] TABLE_NAMES = { 17, 16, 36, 35, 26, 27, 46, 42, 44, 43, 45, 37, 40, 38, 41, 39, 30, 29, 31, 28,
        32, 33, 22, 20, 23, 21, 18, 24, 19, 25 };
    public static final String[][] TABLE_COLUMNS = new String[TABLES.length][];
    public static final String[] columnPaths = new String[TABLES.length];
    /** The tables whose rows name an instrument, product type or category, picked in a dialog. */
    public static final boolean[] DIALOG_TABLES = new boolean[TABLES.length];

    private static final int[] FILTER_OF_TABLE = new int[TABLES.length];

    static {
        for (int i = 0; i < TABLES.length; i++) {
            int filter = filterOf(i);
            FILTER_OF_TABLE[i] = filter;
            TABLE_COLUMNS[i] = columnsOf(filter, isCumulative(i));
            columnPaths[i] = "Market";
            DIALOG_TABLES[i] = i >= PRODUCT_TYPE_PRICE_VAR;
        }
    }

    private static int filterOf(int table) {
        switch (table) {
        case GENERAL_ORDER_PER_SEC: case SUBMARKET_ORDER_PER_SEC: case PRODUCT_TYPE_ORDER_PER_SEC:
        case GROUP_ORDER_PER_SEC: case INSTRUMENT_ORDER_PER_SEC:
            return 1;
        case GENERAL_PRICE_VAR: case SUBMARKET_PRICE_VAR: case PRODUCT_TYPE_PRICE_VAR:
        case GROUP_PRICE_VAR: case INSTRUMENT_PRICE_VAR:
            return 2;
        case GENERAL_ORDER_SIZE: case SUBMARKET_ORDER_SIZE: case PRODUCT_TYPE_ORDER_SIZE:
        case GROUP_ORDER_SIZE: case INSTRUMENT_ORDER_SIZE:
            return 3;
        case GENERAL_ORDER_AMOUNT: case SUBMARKET_ORDER_AMOUNT: case PRODUCT_TYPE_ORDER_AMOUNT:
        case GROUP_ORDER_AMOUNT: case INSTRUMENT_ORDER_AMOUNT:
            return 4;
        case INSTRUMENT_CUMULATIVE_SIZE: case INSTRUMENT_SIDE_NET_SIZE:
            return 5;
        default:
            return 6;
        }
    }

    private static boolean isCumulative(int table) {
        return table == GENERAL_CUMULATIVE || table == SUBMARKET_CUMULATIVE || table == GROUP_CUMULATIVE
            || table == INSTRUMENT_CUMULATIVE_SIZE || table == INSTRUMENT_CUMULATIVE_AMOUNT;
    }

    private static String[] columnsOf(int filter, boolean cumulative) {
        switch (filter) {
        case 1: return new String[] { "NroOrders", "Seconds" };
        case 2: return new String[] { "MinPrice", "MaxPrice" };
        case 3: return new String[] { "MaxOrderSize" };
        case 4: return new String[] { "MaxOrderAmount" };
        case 5: return cumulative ? new String[] { "MaxLongSize", "MaxShortSize" } : new String[] { "MaxSize" };
        default: return cumulative ? new String[] { "MaxLongAmount", "MaxShortAmount" } : new String[] { "MaxAmount" };
        }
    }

    /** The table of a filter row: its filter, its level and, for positions, net or cumulative. */
    public static int tableIndexFor(int instrument, int filterId, int positionType, int configType) {
        boolean cumulative = positionType == 1;
        if (filterId >= 5) {
            if (configType == CONFIG_INSTRUMENT || instrument != 0 && configType != CONFIG_CATEGORY) {
                return filterId == 5 ? (cumulative ? INSTRUMENT_CUMULATIVE_SIZE : INSTRUMENT_SIDE_NET_SIZE)
                    : (cumulative ? INSTRUMENT_CUMULATIVE_AMOUNT : INSTRUMENT_SIDE_NET_AMOUNT);
            }
            int base = configType == CONFIG_SUB_MARKET ? SUBMARKET_PRICE_VAR
                : configType == CONFIG_MARKET ? GENERAL_PRICE_VAR : GROUP_PRICE_VAR;
            return base + (cumulative ? 4 : 5);
        }
        int base = configType == CONFIG_SUB_MARKET ? SUBMARKET_PRICE_VAR
            : configType == CONFIG_PRODUCT_TYPE ? PRODUCT_TYPE_PRICE_VAR
            : configType == CONFIG_CATEGORY ? GROUP_PRICE_VAR
            : configType == CONFIG_INSTRUMENT ? INSTRUMENT_PRICE_VAR : GENERAL_PRICE_VAR;
        // column order within a level: price variation, order size, order amount, orders per second
        return base + (filterId == 2 ? 0 : filterId == 3 ? 1 : filterId == 4 ? 2 : 3);
    }

    /** The filter ids behind a table's column, or all the table's filter ids for a null column. */
    public static int[] getFilterIds(int table, String column) {
        int filter = FILTER_OF_TABLE[table];
        if (column == null) {
            return new int[] { filter };
        }
        String[] columns = TABLE_COLUMNS[table];
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].equals(column)) {
                return new int[] { filter };
            }
        }
        return new int[0];
    }

    public static int[] getFilterIndexes(int table, String column) {
        return getFilterIds(table, column);
    }

    /** The columns of a table that belong to a filter id. */
    public static String[] getFilterColumns(int table, int filterId) {
        return FILTER_OF_TABLE[table] == filterId ? TABLE_COLUMNS[table] : new String[0];
    }

    public static String[] getColumnNames(int table, int filterId) {
        return getFilterColumns(table, filterId);
    }

    public static boolean isSubMarketTable(int table) {
        return table >= SUBMARKET_PRICE_VAR && table < PRODUCT_TYPE_PRICE_VAR;
    }

    public static boolean isProductTypeTable(int table) {
        return table >= PRODUCT_TYPE_PRICE_VAR && table < GROUP_PRICE_VAR;
    }

    public static boolean isCategoryTable(int table) {
        return table >= GROUP_PRICE_VAR && table < INSTRUMENT_PRICE_VAR;
    }

    public static boolean isGroupTable(int table) {
        return isCategoryTable(table);
    }

    /* Wrapped (edited) cell values. */

    public static boolean isWrapper(Object value) {
        return value instanceof ModifiableRow;
    }

    public static boolean isEdited(Object value) {
        return isWrapper(value) && ((ModifiableRow) value).isModified();
    }

    public static Object unwrap(Object value) {
        return isWrapper(value) ? ((ModifiableRow) value).getValue() : value;
    }

    /** A number typed into a cell, kept with the value it replaces. */
    public static ModifiableRow toDecimal(String value, String original) {
        return new ModifiableRow(value, original);
    }

    public static String formatOrdersPerSecond(String orders, String seconds) {
        return orders + "/" + seconds;
    }

    /** The OrdersPerSeconds cell of a filter row, from its NroOrders and Seconds fields. */
    public static String ordersPerSecond(int filterId, Properties p) {
        return formatOrdersPerSecond(p.getProperty("NroOrders"), p.getProperty("Seconds"));
    }

    /** A position with how it stands against its limit (the result of Double.compare). */
    public static String positionValue(double position, int comparedToLimit) {
        return numberFormat.format(position) + (comparedToLimit > 0 ? " !" : "");
    }

    public static int parsePositionType(String desc) {
        return CUMULATIVE_POSITION_TYPES[0].equals(desc) ? 1 : 0;
    }

    public static String formatPositionType(int type, String unused) {
        return String.valueOf(type);
    }

    /** The wire codes of the order type and filter status shown as their labels. */
    public static String toOrderType(String code) {
        return ORDER_TYPES[Integer.parseInt(code)];
    }

    public static String toFilterStatus(String code) {
        return "1".equals(code) ? "On" : "Off";
    }

    public static String getOrderType(KeyedTableModel model, Object rowKey) {
        Object value = unwrap(model.getValueAt(rowKey, "OrderType"));
        return String.valueOf(Math.max(0, java.util.Arrays.asList(ORDER_TYPES).indexOf(value)));
    }

    public static String getFilterStatus(KeyedTableModel model, Object rowKey) {
        return "Off".equals(unwrap(model.getValueAt(rowKey, "FilterStatus"))) ? "0" : "1";
    }

    public static String categoryCode(String category) {
        return category == null ? "" : category.trim();
    }

    public static String categoryLabel(String code) {
        return code;
    }

    public static String parseProductTypeId(String productType) {
        int dot = productType.indexOf(' ');
        return dot < 0 ? productType : productType.substring(0, dot);
    }

    /* Keys. */

    public static String nodeKey(String key, int entityType) {
        return entityType + "." + key;
    }

    public static String childNodeKey(String parentKey, String childKey) {
        return parentKey + "/" + childKey;
    }

    /** The node's entity fields; a user's client (type 4) also names its user, as the service's filters do. */
    public static String entitySpec(AuthNode node) {
        String spec = "EntityType" + Constants.KEY_VALUE_SEPARATOR + node.getType() + Constants.FIELD_SEPARATOR
            + "Entity" + Constants.KEY_VALUE_SEPARATOR + node.getValue() + Constants.FIELD_SEPARATOR;
        return node.getType() == 4
            ? spec + "UserName" + Constants.KEY_VALUE_SEPARATOR + node.getParentNode().getValue() + Constants.FIELD_SEPARATOR : spec;
    }

    public static String marketKey(String market, String subMarket) {
        return subMarket == null ? market : market + "." + subMarket;
    }

    public static String rowKey(String marketKey, int instrument, AuthNode node, String orderType) {
        return marketKey + "|" + instrument + "|" + node.getKey() + "|" + orderType;
    }

    public static String varRowKey(String market, String subMarket, int instrument, AuthNode node, String orderType) {
        return rowKey(marketKey(market, subMarket), instrument, node, orderType);
    }

    /** The row with the given value in a column, or -1. */
    public static int indexOfValue(EditableColumnTable table, int rowCount, String column, Object value) {
        KeyedTableModel model = (KeyedTableModel) table.getModel();
        for (int row = 0; row < rowCount; row++) {
            Object cell = unwrap(model.getValueAt(table.getRowController().convertRowViewToRowKey(row), column));
            if (cell != null && cell.toString().equals(String.valueOf(value))) {
                return row;
            }
        }
        return -1;
    }

    public static int countValues(EditableColumnTable table, int rowCount, String column, Object value) {
        KeyedTableModel model = (KeyedTableModel) table.getModel();
        int count = 0;
        for (int row = 0; row < rowCount; row++) {
            Object cell = unwrap(model.getValueAt(table.getRowController().convertRowViewToRowKey(row), column));
            if (cell != null && cell.toString().equals(String.valueOf(value))) {
                count++;
            }
        }
        return count;
    }

    public static void appendCounters(StringBuilder title, int filtered, int total, String filteredColor, String totalColor) {
        title.append(" <FONT COLOR=").append(filteredColor).append(">").append(filtered).append("</FONT>")
            .append("/<FONT COLOR=").append(totalColor).append(">").append(total).append("</FONT>");
    }

    /* Renderers and editors. */

    public static TableCellEditor createComboEditor(Object[] items) {
        return new DefaultCellEditor(new JComboBox(items));
    }

    /**
     * The tables' shared renderer (ModifiedCellRenderer): a row of a market whose connection is down in the highlight
     * colour, a cell holding a change not yet sent marked, an editable cell as a text field.
     */
    public static DefaultTableCellRenderer createStatusRenderer(final Map marketActivityStatus) {
        return ModifiedCellRenderer.getSharedRenderer(marketActivityStatus);
    }

    /** Shows a cell's value (unwrapped), in the highlight colour while it holds a change not yet sent. */
    private static final class StatusRenderer extends DefaultTableCellRenderer implements CellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            Component c = super.getTableCellRendererComponent(table, unwrap(value), isSelected, hasFocus, row, column);
            if (!isSelected) {
                c.setBackground(isEdited(value) ? HIGHLIGHT_BACKGROUND : table.getBackground());
            }
            return c;
        }

        @Override
        public Object getVisibleValue(Object value, int rowModelIndex, int columnViewIndex, Object rowKey, String columnKey,
                GTable table) {
            return unwrap(value);
        }
    }

    public static DefaultTableCellRenderer createPositionRenderer(Map marketActivityStatus) {
        return createStatusRenderer(marketActivityStatus);
    }

    public static DefaultTableCellRenderer createVarTypeRenderer(Map marketActivityStatus) {
        return createStatusRenderer(marketActivityStatus);
    }

    public static DefaultTableCellRenderer createFilterStatusRenderer(String toolId) {
        return new StatusRenderer();
    }

    public static ModifiableRow createVarType(String varType, String original) {
        return new ModifiableRow(varType, original);
    }
    public static boolean needsConversion(Object value) {
        return isWrapper(value);
    }

    public static Object convertValue(Object value) {
        return unwrap(value);
    }

    /** "1" sends a filter on, "2" off (as the suspend and resume of all filters send them). */
    public static String buildStatusValue(KeyedTableModel model, Object rowKey) {
        return "Off".equals(unwrap(model.getValueAt(rowKey, "FilterStatus"))) ? "2" : "1";
    }

    /**
     * Takes out of the market's order types those its rows in the table already use: ALL excludes
     * every other type and any other type excludes ALL. Returns whether the set changed.
     */
    public static boolean updateMarketEntry(GTable table, OrderTypeSet types, MarketValue market, boolean exceptRow) {
        return types != null && removeUsedTypes(table, types, market, null);
    }

    private static boolean removeUsedTypes(GTable table, OrderTypeSet types, Object market, Object ownRow) {
        KeyedTableModel model = (KeyedTableModel) table.getModel();
        RowController3 rows = table.getRowController();
        int before = types.size();
        for (int r = 0; r < rows.getRowCount(); r++) {
            Object key = rows.convertRowViewToRowKey(r);
            Object used = unwrap(model.getValueAt(key, "OrderType"));
            if (key.equals(ownRow) || used == null
                    || !String.valueOf(market).equals(String.valueOf(unwrap(model.getValueAt(key, "Market"))))) {
                continue;
            }
            if (ORDER_TYPES[0].equals(used)) {
                types.clear();
            } else {
                types.remove(used);
                types.remove(ORDER_TYPES[0]);
            }
        }
        return types.size() != before;
    }

    /** The order types the row may take; a price table's rows may repeat a type. */
    public static OrderTypeSet getAvailableOrderTypes(GTable table, Object rowKey, int tableIndex) {
        Object market = unwrap(((KeyedTableModel) table.getModel()).getValueAt(rowKey, "Market"));
        if (market == null) {
            return null;
        }
        OrderTypeSet types = new OrderTypeSet(market instanceof MarketValue ? ((MarketValue) market).getMarket() : null);
        if (FILTER_OF_TABLE[tableIndex] != 2) {
            removeUsedTypes(table, types, market, rowKey);
        }
        return types;
    }

    public static void setComboItems(TableCellEditor editor, String[] items, Object value) {
        JComboBox combo = (JComboBox) ((DefaultCellEditor) editor).getComponent();
        combo.setModel(new DefaultComboBoxModel(items));
        combo.setSelectedItem(value);
    }

    public static TableCellEditor createOrderTypeEditor(String rowKey, String column, int tableId) {
        return createComboEditor(ORDER_TYPES);
    }

    /** A new row's market is picked among the markets offered for the table. */
    public static void applyMarketsToTable(GTable table, TreeMap markets, int tableId) {
        KeyedTableModel model = (KeyedTableModel) table.getModel();
        for (int r = 0; r < model.getRowCount(); r++) {
            Object key = model.getRowKey(r);
            if (model.getValueAt(key, "Market") == null && !markets.isEmpty()) {
                ((EditableColumnTable) table).setColumnEditor(key, "Market", true,
                    createComboEditor(markets.keySet().toArray()));
            }
        }
    }

    public static TableCellEditor createOrdersPerSecondEditor() {
        return OrdersPerSecondCellEditor.sharedInstance();
    }

    /**
     * A filter limit's editor: a number not below zero, kept with the value it replaces; any other
     * text is refused and the cell stays in edit.
     */
    public static TableCellEditor createCellEditor(String rowKey, String column, int tableId) {
        final JTextField field = new JTextField();
        return new DefaultCellEditor(field) {
            private Object original;

            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {
                original = unwrap(value);
                field.setBorder(BorderFactory.createLineBorder(Color.BLACK));
                return super.getTableCellEditorComponent(table, unwrap(value), isSelected, row, col);
            }

            @Override
            public boolean stopCellEditing() {
                if (parseLimit(field.getText()) == null) {
                    ((JComponent) getComponent()).setBorder(BorderFactory.createLineBorder(Color.RED));
                    return false;
                }
                return super.stopCellEditing();
            }

            @Override
            public Object getCellEditorValue() {
                return toDecimal(parseLimit(field.getText()), original == null ? null : original.toString());
            }
        };
    }

    /** The limit typed, as the wire writes it, or null for a text that is no number or is below zero. */
    public static String parseLimit(String text) {
        ParsePosition at = new ParsePosition(0);
        Number number = numberFormat.parse(text.trim(), at);
        return number == null || at.getIndex() != text.trim().length() || number.doubleValue() < 0 ? null
            : number.toString();
    }
}
