package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Renderer of a RowBar cell: the row number, from 1, centred like a header. */
class ConfirmDialogListener extends DefaultTableCellRenderer {

    ConfirmDialogListener() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        super.getTableCellRendererComponent(table, String.valueOf(row + 1), false, false, row, column);
        if (table.getTableHeader() != null) {
            setBackground(table.getTableHeader().getBackground());
            setForeground(table.getTableHeader().getForeground());
            setFont(table.getTableHeader().getFont());
        }
        return this;
    }
}
