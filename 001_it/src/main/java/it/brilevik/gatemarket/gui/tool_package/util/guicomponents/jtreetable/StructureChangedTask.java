/*
 * Runnable that fires a table structure change, then reapplies the tree selection rows read before
 * it, if any were selected.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

class StructureChangedTask implements Runnable
{
	final TreeTableAdapterModel owner;
	
	StructureChangedTask(TreeTableAdapterModel owner)
	{
		this.owner=owner;
	}
	
	public void run()
	{
		int[] rows=owner.tree.getSelectionRows();
		owner.fireTableStructureChanged();
		if(rows!=null)
			owner.tree.setSelectionRows(rows);
	}
}
