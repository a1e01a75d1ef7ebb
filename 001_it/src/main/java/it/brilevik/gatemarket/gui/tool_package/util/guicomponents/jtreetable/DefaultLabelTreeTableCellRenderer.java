/*
 * Minimal concrete label renderer. It takes its colors from the look and feel's standard table
 * keys, using the selection pair when the cell is selected, and leaves the label otherwise
 * unchanged.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

public class DefaultLabelTreeTableCellRenderer extends AbstractLabelTreeTableCellRenderer {
    /**
     * Adds nothing, so the label keeps exactly the text and colors the base class set.
     */
    @Override
    protected void customizeRow(JTable table, TreeRowData data, DefaultMutableTreeNode node, boolean isSelected, boolean hasFocus, int row, int column) {
    }

    @Override
    protected Color getBackgroundColor(JTable table, TreeRowData data, DefaultMutableTreeNode node, boolean isSelected, boolean hasFocus, int row, int column) {
        // If the look and feel has no value for the key, UIManager.getColor returns null, and the
        // base class then keeps the previous background.
        Color color = null;
        if (isSelected) {
            color = UIManager.getColor("Table.selectionBackground");
        } else {
            color = UIManager.getColor("Table.background");
        }

        return color;
    }

    @Override
    protected Color getForegroundColor(JTable table, TreeRowData data, DefaultMutableTreeNode node, boolean isSelected, boolean hasFocus, int row, int column) {
        Color color = null;
        if (isSelected) {
            color = UIManager.getColor("Table.selectionForeground");
        } else {
            color = UIManager.getColor("Table.foreground");
        }

        return color;
    }
}
