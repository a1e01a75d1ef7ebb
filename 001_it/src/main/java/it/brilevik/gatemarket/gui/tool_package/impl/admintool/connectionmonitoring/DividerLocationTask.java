/*
 * Runnable that sets the monitor's content split pane divider proportionally, to half the pane's
 * size.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.connectionmonitoring;

class DividerLocationTask implements Runnable {

	final SplitMonitorPanel monitor;
	
	DividerLocationTask(SplitMonitorPanel dummy) {
		this.monitor = dummy;
	}

	@Override
	public void run() {
		monitor.contentPanel.jSplitPane1.setDividerLocation(0.5);
	}
	
}
