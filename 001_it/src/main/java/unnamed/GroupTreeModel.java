package unnamed;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The authorization service tool's tree: the root, its groups with their users, and clients.
 * Nodes are added to their parents by the tool; the model tells the tree of each change.
 */
public class GroupTreeModel extends DefaultTreeModel {

    public GroupTreeModel(AuthNode root) {
        super(root);
    }

    public void addGroup(AuthNode group) {
        insertNodeInto(group, (AuthNode) getRoot(), getChildCount(getRoot()));
    }

    /** The node is already added to its parent, at the end of the path. */
    public void insertNode(TreePath path, AuthNode node) {
        AuthNode parent = node.getParentNode();
        nodesWereInserted(parent, new int[] { parent.getIndex(node) });
    }

    public void removeNode(TreePath path, AuthNode node) {
        removeNodeFromParent(node);
    }

    @Override
    public void valueForPathChanged(TreePath path, Object node) {
        nodeChanged((AuthNode) path.getLastPathComponent());
    }
}
