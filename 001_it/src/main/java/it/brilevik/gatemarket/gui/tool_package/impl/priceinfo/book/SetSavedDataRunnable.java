package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

class SetSavedDataRunnable implements Runnable
{
	final ChartViewerDialog owner;
	
	SetSavedDataRunnable(ChartViewerDialog owner)
	{
			this.owner = owner;
	}
    @Override
    public void run() {
		// Stored so that DialogReadyRunnable can run it later if the dialog is not ready yet.
		owner.setSavedData=new SavedDataApplyRunnable(this);
		// apply now only if the dialog is ready, otherwise it is applied when it becomes ready
		if(owner.initialized)
		{
			owner.setSavedData.run();
			// Cleared after running so the saved data is applied only once.
			owner.setSavedData=null;
		}
    }
	}
