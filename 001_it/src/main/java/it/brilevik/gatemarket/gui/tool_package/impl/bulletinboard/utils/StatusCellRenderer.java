/*
 * Renders order-style cells. Reserve, Status and Market values are shown through translated
 * labels, and each row's colours are picked from its subRef, Server, Status and Reserve values.
 * Both colour methods follow the same precedence: connection-down server first, then an empty
 * Server, then Status CA and RJ, then Reserve C and T, then Status PC, P and PM, and otherwise the
 * default. A change to one chain needs the same change in the other to keep text and background
 * consistent.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Color;
import java.awt.Component;
import java.util.Set;

class StatusCellRenderer extends BaseCellRenderer2 {

    private ToolIdentifier unit;
    /**
     * Holds server identifiers whose rows get connection-down colours; the set is shared by
     * reference with the caller.
     */
    private Set status;

    public StatusCellRenderer(ToolIdentifier unit, Set status) {
        this.unit = unit;
        this.status = status;
    }

    /**
     * keyFromXModel is the column key and must not be null, because equals is called on it. Null
     * values, and values in any other column, pass through unchanged.
     */
    public Component getTableCellRendererComponent(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table, RowController3 rowController, Object keyFromYModel, String keyFromXModel) {
        String sValue = (value != null) ? value.toString() : "";
        Object realValue = value;

        // Show the translated label when one exists, else the raw value
        if (keyFromXModel.equals("Reserve") && value != null) {
            // Builds a key such as "RESERVE_C". When translate returns that same key object, the
            // raw value is shown instead; for Status "CA", the key "STATUS_CA" falls back to "CA".
            String reserveType = "RESERVE_" + sValue;
            realValue = Utils.translate(reserveType, unit);
            if (realValue == reserveType)
                realValue = sValue;
        } else if (keyFromXModel.equals("Status") && value != null) {
            String statusValue = "STATUS_" + sValue;
            realValue = Utils.translate(statusValue, unit);
            if (realValue == statusValue)
                realValue = sValue;
        } else if (keyFromXModel.equals("Market") && value != null) {
            // Market values use the dictionary tree node keys, so "X" is looked up as
            // "DICTIONARY_TREE_NODE_X".
            String statusValue = "DICTIONARY_TREE_NODE_" + sValue;
            realValue = Utils.translate(statusValue, unit);
            if (realValue == statusValue)
                realValue = sValue;
        }

        return super.getTableCellRendererComponent(realValue, isSelected, hasFocus, row, column, table, rowController, keyFromYModel, keyFromXModel);
    }

    protected Color getBackground(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table, TableRenderContext context, RowController3 rowController, Object keyFromYModel, String keyFromXModel, Component cr) {
        String server = (String) ((KeyedTableModel) table.getModel()).getValueAt(keyFromYModel, "subRef");
        if (status.contains(server))
            return (Color) context.getColorProperties().get("Table.ConnectionDownCellBackground");
        String statValue = (String) ((KeyedTableModel) table.getModel()).getValueAt(keyFromYModel, "Status");
        // Null status becomes empty, so the equals checks below need no null test.
        if (statValue == null) statValue = "";
        String reserve = (String) ((KeyedTableModel) table.getModel()).getValueAt(keyFromYModel, "Reserve");
        String ats = (String) ((KeyedTableModel) table.getModel()).getValueAt(keyFromYModel, "Server");
        // Only an empty Server string counts as released; a null Server falls through to the
        // status checks. A row with Status CA and Reserve C is painted as cancelled, because
        // status is tested first. PC and PM share the pending-cancellation colour.
        if (ats != null && ats.equals(""))
            return (Color) context.getColorProperties().get("Table.OrderReleasedBackground");
        else if (statValue.equals("CA"))
            return (Color) context.getColorProperties().get("Table.OrderCancelledBackground");
        else if (statValue.equals("RJ"))
            return (Color) context.getColorProperties().get("Table.RequestRejectedBackground");
        else if (reserve != null && reserve.equals("C"))
            return (Color) context.getColorProperties().get("Table.ReserveForChangeBackground");
        else if (reserve != null && reserve.equals("T"))
            return (Color) context.getColorProperties().get("Table.ReserveForTradeBackground");
        else if (statValue.equals("PC"))
            return (Color) context.getColorProperties().get("Table.PendingCancellationBackground");
        else if (statValue.equals("P"))
            return (Color) context.getColorProperties().get("Table.PendingCreationBackground");
        else if (statValue.equals("PM"))
            return (Color) context.getColorProperties().get("Table.PendingCancellationBackground");
        else
            return super.getBackground(value, isSelected, hasFocus, row, column, table, context, rowController, keyFromYModel, keyFromXModel, cr);
    }

    protected Color getForeground(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table, TableRenderContext context, RowController3 rowController, Object keyFromYModel, String keyFromXModel, Component cr) {
        String server = (String) ((KeyedTableModel) table.getModel()).getValueAt(keyFromYModel, "subRef");
        if (status.contains(server))
            return (Color) context.getColorProperties().get("Table.ConnectionDownCellForeground");
        // Follows the same precedence as getBackground, using the Foreground colour keys.
        String statValue = (String) ((KeyedTableModel) table.getModel()).getValueAt(keyFromYModel, "Status");
        if (statValue == null) statValue = "";
        String reserve = (String) ((KeyedTableModel) table.getModel()).getValueAt(keyFromYModel, "Reserve");
        String ats = (String) ((KeyedTableModel) table.getModel()).getValueAt(keyFromYModel, "Server");
        if (ats != null && ats.equals(""))
            return (Color) context.getColorProperties().get("Table.OrderReleasedForeground");
        else if (statValue.equals("CA"))
            return (Color) context.getColorProperties().get("Table.OrderCancelledForeground");
        else if (statValue.equals("RJ"))
            return (Color) context.getColorProperties().get("Table.RequestRejectedForeground");
        else if (reserve != null && reserve.equals("C"))
            return (Color) context.getColorProperties().get("Table.ReserveForChangeForeground");
        else if (reserve != null && reserve.equals("T"))
            return (Color) context.getColorProperties().get("Table.ReserveForTradeForeground");
        else if (statValue.equals("PC"))
            return (Color) context.getColorProperties().get("Table.PendingCancellationForeground");
        else if (statValue.equals("P"))
            return (Color) context.getColorProperties().get("Table.PendingCreationForeground");
        else if (statValue.equals("PM"))
            return (Color) context.getColorProperties().get("Table.PendingCancellationForeground");
        else
            return super.getForeground(value, isSelected, hasFocus, row, column, table, context, rowController, keyFromYModel, keyFromXModel, cr);
    }
}
