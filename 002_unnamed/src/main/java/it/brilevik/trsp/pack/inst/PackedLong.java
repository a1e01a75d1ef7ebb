/*
 * Wraps a long as a packable, serializable value that is compared and hashed by its number. Its
 * packing index lives in a static field shared by all instances.
 */
package it.brilevik.trsp.pack.inst;

import java.io.Serializable;

import unnamed.ByteReference;

public class PackedLong implements Serializable, ByteReference {
	private static final long serialVersionUID = -819273613542847312L;
	/**
	 * Static, so setReference on any instance changes the index for the whole class; static fields
	 * are not serialized.
	 */
	private static transient Byte reference;
	private long value;

	public PackedLong(long value) {
		this.value = value;
	}

	public PackedLong(String value) {
		this.value = new Long(value);
	}

	public long longValue() {
		return value;
	}

	@Override
	public int hashCode() {
		// Folds the high half into the low half, as Long.hashCode does: for 4294967296 the halves
		// are 1 and 0, so the hash is 1.
		return (int) (value ^ (value >>> 32));
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (obj instanceof PackedLong) {
			return this.value == ((PackedLong) obj).value;
		}
		return false;
	}

	public String toString() {
		return Long.toString(value);
	}

	/**
	 * Lets an instance be created by reflection in this package and then filled by readFrom.
	 */
	PackedLong() {
	}

	public void setReference(Byte ref) {
		PackedLong.reference = ref;
	}

	public Byte getReference() {
		return reference;
	}

	@Override
	public void writeTo(StringBuffer buf, int mode) {
		buf.append(value);
	}

	@Override
	public int readFrom(String s, int startPos, int mode) {
		// Parses from startPos to the end and returns s.length(), so the number must be the last
		// item: readFrom("id7", 2, m) sets 7 and returns 3. Non-numeric text throws
		// NumberFormatException.
		value = new Long(s.substring(startPos));
		return s.length();
	}
}
