package unnamed;

import it.brilevik.gatemarket.gui.ui.table.CellRenderer;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.gui.util.TimeField;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 * The on-behalf-of tables' helpers (trades tickers, member orders and their query panels): texts from
 * the tool's resource bundle, the query fields, the selected sub-markets and the time range of a
 * query, the trade rows' keys and the cell renderer of the coded columns.
 */
public final class TableUtils {

    /** Any value of a query field. */
    public static final String WILDCARD = "*";

    /** The identifier property that carries a query's description, for its answers' messages. */
    public static final String QUERY_LABEL_PROPERTY = "QueryLabel";

    private static final String START_OF_DAY = "00:00:00";

    private static final String END_OF_DAY = "23:59:59";

    /** The rows the live trades ticker and the trades history keep (the oldest go first). */
    public static final int tradesLayout = 1000;

    public static final int historyLayout = 10000;

    /** The trades tables' fixed columns, and their scrolling ones: all a trade's (detail) or the main (summary). */
    public static final TableDescriptor baseColumns = descriptor(new String[] { "Market", "Symbol", "Description" });

    public static final TableDescriptor detailColumns = descriptor(new String[] { "TradeID", "TransTime", "Price",
            "Qty", "MemberCode", "Counterpart", "SubMarket", "ISIN", "InstrCode" });

    public static final TableDescriptor summaryColumns = descriptor(new String[] { "TradeID", "TransTime", "Price",
            "Qty", "MemberCode", "Counterpart" });

    /** The member orders table's fixed and scrolling columns (the fields of a member's order). */
    public static final TableDescriptor leftColumns = descriptor(new String[] { "Market", "Description", "Side" });

    public static final TableDescriptor rightColumns = descriptor(new String[] { "MktOrdID", "Price", "Qty", "Member",
            "Trader", "OrderType", "TransTime" });

    /** The style and texts of the filter dialogs. */
    public static final TableDescriptor filterSettings = descriptor(new String[0]);

    private TableUtils() {
    }

    /** Text columns, each titled with its field's name. */
    private static TableDescriptor descriptor(String[] columns) {
        List lines = new ArrayList();
        for (int i = 0; i < columns.length; i++)
            lines.add(columns[i] + Constants.equalChar + "1" + Constants.equalChar + Constants.equalChar + columns[i]
                    + Constants.equalChar + "Y");
        return TableFactory.createDescriptor(lines);
    }

    /** A trades or orders table selects cells (its popup and double click act on the cell picked). */
    public static void configureTable(SplitTable table) {
        table.setCellSelectionEnabled(true);
    }

    /** The tool's text for the key; the key itself (the same object) when the bundle has none. */
    public static String getText(String key, ToolIdentifier unit) {
        return ResourceBundleRegistry.getString(unit.getToolId(), key);
    }

    /** The names the frames and renderers give getText. */
    public static String getLabel(String key, ToolIdentifier unit) {
        return getText(key, unit);
    }

    public static String translate(String key, ToolIdentifier unit) {
        return getText(key, unit);
    }

    public static String getLocalizedString(String key, ToolIdentifier unit) {
        return getText(key, unit);
    }

    public static String lookupMnemonic(String key, ToolIdentifier unit) {
        return getText(key, unit);
    }

    public static String getColumnKey(String key, ToolIdentifier unit) {
        return getText(key, unit);
    }

    /** The tool's text for the key with its {n} placeholders filled from args. */
    public static String formatText(String key, String[] args, ToolIdentifier unit) {
        return ResourceBundleRegistry.getFormattedString(unit.getToolId(), key, args);
    }

    /** The names the frames give formatText. */
    public static String formatMessage(String key, String[] args, ToolIdentifier unit) {
        return formatText(key, args, unit);
    }

    public static String getFormattedText(String key, String[] args, ToolIdentifier unit) {
        return formatText(key, args, unit);
    }

    public static String translateWithArgs(String key, String[] args, ToolIdentifier unit) {
        return formatText(key, args, unit);
    }

    public static Object getIcon(String key, ToolIdentifier unit) {
        return ActionFactory.getResource(key, unit);
    }

    public static ListenerAction createAction(String name, Icon icon, String actionCommand, ActionListener l,
            List cleanList) {
        return ActionFactory.createAction(name, icon, actionCommand, l, cleanList);
    }

    /** Frees (true) or blocks (false) the input of the component's window while a request runs. */
    public static void setPanelEnabled(Component component, boolean enabled) {
        ActionFactory.setEnabled(component, enabled);
    }

    public static void setTableEnabled(Component component, boolean enabled) {
        setPanelEnabled(component, enabled);
    }

    public static void refresh(Component component, boolean enabled) {
        setPanelEnabled(component, enabled);
    }

    /** A query field: key, VALUE_SEPARATOR, value, FIELD_SEPARATOR. */
    public static void appendParam(StringBuilder buffer, String key, Object value) {
        TraderConfigManager.appendField(buffer, key, value);
    }

    public static void appendField(StringBuilder buffer, String key, Object value) {
        TraderConfigManager.appendField(buffer, key, value);
    }

    /**
     * The action commands (market and sub-market keys) of the checked boxes, in order; none checked
     * is an error of the query.
     */
    public static List getSelectedKeys(List checkBoxes, ToolIdentifier unit) throws QueryException {
        List keys = new ArrayList();
        for (Iterator it = checkBoxes.iterator(); it.hasNext();) {
            AbstractButton box = (AbstractButton) it.next();
            if (box.isSelected())
                keys.add(box.getActionCommand());
        }
        if (keys.isEmpty())
            throw new QueryException(getText("NO_SUBMARKET_SELECTED", unit));
        return keys;
    }

    /**
     * The time of one end of a query's range: the field's time, or the start or the end of the day
     * when it is empty. A start after the end (both given) is an error of the query, named with the
     * two fields' labels.
     */
    public static String formatTimeRange(TimeField field, TimeField other, boolean start, String fromLabel,
            String toLabel) throws QueryException {
        String time = field.isEmpty() ? null : field.getText();
        String otherTime = other.isEmpty() ? null : other.getText();
        if (time != null && otherTime != null && (start ? time.compareTo(otherTime) > 0 : otherTime.compareTo(time) > 0))
            throw new QueryException(fromLabel + " > " + toLabel);
        if (time == null)
            return start ? START_OF_DAY : END_OF_DAY;
        return time;
    }

    /** A trade row's key: its market and trade id. */
    public static String buildKey(Map props) {
        return props.get("Market") + "" + Constants.KEY_SEPARATOR + props.get("TradeID");
    }

    /** The renderer of the trades' and orders' coded columns, shaded by subscription state and side. */
    public static CellRenderer createCellRenderer(ToolIdentifier unit, Set status, Set unsubscribe) {
        return new AccountCellRenderer(unit, status, unsubscribe);
    }
}
