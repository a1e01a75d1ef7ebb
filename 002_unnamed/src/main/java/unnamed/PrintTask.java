/*
 * Runs one print call for a SynchronizedPrintable on the event thread: sets the optional page
 * label to the 1-based page number, calls the delegate, stores the result or any Throwable in the
 * owner's fields, and in every case notifies the waiting thread.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.print.PageFormat;

class PrintTask implements Runnable 
{
    final int pageIndex;
    final Graphics graphics;
    final PageFormat pageFormat;
    final SynchronizedPrintable owner;
    
    PrintTask(SynchronizedPrintable owner, int i, Graphics g, PageFormat pf) {
        this.owner=owner;
        pageIndex = i;
        graphics = g;
        pageFormat = pf;
    }

    /**
     * Synchronized because notifyAll needs this task's monitor, the one print waits on.
     */
    public synchronized void run() {

        try {
            if(owner.pageLabel!=null)
            {
                Object[] args={ new Integer(pageIndex+1) };
				
                owner.pageLabel.setText(owner.labelFormat.format(args));

            }
            
            owner.pageResult = owner.delegate.print(graphics, pageFormat, pageIndex);
        }
        catch (Throwable x) {
            owner.printError = x;
        }
        finally {
            notifyAll();
        }
    }    
}
