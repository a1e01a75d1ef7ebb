/*
 * Holds one Properties set and, when run, hands it to the view's updateOrder, reached through the
 * owning thread's owner.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.util.Properties;

class OrderUpdateTask implements java.lang.Runnable {

	final OboOrderBookThread owner;
	final Properties properties;
	
	
	OrderUpdateTask(OboOrderBookThread owner, Properties properties) {
		this.owner = owner;
		this.properties = properties;
	}

	
	
	
	public void run() {
		owner.owner.view.updateOrder(properties);		
	}

}
