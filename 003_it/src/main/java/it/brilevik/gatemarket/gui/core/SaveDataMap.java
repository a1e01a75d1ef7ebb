/*
 * A HashMap of save requests keyed by string that logs every put, get and remove at INFO level
 * under "saving", returning the same values the plain map would.
 */
package it.brilevik.gatemarket.gui.core;

import java.util.HashMap;

import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrame;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;

class SaveDataMap extends HashMap {
	final FrameManagerImpl manager;

	SaveDataMap(FrameManagerImpl fma) {
		manager = fma;
	}

	public SaveDataRequest putSaveData(String key, SaveDataRequest value) {
		SaveDataRequest old = (SaveDataRequest) super.put(key, value);
		LogFrame.log("saving", LogPanel.INFO, "map of save data put <"
				+ key + "," + value + ">", false);
		return old;
	}

	public SaveDataRequest getSaveData(Object key) {
		SaveDataRequest value = (SaveDataRequest) super.get(key);
		LogFrame.log("saving", LogPanel.INFO, "map of save data get <"
				+ key + "," + value + ">", false);
		return value;
	}

	public SaveDataRequest removeSaveData(Object key) {
		SaveDataRequest value = (SaveDataRequest) super.remove(key);
		LogFrame.log("saving", LogPanel.INFO,
				"map of save data remove <" + key + "," + value + ">",
					false);
		return value;
	}

	/**
	 * Overriding the plain Map methods sends callers that use it as a raw Map, such as
	 * FrameManagerImpl's savingData, through the logging versions.
	 */
	@Override
	public Object remove(Object arg) {
		return removeSaveData(arg);
	}

	@Override
	public Object put(Object arg0, Object arg1) {
		// A key that is not a String, or a value that is not a SaveDataRequest, fails here with a
		// ClassCastException.
		return putSaveData((String) arg0, (SaveDataRequest) arg1);
	}

	@Override
	public Object get(Object arg0) {
		return getSaveData(arg0);
	}
}
