package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the authorization service tool's tree: the root, a group, a user or a client, each
 * with the entity type the AS messages carry (1 root, 2 group, 3 user, 4 a user's client, 5 a
 * client under the root), its key and its shown value.
 */
public class AuthNode extends DefaultMutableTreeNode {

    private final int type;
    private final String key;
    private boolean invalid;

    public AuthNode(int type, String key, String value) {
        super(value);
        this.type = type;
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return (String) getUserObject();
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public javax.swing.tree.TreePath getTreePath() {
        return new javax.swing.tree.TreePath(getPath());
    }
}
