/*
 * Runnable that fires a rows-inserted event for startRow..endRow, then reapplies the tree
 * selection rows read before the event; with no selection it leaves selection alone.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

class RowsInsertedSelectionTask implements Runnable
{
	final int startRow,endRow;
	final TreeTableAdapterModel owner;
	
	RowsInsertedSelectionTask(TreeTableAdapterModel owner, int startRow, int endRow)
	{
		this.owner=owner;
		this.startRow=startRow;
		this.endRow=endRow;
	}
	
	public void run()
	{
		int[] rows=owner.tree.getSelectionRows();
		owner.fireTableRowsInserted(startRow,endRow);
		if(rows!=null)
			owner.tree.setSelectionRows(rows);
	}
}
