/*
 * When the window starts closing, calls the frame's destroy to tear the frame down.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.toolframe;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter  {

	final AbstractReportingToolFrame frame;
	
	WindowCloseListener(AbstractReportingToolFrame frame)
	{	
		this.frame = frame;
	}
	
	public void windowClosing(WindowEvent e)
	{
		this.frame.destroy();
	}
}
