/*
 * Runnable that turns a tree children-changed event into table update events on the owner. With no
 * child indices it fires a full data change. Otherwise it finds the tree row of each changed child
 * and fires rows-updated only for the part that overlaps the visible range.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

class ChildrenChangedTask implements Runnable
{
	final TreeModelEvent e;
	final TreeTableAdapterModel owner;
	
	ChildrenChangedTask(TreeTableAdapterModel owner,TreeModelEvent e)
	{
		this.owner=owner;
		this.e=e;
	}
	
	public void run()
	{
		if(e.getChildIndices()==null)
		{
			owner.fireTableDataChanged();
		}
		else
		{
			ConfirmDialogListener r=owner.getVisibleRange();
			int lengthofpath=e.getPath().length;
			Object[] temppath=new Object[lengthofpath+1];
			Object[] children=e.getChildren();
			int length=children.length;
			int minRow=Integer.MAX_VALUE;
			int maxRow=0;
			for(int a=0;a<length;a++)
			{
				System.arraycopy(e.getPath(),0,temppath,0,lengthofpath);
				temppath[lengthofpath]=children[a];
				TreePath path=new TreePath(temppath);
				int row=owner.tree.getRowForPath(path);
				if(row>maxRow)
					maxRow=row;
				if(row<minRow)
					minRow=row;
			}
			// Example: children at rows 3 and 7 with a visible range of 5..20 overlap, so minRow
			// is raised to 5 and rows 5..7 are updated; children at rows 22..30 would fire
			// nothing.
			if(maxRow>=r.getMin() && minRow<=r.getMax())
			{
				if(minRow<r.getMin())
					minRow=r.getMin();
				if(maxRow>r.getMax())
					maxRow=r.getMax();
				
				owner.fireTableRowsUpdated(minRow,maxRow);
			}	
		}
	}
}
