/*
 * Holds one sound file entry: a key, a file path, cached and temporary flags, and a sortable
 * storage key built from the key and the time the entry was created.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound;

class CachedSoundFile {
	private String key;

	private String file;

	private boolean cached;

	private long timeStamp;

	private StorageKey storageKey;

	public boolean temporary = false;

	public boolean getCached() {
		return cached;
	}

	public CachedSoundFile(String key, String file, boolean cached) {
		this(key, file, cached, false);
	}

	public CachedSoundFile(String key, String file, boolean cached,
			boolean temporary) {
		this.cached = cached;
		this.temporary = temporary;
		this.key = key;
		this.file = file;

		// Stamped with the creation time in milliseconds so entries can be ordered by age, though
		// StorageKey treats two entries with the same key as equal.
		this.storageKey = new StorageKey(System.currentTimeMillis(), key);
	}

	public boolean getTemporary() {
		return temporary;
	}

	public String getFile() {
		return file;
	}

	public String getKey() {
		return key;
	}

	public Comparable getStorageKey() {
		return storageKey;
	}

	public String toString() {
		return "MFile " + file + " Storage Key " + storageKey;
	}
}
