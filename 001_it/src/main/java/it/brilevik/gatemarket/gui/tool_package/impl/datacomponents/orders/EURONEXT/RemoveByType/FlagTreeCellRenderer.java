/*
 * Draws each node of the dialog's tree with the superclass look. It then swaps in a flag icon when
 * the node's text equals one of the owner's four city strings.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.EURONEXT.RemoveByType;

import it.brilevik.gatemarket.gui.util.laf.CustomTreeCellRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;

class FlagTreeCellRenderer extends CustomTreeCellRenderer {
    final RemoveOrderByType owner;

    FlagTreeCellRenderer( RemoveOrderByType dialog ) {
        owner = dialog;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree,
            Object value, boolean sel, boolean expanded, boolean leaf,
            int row, boolean hasFocus) {
        JLabel rend = (JLabel)super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (value != null) {
            // DefaultMutableTreeNode's toString gives its user object's text, so a city node built
            // from owner.Paris matches here. Any other node keeps the icon the superclass chose.
            String nodeValue = value.toString();
            if (nodeValue.equals(owner.Amsterdam)) rend.setIcon(RemoveOrderByType.icon_Amsterdam);
            else if (nodeValue.equals(owner.Brussels)) rend.setIcon(RemoveOrderByType.icon_Brussels);
            else if (nodeValue.equals(owner.Lisbon)) rend.setIcon(RemoveOrderByType.icon_Lisbon);
            else if (nodeValue.equals(owner.Paris)) rend.setIcon(RemoveOrderByType.icon_Paris);
        }
        return rend;
    }
}
