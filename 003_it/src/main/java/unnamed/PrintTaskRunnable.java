/*
 * Wraps the printable in a PrintTask and prints the table with it. The printable must be a
 * WrappedPrintable; otherwise the cast fails and, like any other throwable, the error is printed
 * and stored in the table's printError under the shared lock.
 */
package unnamed;

import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.print.attribute.PrintRequestAttributeSet;

class PrintTaskRunnable
implements Runnable
{
	final SplitColumnTable table;
	final Printable printable;
	final PrinterJob job;
	final PrintRequestAttributeSet printAttributes;
	final Object lock;

	PrintTaskRunnable(SplitColumnTable t, Printable printable, PrinterJob job, PrintRequestAttributeSet aset, Object lock)
	{
		this.table=t;
		this.printable=printable;
		this.job=job;
		this.printAttributes=aset;
		this.lock=lock;
	}


	@Override
	public void run()
	{
		try
		{
			WrappedPrintable wrappedPrintable=(WrappedPrintable)this.printable;
			PrintTask task=new PrintTask(wrappedPrintable, this.job, this.printAttributes);
			task.print(table);
		} catch(Throwable t)
		{
			t.printStackTrace();
			synchronized(this.lock)
			{
				this.table.printError=t;
			}
		}
	}
}
