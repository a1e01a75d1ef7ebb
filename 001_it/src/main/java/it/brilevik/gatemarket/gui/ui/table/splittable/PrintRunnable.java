/*
 * Builds a PrintPreviewFrame for the printable, job and attributes and registers splitTable as its
 * preview listener. Any Throwable is printed and stored in splitTable.printError under the shared
 * lock.
 */
package it.brilevik.gatemarket.gui.ui.table.splittable;

import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.print.attribute.PrintRequestAttributeSet;

import unnamed.SynchronizedPrintable;
import unnamed.PrintPreviewFrame;

/**
 * Opens a print preview with splitTable as its listener. The printable must be a SynchronizedPrintable.
 */
class PrintRunnable implements Runnable {

    final Printable printable;
    final PrinterJob job;
    final PrintRequestAttributeSet printAttributes;
    final Object lock;
    final SplitTable splitTable;

    PrintRunnable(SplitTable splitTable, Printable printable, PrinterJob job,PrintRequestAttributeSet printAttributes, Object lock) {
        this.splitTable = splitTable;
        this.printable = printable;
        this.job = job;
        this.printAttributes = printAttributes;
        this.lock = lock;
    }

    @Override
	public void run() {
    	SynchronizedPrintable pi ;
        try {
        	// A printable of another type throws ClassCastException here, which the catch below
        	// records as the print error.
        	pi = (SynchronizedPrintable)printable;
            PrintPreviewFrame p =    new PrintPreviewFrame(pi, job,printAttributes);
            p.setPreviewListener(splitTable);
        } catch (Throwable t) {
            t.printStackTrace();
            // Same lock object that PrintJobTask uses when it sets printError.
            synchronized (lock) {
                splitTable.printError = t;
            }
        }
    }
}
