package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree row controller that leaves nodes unordered while the sort column is
 * 0.
 */
public class TreeNodeSorter extends TreeTableRowModel {

    /**
     * Creates a {@link TreeNodeSorter} instance.
     * 
     * @param table
     *            the table on which this controller works
     */
    public TreeNodeSorter(final GTable table) {
        super(table);
    }

    @Override
    protected int findInsertIndex(final DefaultMutableTreeNode node, final Object column) {
        if (sortOrder != 0) {
            return super.findInsertIndex(node, column);
        }
        // We never sort it.
        return 0;
    }
}
