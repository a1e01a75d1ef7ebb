/*
 * A print call on any thread builds a PrintTask, queues it on the event thread and blocks on the
 * task's monitor until the task stores a result or error in pageResult or printError; the error is
 * rethrown as its own type. The optional page label is updated by each task.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Synchronizes print(...) method call to EDT.
 * 
 * It uses SwingUtilities.invokeLater and wait/notify to run print(...)
 * on EDT and return the result to the caller of print.
 */
public class SynchronizedPrintable implements Printable
{
    Printable delegate;
	MessageFormat labelFormat;
	JLabel pageLabel;

    public SynchronizedPrintable(Printable delegate)
    {
        this.delegate=delegate;
    }

    public Printable getPrintable()
    {
        return delegate;
    }

    public void setPageLabel(MessageFormat format,JLabel label) {
		this.labelFormat = format;
		this.pageLabel = label;
	}
	public void clearPageLabel() {
		labelFormat=null;
		pageLabel=null;

	}

    int pageResult;
    Throwable printError;
    
	public int print(Graphics g, PageFormat pf, int i) throws PrinterException
	{
		PrintTask task = new PrintTask(this,i,g,pf);

		synchronized(task) {
            
			// -1 marks no result yet; this works because Printable returns PAGE_EXISTS (0) or
			// NO_SUCH_PAGE (1).
			pageResult = -1;

			printError = null;

			// Queued while this thread holds the task monitor, so run cannot notify before wait
			// has released it. Called from the event thread itself, print would block waiting for
			// a task queued on that same thread.
			SwingUtilities.invokeLater(task);

			while (pageResult == -1 && printError == null) {
				try {
					// Looped so that a wakeup without a stored result or error goes back to
					// waiting.
					task.wait();
				} 
  				catch (InterruptedException e) {
  					// keep waiting for the task's result
  				}
			}
            
			if (printError != null) {
				if (printError instanceof PrinterException)
					throw (PrinterException)printError;

				if (printError instanceof RuntimeException)
					throw (RuntimeException)printError;

				if (printError instanceof Error)
					throw (Error)printError;
                
				throw new AssertionError(printError);
			}
			return pageResult;
		}
	}
}
