package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.util.Properties;

/**
 * Passes the given Properties to the view's updateStatus when run; the object is not copied here.
 */
class StatusUpdateTask implements java.lang.Runnable {

	final OboOrderBookThread owner;
	final Properties properties;
	
	StatusUpdateTask(OboOrderBookThread owner, Properties properties) {
		this.owner = owner;
		this.properties = properties;
	}

	public void run() {
		owner.owner.view.updateStatus(properties);
		
	}

}
