/*
 * Wraps an int as a packable, serializable value that is compared and hashed by its number. Its
 * packing index lives in a static field shared by all instances.
 */
package it.brilevik.trsp.pack.inst;

import java.io.Serializable;

import unnamed.ByteReference;

public class PackedInteger implements Serializable, ByteReference {
	private static final long serialVersionUID = -865273917252847888L;
	/**
	 * Static, so setReference on any instance changes the index for the whole class; static fields
	 * are not serialized.
	 */
	private static transient Byte reference;
	private int value;

	public PackedInteger(int value) {
		this.value = value;
	}

	public PackedInteger(String value) {
		this.value = new Integer(value);
	}

	public int intValue() {
		return value;
	}

	@Override
	public int hashCode() {
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (obj instanceof PackedInteger) {
			return this.value == ((PackedInteger) obj).value;
		}
		return false;
	}

	public String toString() {
		return Integer.toString(value);
	}

	/**
	 * Lets an instance be created by reflection in this package and then filled by readFrom.
	 */
	PackedInteger() {
	}

	public void setReference(Byte ref) {
		PackedInteger.reference = ref;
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
		// Takes all text from startPos to the end and returns s.length(), so the number must be
		// the last item: readFrom("ab-42", 2, m) sets -42 and returns 5. Non-numeric text throws
		// NumberFormatException.
		value = new Integer(s.substring(startPos));
		return s.length();
	}
}
