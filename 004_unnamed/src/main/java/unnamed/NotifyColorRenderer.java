/*
 * Colours table cells by notification type. The row value under colorKey is a notification label,
 * which notifyLabel maps to a notification name, and that name selects the background, and with a
 * prefix the foreground, from the cell state's colour map. The static block fills notifyLabel and
 * customColors once from NotifyRegistry when the class is initialised. Rows whose value is not a
 * known label use the superclass colours.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.tools.monitor.notifications.Notify;
import it.brilevik.gatemarket.clearing.tools.monitor.notifications.NotifyRegistry;
import it.brilevik.gatemarket.gui.ui.table.CellInfo;
import it.brilevik.gatemarket.gui.ui.table.CellState;
import it.brilevik.gatemarket.gui.ui.table.SubscriptionTable;
import it.brilevik.gatemarket.gui.ui.table.SubscriptionTableModel;
import it.brilevik.gatemarket.gui.ui.table.TextCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NotifyColorRenderer extends TextCellRenderer {
    /**
     * Maps "Background" to a name-to-colour map and "Foreground" to a map keyed by
     * FOREGROUND_PREFIX plus the name; the render methods here read colours from
     * state.getColors(), not from this map.
     */
    public static final Map customColors;
    public static final Map notifyLabel;

    static {
        List notifies = NotifyRegistry.getNotifies();
        customColors = new HashMap();
        notifyLabel  = new HashMap();

        Map background = new HashMap();
        Map foreground = new HashMap();

        for (Iterator iter = notifies.iterator(); iter.hasNext();) {
            Notify notify = (Notify) iter.next();
            background.put(notify.getName(), notify.getBackgroundColor());
            foreground.put(ClearingConstants.FOREGROUND_PREFIX + notify.getName(), notify.getForegroundColor());
            // With duplicate labels, the notification registered later overwrites the earlier
            // one's name.
            notifyLabel.put(notify.getLabel(), notify.getName());
        }

        customColors.put("Background", background);
        customColors.put("Foreground", foreground);
    }

    private final String colorKey;

    public NotifyColorRenderer(String colorKey) {
        this.colorKey = colorKey;
    }

    @Override
    protected Color resolveBackground(Object arg, boolean isSelected,
            boolean hasFocus, int row, int column, SubscriptionTable table,
            CellState state, CellInfo info, Object bean, String colName,
            Component cell) {
        Map map =
            ((SubscriptionTableModel) table.getModel()).getRowValues(bean);
        // The value must be a String or null; null or an unknown label gives a null name and the
        // default colours.
        String key = (String) map.get(colorKey);
        String ind = (String) notifyLabel.get(key);

        if (ind != null && !ind.isEmpty()) {
            return (Color) state.getColors().get(ind);
        } else {
            return super.resolveBackground(arg, isSelected, hasFocus, row,
                    column, table, state, info, bean, colName, cell);
        }
    }

    @Override
    protected Color pickForeground(Object arg, boolean isSelected,
            boolean hasFocus, int row, int column, SubscriptionTable table,
            CellState state, CellInfo info, Object bean, String colName,
            Component cell) {
        Map map =
            ((SubscriptionTableModel) table.getModel()).getRowValues(bean);
        String key = (String) map.get(colorKey);
        String ind = (String) notifyLabel.get(key);

        if (ind != null && !ind.isEmpty()) {
        } else {
            return super.pickForeground(arg, isSelected, hasFocus, row, column,
                    table, state, info, bean, colName, cell);
        }
        // A label mapped to name N yields the colour stored under FOREGROUND_PREFIX + N, the same
        // key layout as the foreground map built above.
        return (Color) state.getColors().get(ClearingConstants.FOREGROUND_PREFIX + ind);
    }

}
