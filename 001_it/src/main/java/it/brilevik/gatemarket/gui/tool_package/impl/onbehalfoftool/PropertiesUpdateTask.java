/*
 * Holds one Properties set and, when run, hands it to the view's updateProperties, reached through
 * the owning thread's owner.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.util.Properties;

class PropertiesUpdateTask implements java.lang.Runnable {

	final OboOrderBookThread owner;
	final Properties properties;
	
	
	PropertiesUpdateTask(OboOrderBookThread owner, Properties properties) {
		this.owner = owner;
		this.properties = properties;
	}

	
	
	
	public void run() {
		owner.owner.view.updateProperties(properties);		
	}

}
