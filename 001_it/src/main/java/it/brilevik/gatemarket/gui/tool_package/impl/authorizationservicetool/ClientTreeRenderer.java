package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import unnamed.AuthNode;

/**
 * Draws the authorization tree: the root, groups, users and clients with their icons, starred while
 * a node holds changes not yet sent.
 */
class ClientTreeRenderer extends DefaultTreeCellRenderer {

    final AuthorizationServiceToolFrame frame;

    ClientTreeRenderer(AuthorizationServiceToolFrame frame) {
        this.frame = frame;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        if (value instanceof AuthNode) {
            AuthNode node = (AuthNode) value;
            boolean star = node.canUpdate(false);
            Icon icon;
            if (node.getType() == 1) {
                icon = star ? frame.rootIconStar : frame.rootIcon;
            } else if (node.getType() >= 4) {
                icon = star ? frame.clientIconStar : frame.clientIcon;
            } else if (leaf) {
                icon = star ? frame.iconLeafStar : frame.iconLeaf;
            } else {
                icon = star ? frame.iconOpenStar : frame.iconOpen;
            }
            if (icon != null) {
                setIcon(icon);
            }
        }
        return this;
    }
}
