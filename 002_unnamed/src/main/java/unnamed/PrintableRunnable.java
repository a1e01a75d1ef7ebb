/*
 * Opens a print preview window for the given printable, job and attributes, and registers the pane
 * as its preview listener; the printable must be a SynchronizedPrintable, since it is cast before
 * use.
 */
package unnamed;

import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.print.attribute.PrintRequestAttributeSet;

class PrintableRunnable implements Runnable {

    final Printable printable;
    final PrinterJob job;
    final PrintRequestAttributeSet attributes;
    final Object lock;
    final DualTablePane pane;

    PrintableRunnable(DualTablePane pane, Printable printable, PrinterJob job, PrintRequestAttributeSet attributes, Object lock) {
        this.pane = pane;
        this.printable = printable;
        this.job = job;
        this.attributes = attributes;
        this.lock = lock;
    }

    public void run() {
        try {
            SynchronizedPrintable sp = (SynchronizedPrintable) printable;
            PrintPreviewFrame preview = new PrintPreviewFrame(sp, job, attributes);
            preview.setPreviewListener(pane);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            synchronized (lock) {
                pane.printError = throwable;
            }
        }
    }
}
