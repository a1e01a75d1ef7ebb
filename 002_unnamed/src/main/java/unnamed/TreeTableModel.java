package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.PointCache;
import it.brilevik.gatemarket.gui.ui.table.RemovedRow;
import it.brilevik.gatemarket.gui.ui.table.TableException;

/**
 * Tree structured records.<br>
 * Records are inserted into the model through two "mechanisms":
 * <ul>
 *     <li>using the standard insertRow(Map record), which always inserts the record in the root node</li>
 *     <li>using the loadFromParent() methods, which insert the record under the node of the given parent key</li>
 * </ul>
 * Each row is identified by its primary key and a tree node is kept for each key.
 */
public class TreeTableModel extends KeyedTableModel
{
    /**
     * Single root of the tree; rows inserted without a parent key, or under an unknown parent key,
     * hang directly under it.
     */
    private DefaultMutableTreeNode root;

    private String treeColumnInternalName;

    /**
     * Maps each row key to its tree node; filled in createRow and emptied in removeRowAt, so it
     * holds exactly the live rows.
     */
    protected Map keyToNode;

    /**
     * Holds nodes of rows already taken out of the tree until the matching delete event claims
     * them in fireRowsDeleted or fireRowDeleted.
     */
    protected Map removedKeyToNode;

    /**
     * Each new row in the TreeTableModel, by calling the standard insertRow(),
     * is added in the root node.<br>
     * Use the method loadFromParent() instead.
     * @see #loadFromParent
     */
    protected DefaultMutableTreeNode parent;

    private List keys;

    private List values;

    /** list of row indices to delete during a record's removal
     * @see #removeRow
     */
    private List toRemove;

    /**
     * keyName names the primary-key column; treeColumnInternalName names the column shown as the
     * tree.
     */
    public TreeTableModel(String keyName, String treeColumnInternalName)
    {
        super(keyName);
        this.treeColumnInternalName = treeColumnInternalName;
        root = new DefaultMutableTreeNode();
        keyToNode = Collections.synchronizedMap(new HashMap());
        removedKeyToNode = Collections.synchronizedMap(new HashMap());
        keys = Collections.synchronizedList(new ArrayList());
        values = Collections.synchronizedList(new ArrayList());
        toRemove = Collections.synchronizedList(new ArrayList());
    }

    /**
     * Looks only at direct children of p, or of the root when p is null; deeper descendants are
     * not found.
     */
    public boolean containsNode(TreeNode node, TreeNode p)
    {
        if (node == null)
            return false;
        if (p != null)
            return p.getIndex(node) != -1;
        return root.getIndex(node) != -1;
    }

    public TreeNode nodeForKey(Object nodeKey) {
        return (TreeNode)keyToNode.get(nodeKey);
    }

    public Object getNodeValue(TreeNode node)
    {
        return ((DefaultMutableTreeNode)node).getUserObject();
    }

    @Override
    protected GTableModelEvent creteGTableModelEvent()
    {
        return new NodeRowModel(this);
    }

    public String getTreeColumnInternalName()
    {
        return treeColumnInternalName;
    }

    /**
     * To insert a row inside the tree use loadFromParent() instead.
     * @param record insert a record in the table
     * @return the row's key
     * @throws TableException
     * @see #loadFromParent
     */
    @Override
    synchronized public Object addRow(Map record) throws TableException
    {
        // createRow reads parent, so it must be set before super.insertRow is called.
        parent = root;
        return super.addRow(record);
    }

    /**
     * An unknown nodeKey falls back to the root instead of failing, so the row is still stored,
     * but at the top level.
     */
    public synchronized Object loadFromParent(Map record, Object nodeKey) throws TableException
    {
        // if no parent as then root.
        if (nodeKey == null) {
            parent = root;
        } else {
            parent = (DefaultMutableTreeNode)nodeForKey(nodeKey);
            if (parent == null)
                parent = root;   // defensive
        }
        return super.addRow(record);
    }

    public synchronized List loadListFromParent(List records, Object nodeKey) throws TableException
    {
        if (nodeKey == null) {
            parent = root;
        } else {
            parent = (DefaultMutableTreeNode)nodeForKey(nodeKey);
            if (parent == null)
                parent = root;   // defensive
        }
        return super.addRows(records);
    }

    /**
     * Called by the superclass for each new row; relies on parent having been set by the calling
     * insert method.
     */
    @Override
    protected Object iAddRow(Map rowValues, int index)
    {
        Object key = super.iAddRow(rowValues, index);
        DefaultMutableTreeNode leaf = new DefaultMutableTreeNode(key);

        leaf.setUserObject(key);
        keyToNode.put(key, leaf);
        // DefaultMutableTreeNode.add already sets the child's parent, so the next line only
        // repeats it.
        parent.add(leaf);
        leaf.setParent(parent);
        return key;
    }

    @Override
    synchronized public List addRows(List vector) throws TableException
    {
        // Bulk inserts always go under the root; use loadListFromParent for a subtree.
        return loadListFromParent(vector, root);
    }

    @Override
    protected RemovedRow iRemoveRow(int row)
    {
        RemovedRow removedRow = super.iRemoveRow(row);
        Object key = removedRow.key;

        // The node must exist for the key; a row with no node would throw here.
        DefaultMutableTreeNode leaf = (DefaultMutableTreeNode)keyToNode.remove(key);
        leaf.removeFromParent();

        // Parked so the delete event fired afterwards can still reach the detached node.
        removedKeyToNode.put(key, leaf);
        return removedRow;
    }

