/*
 * Tree model whose insertNodeInto inserts the child and then fires the insertion event with the
 * index the parent reports for it.
 */
package it.brilevik.gatemarket.gui.dictionary;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

class InsertingTreeModel extends DefaultTreeModel {
	final DictionaryDialog dialog;

	InsertingTreeModel(DictionaryDialog dialog, TreeNode root) {
		super(root);
		this.dialog = dialog;
	}

	@Override
	public void insertNodeInto(MutableTreeNode newChild, MutableTreeNode parent, int index) {
		parent.insert(newChild, index);
		int[] newIndexs = new int[1];
		// The index is read back from the parent rather than reusing the requested one, so the
		// event matches where the node actually ended up.
		newIndexs[0] = parent.getIndex(newChild);
		nodesWereInserted(parent, newIndexs);
	} // insertNodeInto()

} // InsertingTreeModel
