/*
 * Cancels a running print job from the abort dialog: the first call disables the abort button,
 * sets the dialog title and status text to the aborting strings from UIManager, clears the wrapped
 * printable's page label and then calls cancel on the job.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.print.PrinterJob;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.UIManager;

class AbortPrintAction extends AbstractAction {

    /**
     * Set on the first call and never reset, so every later call, such as a repeated click or a
     * window close after a click, does nothing.
     */
    boolean isAborted = false;
    final JButton abortButton;
    final JDialog abortDialog;
    final JLabel statusLabel;
    final SynchronizedPrintable wrappedPrintable;
    final PrinterJob job;

    final DualTablePane pane;

    AbortPrintAction(DualTablePane pane, JButton abortButton, JDialog abortDialog, JLabel statusLabel, SynchronizedPrintable wrappedPrintable, PrinterJob job) {
        this.pane = pane;
        this.abortButton = abortButton;
        this.abortDialog = abortDialog;
        this.statusLabel = statusLabel;
        this.wrappedPrintable = wrappedPrintable;
        this.job = job;
    }

    public void actionPerformed(ActionEvent evt) {
        if (!isAborted) {
            isAborted = true;
            abortButton.setEnabled(false);
            abortDialog.setTitle(UIManager.getString("PrintingDialog.titleAbortingText"));
            statusLabel.setText(UIManager.getString("PrintingDialog.contentAbortingText"));
            wrappedPrintable.clearPageLabel();
            job.cancel();
        }
    }
}
