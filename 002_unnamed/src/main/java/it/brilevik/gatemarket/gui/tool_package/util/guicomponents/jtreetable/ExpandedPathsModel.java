package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * Table model of a TreeTable: its rows are the rows the tree shows, its cells the column values
 * of their nodes. It keeps the paths the user expanded, so that the tree model can expand them
 * again after a structure change.
 */
public class ExpandedPathsModel extends AbstractTableModel implements TreeExpansionListener, TreeModelListener {

    final JTree tree;
    final TreeNodeColumn treeNodeColumn;
    private final ArrayList expandedPaths = new ArrayList();

    public ExpandedPathsModel(TreeNodeColumn treeNodeColumn, JTree tree) {
        this.tree = tree;
        this.treeNodeColumn = treeNodeColumn;
        tree.addTreeExpansionListener(this);
        treeNodeColumn.addTreeModelListener(this);
    }

    public ArrayList getExpandedPaths() {
        return expandedPaths;
    }

    public void setRootVisible(boolean visible) {
        tree.setRootVisible(visible);
        fireTableDataChanged();
    }

    public Object getRoot() {
        return treeNodeColumn.getRoot();
    }

    /** The node shown at the row, or null for a row the tree does not show. */
    public Object getNodeAt(int row) {
        TreePath path = tree.getPathForRow(row);
        return path == null ? null : path.getLastPathComponent();
    }

    public int getRowCount() {
        return tree.getRowCount();
    }

    public int getColumnCount() {
        return treeNodeColumn.getColumnCount();
    }

    public String getColumnName(int column) {
        return treeNodeColumn.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return treeNodeColumn.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        Object node = getNodeAt(row);
        return node == null ? null : treeNodeColumn.getValueAt(node, column);
    }

    public boolean isCellEditable(int row, int column) {
        Object node = getNodeAt(row);
        return node != null && treeNodeColumn.isCellEditable(node, column);
    }

    public void setValueAt(Object value, int row, int column) {
        Object node = getNodeAt(row);
        if (node != null) {
            treeNodeColumn.setValueAt(value, node, column);
        }
    }

    public void treeExpanded(TreeExpansionEvent event) {
        if (!expandedPaths.contains(event.getPath())) {
            expandedPaths.add(event.getPath());
        }
        fireTableDataChanged();
    }

    public void treeCollapsed(TreeExpansionEvent event) {
        expandedPaths.remove(event.getPath());
        fireTableDataChanged();
    }

    public void treeNodesChanged(TreeModelEvent event) {
        refreshLater();
    }

    public void treeNodesInserted(TreeModelEvent event) {
        refreshLater();
    }

    public void treeNodesRemoved(TreeModelEvent event) {
        refreshLater();
    }

    public void treeStructureChanged(TreeModelEvent event) {
        refreshLater();
    }

    /**
     * The tree updates its rows on the same tree model event, so the table is told after the
     * event, when the tree rows are settled.
     */
    private void refreshLater() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fireTableDataChanged();
            }
        });
    }
}
