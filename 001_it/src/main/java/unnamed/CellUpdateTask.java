/*
 * Runnable that, when run, clears the target table by casting it to CellPanel and setting a null
 * CellValue.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

class CellUpdateTask implements Runnable {
	
	final CellUpdater owner; 
	final GTable target;

	CellUpdateTask (	final CellUpdater owner, 
							final GTable target)
	{
		this.owner = owner; 
		this.target = target;
	}

	public void run ()
	{
		((CellPanel)target).setValue ((CellValue)null);
	}
	

}
