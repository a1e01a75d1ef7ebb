/*
 * Maps each qualified frame id to its FrameSaveData and writes a log line for every put, get and
 * remove. The plain HashMap put, get and remove are overridden to route through the typed
 * versions, so callers holding it as a raw Map are logged too.
 */
package it.brilevik.gatemarket.gui.core;

import java.util.HashMap;

import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrame;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;

class SaveDataMap
	extends HashMap{
	final ToolFrameManagerImpl frameManager;

	SaveDataMap(ToolFrameManagerImpl frm){
		super();
		this.frameManager = frm;
	}

	public FrameSaveData putSaveData(String qualifiedId, FrameSaveData data){
		final FrameSaveData retval = (FrameSaveData) super.put(qualifiedId, data);
		LogFrame.log("saving", LogPanel.INFO, "map of save data put <" +
			qualifiedId + "," + data + ">", false);
		return retval;
	}

	public FrameSaveData getSaveData(Object qualifiedId){
		final FrameSaveData retval = (FrameSaveData) super.get(qualifiedId);
		LogFrame.log("saving", LogPanel.INFO, "map of save data get <" +
			qualifiedId + "," + retval + ">", false);
		return retval;
	}

	public FrameSaveData removeSaveData(Object qualifiedId){
		final FrameSaveData retval = (FrameSaveData) super.remove(qualifiedId);
		LogFrame.log("saving", LogPanel.INFO, "map of save data remove <" + qualifiedId +
			"," + retval + ">", false);
		return retval;
	}

	public Object remove(Object qualifiedId){
		return removeSaveData(qualifiedId);
	}

	/**
	 * Casts the key to String and the value to FrameSaveData, so any other types fail with a
	 * ClassCastException.
	 */
	public Object put(Object qualifiedId, Object data){
		return putSaveData((String) qualifiedId, (FrameSaveData) data);
	}

	public Object get(Object qualifiedId){
		return getSaveData(qualifiedId);
	}
}
