package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Base of the tree table models: holds the root and the tree model listeners and fires their
 * events. Only the tree column is editable, so that clicks reach the tree.
 */
public abstract class AbstractNodeModel implements TreeNodeColumn {

    protected Object root;

    protected EventListenerList listenerList = new EventListenerList();

    public AbstractNodeModel(Object root) {
        this.root = root;
    }

    public Object getRoot() {
        return root;
    }

    public boolean isLeaf(Object node) {
        return getChildCount(node) == 0;
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    public int getIndexOfChild(Object parent, Object child) {
        for (int i = 0; i < getChildCount(parent); i++) {
            if (getChild(parent, i).equals(child)) {
                return i;
            }
        }
        return -1;
    }

    public void addTreeModelListener(TreeModelListener l) {
        listenerList.add(TreeModelListener.class, l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listenerList.remove(TreeModelListener.class, l);
    }

    public boolean isCellEditable(Object node, int column) {
        return getColumnClass(column) == TreeNodeColumn.class;
    }

    public void setValueAt(Object value, Object node, int column) {
    }

    public boolean isSortable(int column) {
        return false;
    }

    public void sortByColumn(int column, boolean ascending) {
    }

    protected void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
        TreeModelListener[] l = listenerList.getListeners(TreeModelListener.class);
        TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
        for (int i = l.length - 1; i >= 0; i--) {
            l[i].treeNodesChanged(e);
        }
    }

    protected void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices, Object[] children) {
        TreeModelListener[] l = listenerList.getListeners(TreeModelListener.class);
        TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
        for (int i = l.length - 1; i >= 0; i--) {
            l[i].treeNodesInserted(e);
        }
    }

    protected void fireTreeNodesRemoved(Object source, Object[] path, int[] childIndices, Object[] children) {
        TreeModelListener[] l = listenerList.getListeners(TreeModelListener.class);
        TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
        for (int i = l.length - 1; i >= 0; i--) {
            l[i].treeNodesRemoved(e);
        }
    }

    protected void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
        TreeModelListener[] l = listenerList.getListeners(TreeModelListener.class);
        TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
        for (int i = l.length - 1; i >= 0; i--) {
            l[i].treeStructureChanged(e);
        }
    }
}
