/*
 * Runnable that fires a rows-inserted event for startRow..endRow, then expands the path of the
 * model's root in the tree.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class RowsInsertedExpandTask implements Runnable
{
	final int startRow,endRow;
	final TreeTableAdapterModel owner;
	
	RowsInsertedExpandTask(TreeTableAdapterModel owner, int startRow, int endRow)
	{
		this.owner=owner;
		this.startRow=startRow;
		this.endRow=endRow;
	}
	
	public void run()
	{
		owner.fireTableRowsInserted(startRow,endRow);
		// The root must be a DefaultMutableTreeNode; its getPath gives the node chain used to
		// build the TreePath.
		TreePath temp=new TreePath(((DefaultMutableTreeNode)owner.treeTableModel.getRoot()).getPath());
		owner.tree.expandPath(temp);
		// The row height is read before updateUI and set back afterward so the UI refresh leaves
		// it unchanged.
		int x=owner.tree.getRowHeight();
		owner.tree.updateUI();
		owner.tree.setRowHeight(x);
	}
}
