/*
 * Routes one key/value pair to the frame. The window-property key restores the layout from the
 * value, and any other key appends the value to dataSaved, which RefreshRunnable reads.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.util.ArrayList;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;

class StatusRunnable implements Runnable {
	
	final String key;
	final String value;
	final AbstractReportingToolFrame frame;

	StatusRunnable(AbstractReportingToolFrame frame, String k, String val) {
		this.frame = frame;
		this.key = k;
		this.value = val;
	}

	@Override
	public void run() {

		// key must be non-null, because equals is called on it.
		if (this.key
				.equals(TransactionReportingConfig.WINDOW_PROPERTY)) {

			frame.restoreLayout(this.value);
			
		} else {

			// The list is created on the first non-window value, and duplicate values are kept.
			if (frame.dataSaved == null)
				frame.dataSaved = new ArrayList<String>();

			frame.dataSaved.add(this.value);
		}
	}
}
