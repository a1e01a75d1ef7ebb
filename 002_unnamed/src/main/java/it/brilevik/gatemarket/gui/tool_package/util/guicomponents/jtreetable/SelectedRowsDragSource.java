/*
 * Picks the rows to drag from the table's current selection, mapping each selected row to its tree
 * node. When the root is selected, only row 0 is returned, and the drag source then expands it
 * into the root's children.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.awt.dnd.DragGestureEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class SelectedRowsDragSource extends TreeTableDragSource {

    public SelectedRowsDragSource(TreeTable treeTable) {
        super(treeTable);
    }

    protected int[] getDraggedRows(DragGestureEvent event) {
        TreeTable treeTable = getTreeTable();
        int[] selectedRows = treeTable.getSelectedRows();
        Object dragSource = null;
        boolean containsRoot = false;
        List selection = new ArrayList(selectedRows.length);
        // If the root is among the selected rows, only row 0 is dragged
        int index = 0;
        // The scan stops at the first node without a parent, and rows collected before it are
        // discarded. For selection {2, 0, 5} with row 0 as the root, row 2 is collected, the loop
        // stops at 0, and the result is {0}.
        while (index < selectedRows.length && !containsRoot) {
            int row = selectedRows[index];
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeTable.getTree().getPathForRow(row).getLastPathComponent();
            if (node.getParent() == null) {
                containsRoot = true;
            } else
                selection.add(new Integer(row));
            index++;
        }
        int[] draggedRows = null;
        if (containsRoot)
            draggedRows = new int[] { 0 };
        else {
            draggedRows = new int[selection.size()];
            for (int i = 0; i < selection.size(); i++)
                draggedRows[i] = ((Integer) selection.get(i)).intValue();
        }

        return draggedRows;
    }
}
