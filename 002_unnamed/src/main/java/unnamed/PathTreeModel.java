package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeNode;

import it.brilevik.gatemarket.gui.ui.table.TableException;

/**
 * Tree table model whose nodes are built from a path of column values.<br>
 * For a record, each column listed in the path gives the value of one tree level; the key of a node
 * is built by joining the parent key and the node value with a '.' separator, starting from "root"
 * (i.e. root.link.off the runs.2y3y).<br>
 * Missing ancestor nodes are created while a record is added.<br>
 * When an element of the path is empty and empty nodes are not shown, the record can't be stored
 * and a <code>NoPathException</code> is thrown.
 */
public class PathTreeModel extends TreeTableModel
{
    /**
     * Prefix of every path key; a first-level node "a" gets the key "root.a".
     */
    private final static String ROOT = "root";

    private boolean showEmptyNode;

    /**
     * The column holding the tree node's label.
     */
    private String treeColumnName;

    private String keyColumnName;

    private String defaultNodeValue;

    public PathTreeModel(String keyColumnName, String treeColumnName, boolean showEmptyNode)
    {
        this(keyColumnName, treeColumnName, "", showEmptyNode);
    }

    /**
     * @param keyColumnName     the property holding the internal key of each tree node.
     * @param treeColumnName    the property holding the tree node's label.
     * @param nodevalue         the value replacing an empty path element when empty nodes are shown.
     * @param showEmptyNode     tells the class to show or not empty rows, i.e. position in the tree between
     *                          a father and a child if the node name is null.
     */
    public PathTreeModel(String keyColumnName, String treeColumnName, String nodevalue, boolean showEmptyNode)
    {
        super(keyColumnName, treeColumnName);
        this.showEmptyNode = showEmptyNode;
        this.treeColumnName = treeColumnName;
        this.keyColumnName = keyColumnName;
        this.defaultNodeValue = nodevalue;
    }

    /**
     * Stores the record, through <code>updateRow</code>, at the node built from the path,
     * creating the missing ancestors.
     * @param record    the <i>record</i> to be added
     * @param columns   column names of the record that are element of the path
     * @see #insertRecord
     */
    public void addRecord(Map record, List columns) throws TableException, NoPathException
    {
        Map localRecord = new HashMap(record);
        Object parentKey = ensureAncestors(localRecord, columns);
        // The last column of the path is the record's own node; the ones before it are ancestors.
        String nodeValue = getColumnValue(localRecord, columns, columns.size()-1);
        if (nodeValue == null)
            throw new NoPathException();
        String currentKey = buildPath(parentKey, nodeValue);

        localRecord.put(keyColumnName, currentKey);
        localRecord.put(treeColumnName, nodeValue);

        update(currentKey, localRecord);
    }

    /**
     * Always inserts, under the deepest ancestor, which ensureAncestors creates if missing.
     */
    public Object insertRecord(Map record, List columns) throws TableException, NoPathException
    {
        Map localRecord = new HashMap(record);
        Object parentKey = ensureAncestors(localRecord, columns);
        String nodeValue = getColumnValue(localRecord, columns, columns.size()-1);
        if (nodeValue == null)
            throw new NoPathException();
        String currentKey = buildPath(parentKey, nodeValue);

        localRecord.put(keyColumnName, currentKey);
        localRecord.put(treeColumnName, nodeValue);
        return loadFromParent(localRecord, parentKey);
    }

    /**
     * Builds the key of the deepest ancestor without touching the model; null when an ancestor
     * value is empty and empty nodes are hidden, or when the path has a single column.
     */
    public Object resolvePath(Map data, List columnPath)
    {
        int i = 0;
        boolean ok = true;
        String currentKey = null;

        while (i<columnPath.size()-1 && ok == true)
        {
            String nodeValue = (String)data.get((String)columnPath.get(i));
            nodeValue = normalizeNodeValue(nodeValue);
            if (nodeValue != null)
            {
                currentKey = buildPath(currentKey, nodeValue);
                i++;
            }
            else
                ok = false;
        }
        return ok ? currentKey : null;
    }

    /**
     * Walks down the existing ancestors, then creates those still missing; returns the key of the
     * last one, or null for a single-column path.
     */
    public Object ensureAncestors(Map record, List columnPath) throws TableException, NoPathException
    {
        Object currentKey = null;
        int i = 0;
        boolean found = false;
        boolean ok = true;

        // select all the parents and grandparents that exists, if any.
        // then creates the missing one.
        while (i < columnPath.size() - 1 && !found && ok)
        {
            String nodeValue = (String)record.get((String)columnPath.get(i));
            nodeValue = normalizeNodeValue(nodeValue);
            if (nodeValue != null)
            {
                Object nodeKey = buildPath(currentKey, nodeValue);

                TreeNode node = nodeForKey(nodeKey);
                if (node == null)
                    found = true;
                else
                {
                    currentKey = getNodeValue(node);
                    i++;
                }
            }
            else
                ok = false;
        }

        if (ok)
        {
            Map data = new HashMap();

            // the parents does not exist and must be created
            Object parentKey = currentKey;
            String nodeValue = null;
            // create the missing ancestors
            while (i < columnPath.size() - 1)
            {
                nodeValue = getColumnValue(record, columnPath, i);
                if (nodeValue == null)
                    throw new NoPathException();
                // create the parent node
                currentKey = buildPath(parentKey, nodeValue);

                Map t = new HashMap();

                t.put(keyColumnName, currentKey);
                t.put(treeColumnName, nodeValue);

                // Each created ancestor also carries the path values of the ancestors created
                // before it in this call.
                data.put(columnPath.get(i), nodeValue);
                t.putAll(data);

                loadFromParent(t, parentKey);

                parentKey = currentKey;
                i++;
            }
            return parentKey;
        }
        
        // an element of the path has no value
        throw new NoPathException();
    }

    private String getColumnValue(Map record, List columnPath, int index)
    {
        String nodeValue = (String)record.get((String)columnPath.get(index));
        nodeValue = normalizeNodeValue(nodeValue);
        return nodeValue;
    }

    /**
     * For example parent "root.a" and value "b" give "root.a.b"; a null value appears as "null".
     */
    public String buildPath(Object currentKey, String nodevalue)
    {
        nodevalue = normalizeNodeValue(nodevalue);

        StringBuffer sb = new StringBuffer();
        sb.append(currentKey == null ? ROOT : currentKey);
        sb.append('.');
        sb.append(nodevalue);
        return sb.toString();
    }

    /**
     * Empty or null values become defaultNodeValue when empty nodes are shown; otherwise null,
     * which marks the path as broken.
     */
    public String normalizeNodeValue(String nodeValue)
    {
        if ((nodeValue == null || nodeValue.length() == 0))
        {
            if (showEmptyNode)
                nodeValue = defaultNodeValue;
            else
                nodeValue = null;
        }
        return nodeValue;
    }

    /**
     * Notifies the listeners that the given rows were updated.
     * @param startRangeIndex the row's start index of the update set
     * @param endRangeIndex   the row's end index of the update set
     */
    public void fireRowsRemoved(List keys, List values, int startRangeIndex, int endRangeIndex)
    {
        super.fireTableRowsUpdated(keys, values, startRangeIndex, endRangeIndex, event);
    }

    public void fireRowRemoved(Object key, Object rowValues, int index)
    {
        super.fireTableRowUpdated(key, rowValues, index, event);
    }

    public void fireRowValueChanged(Object cellKey, String columnName)
    {
        super.fireTableCellUpdated(cellKey, getColumnIndex(columnName), null, event);
    }
}
