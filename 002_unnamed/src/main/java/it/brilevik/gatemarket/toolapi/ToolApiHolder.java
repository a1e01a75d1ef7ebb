/*
 * Returns one lazily created ContextManager2 as the ToolApiBackend, synchronized so concurrent
 * first calls create only one.
 */
package it.brilevik.gatemarket.toolapi;

import unnamed.ContextManager2;

public class ToolApiHolder {
	private static ContextManager2 instance;
	
	public static synchronized ToolApiBackend getInstance() {
		if(instance == null)
			instance = new ContextManager2();
		
		return instance;
	}
}
