/*
 * Task callback that holds a boolean result and a frame, and when run hands itself to a
 * ResultHandlerTask, running it at once on the event dispatch thread or queuing it there from any
 * other thread.
 */
package it.brilevik.gatemarket.gui.core;

import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.util.TaskCallback;

class ResultCallback implements TaskCallback {
	ToolFrame frame;
	boolean result;
	final ToolFrame owner;
	
	public ResultCallback(ToolFrame owner, ToolFrame frame) {
		this.owner = owner;
		this.frame = frame;
	}//ResultCallback
  
	public void setResult(boolean result) {
		this.result = result;
	}//setResult
  
	@Override
	public void run() {
		Runnable rHandler = new ResultHandlerTask(this);
		if(SwingUtilities.isEventDispatchThread()) {
			rHandler.run();
		}else {
			SwingUtilities.invokeLater(rHandler);
		}
	}//run
}
