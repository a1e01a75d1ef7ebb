/*
 * Runnable that first calls the frame's flushSavedData and then hands the frame's dataSaved list
 * to addExtraFrameData.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

class FlushSavedDataRunnable implements Runnable {

	final AbstractReportingToolFrame frame;

	FlushSavedDataRunnable(final AbstractReportingToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		
		frame.flushSavedData();
		frame.addExtraFrameData(frame.dataSaved);
	}
}
