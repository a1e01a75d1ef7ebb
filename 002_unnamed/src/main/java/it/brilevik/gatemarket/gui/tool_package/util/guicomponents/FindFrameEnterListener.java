/*
 * Tells the given FindFrame to start its wait task each time a released key carries a newline
 * character, so pressing Enter starts that task.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FindFrameEnterListener extends KeyAdapter {
	final FindFrame frame ; 
	FindFrameEnterListener(FindFrame frame){
		this.frame = frame; 
	}
	public void keyReleased(KeyEvent evt){
		 if (evt.getKeyChar() == '\n') { 
		        frame.startWaitTask();
		  } 
	}
}
