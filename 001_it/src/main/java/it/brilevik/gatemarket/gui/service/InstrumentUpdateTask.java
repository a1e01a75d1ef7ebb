package it.brilevik.gatemarket.gui.service;

import java.util.Properties;

/**
 * Applies one instrument update of the dictionary on the event dispatch thread.
 */
class InstrumentUpdateTask implements Runnable {

	final ServiceTool tool;
	final Properties properties;

	InstrumentUpdateTask(ServiceTool tool, Properties properties) {
		this.tool = tool;
		this.properties = properties;
	}

	@Override
	public void run() {
		tool.updateInstrument(properties);
	}
}
