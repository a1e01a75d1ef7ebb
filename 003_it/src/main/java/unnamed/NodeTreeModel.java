package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class NodeTreeModel {

	private DefaultTreeModel model;
	/**
	 * Holds desk nodes as direct children of one root.
	 */
	private TreeNode root = new DefaultMutableTreeNode("root");

	/** constructor */
	public NodeTreeModel() {
		model = new DefaultTreeModel(root);
	}

	/** @return the TreeModel */
	public TreeModel getModel() {
		return model;
	}

	/**
	 * @param node - a MutableTreeNode
	 * the node is added to the TreeModel if it's not yet present
	 * @return true if the node has been added
	 */
	public boolean addNode(MutableTreeNode node) {
		int index = indexOfNode(node);
		if (index != -1) return false;
		model.insertNodeInto(node, (MutableTreeNode) root, root.getChildCount());
		return true;
	}

	/** @return the index of a given node or -1 if it not exists */
	private int indexOfNode(MutableTreeNode node) {
		int pos = 0;
		boolean found = false;
		while (!found && pos < model.getChildCount(root)) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) model.getChild(root, pos);
			found = n.toString().equals(node.toString());
			pos += (found ? 0 : 1);
		}
		return (found ? pos : -1);
	}

	/** removes a given node */
	public void removeNode(MutableTreeNode node) {
		int index = indexOfNode(node);
		if (index == -1) return;
		model.removeNodeFromParent((MutableTreeNode) root.getChildAt(index));
	}
}
