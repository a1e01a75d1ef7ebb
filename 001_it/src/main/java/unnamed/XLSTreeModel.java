package unnamed;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The Excel listener's tree of members, their users' classes and the classes' subscriptions. A
 * node that allows no children is a leaf, even before it holds data.
 */
public class XLSTreeModel extends DefaultTreeModel {

	public XLSTreeModel(XLSTreeNode root) {
		super(root, true);
	}

	/** The index of the child of that label, -1 when there is none. */
	public int getIndexOfChild(XLSTreeNode parent, String label) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i).toString().equals(label)) {
				return i;
			}
		}
		return -1;
	}

	/** Adds the node as the parent's last child and tells the tree. */
	public void insertNode(XLSTreeNode parent, XLSTreeNode node) {
		insertNodeInto(node, parent, parent.getChildCount());
	}

	public void reloadNode(XLSTreeNode node) {
		reload(node);
	}

	/** A node given as its own new value has changed its data: the tree draws it again. */
	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
		if (newValue == path.getLastPathComponent()) {
			nodeChanged((TreeNode) newValue);
		} else {
			super.valueForPathChanged(path, newValue);
		}
	}
}
