package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the cells of a combination's legs table: numbers in their column's format, right
 * aligned, the side as B or S, the instrument left aligned.
 */
class LegCellRenderer extends DefaultTableCellRenderer {
    final CombinationLegsPanel panel;

    LegCellRenderer(CombinationLegsPanel panel) {
        this.panel = panel;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        int col = table.convertColumnIndexToModel(column);
        if (value instanceof Number)
            setText(CombinationLegsPanel.types[col].formatValue(value));
        else if (col == CombinationLegsPanel.COLUMN_BS && value != null)
            setText(OrderSide.BUY.equals(value) ? "B" : "S");
        setHorizontalAlignment(col == CombinationLegsPanel.COLUMN_ID ? SwingConstants.LEFT : SwingConstants.RIGHT);
        return this;
    }
}
