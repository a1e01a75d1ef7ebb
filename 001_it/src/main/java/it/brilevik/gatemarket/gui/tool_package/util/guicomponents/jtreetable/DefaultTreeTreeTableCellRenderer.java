/*
 * Supplies the default decoration for the tree column. The node text comes from its TreeRowData's
 * toString, and the colors come from the look and feel's table keys, switching to the selection
 * pair for selected rows.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;

/**
 * Tree-column counterpart of DefaultLabelTreeTableCellRenderer, built on TableTreeRenderer over the
 * given tree model.
 */
public class DefaultTreeTreeTableCellRenderer extends TableTreeRenderer {
    public DefaultTreeTreeTableCellRenderer(TreeModel model) {
        super(model);
    }

    @Override
    protected void decorateRenderer(DefaultTreeCellRenderer renderer, JTable table, TreeRowData data, DefaultMutableTreeNode node, boolean isSelected, boolean hasFocus, int row) {
        // With no data, the renderer's text is left as it was before this hook ran.
        if (data != null) {
            renderer.setText(data.toString());
        }

    }

    @Override
    protected Color backgroundColorFor(JTable table, TreeRowData data, DefaultMutableTreeNode node, boolean isSelected, boolean hasFocus, int row) {
        // Uses the same key choice as DefaultLabelTreeTableCellRenderer, so the tree cell and the
        // label cells of one row get matching colors under the same selection state.
        Color color = null;
        if (isSelected) {
            color = UIManager.getColor("Table.selectionBackground");
        } else {
            color = UIManager.getColor("Table.background");
        }

        return color;
    }

    @Override
    protected Color foregroundColorFor(JTable table, TreeRowData data, DefaultMutableTreeNode node, boolean isSelected, boolean hasFocus, int row) {
        Color color = null;
        if (isSelected) {
            color = UIManager.getColor("Table.selectionForeground");
        } else {
            color = UIManager.getColor("Table.foreground");
        }

        return color;
    }
}
