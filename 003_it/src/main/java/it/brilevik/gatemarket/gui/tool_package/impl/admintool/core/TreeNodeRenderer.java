/*
 * Draws tree rows: the default renderer first sets colours, font and standard icon, then
 * ToolTreeNode rows get their own text and, when one exists, their small icon, and all other rows
 * show their value's text.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import unnamed.ToolTreeNode;

public class TreeNodeRenderer extends DefaultTreeCellRenderer {

    @Override
    public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected, final boolean expanded, final boolean leaf,
            final int row, final boolean hasFocus) {
        // Called first so that selection colours, focus border and the default folder or leaf icon
        // are set before being overridden.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        // Values must be DefaultMutableTreeNode or null; a null passes the cast, fails instanceof
        // and is drawn as an empty label.
        final DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        if (node instanceof ToolTreeNode) {
            final ToolTreeNode toolNode = (ToolTreeNode) node;
            final ImageIcon icon = toolNode.getSmallIcon();
            // With no small icon the default icon set by the superclass stays.
            if (icon != null) {
                this.setIcon(icon);
                // The same icon is used when the tree is disabled, so the row does not lose it.
                this.setDisabledIcon(icon);
            }
            this.setText(toolNode.getText());
        } else {
            this.setText(value != null ? value.toString() : "");
        }
        return this;
    }
}
