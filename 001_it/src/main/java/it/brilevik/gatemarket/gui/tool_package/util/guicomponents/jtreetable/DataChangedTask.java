/*
 * Runnable that fires a full table data change, then reapplies the tree selection rows read before
 * it, if there were any.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

class DataChangedTask implements Runnable
{
	final TreeTableAdapterModel owner;
	
	DataChangedTask(TreeTableAdapterModel owner)
	{
		this.owner=owner;
	}
	
	public void run()
	{
		int[] rows=owner.tree.getSelectionRows();
		owner.fireTableDataChanged();
		if(rows!=null)
			owner.tree.setSelectionRows(rows);
	}
}
