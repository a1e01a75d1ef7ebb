/*
 * Colours table cells by the status a DataStatus reports. getBackground and getForeground run the
 * same steps: choose a lookup key, ask for the connection status and the row status, and pick a
 * colour from the appearance's colour properties. A connection status other than CONNECTION_UP
 * wins over the row status, with separate colours for a warning and for any other non-up value.
 * With no DataStatus set, or with an up or null connection and a row that is not Inactive, the
 * base renderer's colour is used.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

import java.awt.Color;
import java.awt.Component;

public class StatusCellRenderer extends BaseCellRenderer2 {

    /**
     * May be null, which turns status colouring off and leaves both colours to the base class.
     */
    private DataStatus dataStatus;

    public StatusCellRenderer (DataStatus dataStatus) {
        setDataStatus(dataStatus);
    }

    public void setDataStatus (DataStatus dataStatus) {
        this.dataStatus = dataStatus;
    }


    @Override
    protected Color getBackground (
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int col,
        GTable table,
        TableRenderContext appearance,
        RowController3 sortableTable,
        Object rowKey,
        String columnKey,
        Component component) {

        if (dataStatus == null) {
            return super.getBackground (value, isSelected, hasFocus, row, col,
                table, appearance, sortableTable, rowKey, columnKey, component);
        }

        Object key;
        // The table's model must be a KeyedTableModel, or this cast throws.
        KeyedTableModel keyedModel = (KeyedTableModel)table.getModel();

        // When the model has a column named KEY_COL, the connection lookup gets the row key;
        // otherwise it gets the column key, so cells of one row may show different connection
        // states.
        if (keyedModel.getColumnIndex("KEY_COL") != -1) {
            key = rowKey;
        } else {
            key = columnKey;
        }

        String connectionStatus = dataStatus.getConnectionStatus (key, rowKey, table);
        String rowStatus = dataStatus.getRowStatus(rowKey, table);

        Color result = null;
        // Any non-null value other than CONNECTION_UP counts as a problem. CONNECTION_WARNING
        // picks the warning colour, and every other value, for example an unrecognised string,
        // gets the down colour. The row status is then ignored.
        if (connectionStatus != null && !connectionStatus.equals("CONNECTION_UP")) {
            if (connectionStatus.equals("CONNECTION_WARNING")) {
                result = (Color)appearance.getColorProperties().get (
                    "Table.ConnectionWarningCellBackground");
            } else {
                result = (Color)appearance.getColorProperties().get (
                    "Table.ConnectionDownCellBackground");
            }
        } else {
            // Only the exact string Inactive picks the inactive colour; a null or any other row
            // status keeps the base colour.
            if (rowStatus != null && rowStatus.equals("Inactive")) {
                result = (Color)appearance.getColorProperties().get (
                    "Table.InactiveStatusCellBackground");
            } else {
                result = super.getBackground (value, isSelected, hasFocus, row, col,
                    table, appearance, sortableTable, rowKey, columnKey, component);
            }
        }

        return result;
    }



    @Override
    protected Color getForeground (
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int col,
        GTable table,
        TableRenderContext appearance,
        RowController3 sortableTable,
        Object rowKey,
        String columnKey,
        Component component) {
        
        if (dataStatus == null) {
            return super.getForeground (value, isSelected, hasFocus, row, col,
                table, appearance, sortableTable, rowKey, columnKey, component);
        }

        Object key;
        KeyedTableModel keyedModel = (KeyedTableModel)table.getModel();
        
        // Same key choice as in getBackground, so both colours come from one status.
        if (keyedModel.getColumnIndex("KEY_COL") != -1) {
            key = rowKey;
        } else {
            key = columnKey;
        }
        
        String connectionStatus = dataStatus.getConnectionStatus (key, rowKey, table);
        String rowStatus = dataStatus.getRowStatus(rowKey, table);
              
        Color result = null;
        // Same precedence as getBackground: a connection problem first, then an Inactive row, then
        // the base colour. Only the colour property names differ.
        if (connectionStatus != null && !connectionStatus.equals("CONNECTION_UP")) {
            if (connectionStatus.equals("CONNECTION_WARNING")) {
                result = (Color)appearance.getColorProperties().get (
                    "Table.ConnectionWarningCellForeground");
            } else {
                result = (Color)appearance.getColorProperties().get (
                    "Table.ConnectionDownCellForeground");
            }
        } else {
            if (rowStatus != null && rowStatus.equals("Inactive")) {
                result = (Color)appearance.getColorProperties().get (
                    "Table.InactiveStatusCellForeground");
            } else {
                result = super.getForeground (value, isSelected, hasFocus, row, col,
                        table, appearance, sortableTable, rowKey, columnKey, component);
            }
        }

        return result;
    }

}
