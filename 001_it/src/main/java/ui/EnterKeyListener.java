package ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Draws the rows of an event handler's events and function calls: the row's label in bold, its item plain. */
class EnterKeyListener extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
            int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setFont(column == 0 ? ColorScheme.fontBold : ColorScheme.fontPlain);
        return this;
    }
}
