/*
 * Comparable key that pairs a name with a timestamp: equality and the hash use the name alone,
 * while ordering uses the timestamp.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound;

class StorageKey implements Comparable {
	private long timeStamp = 0;

	private String key;

	public StorageKey(long timeStamp, String key) {
		this.timeStamp = timeStamp;
		this.key = key;
	}

	public String toString() {
		return "StorageKey " + key + " " + timeStamp;
	}

	public int compareTo(Object o) {
		int res = 0;

		// Keys with the same name compare as 0 whatever their timestamps; otherwise names a and b
		// at 100 and 200 compare as -1, and an argument that is not a StorageKey gives -1.
		if (this.equals(o)) {
			return 0;
		}

		if (this == o)
			return 0;
		if (o == null || getClass() != o.getClass())
			return -1;

		StorageKey oStorageKey = (StorageKey) o;

		res = timeStamp < oStorageKey.timeStamp ? -1
				: (timeStamp == oStorageKey.timeStamp ? 0 : 1);

		System.out.println(res);

		return res;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		StorageKey that = (StorageKey) o;

		if (key != null ? !key.equals(that.key) : that.key != null)
			return false;

		return true;
	}

	public int hashCode() {
		return (key != null ? key.hashCode() : 0);
	}
}
