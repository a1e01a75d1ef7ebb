/*
 * Imports dropped tree-table data into a DefaultTreeTableModel and accepts every drop. Each
 * top-level dropped node is added with no parent. Nodes marked as root become branches whose
 * children are imported recursively beneath them, while other nodes become leaves.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

public class DefaultDropTarget extends TreeTableDropTarget {

    public DefaultDropTarget(TreeTable treeTable, TreeNodeColumn model) {
        super(treeTable, model);
    }

    protected boolean isAcceptable(List dataToAdd) {
        return true;
    }

    protected void importData(List dataToAdd) {
        DefaultTreeTableModel model = (DefaultTreeTableModel) this.model;
        Iterator i = dataToAdd.iterator();
        while (i.hasNext()) {
            DefaultTreeNode treeNode = (DefaultTreeNode) i.next();
            importNode(treeNode, null, model);
        }
    }

    private void importNode(DefaultTreeNode dataToAdd, DefaultMutableTreeNode parentNode, DefaultTreeTableModel model) {
        // Children are read before the node is created but are visited only when the node is a
        // root, so a non-root node's children are never imported.
        List children = dataToAdd.getLeafs();
        boolean isRoot = dataToAdd.isRoot();
        DefaultMutableTreeNode node = createNode(model, dataToAdd, parentNode, !isRoot);
        if (isRoot) {
            Iterator i = children.iterator();
            while (i.hasNext()) {
                DefaultTreeNode child = (DefaultTreeNode) i.next();
                importNode(child, node, model);
            }
        }
    }

    protected DefaultMutableTreeNode createNode(DefaultTreeTableModel model, DefaultTreeNode dataToAdd, DefaultMutableTreeNode parentNode,
            boolean isLeaf) {
        // The node's attribute map, held as its root value, becomes the data of the new model row.
        return model.addNode((Map) dataToAdd.getRoot(), parentNode, isLeaf);
    }
}
