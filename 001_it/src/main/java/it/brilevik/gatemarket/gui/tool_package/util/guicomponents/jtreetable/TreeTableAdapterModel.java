/*
 * Presents a JTree's rows as table rows. Table row n is whatever node the tree shows at row n, and
 * cell reads, edits and editability checks are passed to treeTableModel together with that node.
 * The constructor registers listeners on tree expansion and on treeTableModel changes, and those
 * listeners call back into the protected methods here. Most of these methods queue their work with
 * SwingUtilities.invokeLater, so the table is notified on the event thread after the current tree
 * update.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.awt.Rectangle;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

public class TreeTableAdapterModel extends AbstractTableModel {
    final JTree tree;
    final q treeTableModel;
    /**
     * Returned by reference from getListOfNodesExpanded; nothing in this class adds to it.
     */
    ArrayList listOfNodesExpanded = new ArrayList();
    private static final int MAX_ROW = 2147483647;

    public TreeTableAdapterModel(q treeTableModel, JTree tree) {
        this.tree = tree;
        this.treeTableModel = treeTableModel;
        // With the root hidden, table row 0 is the root's first child rather than the root itself.
        this.setRootVisible(false);
        tree.addTreeExpansionListener(new TreeExpansionSyncListener(this));
        treeTableModel.addTreeModelListener(new TreeModelSyncListener(this, tree, treeTableModel));
    }

    public ArrayList getListOfNodesExpanded() {
        return this.listOfNodesExpanded;
    }

    public void setRootVisible(boolean rootVisible) {
        this.tree.setRootVisible(rootVisible);
    }

    public int getColumnCount() {
        return this.treeTableModel.getColumnCount();
    }

    public String getColumnName(int column) {
        return this.treeTableModel.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return this.treeTableModel.getColumnClass(column);
    }

    public int getRowCount() {
        int rowCount = this.tree.getRowCount();
        // A root without children reports zero rows even when the tree still counts a visible root
        // row, so the table never shows a lone root.
        return this.treeTableModel.getChildCount(this.getRoot()) == 0 ? 0 : rowCount;
    }

    /**
     * Returns null for any row outside the tree's current rows, because getPathForRow then gives
     * null. getValueAt and isCellEditable pass that null on to treeTableModel, while setValueAt
     * stops instead.
     */
    protected Object getNodeAtRow(int row) {
        TreePath path = this.tree.getPathForRow(row);
        if (path != null) {
            return path.getLastPathComponent();
        }
        return null;
    }

    public Object getValueAt(int row, int column) {
        Object node = this.getNodeAtRow(row);
        return this.treeTableModel.getValueAt(node, column);
    }

    public boolean isCellEditable(int row, int column) {
        Object node = this.getNodeAtRow(row);
        return this.treeTableModel.isCellEditable(node, column);
    }

    public void setValueAt(Object value, int row, int column) {
        if (row == -1) {
            return;
        }

        Object node;
        if ((node = this.getNodeAtRow(row)) == null) {
            return;
        }

        this.treeTableModel.setValueAt(value, node, column);
    }

    public Object getRoot() {
        return this.treeTableModel.getRoot();
    }

    protected void resetRowCache() {
        SwingUtilities.invokeLater(new RowCacheResetTask(this));
    }

    protected void refreshTable() {
        SwingUtilities.invokeLater(new TableRefreshTask(this));
    }

    protected void handleNodesChanged(TreeModelEvent event) {
        SwingUtilities.invokeLater(new NodesChangedTask(this, event));
    }

    protected void handleStructureChanged() {
        SwingUtilities.invokeLater(new StructureChangedTask(this));
    }

    /**
     * Queues the insert notice to run later on the event thread.
     */
    protected void fireRowsInsertedLater(final int firstRow, final int lastRow) {
        SwingUtilities.invokeLater(new DeferredRowsInsertedTask(this, firstRow, lastRow));
    }

    protected void fireRowsInsertedNow(final int firstRow, final int lastRow) {
        // Runs the notice at once when already on the event thread; otherwise it blocks the caller
        // until the event thread has run it. An interruption or a failure inside the task is only
        // printed.
        try {
            Runnable task = new ImmediateRowsInsertedTask(this, firstRow, lastRow);
            if (SwingUtilities.isEventDispatchThread()) {
                task.run();
            } else {
                SwingUtilities.invokeAndWait(task);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    // Intervallo delle righe visibili calcolato dall'area visibile della tabella
    protected RowRange getVisibleRange() {
        // The tree must be a GroupTableModel, or the cast throws; the visible area is read from
        // its tree table.
        ai table = ((GroupTableModel)this.tree).getTreeTable();
        Rectangle visibleRect = table.getVisibleRect();
        int rowHeight = table.getRowHeight();
        int minRow = (int)visibleRect.getMinY();
        // Pixel offsets become row indices by integer division by the table's fixed row height.
        // For example, a visible area from y 90 to y 270 with 18-pixel rows gives rows 5 to 15.
        minRow = minRow == 0 ? 0 : minRow / rowHeight;
        int maxRow = (int)visibleRect.getMaxY();
        maxRow = maxRow == 0 ? 0 : maxRow / rowHeight;
        return new RowRange(minRow, maxRow);
    }
}
