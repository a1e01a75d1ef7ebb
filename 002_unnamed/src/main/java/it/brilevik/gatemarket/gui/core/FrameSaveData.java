/*
 * Holds the state of one frame save. ToolFrameManagerImpl fills it in and keys it by qualified id.
 * The save thread and the result callbacks then wait and notify on lock and on this object itself.
 */
package it.brilevik.gatemarket.gui.core;

import it.brilevik.gatemarket.gui.login.StartupDialog;
import unnamed.EmptySerializable;
import it.brilevik.gatemarket.util.ToolIdentifier;

class FrameSaveData{
	Thread saveThread;
	String[] savedData;
	ToolFrame toolFrame;
	boolean saveOk;
	EmptySerializable lock;
	// session used to send a request
	ToolIdentifier session;
	StartupDialog loginDialog;
	final ToolFrameManagerImpl frameManager;
	
	FrameSaveData(ToolFrameManagerImpl frm){
		this.frameManager = frm;
		this.lock = new EmptySerializable();
	}

	public String toString(){
		StringBuffer buffer = new StringBuffer();
		buffer.append("saving data for [");
		buffer.append(this.session);
		buffer.append("] <");
		buffer.append(this.toolFrame != null ? this.toolFrame.getTitle() : "");
		buffer.append(">");
		return buffer.toString();
	}
}
