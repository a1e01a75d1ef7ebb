package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The strategy order panel's cells: the type by its name, the side as B or S, numbers (strike, ratio, prices and
 * sizes) in their column's type's format, on the right.
 */
class ValueCellRenderer extends DefaultTableCellRenderer {
    final StrategyOrderPanel panel;

    ValueCellRenderer(StrategyOrderPanel panel) {
        this.panel = panel;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        int col = table.convertColumnIndexToModel(column);
        if (value != null && col == StrategyOrderPanel.COLUMN_CATEGORY)
            setText(Strategy.typeName((Integer) value));
        else if (value != null && col == StrategyOrderPanel.COLUMN_SIDE)
            setText(Strategy.sideName((Integer) value));
        else if (value != null && col >= StrategyOrderPanel.COLUMN_STRIKE)
            setText(StrategyOrderPanel.types[col].formatValue(value instanceof String ? Double.valueOf((String) value) : value));
        setHorizontalAlignment(col >= StrategyOrderPanel.COLUMN_STRIKE && col != StrategyOrderPanel.COLUMN_SIDE ? SwingConstants.RIGHT : SwingConstants.LEFT);
        return this;
    }
}
