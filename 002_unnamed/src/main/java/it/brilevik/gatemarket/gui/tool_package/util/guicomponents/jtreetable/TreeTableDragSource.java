/*
 * Starts a copy drag from a tree table and packs the dragged rows into a transferable tree.
 * dragGestureRecognized asks a subclass for row indices. It then copies each row's TreeRowData
 * attributes, plus the whole subtree for branch rows, into DefaultTreeNode objects under one
 * holder root. The table's dragging flag is set before the drag starts and cleared in dragDropEnd,
 * which lets TreeTableDropTarget refuse a drop onto the table the drag came from.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public abstract class TreeTableDragSource implements DragGestureListener, DragSourceListener {

    final TreeTable treeTable;

    /**
     * 
     * @param treeTable the parent treeTable
     */
    public TreeTableDragSource(TreeTable treeTable) {
        this.treeTable = treeTable;
    }

    protected TreeTable getTreeTable() {
        return treeTable;
    }

    /**
     * Called by the DragSource within treeTable when a drag process starts
     */
    public void dragGestureRecognized(DragGestureEvent event) {
        // A null or empty row array means there is nothing to drag, so no drag is started.
        int[] draggedRows = getDraggedRows(event);
        if (draggedRows == null || draggedRows.length == 0)
            return;

        TreeTable treeTable = getTreeTable();
        JTree tree = treeTable.getTree();

        // Dummy root collecting one node per dragged row
        DefaultTreeNode root = new DefaultTreeNode();
        // Only the first dragged row is checked for being the tree root (a node with no parent);
        // SelectedRowsDragSource returns {0} in that case.
        TreePath pathCandidate = tree.getPathForRow(draggedRows[0]);
        DefaultMutableTreeNode candidate = (DefaultMutableTreeNode) pathCandidate.getLastPathComponent();
        DefaultMutableTreeNode[] nodes = null;
        if (candidate.getParent() == null) {
            // Dragging the root is replaced by dragging each of its direct children. Both arrays
            // are sized to the root's child count, and nodes holds the child nodes so the loop
            // below takes them from the array instead of from a row.
            draggedRows = new int[((DefaultMutableTreeNode) ((ExpandedPathsModel) treeTable.getModel()).getRoot())
                    .getChildCount()];
            nodes = new DefaultMutableTreeNode[draggedRows.length];
            int i = 0;
            for (Enumeration e = candidate.children(); e.hasMoreElements();) {
                DefaultMutableTreeNode node = nodes[i] = (DefaultMutableTreeNode) e.nextElement();
                TreeNode[] path = node.getPath();
                draggedRows[i] = tree.getRowForPath(new TreePath(path));
                i++;
            }
        }

        for (int i = 0; i < draggedRows.length; i++) {
            TreePath path = tree.getPathForRow(draggedRows[i]);
            // Each dragged row gets its own wrapper node, so the holder root ends up with one
            // child per row, which the drop target reads back with getLeafs.
            DefaultTreeNode draggedRoot = new DefaultTreeNode();
            DefaultMutableTreeNode node = nodes != null ? nodes[i] : (DefaultMutableTreeNode) path.getLastPathComponent();
            fillNodeData(draggedRoot, node);
            root.addLeaf(draggedRoot);
        }
        TreeNodeTransferable transferable = new TreeNodeTransferable(root);
        // The flag is set before startDrag so that a drop back onto the same table can be
        // recognised and rejected.
        treeTable.setDragging(true);
        treeTable.getDragSource().startDrag(event, DragSource.DefaultCopyDrop, transferable, this);
    }

    /**
     * Stores the row's attribute map and root flag, then recurses into children only for root
     * rows. A root row therefore carries its whole subtree, while a plain row carries just its own
     * data.
     */
    public void fillNodeData(DefaultTreeNode node, DefaultMutableTreeNode treeNode) {
        TreeRowData rData = ((TreeRowData) treeNode.getUserObject());
        node.setRoot(rData.getAttributes());
        node.setIsRoot(rData.isRoot());
        if (rData.isRoot()) {
            for (Enumeration e = treeNode.children(); e.hasMoreElements();) {
                DefaultMutableTreeNode cTreeNode = (DefaultMutableTreeNode) e.nextElement();
                DefaultTreeNode child = new DefaultTreeNode();
                fillNodeData(child, cTreeNode);
                node.addLeaf(child);
            }
        }
    }

    protected void showNotDraggable(String message) {
        SwingUtilities.invokeLater(new DragErrorNotifier(this, message));
    }

    protected abstract int[] getDraggedRows(DragGestureEvent event);

    /*
     * Methods of DragSourceListener
     */
    public void dragDropEnd(DragSourceDropEvent event) {
        // Runs when the drag ends; the dragging flag is cleared here whether or not the drop
        // succeeded.
        event.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
        treeTable.setDragging(false);
    }

    public void dragEnter(DragSourceDragEvent event) {
        event.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop);
    }

    public void dragExit(DragSourceEvent event) {
        event.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
    }

    public void dragOver(DragSourceDragEvent event) {
    }

    public void dropActionChanged(DragSourceDragEvent event) {
    }

}
