package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

import java.awt.Color;
import java.awt.Component;

/**
 * The pricing table's size and price cells: coloured by their connection status, and the cells
 * marked by the drag of a size's point shown as selected, since that value goes to them.
 */
public class PrcCellRenderer extends ConnectionStatusCellStyle {
    private final PointCellHandler pointCellHandler;
    private final EditableToolHost host;

    public PrcCellRenderer(PointCellHandler pointCellHandler, RowStatusSource rowSource, SplitTable splitTable,
            EditableToolHost host) {
        super(rowSource, splitTable);
        this.pointCellHandler = pointCellHandler;
        this.host = host;
    }

    public Color getBackground(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table,
            TableRenderContext context, RowController3 controller, Object rowKey, String colName, Component component) {
        if (rowKey != null && colName != null && pointCellHandler.isMarked(rowKey, colName)) {
            return getSelectionBackground(value, true, hasFocus, row, column, table, context, controller, rowKey,
                    colName, component);
        }
        return super.getBackground(value, isSelected, hasFocus, row, column, table, context, controller, rowKey,
                colName, component);
    }
}
