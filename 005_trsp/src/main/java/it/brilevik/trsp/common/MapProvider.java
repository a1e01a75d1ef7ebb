package it.brilevik.trsp.common;

import java.util.Map;

/**
 * provides map object reference and lock object for access synchronization and/or unmodifiable view representation<br>
 * no cloning of contained data is possible
 */
public interface MapProvider {

	/**
	 * unmodifiable shape of the internal map
	 * @return map reference
	 */
	public Map getMap();

	/**
	 * @return lock identity to synchronize out of class entirely
	 */
	public Object getAccessLock();
}
