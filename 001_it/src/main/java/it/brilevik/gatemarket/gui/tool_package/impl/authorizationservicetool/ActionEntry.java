package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.text.ParseException;
import java.util.EventObject;

import javax.swing.event.ChangeEvent;

import unnamed.CellChangeListener;
import unnamed.EditableColumnTable;
import unnamed.UiUtils;

/**
 * A position limit edited: the row's positions are marked again against the new limits (a position
 * above its limit shows its mark).
 */
class ActionEntry implements CellChangeListener {

    /** Each position column with the limit columns it is held against. */
    private static final String[][] LIMITS = { { "LongPosition", "MaxLongSize", "MaxLongAmount" },
            { "ShortPosition", "MaxShortSize", "MaxShortAmount" }, { "Position", "MaxSize", "MaxAmount" } };

    final AuthorizationServiceTool tool;

    ActionEntry(AuthorizationServiceTool tool) {
        this.tool = tool;
    }

    @Override
    public void onCellEvent(EditableColumnTable table, EventObject e, int row, int column) {
    }

    @Override
    public void onCellChange(EditableColumnTable table, ChangeEvent e, int row, int column) {
        Object rowKey = table.getRowController().convertRowViewToRowKey(row);
        KeyedTableModel model = (KeyedTableModel) table.getModel();
        for (int i = 0; i < LIMITS.length; i++) {
            Object position = model.getValueAt(rowKey, LIMITS[i][0]);
            int mark = Integer.MIN_VALUE;
            for (int j = 1; j < LIMITS[i].length && position != null; j++) {
                Object limit = UiUtils.unwrap(model.getValueAt(rowKey, LIMITS[i][j]));
                if (limit == null) {
                    continue;
                }
                try {
                    double held = UiUtils.numberFormat.parse(position.toString()).doubleValue();
                    double max = UiUtils.numberFormat.parse(limit.toString()).doubleValue();
                    mark = Math.max(mark, Double.compare(held, max));
                    model.setValueAt(UiUtils.positionValue(held, mark), rowKey, LIMITS[i][0]);
                } catch (ParseException | TableException ex) {
                    // a limit not yet a number leaves the mark as it was
                }
            }
        }
    }

    @Override
    public void onCellIndexChange(EditableColumnTable table, int row, int column) {
    }
}
