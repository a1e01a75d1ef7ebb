/*
 * Abort button action for a running print job. The first time it fires, it disables the button,
 * switches the dialog title and status text to the look-and-feel's aborting strings, then aborts
 * the wrapped printable and cancels the printer job.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.print.PrinterJob;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.UIManager;

class PrintAbortAction
extends AbstractAction
{
	boolean isAborted;

	final SplitColumnTable table;
	final JButton abortButton;
	final JDialog abortDialog;
	final JLabel statusLabel;
	final WrappedPrintable wrappedPrintable;
	final PrinterJob job;

	PrintAbortAction(SplitColumnTable t, JButton abortButton, JDialog abortDialog, JLabel statusLabel, WrappedPrintable wrappedPrintable, PrinterJob job)
	{
		super();
		this.isAborted=false;

		this.table=t;
		this.abortButton=abortButton;
		this.abortDialog=abortDialog;
		this.statusLabel=statusLabel;
		this.wrappedPrintable=wrappedPrintable;
		this.job=job;
	}

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		// The flag turns later presses into no-ops, so abort and cancel run at most once for each
		// action instance.
		if(!this.isAborted)
		{
			this.isAborted=true;
			this.abortButton.setEnabled(false);
			this.abortDialog.setTitle(UIManager.getString("PrintingDialog.titleAbortingText"));
			this.statusLabel.setText(UIManager.getString("PrintingDialog.contentAbortingText"));
			this.wrappedPrintable.abort();
			this.job.cancel();
		}
	}
}
