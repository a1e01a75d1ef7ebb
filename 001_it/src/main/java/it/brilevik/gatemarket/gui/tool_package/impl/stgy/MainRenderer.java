package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.util.ToolIdentifier;

import unnamed.RowStatusSource;

import java.awt.Component;

import javax.swing.Icon;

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
            return ((Instance) value).getId();
        }
        return super.getVisibleValue(value, row, column, rowKey, columnKey, table);
    }

    /** the cell's icon, set after its value: the instance's state icon */
    @Override
    public Icon provideIcon(Object value, boolean selected, boolean hasFocus, int row, int column, GTable table,
            TableRenderContext settings, RowController3 rowController, Object rowKey, String columnKey, Component cell) {
        return explicitClearButton && value instanceof Instance ? ((Instance) value).getStateIcon(toolId) : null;
    }
}
