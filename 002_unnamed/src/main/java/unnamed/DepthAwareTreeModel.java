package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

import it.brilevik.gatemarket.gui.ui.table.GTable;

public class DepthAwareTreeModel extends TreeTableRowModel
{
    public DepthAwareTreeModel(GTable owner)
    {
        super(owner);
    }

    /**
     * @return        the index at which the node is to be inserted; 0 when the model is not sorted.
     */
    @Override
    protected int findInsertIndex(DefaultMutableTreeNode newNode, Object newObject)
    {
        if (sortOrder != 0)
            return super.findInsertIndex(newNode, newObject);
        return 0;
    }
}
