/*
 * Runnable that fires a rows-updated event over the owner's current visible range, from its min
 * row to its max row.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

class VisibleRowsUpdatedTask implements Runnable
{
	final TreeTableAdapterModel owner;
	VisibleRowsUpdatedTask (TreeTableAdapterModel owner)
	{
		this.owner=owner;
	}
	public void run()
	{
		ConfirmDialogListener r=owner.getVisibleRange();
		owner.fireTableRowsUpdated(r.getMin(),r.getMax());
	}
}
