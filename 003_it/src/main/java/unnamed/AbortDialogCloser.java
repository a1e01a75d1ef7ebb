/*
 * Runs later on the event thread to detach the print runnable's close listener and then dispose
 * its abort dialog.
 */
package unnamed;

class AbortDialogCloser
implements Runnable
{
	final PrintRunnable printRunnable;

	AbortDialogCloser(PrintRunnable pr)
	{
		this.printRunnable=pr;
	}

	@Override
	public void run()
	{
		this.printRunnable.abortDialog.removeWindowListener(this.printRunnable.closeListener);
		this.printRunnable.abortDialog.dispose();
	}
}
