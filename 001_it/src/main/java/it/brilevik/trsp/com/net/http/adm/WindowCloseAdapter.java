/*
 * Window listener that takes no action when a window is closing.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter extends WindowAdapter {

	public WindowCloseAdapter(){
		super();
	}
	
	public void windowClosing(WindowEvent e) {
	}
}
