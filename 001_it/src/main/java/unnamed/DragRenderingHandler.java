package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.border.LineBorder;

/**
 * Draws the cells a point drag marks: the border and the text in the colour of the table's
 * setting named.
 */
public class DragRenderingHandler {
    private final PointCellHandler pointHandler;
    private final Bindings bindings;
    private final SplitTable table;
    private final String colorKey;

    public DragRenderingHandler(PointCellHandler pointHandler, Bindings bindings, SplitTable table, String colorKey) {
        this.pointHandler = pointHandler;
        this.bindings = bindings;
        this.table = table;
        this.colorKey = colorKey;
    }

    public void applyDragRendering(Object rowKey, String columnKey, GTable gTable, JComponent cell) {
        if (rowKey == null || !pointHandler.isMarked(rowKey, columnKey)) {
            return;
        }
        Color color = (Color) table.getViewSettings().getColorProperties().get(colorKey);
        if (color == null) {
            color = Color.BLACK;
        }
        cell.setBorder(new LineBorder(color, 2));
        cell.setForeground(color);
    }
}
