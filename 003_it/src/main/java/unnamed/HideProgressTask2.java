/*
 * Runnable that hides the dialog's progress window and then disposes it, freeing its native
 * resources.
 */
package unnamed;

class HideProgressTask2 implements Runnable {
	
	final SplitContractsDialog dialog;
	
	HideProgressTask2(SplitContractsDialog dialog){
		this.dialog = dialog;
	}

    @Override
    public void run()
    {
        dialog.progView.setVisible(false);
        dialog.progView.dispose();
    }
}
