package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * A node of the authorization service tool's tree: the root, a group, a user or a client, with the
 * entity type the AS messages carry (1 root, 2 group, 3 user, 4 a user's client, 5 a client under
 * the root). Its key ("type.value", or the client's path key) is the FilterColumn of its filter
 * rows; it keeps the rows changed and not yet sent, and counts its and its children's filters.
 */
public class AuthNode extends DefaultMutableTreeNode {

    private final int type;
    private final String value;
    private final String label;
    private String key;
    /** The client's code, where its handle is not its name. */
    protected String code;
    private boolean invalid;
    private boolean pending;
    private boolean defaultClient;
    private int filters;
    private final Map pendingRows = new LinkedHashMap();

    public AuthNode(String value, String label, int type) {
        this.type = type;
        this.value = value;
        this.label = label;
        this.key = UiUtils.nodeKey(value, type);
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFilterColumn() {
        return key;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public TreePath getTreePath() {
        return new TreePath(getPath());
    }

    public AuthNode getParentNode() {
        return (AuthNode) getParent();
    }

    public void addChild(AuthNode child) {
        add(child);
    }

    /** The tree model may have taken the child out already. */
    public void removeChild(AuthNode child) {
        if (child.getParent() == this) {
            remove(child);
        }
    }

    public List getChildren() {
        return children == null ? new ArrayList() : new ArrayList(children);
    }

    /** Clients hang under the root and under users. */
    public boolean isClientContainer() {
        return type == 1 || type == 3;
    }

    public boolean isDefault() {
        return defaultClient;
    }

    public void setDefault(boolean defaultClient) {
        this.defaultClient = defaultClient;
    }

    public boolean hasDefaultClient() {
        return defaultClient;
    }

    /** The container whose default client this node is, or this node. */
    public AuthNode getDefaultNode() {
        AuthNode parent = getParentNode();
        return parent != null && parent.isDefault() ? parent : this;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /* The rows changed on this node and not yet sent, one action a row and table. */

    public void addPendingRow(String rowKey, int tableId, int action) {
        pendingRows.put(tableId + "|" + rowKey, new RowAction(rowKey, tableId, action));
    }

    public void setRowAction(String rowKey, int tableId, int action) {
        RowAction known = (RowAction) pendingRows.get(tableId + "|" + rowKey);
        // a row added and then edited is still sent as an add
        if (known == null || known.getType() != RowAction.ADD) {
            addPendingRow(rowKey, tableId, action);
        }
    }

    public void markRowRemoved(String rowKey, int tableId) {
        addPendingRow(rowKey, tableId, RowAction.REMOVE);
    }

    public void removeFilterRow(String rowKey, int tableId) {
        pendingRows.remove(tableId + "|" + rowKey);
    }

    public Iterator getPendingRows() {
        return new ArrayList(pendingRows.values()).iterator();
    }

    public void clearPending() {
        pendingRows.clear();
        pending = false;
    }

    public boolean canUpdate(boolean recursively) {
        if (pending || !pendingRows.isEmpty()) {
            return true;
        }
        if (recursively) {
            for (Iterator it = getChildren().iterator(); it.hasNext();) {
                if (((AuthNode) it.next()).canUpdate(true)) {
                    return true;
                }
            }
        }
        return false;
    }

    /* The filter count shown beside the node. */

    public void inc() {
        filters++;
    }

    public void dec() {
        filters--;
    }

    /** A filter row of this node changed at the server: the row is no longer pending. */
    public void refreshRow(String tableId, Object rowKey, String status, String column, boolean deleted,
            GroupTreeModel model) {
        pendingRows.remove(tableId + "|" + rowKey);
        model.valueForPathChanged(getTreePath(), this);
    }

    @Override
    public String toString() {
        return (invalid ? "! " : "") + (label.length() > 0 ? label : value) + (filters > 0 ? " (" + filters + ")" : "")
            + (canUpdate(false) ? " *" : "");
    }
}
