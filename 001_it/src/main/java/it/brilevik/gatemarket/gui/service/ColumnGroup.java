package it.brilevik.gatemarket.gui.service;

import java.util.logging.Level;

/**
 * One column groups notification, handled on the event dispatch thread: the groups are logged
 * for the service. The desk sends no request for column groups and no table lays its header out
 * from them.
 */
class ColumnGroup implements Runnable {

	final ServiceTool tool;
	final String data;
	final boolean lastOne;

	ColumnGroup(ServiceTool tool, String data, boolean lastOne) {
		this.tool = tool;
		this.data = data;
		this.lastOne = lastOne;
	}

	@Override
	public void run() {
		tool.log(Level.INFO, "[column groups] [lastOne=" + lastOne + "] " + data);
	}
}
