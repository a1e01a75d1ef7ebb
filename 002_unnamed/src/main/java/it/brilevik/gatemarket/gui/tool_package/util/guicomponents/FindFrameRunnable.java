/*
 * Calls stopSearch on its find frame each time it runs.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

class FindFrameRunnable implements Runnable {
	
	private final FindFrame frame;
	FindFrameRunnable(final FindFrame frame) {
		this.frame = frame;
	}
	
	public void run() {
		frame.stopSearch();
	}

}
