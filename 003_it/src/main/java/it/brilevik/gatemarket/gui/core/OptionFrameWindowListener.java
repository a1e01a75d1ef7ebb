/*
 * Window listener that refreshes the frame's keyboard accelerators the first time the window
 * opens, then removes itself so it fires only once.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class OptionFrameWindowListener extends WindowAdapter {
	final OptionListenerToolFrame frame;
	
	OptionFrameWindowListener(OptionListenerToolFrame newFrame) {
		super(); 
		frame=newFrame;
	}

	public void windowOpened(WindowEvent e) {
		super.windowOpened(e);
		frame.refreshAccelerators();
		frame.removeWindowListener(this);
	}
}
