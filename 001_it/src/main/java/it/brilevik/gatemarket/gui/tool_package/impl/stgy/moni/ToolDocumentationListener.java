/*
 * Opens the legend window for the monitor frame's tool identifier whenever the action fires; the
 * listener holds only the frame reference.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* package */ class ToolDocumentationListener implements ActionListener {

	/* package */ StgyMonitorToolFrame monitorFrame;

	/* package */ ToolDocumentationListener(StgyMonitorToolFrame monitorFrame) {
		super();
		
		this.monitorFrame = monitorFrame;
	}

	public void actionPerformed(ActionEvent e) {
		LegendFrame.show(monitorFrame.getToolIdentifier());
	}
}
