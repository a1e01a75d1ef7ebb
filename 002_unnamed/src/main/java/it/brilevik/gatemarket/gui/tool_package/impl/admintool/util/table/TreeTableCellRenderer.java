/*
 * Renders tree table cells as labels, aligning each cell by whether its value parses as a number,
 * with colours from the shared TableColors. Each value is looked up in the row data by the model's
 * column name for that column.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.AbstractLabelTreeTableCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;

public class TreeTableCellRenderer extends AbstractLabelTreeTableCellRenderer {

    protected TableColors tableRenderer = TableColors.getInstance();

    /** Numeric values are right aligned, everything else left aligned. */
    @Override
    protected void customizeRow(JTable table, TreeRowData rowData, DefaultMutableTreeNode renderer, boolean isSelected, boolean isExpanded, int rowIndex, int columnIndex) {
        if (rowData == null) {
            return;
        }
        String name = table.getModel().getColumnName(columnIndex);

        Object value = rowData.get(name);
        if (value == null) {
            return;
        }
        try {
            // Any text that Double.parseDouble accepts counts as numeric. For example, "12.5",
            // "-3" and "1e3" align right, while "12 kg" and "" throw and align left.
            Double.parseDouble(value.toString());
            setHorizontalAlignment(SwingConstants.RIGHT);
        } catch (NumberFormatException e) {
            setHorizontalAlignment(SwingConstants.LEFT);
        }
    }

    @Override
    protected Color getBackgroundColor(JTable table, TreeRowData rowData, DefaultMutableTreeNode treeNode, boolean selected, boolean hasFocus, int row, int column) {
        // Only selected affects the colour; hasFocus and column are passed as TableColors'
        // expanded and row arguments and do not change the result.
        return tableRenderer.getRowBackground(table, rowData, treeNode, selected, hasFocus, column);
    }

    @Override
    protected Color getForegroundColor(JTable table, TreeRowData rowData, DefaultMutableTreeNode treeNode, boolean selected, boolean hasFocus, int row, int column) {
        return tableRenderer.getRowForeground(table, rowData, treeNode, selected, hasFocus, column);
    }
}
