/*
 * Finishes dialog start-up: enables saving, marks the dialog initialized, and applies pending
 * saved data or else sizes it to 700x500 and centres it. It then shows the dialog and runs any
 * pending instrument task.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

class DialogReadyRunnable implements Runnable {
	final ChartViewerDialog owner;  

	DialogReadyRunnable(ChartViewerDialog owner)
	{
			this.owner = owner;
	}
    @Override
    public void run() {
 		
    	owner.setSaveEnabled(true);
 		owner.initialized =true;
 		if(owner.setSavedData!=null)
 		{
 			owner.setSavedData.run();
 			owner.setSavedData=null;
 			owner.setVisible(true);
 		}
 		else
 		{
 			owner.setSize(700, 500);
 			owner.setInCenterOfScreen();
 			owner.setVisible(true);
 		}
 		if(owner.setInstrumentRunnable!=null)
 		{
 			owner.setInstrumentRunnable.run();
 			owner.setInstrumentRunnable=null;
 		}
    } 
}
