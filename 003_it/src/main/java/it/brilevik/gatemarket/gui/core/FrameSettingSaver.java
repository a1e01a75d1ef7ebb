/*
 * Stores a frame's data and setting on the frame, then hands them to the frame's listener to save,
 * logging a start and stop entry around the work. When no data was passed, it reads the data from
 * the frame itself between setWaitState(false) and setWaitState(true). The saved setting is
 * replaced only while the frame is not closing, and the save call is synchronized on the setting
 * string passed in.
 */
package it.brilevik.gatemarket.gui.core;

import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrame;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;

class FrameSettingSaver implements Runnable {
	final ToolFrame frame;
  
	final String frameName;
	final String[] newData;
	final boolean notify; 
	final String frameSetting; 

	/**
	 * Class constructor.
	 */
	FrameSettingSaver(ToolFrame frame, String frameName, String[] newData, String frameSetting, boolean notify) {
		super();
		this.frame =frame;
		this.frameName =frameName;
		this.newData = newData;
		this.frameSetting = frameSetting;
		this.notify = notify;
	}//FrameSettingSaver

  @Override
  public void run() {
    LogFrame.log(frame.getToolName() + " " + frameName, LogPanel.INFO, "start frame setting saving thread", false);
    String[] frameData = newData;
    if (frameData == null) {
      frame.setWaitState(false);
      frame.savedData = frame.getFrameData();
      frame.setWaitState(true);
    } else {
      frame.savedData = frameData;
    }//if
    
    if (!frame.isWindowClosing) {
      frame.savedFrameSetting = frameSetting;
    }//if
    
    synchronized(frameSetting) {
      frame.toolFrameListener.saveFrame(frame, frame.savedFrameSetting, frame.savedData, notify);
    }//synchronized
	LogFrame.log(frame.getToolName() + " " + frameName, LogPanel.INFO, "stop frame setting saving thread", false);
    // Passes the thread that ran this task to removeWorker, so the listener is told which worker
    // has finished.
    frame.toolFrameListener.removeWorker(Thread.currentThread());
  }//run
}
