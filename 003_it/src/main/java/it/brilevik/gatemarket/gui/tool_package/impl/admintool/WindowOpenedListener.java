/*
 * On the frame's first window-opened event, calls the admin tool's onFrameOpened, reached through
 * the InitTask that created it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowOpenedListener extends WindowAdapter{
    final InitTask outer;
	
	WindowOpenedListener(InitTask outer){
		this.outer = outer;
	}
	
    @Override 
    public void windowOpened(WindowEvent e){
    	outer.outer.onFrameOpened();
    }

}
