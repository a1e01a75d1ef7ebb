package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

/**
 * Class that implements a Runnable used to start the updateStatus() method of the FindFrame object.
 */
class FindPanelRunnable implements Runnable {
	final private FindFrame findFrame;
	
	/**
	 * Constructor.
	 * @param findFrame
	 */
	FindPanelRunnable(FindFrame findFrame) {
		this.findFrame = findFrame;
	}
	
	/**
	 * @inheritDoc
	 */
	public void run() {
		// Only passes the call on; the thread it runs on is up to whoever schedules it.
		findFrame.updateStatus();
	}
}
