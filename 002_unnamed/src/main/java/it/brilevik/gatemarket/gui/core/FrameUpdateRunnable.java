/*
 * Runs on the AWT event thread, queued by deactivateFrame, and forwards the frame's deactivation
 * to the tool instance listener.
 */
package it.brilevik.gatemarket.gui.core;

class FrameUpdateRunnable
	implements Runnable{
	final ToolFrame frame;
	final ToolFrameManagerImpl frameManager;

	FrameUpdateRunnable(ToolFrameManagerImpl frm, ToolFrame tf){
		this.frameManager = frm;
		this.frame = tf;
	}

	public void run(){
		System.out.println("update state");
		this.frameManager.toolInstanceListener.deactivateFrame(this.frame);
	}
}
