/*
 * Runnable that routes one saved property value. Window data goes straight to applyFrameData; any
 * other property is appended to the frame's dataSaved list, which FlushSavedDataRunnable later
 * passes to addExtraFrameData.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.util.ArrayList;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;

class PropertyDataRunnable implements Runnable {

	final AbstractReportingToolFrame frame;
	final String propertyName;
	final String data;

	PropertyDataRunnable(final AbstractReportingToolFrame frame, final String propertyName, final String data) {
		this.frame = frame;
		this.propertyName = propertyName;
		this.data = data;
	}

	@Override
	public void run() {
		
		if (propertyName.equals(TransactionReportingConfig.WINDOW_PROPERTY)) {

			frame.applyFrameData(data);

		} else {

			// The list is created lazily, so the first non-window value starts it.
			if (frame.dataSaved==null) frame.dataSaved = new ArrayList<String>();
			frame.dataSaved.add(data);
		}
	}
}
