/*
 * Runs the PrinterJob with the given attributes and stores any Throwable in splitTable.printError
 * while holding the shared lock. Whatever the outcome, it then posts a DisposeAbortDialogTask to
 * the event thread to close the abort dialog.
 */
package it.brilevik.gatemarket.gui.ui.table.splittable;

import java.awt.event.WindowAdapter;
import java.awt.print.PrinterJob;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

class PrintJobTask implements Runnable {
	
	   final PrintRequestAttributeSet printAttributes ;
	   final PrinterJob job;
	   final Object lock;
	   /**
	    * The dialog and listener are read by DisposeAbortDialogTask through this task.
	    */
	   final   JDialog abortDialog ;    
	   final WindowAdapter abortListener;    
	    final SplitTable splitTable;
	   
	   
	PrintJobTask(SplitTable splitTable, PrinterJob job,PrintRequestAttributeSet printAttributes, Object lock, JDialog abortDialog, WindowAdapter abortListener) {
		   this.splitTable = splitTable;
		   this.job = job;
		   this.printAttributes = printAttributes;
		   this.lock = lock;
		   this.abortDialog = abortDialog;
		   this.abortListener = abortListener;
   }
	    
	    @Override
		public void run() {
	        try {
	            job.print(printAttributes);
	        } catch (Throwable t) {
	            // PrintRunnable writes printError under the same lock object, so readers must
	            // synchronize on it too.
	            synchronized (lock) {
	               splitTable.printError = t;
	            }
	        } finally {
	           // Run in finally so the dialog closes after success, cancellation or error alike;
	           // invokeLater moves the Swing calls to the event thread.
	           DisposeAbortDialogTask disposeAbortDialogTask =  new DisposeAbortDialogTask(this);
	            SwingUtilities.invokeLater(disposeAbortDialogTask);
	        }
	    }
	}
