package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A userobject for a {@link DefaultMutableTreeNode}.<br>
 * The values on acolumn can be accessed by a column name.<br><br>
 * The isRoot(...)-method allows to check if the holding {@link DefaultMutableTreeNode} has
 * some TreeRowData-child-nodes or not.<br><br>
 * To display values, the get(name)-method can be used. In the shown case, the toString
 * method is overwritten, so that it returns the value of a column (resolved by the
 * keyResolver). This is especially useful if the currently used tree-implementation has
 * no columns and the value of a column should be displayed like a node.
 *
 */
public class TreeRowData {

    // holds the tree column names and their values
    private Map attributes;

    private boolean isRoot;

    // used to resolve a column name for a TreeNode
    private RowKeyResolver keyResolver;

    /**
     * Creates a row object.
     * @param isRoot true if it belongs to a {@link DefaultMutableTreeNode} that is root or that
     * should hold other TreeRowData-{@link DefaultMutableTreeNode}s as children.<br>
     * @param keyResolver resolves the key whose value is returned if toString is called
     * (good for trees without columns/headers).
     */
    public TreeRowData(boolean isRoot, RowKeyResolver keyResolver) {
        this.isRoot = isRoot;
        this.keyResolver = keyResolver;
        attributes = new HashMap();
    }

    public void putAll(Map attrbs) {
        Iterator i = attrbs.keySet().iterator();
        while (i.hasNext()) {
            Object key = i.next();
            add((String) key, attrbs.get(key));
        }
    }

    /**
     * Adds (the name of) a column to the userobject with the related (column) value.
     * @param columnName
     * @param value
     */
    public void add(String columnName, Object value) {
        attributes.put(columnName, value);
    }

    public Object get(String columnName) {
        return attributes.get(columnName);
    }

    /**
     * 
     * @return true if a {@link DefaultMutableTreeNode} is "root" - that means it can have some
     * TreeRowData-children as childs in the tree. Otherwise false.
     */
    public boolean isRoot() {
        return isRoot;
    }

    public Map getAttributes() {
        return attributes;
    }

    /**
     * @return the value of the column resolved by the keyResolver as string, or null if there is none
     */
    @Override
    public String toString() {
        Object value = attributes.get(keyResolver.getTreeColumnName(isRoot()));
        if (value == null)
            return null;
        return value.toString();
    }
}
