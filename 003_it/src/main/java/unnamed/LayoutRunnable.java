/*
 * Runnable that asks the split-column table to lay itself out when it runs.
 */
package unnamed;

class LayoutRunnable
implements Runnable
{
	final SplitColumnTable table;

	LayoutRunnable(SplitColumnTable t)
	{
		this.table=t;
	}

	@Override
	public void run()
	{
		table.doLayout();
	}
}
