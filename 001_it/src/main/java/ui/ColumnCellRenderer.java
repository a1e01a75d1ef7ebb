/*
 * Renders column 0 as plain text, row 0 of the other columns through a CheckBoxCellRenderer, and
 * all remaining cells blank.
 */
package ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ColumnCellRenderer extends DefaultTableCellRenderer {

    private CheckBoxCellRenderer checkRenderer=new CheckBoxCellRenderer();

    public ColumnCellRenderer() {
        super();
    }

    public Component getTableCellRendererComponent
                            (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {

            // Runs first so colors follow selection and focus; the column 0 and blank cells then
            // return this same component.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

        if (col==0)  {
            setText(value==null ? null : value.toString());
            return this;
        }

        if (row==0)
            return checkRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

        setText(null); return this;
    }

}
