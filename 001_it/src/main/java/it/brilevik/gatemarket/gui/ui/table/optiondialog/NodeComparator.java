package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Orders tree nodes by the name the panel shows for them: the external name mapped to a node's
 * internal name, else the internal name itself.
 */
final class NodeComparator implements Comparator {
    final DualTreePanel panel;

    NodeComparator(DualTreePanel dualTreePanel) {
        panel = dualTreePanel;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return shownName((DefaultMutableTreeNode) o1).compareTo(shownName((DefaultMutableTreeNode) o2));
    }

    private String shownName(DefaultMutableTreeNode node) {
        Object name = node.getUserObject();
        Object external = panel.intNameToExtName.get(String.valueOf(name));
        return String.valueOf(external != null ? external : name);
    }
}
