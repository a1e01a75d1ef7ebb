/*
 * Renders a non-tree cell of the tree table as a text label. It finds the tree node for the row,
 * reads that node's TreeRowData user object, and takes the cell text from the data under the
 * column's model name. Subclasses supply the colors and may adjust the label through three
 * abstract hooks, always called in this order: background, foreground, then customizeRow. Painting
 * goes through GuiConstants.paintComponent rather than the default label painting.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;

import it.brilevik.gatemarket.gui.util.GuiConstants;

public abstract class AbstractLabelTreeTableCellRenderer extends DefaultTableCellRenderer {
    private static final String EMPTY_STRING = "";

    /**
     * The table model must be a ExpandedPathsModel, or the cast throws. The row is used as a
     * tree row as given, while the column is converted to its model index before the name lookup.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        ExpandedPathsModel model = (ExpandedPathsModel)table.getModel();
        int modelColumn = table.convertColumnIndexToModel(column);
        String columnName = model.getColumnName(modelColumn);
        // When no node exists for the row, nothing below runs. The label returned then keeps the
        // text and colors of the previously rendered cell, because this one component instance is
        // returned for every cell.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)model.getNodeAt(row);
        if (node != null) {
            TreeRowData data = (TreeRowData)node.getUserObject();
            // The colors are chosen before the text is set. A null color from a hook leaves the
            // current color in place, so a subclass that returns null inherits whatever the last
            // rendered cell used.
            Color background = getBackgroundColor(table, data, node, isSelected, hasFocus, row, modelColumn);
            Color foreground = this.getForegroundColor(table, data, node, isSelected, hasFocus, row, modelColumn);
            if (background != null) {
                this.setBackground(background);
            }

            if (foreground != null) {
                this.setForeground(foreground);
            }

            // A missing data object and a missing value for the column both give an empty label.
            // Any other value is shown through its toString.
            if (data == null) {
                this.setText("");
            } else {
                Object cellValue;
                if ((cellValue = data.get(columnName)) == null) {
                    this.setText("");
                } else {
                    this.setText(cellValue.toString());
                }
            }

            // customizeRow runs after the text and colors are in place, so a subclass can override
            // either of them for particular rows. It receives the model column index, not the view
            // index.
            this.customizeRow(table, data, node, isSelected, hasFocus, row, modelColumn);
        }

        return this;
    }

    public void setBackground(Color color) {
        super.setBackground(color);
    }

    protected abstract void customizeRow(JTable table, TreeRowData data, DefaultMutableTreeNode node, boolean isSelected, boolean hasFocus, int row, int column);

    protected abstract Color getBackgroundColor(JTable table, TreeRowData data, DefaultMutableTreeNode node, boolean isSelected, boolean hasFocus, int row, int column);

    protected abstract Color getForegroundColor(JTable table, TreeRowData data, DefaultMutableTreeNode node, boolean isSelected, boolean hasFocus, int row, int column);

    protected void paintComponent(Graphics graphics) {
        GuiConstants.paintComponent(this, this.ui, graphics);
    }
}
