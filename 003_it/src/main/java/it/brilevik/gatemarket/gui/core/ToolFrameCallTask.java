/*
 * Runnable that, when run, calls activateFrame for one frame on the frame manager's
 * toolInstanceListener.
 */
package it.brilevik.gatemarket.gui.core;

class ToolFrameCallTask implements Runnable {
	final ToolFrame frame;
final FrameManagerImpl frameManager;

	ToolFrameCallTask(FrameManagerImpl frameManager, ToolFrame newframe) { 
		this.frameManager = frameManager;
		this.frame=newframe; 
	}
	
	public void run() {
		frameManager.toolInstanceListener.activateFrame(frame);
	}
}
