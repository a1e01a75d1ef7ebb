package it.brilevik.gatemarket.gui.core;

import it.brilevik.gatemarket.util.LockObject;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.MainFrame;

/**
 * Mutable state shared between the thread that requests a save and FrameDataSaver. waitLock is
 * created here, so it is never null.
 */
class SaveDataRequest {
	Thread thread;
	String savedData[];
	ToolFrame toolFrame;
	boolean saveSucceeded;
	LockObject waitLock;
	ToolIdentifier request;
	MainFrame progressReporter;
	
	final FrameManagerImpl frameManager;
	
	SaveDataRequest(FrameManagerImpl frameManager) {
		this.frameManager = frameManager;
		waitLock = new LockObject();
	}
	
	/**
	 * A null toolFrame prints as an empty title.
	 */
	public String toString() { 
		return new StringBuffer()
				.append("saving data for [").append(request).append("] <")
				.append(toolFrame!=null?toolFrame.getTitle():"").append(">")
				.toString();
	}
}
