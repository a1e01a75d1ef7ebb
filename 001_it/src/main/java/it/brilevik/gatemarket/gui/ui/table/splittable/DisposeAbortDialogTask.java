/*
 * Runnable that PrintJobTask posts to the event thread when printing ends; it detaches the abort
 * listener from the abort dialog, then disposes the dialog.
 */
package it.brilevik.gatemarket.gui.ui.table.splittable;

class DisposeAbortDialogTask implements Runnable {

	final PrintJobTask myPrintJobRunnable;
	
	DisposeAbortDialogTask(PrintJobTask p) {
		myPrintJobRunnable = p;
	}
	
    @Override
	public void run() {
do_remove();
    }
private void do_remove() {
        myPrintJobRunnable.abortDialog.removeWindowListener(myPrintJobRunnable.abortListener);
        myPrintJobRunnable.abortDialog.dispose();        
}
}
