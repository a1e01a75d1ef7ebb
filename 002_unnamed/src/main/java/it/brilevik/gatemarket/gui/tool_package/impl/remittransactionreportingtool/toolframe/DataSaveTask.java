/*
 * A runnable that does one of two things. When the event type is the window property, it opens a
 * window with the event data. Otherwise it appends the event data to the frame's shared dataSaved
 * list.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.toolframe;

import java.util.ArrayList;

import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool;

class DataSaveTask implements Runnable {
	
	final String eventType;
	final String eventData;
	
	final AbstractReportingToolFrame frame;
	
	DataSaveTask(AbstractReportingToolFrame frame, String eventType, String eventData)
	{
		this.frame = frame;
		this.eventType = eventType;
		this.eventData = eventData;
	}
	
	@Override
	public void run()
	{
		// eventType must not be null, because equals is called on it.
		if(this.eventType.equals(RemitTransactionReportingTool.WINDOW_PROPERTY) == true)
		{
			this.frame.openWindow(this.eventData);
			return;
		}

		// The list is created lazily on the first non-window event, so it stays null until such
		// data arrives.
		if(this.frame.dataSaved == null)
			this.frame.dataSaved = new ArrayList<String>();

		this.frame.dataSaved.add(this.eventData);
		
		return;
	}
}
