/*
 * State shared between the code that starts a frame save and the FrameDataSaver thread: the
 * entries to send, the target frame and identifier, the success flag written while the saver
 * waits, the lock for each reply handshake, and an optional progress dialog.
 */
package it.brilevik.gatemarket.gui.core;

import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.clearing.tools.login.StatusDialog;

class SaveDataRequest {
	Thread thread;
	String savedData[];
	ToolFrame toolFrame;
	boolean saveSucceeded;
	Lock waitLock;
	ToolIdentifier request;
	StatusDialog progressReporter;
	
	final FrameManagerImpl frameManager;
	
	SaveDataRequest(FrameManagerImpl frameManager) {
		this.frameManager = frameManager;
		waitLock = new Lock();
	}
	
	public String toString() { 
		return new StringBuffer()
				.append("saving data for [").append(request).append("] <")
				.append(toolFrame!=null?toolFrame.getTitle():"").append(">")
				.toString();
	}
}
