/*
 * Renders notification subscription cells. Cells that do not apply to a row's subscription type
 * are shaded, and the text of rows that are not both saved and valid is dimmed. Each method reads
 * row fields from the table's SubscriptionTableModel by row key: the SubscriptionItem under
 * SubscriptionName, and the Boolean saved and valid flags. Cells with no special case fall back to
 * the base renderer's colours.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.CellInfo;
import it.brilevik.gatemarket.gui.ui.table.CellState;
import it.brilevik.gatemarket.gui.ui.table.SubscriptionTable;
import it.brilevik.gatemarket.gui.ui.table.SubscriptionTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;

public class SubscriptionCellRenderer extends BaseCellRenderer {
    @Override
    protected Color getCellBackground(Object value, boolean selected, boolean focus, int row, int column, SubscriptionTable table, CellState state, CellInfo cellInfo, Object rowKey, String fieldName, Component rendererComponent) {        
        final String colName = "SubscriptionName";
        final SubscriptionTableModel tmod = (SubscriptionTableModel) table.getModel();
        // Every row must hold a SubscriptionItem in this field, since its type is read without a
        // null check.
        SubscriptionItem item = (SubscriptionItem) tmod.getFieldValue(rowKey, colName);
        
        // For RISK rows the To column is greyed out. For example, a RISK row's To cell is
        // LIGHT_GRAY whether or not it is selected.
        if (item.getType() == SubscriptionType.RISK && table.getColumnKey(column).equals("To")) {
            return Color.LIGHT_GRAY;
        }
        
        // For STANDARD rows the three limit email lists and the margin limit name are greyed out.
        // UNKNOWN rows never reach either case.
        if (item.getType() == SubscriptionType.STANDARD &&
            (table.getColumnKey(column).equals("Limit1ToEmailList") ||
             table.getColumnKey(column).equals("Limit2ToEmailList") ||
             table.getColumnKey(column).equals("Limit3ToEmailList") ||
             table.getColumnKey(column).equals("MarginLimitName"))) {
            return Color.LIGHT_GRAY;
        }
        
        return super.getCellBackground(value, selected, focus, row, column, table, state, cellInfo, rowKey, fieldName, rendererComponent);
    }

    @Override
    protected Color getCellForeground(Object value, boolean selected, boolean focus, int row, int column, SubscriptionTable table,
            CellState state, CellInfo cellInfo, Object rowKey, String fieldName, Component rendererComponent) {
        
        // Text keeps the base colour only when the row is both saved and valid. Otherwise it is
        // GRAY.
        if (isSavedAndValid(table, rowKey)) {
            return super.getCellForeground(value, selected, focus, row, column, table, state, cellInfo, rowKey, fieldName, rendererComponent);
        }
        
        return Color.GRAY;
    }

    private boolean isSavedAndValid(SubscriptionTable table, Object rowKey) {
        SubscriptionTableModel tmod = (SubscriptionTableModel) table.getModel();
        
        final Boolean saved = (Boolean) tmod.getFieldValue(rowKey, "saved");
        
        // Both flags are unboxed, so each must be a non-null Boolean. valid is read only when
        // saved is true.
        return saved && (Boolean) tmod.getFieldValue(rowKey, "valid");
    }

    @Override
    protected Color getSelectedCellForeground(Object value, boolean selected, boolean focus, int row, int column, SubscriptionTable table,
            CellState state, CellInfo cellInfo, Object rowKey, String fieldName, Component rendererComponent) {
        if (isSavedAndValid(table, rowKey)) {
            return super.getSelectedCellForeground(value, selected, focus, row, column, table, state, cellInfo, rowKey, fieldName, rendererComponent);    
        }
        
        // Selected rows that are unsaved or invalid use LIGHT_GRAY, which is lighter than the GRAY
        // used for unselected rows.
        return Color.LIGHT_GRAY;
    }

    @Override
    public Component getCellRendererComponent(Object value, boolean selected, boolean focus, int row, int column, SubscriptionTable table, CellInfo cellInfo, Object rowKey, String fieldName) {
        Component cmp = super.getCellRendererComponent(value, selected, focus, row, column, table, cellInfo, rowKey, fieldName);
        
        // Tooltips are set only when the base renderer returns a JLabel. Other component types are
        // returned unchanged.
        if (cmp instanceof JLabel) {
            final SubscriptionTableModel tmod = (SubscriptionTableModel) table.getModel();
            final Boolean valid = (Boolean) tmod.getFieldValue(rowKey, "valid");
            
            // The tooltip is cleared for valid rows, so an "Invalid emails" tip from an earlier
            // render does not linger on a reused label.
            if (!valid) {
                ((JLabel) cmp).setToolTipText("Invalid emails");
            } else {
                ((JLabel) cmp).setToolTipText(null);
            }
        }
        
        return cmp;
    }
}
