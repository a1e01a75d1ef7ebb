package unnamed;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The delete column of a table: each cell shows the delete icon and no text.
 */
class DeleteIconRenderer extends DefaultTableCellRenderer {

    DeleteIconRenderer(Icon icon) {
        setIcon(icon);
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
        return this;
    }
}
