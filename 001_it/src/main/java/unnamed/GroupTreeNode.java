package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The node of a group of the desk admin tool's scope trees, holding its users.
 */
public class GroupTreeNode extends DefaultMutableTreeNode {

	public GroupTreeNode(Object userObject) {
		super(userObject, true);
	}
}
