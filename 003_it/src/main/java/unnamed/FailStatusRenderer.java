/*
 * Colours table cells by a row status. When the status field of the cell's row holds "F",
 * background and foreground come from the table settings' colour properties under the fail keys;
 * otherwise the superclass picks them. The status field name is given at construction, so one
 * class serves tables whose status sits in different fields. The static map publishes default
 * colours under the same keys the lookups use, grouped by background and foreground.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableModel;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.ColorCellRendererBase;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

public class FailStatusRenderer extends ColorCellRendererBase {
    /**
     * Key for the fail background colour; the foreground key is this label with
     * ClearingConstants.KEY_PREFIX in front.
     */
    private static String FAIL_LABEL = "Fail";

    /**
     * Two-level map in which "Background" and "Foreground" each map a colour key to its Color; the
     * getters below read the settings' colour properties, not this map.
     */
    public final static Map customColors = new HashMap();
    static{
        Map map = new HashMap();
        final Color c = new Color(255, 251, 184); //crema
        map.put(FAIL_LABEL, c);
        customColors.put("Background", map);

        map = new HashMap();
        map.put(ClearingConstants.KEY_PREFIX + FAIL_LABEL, Color.BLACK);
        customColors.put("Foreground", map);
    }

    private final String fieldStatus;

    public FailStatusRenderer(String fieldStatus) {
        this.fieldStatus = fieldStatus;
    }

    @Override
    protected Color getBackground(Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column,
            GTable table,
            TableRenderContext settings,
            RowController3 rowData,
            Object rowObject,
            String columnKey,
            Component defaultRendererComponent) {
        Color ret = null;
        // Main branch
        TableModel tm = table.getModel();
        // The table model must be a KeyedTableModel; the row is fetched by its row object and read
        // as a map from field name to value.
        Map mapC = ((KeyedTableModel)tm).getRow(rowObject);
            String status = (String)mapC.get(fieldStatus);

            // A null status or any other value, such as "f" or "Fail", falls to the superclass
            // colour; only the exact string "F" selects the fail colour.
            if ("F".equals(status))
                ret = (Color)settings.getColorProperties().get(FAIL_LABEL);
            else
                ret =  super.getBackground(value,
                        isSelected,
                        hasFocus,
                        row,
                        column,
                        table,
                        settings,
                        rowData,
                        rowObject,
                        columnKey,
                        defaultRendererComponent);
       return ret;
    }

    @Override
    protected Color getForeground(Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column,
            GTable table,
            TableRenderContext settings,
            RowController3 rowData,
            Object rowObject,
            String columnKey,
            Component defaultRendererComponent) {
        Color ret = null;
        // Main branch
        TableModel tm = table.getModel();
        Map mapC = ((KeyedTableModel)tm).getRow(rowObject);
        String status = (String)mapC.get(fieldStatus);

        // Uses the same status test as getBackground, but the fail key here carries KEY_PREFIX,
        // matching the "Foreground" entry of customColors.
        if ("F".equals(status))
            ret = (Color)settings.getColorProperties().get(ClearingConstants.KEY_PREFIX + FAIL_LABEL);
        else
            ret =  super.getForeground(value,
                    isSelected,
                    hasFocus,
                    row,
                    column,
                    table,
                    settings,
                    rowData,
                    rowObject,
                    columnKey,
                    defaultRendererComponent);
        return ret;
    }
}
