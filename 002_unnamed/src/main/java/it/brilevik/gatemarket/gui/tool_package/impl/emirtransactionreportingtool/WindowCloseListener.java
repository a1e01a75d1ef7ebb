/*
 * Closing handler for reporting tool frames. When a frame starts to close, it unhooks itself from
 * that frame and builds a CloseTransactionMessage that holds the frame's key as a string.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe.AbstractReportingToolFrame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
	final TransactionReportingTool tool;

	WindowCloseListener(final TransactionReportingTool tool) {
		super();
		this.tool = tool;
	}

	@Override
    public void windowClosing(WindowEvent e) {	 
		//the Key lets the close message remove the registered Tool Frame from the table

 		AbstractReportingToolFrame toolFrame = (AbstractReportingToolFrame) e.getWindow();
		// After it is removed, a second closing event on the same frame no longer reaches this
		// listener.
		toolFrame.removeWindowListener(this);
		String key = String.valueOf(toolFrame.getKey());
    	
    	new CloseTransactionMessage(this,key);
    }

}
