/*
 * Captures a compact flag, a visible flag and a root pane at construction and passes them
 * unchanged to the frame's recreateWindow when run, so a caller can queue the rebuild and execute
 * it later.
 */
package it.brilevik.gatemarket.gui.core;

import javax.swing.JRootPane;

class FrameLayoutTask implements Runnable {
	final ToolFrame frame;
	final boolean compactFlag;
	final boolean visibleFlag; 
	final JRootPane rootPane;
  
	/**
	 * Class constructor.
	 */
	FrameLayoutTask(ToolFrame frame, boolean compactFlag, boolean visibleFlag, JRootPane rootPane) {
		super();
		this.frame = frame;
		this.compactFlag = compactFlag;
		this.visibleFlag = visibleFlag;
		this.rootPane = rootPane;
	}//FrameLayoutTask
  
	@Override
	public void run() {
		frame.recreateWindow(compactFlag, visibleFlag, rootPane);
	}
}
