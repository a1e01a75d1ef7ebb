/*
 * Action for the abort button of a printing dialog. Its first use disables the button and sets the
 * dialog title and status text from UIManager strings. It then clears the printable's page label
 * and cancels the PrinterJob.
 */
package it.brilevik.gatemarket.gui.ui.table.splittable;

import java.awt.event.ActionEvent;
import java.awt.print.PrinterJob;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.UIManager;

import unnamed.SynchronizedPrintable;

class PrintAbortAction extends AbstractAction {

    final JButton abortButton;
    final JDialog abortDialog;
    final JLabel statusLabel;
    final SynchronizedPrintable wrappedPrintable;
    final PrinterJob job;
    /**
     * Once set, later presses of the button do nothing, so the job is cancelled only once.
     */
    boolean isAborted = false;

    PrintAbortAction(SplitTable table, JButton abortButton, JDialog abortDialog, JLabel statusLabel, SynchronizedPrintable wrappedPrintable, PrinterJob job) {
        super();
        this.table = table;
        this.abortButton = abortButton;
        this.abortDialog = abortDialog;
        this.statusLabel = statusLabel;
        this.wrappedPrintable = wrappedPrintable;
        this.job = job;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        if (isAborted == false) {
            isAborted = true;
            this.abortButton.setEnabled(false);
            abortDialog.setTitle(UIManager.getString("PrintingDialog.titleAbortingText"));
            statusLabel.setText(UIManager.getString("PrintingDialog.contentAbortingText"));
            wrappedPrintable.clearPageLabel();
            job.cancel();
        }
    }

	final SplitTable table;

}
