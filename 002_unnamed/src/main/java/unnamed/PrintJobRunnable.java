/*
 * Runs job.print with the given attributes, off the event thread. Any Throwable it raises is
 * stored in the pane's printError while the shared lock is held, and the finally block queues
 * CloseAbortDialogRunnable on the event thread, so the abort dialog is closed whether print
 * returns or throws.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.print.PrinterJob;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

class PrintJobRunnable implements Runnable {

    final PrinterJob job;
    final PrintRequestAttributeSet attributes;
    /**
     * Monitor held while pane.printError is written, shared with the code that created this task.
     */
    final Object lock;
    final JDialog abortDialog;
    final WindowAdapter abortWindowListener;
    final DualTablePane pane;

    PrintJobRunnable(DualTablePane pane, PrinterJob job, PrintRequestAttributeSet attributes, Object lock, JDialog abortDialog, WindowAdapter abortWindowListener) {
        this.pane = pane;
        this.job = job;
        this.attributes = attributes;
        this.lock = lock;
        this.abortDialog = abortDialog;
        this.abortWindowListener = abortWindowListener;
    }

    public void run() {
        try {
            job.print(attributes);
        } catch (Throwable throwable) {
            synchronized (lock) {
                pane.printError = throwable;
            }
        } finally {
            SwingUtilities.invokeLater(new CloseAbortDialogRunnable(this));
        }
    }
}
