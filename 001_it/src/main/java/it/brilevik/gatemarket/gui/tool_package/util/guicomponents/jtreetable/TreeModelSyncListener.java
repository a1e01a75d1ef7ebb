/*
 * Turns tree model events into table model notifications so the table's rows follow the tree. Node
 * changes and root-level structure changes are passed to the adapter model as a whole. Inserts and
 * removals become row ranges computed from the parent's current tree row. Other structure changes
 * update only the changed node's row. The adapter model's visible row range is used to widen
 * insert ranges and to clip removal ranges.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class TreeModelSyncListener implements TreeModelListener {
    final JTree tree;
    final q treeTableModel;
    final TreeTableAdapterModel tableModel;

    TreeModelSyncListener(TreeTableAdapterModel tableModel, JTree tree, q treeTableModel) {
        this.tableModel = tableModel;
        this.tree = tree;
        this.treeTableModel = treeTableModel;
    }

    public void treeNodesChanged(TreeModelEvent event) {
        this.tableModel.handleNodesChanged(event);
    }

    public void treeNodesInserted(TreeModelEvent event) {
        // Each row is the row after the parent row plus the child index. For example, a parent at
        // row 4 with children at indices 0 and 2 gives rows 5 and 7.
        int childCount = event.getChildren().length;
        int lastRow = 0;
        int firstRow = Integer.MAX_VALUE;
        int parentRow = 0;
        parentRow = this.tree.getRowForPath(event.getTreePath());

        for(int index = 0; index < childCount; ++index) {
            int row;
            if ((row = event.getChildIndices()[index] + parentRow + 1) > lastRow) {
                lastRow = row;
            }

            if (row < firstRow) {
                firstRow = row;
            }
        }

        int visibleMax;
        // lastRow is raised to the last visible row, so the notice covers everything from the
        // first new row to the bottom of the viewport. For example, new rows 5 and 7 with rows up
        // to 20 on screen give the range 5 to 20.
        if ((visibleMax = this.tableModel.getVisibleRange().getMax()) > lastRow) {
            lastRow = visibleMax;
        }

        if (firstRow != -1) {
            // With the root shown, a count of 1 means only the root row exists. In that case, or
            // with no rows at all, the rows are fired at once; otherwise the notice is queued on
            // the event thread.
            int rowCount = this.tree.getRowCount();
            // Albero vuoto: le righe vengono notificate subito
            if (rowCount == 0 && !this.tree.isRootVisible() || rowCount == 1 && this.tree.isRootVisible()) {
                this.tableModel.fireRowsInsertedNow(firstRow, lastRow);
            } else {
                this.tableModel.fireRowsInsertedLater(firstRow, lastRow);
            }

        }
    }

    public void treeNodesRemoved(TreeModelEvent event) {
        int childCount = event.getChildren().length;
        int row = 0;
        // Only removals whose parent row is at or above the last visible row are reported. For
        // example, parent row 3 losing children 1 and 2, with rows up to 10 visible, gives rows 4
        // to 5: firstRow is 1 + 3, and lastRow is 3 plus the 2 children removed.
        int firstRow = Integer.MAX_VALUE;
        int visibleMax = this.tableModel.getVisibleRange().getMax();
        int parentRow = this.tree.getRowForPath(event.getTreePath());
        if (parentRow <= visibleMax) {
            for(int index = 0; index < childCount; ++index) {
                row = event.getChildIndices()[index] + parentRow;
                if (row < firstRow) {
                    firstRow = row;
                }
            }

            // row still holds the value computed for the last child in the event, so it is that
            // child's row that is tested against the visible maximum.
            if (row <= visibleMax) {
                int lastRow = parentRow + childCount;
                if (lastRow > visibleMax) {
                    lastRow = visibleMax;
                }

                this.tableModel.fireTableRowsDeleted(firstRow, lastRow);
            }
        }
    }

    public void treeStructureChanged(TreeModelEvent event) {
        // A change at the root goes to the adapter model as a whole-table structure change. A
        // deeper change updates only the changed node's own row, and only when the tree shows that
        // row inside the visible range.
        if (((DefaultMutableTreeNode)event.getPath()[event.getPath().length - 1]).equals(this.treeTableModel.getRoot())) {
            this.tableModel.handleStructureChanged();
        } else {
            TreePath path = event.getTreePath();
            int row;
            if ((row = this.tree.getRowForPath(path)) == -1) {
                return;
            }

            RowRange range = this.tableModel.getVisibleRange();
            if (row > range.getMax() || row < range.getMin()) {
                return;
            }

            this.tableModel.fireTableRowsUpdated(row, row);
        }

    }
}
