package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

/**
 * The alert cell of an ETF row: the highest level of its alerts (an alert, an error) until they
 * are acknowledged; each change repaints the row's cell.
 */
public class AlsValue implements AlsState, AlertHandler {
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

    public void raiseAlsAlert(String time, String text, boolean silent, java.awt.Window frame, String unit) {
        raise(LEVEL_ALERT);
        post(unit, "7", time + " " + text, silent, frame);
    }

    public void raiseErrsAlert(String time, String text, boolean silent, java.awt.Window frame, String unit) {
        raise(LEVEL_ERROR);
        post(unit, "8", time + " " + text, silent, frame);
    }

    public void raiseErrsList(java.util.List errors, boolean silent, java.awt.Window frame, String unit) {
        if (!errors.isEmpty()) {
            raise(LEVEL_ERROR);
        }
        for (int i = 0; i < errors.size(); i++) {
            post(unit, "8", String.valueOf(errors.get(i)), silent, frame);
        }
    }

    /** The desk's alert of the unit's alert (7) or error (8) events. */
    private static void post(String unit, String event, String text, boolean silent, java.awt.Window frame) {
        if (!silent) {
            it.brilevik.gatemarket.gui.dock.impl.options.sound.AlertsManager.addAlert(
                    new javax.swing.tree.TreePath(new String[] {unit, event}), event, text,
                    frame instanceof java.awt.Frame ? ((java.awt.Frame) frame).getTitle() : null, frame);
        }
    }

    public String toString() {
        return String.valueOf(level);
    }
}
