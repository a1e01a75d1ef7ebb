package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

/**
 * The alert cell of an ETF row: the highest level of its alerts (an alert, an error) until they
 * are acknowledged; each change repaints the row's cell.
 */
public class AlsValue implements AlsState {
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_ALERT = 1;
    public static final int LEVEL_ERROR = 2;

    private String objId;
    private KeyedTableModel model;
    private int level = LEVEL_NONE;

    public AlsValue(String objId, KeyedTableModel model) {
        this.objId = objId;
        this.model = model;
    }

    public int getLevel() {
        return level;
    }

    /** An alert of that level came; a lower one does not lower the level shown. */
    public void raise(int alertLevel) {
        if (alertLevel > level) {
            level = alertLevel;
            repaint();
        }
    }

    /** The alerts are acknowledged: the level goes back to none. */
    public void acknowledge() {
        if (level != LEVEL_NONE) {
            level = LEVEL_NONE;
            repaint();
        }
    }

    /** The row is gone. */
    public void clear() {
        level = LEVEL_NONE;
        model = null;
    }

    private void repaint() {
        if (model == null) {
            return;
        }
        for (int i = 0; i < model.getRowCount(); i++) {
            Object key = model.getRowKey(i);
            if (key instanceof BasketInstrument && objId.equals(((BasketInstrument) key).getId())) {
                model.fireTableRowsUpdated(i, i);
                return;
            }
        }
    }

    public String toString() {
        return String.valueOf(level);
    }
}