    /**
     * @param key the key of the record to be removed.
     * @return  a map with all the removed records (subrecords/ranges).
     */
    @Override
    synchronized public Map removeRow(Object key)
    {
        int rowIndex = getRowByKey(key);
        if (rowIndex == -1)
            return null;

        toRemove.clear();
        // Collects the row of the key plus all its descendants, depth first.
        collectSubtreeIndices(toRemove, key);
        // important: the rows *must* be deleted backwards
        Collections.sort(toRemove);

        Map map = new HashMap();
        keys.clear();
        values.clear();

        // Deleting from the highest index down keeps the lower indices still to be removed valid,
        // since each deletion shifts the rows after it.
        for(int i = toRemove.size()-1; i>=0; i--) {
            rowIndex = ((Integer)toRemove.get(i)).intValue();
            RemovedRow removedRow = iRemoveRow(rowIndex);
            updateStructsAfterRemove(rowIndex);

            Object rkey = removedRow.key;
            values.add(removedRow.data);
            keys.add(rkey);
            map.put(rkey, removedRow.data);
        }
        // Range is the lowest and highest removed index; keys arrive in descending row order.
        fireTableRowsDeleted(keys, values, ((Integer)toRemove.get(0)).intValue(), ((Integer)toRemove.get(toRemove.size()-1)).intValue(), event);
        return map;
    }

    /**
     * Fill the list with all the subtree's node index belonging to the parent key.
     * @param indexes   the list of the indexes of the rows belonging to the subtree.
     * @param key       the subtree is identified by this parent key.
     */
    private void collectSubtreeIndices(List indexes, Object key)
    {
        indexes.add(PointCache.integerOf(getRowByKey(key)));
        TreeNode leaf = nodeForKey(key);
        int count = leaf.getChildCount();
        if (count == 0)
            return;
        for(int i=0; i<count; i++) {
            TreeNode child = leaf.getChildAt(i);
            collectSubtreeIndices(indexes, getNodeValue(child));
        }
    }

    @Override
    synchronized public List removeRow(int startRangeIndex, int endRangeIndex)
    {
        // Range removal is not supported because it would ignore the tree structure.
        throw new UnsupportedOperationException();
    }

    @Override
    public void fireTableRowsDeleted(List keys, List values, int startRangeIndex, int endRangeIndex, GTableModelEvent event)
    {
        // The event is the NodeRowModel built by createEvent; each fire method refills its node
        // list before delegating.
        NodeRowModel rr = (NodeRowModel)event;
        rr.getNodes().clear();

        for (int i = 0; i < keys.size(); i++)
        {
            // Takes the parked node, so a second delete event for the same key gets null.
            rr.getNodes().add(removedKeyToNode.remove(keys.get(i)));
        }
        super.fireTableRowsDeleted(keys, values, startRangeIndex, endRangeIndex, event);
    }

    @Override
    public void fireTableRowDeleted(Object key, Object rowValues, int index, GTableModelEvent event)
    {
        NodeRowModel rr = (NodeRowModel)event;
        rr.getNodes().clear();

        rr.getNodes().add(removedKeyToNode.remove(key));
        super.fireTableRowDeleted(key, rowValues, index, event);
    }

    @Override
    public void fireTableRowsInserted(List keys, int startRangeIndex, int endRangeIndex, GTableModelEvent event)
    {
        NodeRowModel rr = (NodeRowModel)event;
        rr.getNodes().clear();

        for (int i = 0; i < keys.size(); i++)
        {
            rr.getNodes().add(keyToNode.get(keys.get(i)));
        }
        super.fireTableRowsInserted(keys, startRangeIndex, endRangeIndex, event);
    }

    @Override
    public void fireTableRowInserted(Object key, int index, GTableModelEvent event)
    {
        NodeRowModel rr = (NodeRowModel)event;
        rr.getNodes().clear();

        rr.getNodes().add(keyToNode.get(key));
        super.fireTableRowInserted(key, index, event);
    }

    @Override
    public void fireTableRowsUpdated(List keys, List values, int startRangeIndex, int endRangeIndex, GTableModelEvent event)
    {
        NodeRowModel rr = (NodeRowModel)event;
        rr.getNodes().clear();

        for (int i = 0; i < keys.size(); i++)
        {
            rr.getNodes().add(keyToNode.get(keys.get(i)));
        }
        super.fireTableRowsUpdated(keys, values, startRangeIndex, endRangeIndex, event);
    }

    @Override
    public void fireTableRowUpdated(Object key, Object rowValues, int index, GTableModelEvent event)
    {
        NodeRowModel rr = (NodeRowModel)event;
        rr.getNodes().clear();

        rr.getNodes().add(keyToNode.get(key));
        super.fireTableRowUpdated(key, rowValues, index, event);
    }

    @Override
    public void fireTableCellUpdated(Object key, int columnIndex, Object rowValues, GTableModelEvent event)
    {
        NodeRowModel rr = (NodeRowModel)event;
        rr.getNodes().clear();

        rr.getNodes().add(keyToNode.get(key));
        super.fireTableCellUpdated(key, columnIndex, rowValues, event);
    }
}
