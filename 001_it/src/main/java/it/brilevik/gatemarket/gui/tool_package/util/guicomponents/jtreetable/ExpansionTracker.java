/*
 * Keeps the owner's listOfNodesExpanded in step with the tree: an expanded path is added once and
 * a collapsed path is removed. Either event then calls resetRowCache on the owner, because
 * expanding or collapsing changes which tree rows exist.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

class ExpansionTracker implements TreeExpansionListener
{
	final TreeTableAdapterModel owner;
	
	ExpansionTracker(TreeTableAdapterModel owner)
	{
		this.owner=owner;
	}
	
	public void treeExpanded (TreeExpansionEvent tee)
	{
		TreePath path=tee.getPath();
		if(!owner.listOfNodesExpanded.contains(path))
			owner.listOfNodesExpanded.add(path);
		owner.resetRowCache();
	}
	
	public void treeCollapsed (TreeExpansionEvent tee)
	{
		TreePath path=tee.getPath();
		if(owner.listOfNodesExpanded.contains(path))
			owner.listOfNodesExpanded.remove(tee.getPath());
		owner.resetRowCache();
	}
}
