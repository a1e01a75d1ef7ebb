package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;

/** Draws an instance's own columns (its id, operator, auto removal and CID): a flag as Y or N. */
public class InstanceInfoCellRenderer extends BaseCellRenderer {

    @Override
    public Object getVisibleValue(Object value, int row, int column, Object rowKey, String columnName, GTable table) {
        if (value instanceof Boolean) {
            return StgyValueUtils.toFlagString(((Boolean) value).booleanValue());
        }
        return super.getVisibleValue(value, row, column, rowKey, columnName, table);
    }
}
