/*
 * Runs a printer job with the given attributes. Any throwable is stored in the table's printError
 * under the shared lock, and in every outcome the abort dialog is closed later on the event
 * thread.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.print.PrinterJob;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

class PrintRunnable
implements Runnable
{
	final SplitColumnTable table;
	final PrinterJob job;
	final PrintRequestAttributeSet printAttributes;
	final Object lock;
	final JDialog abortDialog;
	final WindowAdapter closeListener;

	PrintRunnable(SplitColumnTable t, PrinterJob job, PrintRequestAttributeSet aset, Object lock, JDialog abortDialog, WindowAdapter closeListener)
	{
		this.table=t;
		this.job=job;
		this.printAttributes=aset;
		this.lock=lock;
		this.abortDialog=abortDialog;
		this.closeListener=closeListener;
	}


	@Override
	public void run()
	{
		try
		{
			this.job.print(this.printAttributes);
		}catch(Throwable t)
		{
			synchronized(this.lock)
			{
				table.printError=t;
			}
		} finally
		{
			// Queued with invokeLater because Swing dialogs have to be disposed on the event
			// dispatch thread.
			SwingUtilities.invokeLater(new AbortDialogCloser(this));
		}
	}
}
