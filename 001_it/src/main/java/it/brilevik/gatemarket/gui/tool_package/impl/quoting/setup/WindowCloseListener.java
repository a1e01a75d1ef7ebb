/*
 * Once the setup dialog has closed, clears the listener registrations held by it and its
 * selectors.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter{
	
	final Setup__ tp;
	
	WindowCloseListener( Setup__ tp ){
		this.tp = tp;
	}
	
	@Override
	public void windowClosed( WindowEvent e ) {
		tp.resetSelectors();
	}
}
