package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.util.ToolIdentifier;

import unnamed.RowStatusSource;

/**
 * The field values of the monitors' instance column: an instance shows as its id; with
 * explicitClearButton its state icon shows beside it.
 */
public class MainRenderer extends StgyCellRenderer {

    private final boolean explicitClearButton;
    private final ToolIdentifier toolId;

    public MainRenderer(RowStatusSource status, boolean explicitClearButton, ToolIdentifier toolId) {
        super(status);
        this.explicitClearButton = explicitClearButton;
        this.toolId = toolId;
    }

    @Override
    public Object getVisibleValue(Object value, int row, int column, Object rowKey, String columnKey, GTable table) {
        if (value instanceof Instance) {
            if (explicitClearButton) {
                setIcon(((Instance) value).getStateIcon(toolId));
            }
            return ((Instance) value).getId();
        }
        return super.getVisibleValue(value, row, column, rowKey, columnKey, table);
    }
}
