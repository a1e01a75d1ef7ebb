package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The node of a user of the desk admin tool's scope trees.
 */
public class UserTreeNode extends DefaultMutableTreeNode {

	public UserTreeNode(Object userObject) {
		super(userObject, false);
	}
}
