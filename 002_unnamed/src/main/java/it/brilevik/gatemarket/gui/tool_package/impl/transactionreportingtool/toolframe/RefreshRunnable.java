/*
 * Has the frame prepare its saved data first, so that addInitialEntries then reads dataSaved after
 * that step.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

class RefreshRunnable implements Runnable {

	final AbstractReportingToolFrame frame;

	RefreshRunnable(AbstractReportingToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {

		frame.prepareSavedData(); 
		frame.addInitialEntries(frame.dataSaved);
	}
}
