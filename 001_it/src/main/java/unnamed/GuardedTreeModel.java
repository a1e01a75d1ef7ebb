/*
 * Tree model whose node insertion and removal are keyed by the string form of each child under a
 * CategoryNode parent. An insert is skipped when a child with the same name exists, and a remove
 * is skipped when no child has that name.
 */
package unnamed;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

class GuardedTreeModel extends DefaultTreeModel {

	final RuleTree ruleTree;
	public GuardedTreeModel(RuleTree ruleTree, TreeNode node) {
		super(node);
		this.ruleTree = ruleTree;
	}

	public GuardedTreeModel(RuleTree ruleTree, TreeNode treeNode, boolean asksAllowsChildren) {
		super(treeNode, asksAllowsChildren);
		this.ruleTree = ruleTree;
	}

	public void removeNodeFromParent(MutableTreeNode node) {
		CategoryNode parentNode = (CategoryNode) node.getParent();
			// The node is looked up by its toString among the parent's children. If no child has
			// that name, the removal is skipped.
			if (parentNode.findChild(node.toString())== null)
				return;
		int[] indices= new int[1];
		indices[0]=parentNode.getIndex(node);
		parentNode.remove(indices[0]);
	}

	public void insertNodeInto(MutableTreeNode newChild, MutableTreeNode parent,
			int index) {
		CategoryNode parentNode = (CategoryNode) parent;
			// For example, inserting a second child whose toString equals an existing one leaves
			// the tree unchanged.
			if (parentNode.findChild(newChild.toString())!= null)
				return;
	parent.insert(newChild, index);
	}

}
