/*
 * Detaches the print task's abort window listener from its dialog, then disposes the dialog;
 * PrintJobRunnable queues it on the event thread.
 */
package unnamed;

class CloseAbortDialogRunnable implements Runnable {

    final PrintJobRunnable printTask;

    CloseAbortDialogRunnable(PrintJobRunnable printTask) {
        this.printTask = printTask;
    }

    public void run() {
        printTask.abortDialog.removeWindowListener(printTask.abortWindowListener);
        printTask.abortDialog.dispose();
    }
}
