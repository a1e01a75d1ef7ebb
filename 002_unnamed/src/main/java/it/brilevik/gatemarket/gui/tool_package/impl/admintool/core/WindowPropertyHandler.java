/*
 * Task that applies one key and value to the frame. The window property key restores the divider
 * location from the value, and any other key's value is appended to the frame's dataSaved list.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.util.ArrayList;

class WindowPropertyHandler implements Runnable{
	final String key;
	final String value;
	final LeiAdminToolFrame frame;
	WindowPropertyHandler(LeiAdminToolFrame adminToolFrame, String key, String value) {
		this.frame = adminToolFrame;
		this.key = key;
		this.value = value;
	}
	
    @Override
    public void run() {
    	if (key.equals(AdminToolConstants.WINDOW_PROPERTY))
    		frame.restoreDividerLocation(value);
    	else {
    		// The list is created on the first value that is not a window property, and later
    		// values are appended in arrival order.
    		if (frame.dataSaved == null)
    			frame.dataSaved = new ArrayList<>();
    		frame.dataSaved.add(value);
    	}
    }
}
